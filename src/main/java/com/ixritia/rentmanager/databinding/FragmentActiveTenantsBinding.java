/*
 * Gives typed access to the views of the fragment_active_tenants layout: a progress bar and a
 * recycler list under a LinearLayout root. Both inflate overloads inflate the layout and pass the
 * root to bind. bind looks up each child by id and throws if any is absent, so a binding object
 * exists only when every view was found.
 */
package com.ixritia.rentmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixritia.rentmanager.R;

public final class FragmentActiveTenantsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerActiveTenants;

  private FragmentActiveTenantsBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerActiveTenants) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.recyclerActiveTenants = recyclerActiveTenants;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActiveTenantsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActiveTenantsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false, so parent only supplies layout params and the view is
    // added by hand below. When attachToParent is true, parent must be non-null or addView throws
    // a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_active_tenants, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActiveTenantsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break carries the id of the view that was not
    // found. For example, a layout without recyclerActiveTenants fails with that resource name.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerActiveTenants;
      RecyclerView recyclerActiveTenants = ViewBindings.findChildViewById(rootView, id);
      if (recyclerActiveTenants == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type raises
      // ClassCastException.
      return new FragmentActiveTenantsBinding((LinearLayout) rootView, progressBar, recyclerActiveTenants);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
