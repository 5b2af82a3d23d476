/*
 * Binds the fragment_all_tenants layout, a LinearLayout root holding one RecyclerView, so callers
 * reach the list without id lookups. inflate builds the view tree and delegates to bind, which
 * throws a NullPointerException naming recyclerTenants if the layout lacks it.
 */
package com.ixritia.rentmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixritia.rentmanager.R;

public final class FragmentAllTenantsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerTenants;

  private FragmentAllTenantsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerTenants) {
    this.rootView = rootView;
    this.recyclerTenants = recyclerTenants;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllTenantsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllTenantsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the inflater apply parent's layout params
    // without attaching; attaching happens only through the explicit addView.
    View root = inflater.inflate(R.layout.fragment_all_tenants, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllTenantsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerTenants;
      RecyclerView recyclerTenants = ViewBindings.findChildViewById(rootView, id);
      if (recyclerTenants == null) {
        break missingId;
      }

      return new FragmentAllTenantsBinding((LinearLayout) rootView, recyclerTenants);
    }
    // Reached only after a break, so id still holds the resource that was not found, and
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
