/*
 * Binds the fragment_tenants layout, whose LinearLayout root holds two MaterialButtons,
 * btnActiveTenants and btnAllTenants. inflate and bind share one path: inflate produces the root,
 * then bind finds both buttons in order and builds the binding only if both are present.
 */
package com.ixritia.rentmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ixritia.rentmanager.R;

public final class FragmentTenantsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnActiveTenants;

  @NonNull
  public final MaterialButton btnAllTenants;

  private FragmentTenantsBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnActiveTenants, @NonNull MaterialButton btnAllTenants) {
    this.rootView = rootView;
    this.btnActiveTenants = btnActiveTenants;
    this.btnAllTenants = btnAllTenants;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTenantsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment, so the root gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTenantsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tenants, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTenantsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order and stop at the first missing view; if both buttons are absent,
      // the error names btnActiveTenants only.
      id = R.id.btnActiveTenants;
      MaterialButton btnActiveTenants = ViewBindings.findChildViewById(rootView, id);
      if (btnActiveTenants == null) {
        break missingId;
      }

      id = R.id.btnAllTenants;
      MaterialButton btnAllTenants = ViewBindings.findChildViewById(rootView, id);
      if (btnAllTenants == null) {
        break missingId;
      }

      // Reached only when both lookups found views; the root cast holds only if the layout's top
      // element is a LinearLayout.
      return new FragmentTenantsBinding((LinearLayout) rootView, btnActiveTenants, btnAllTenants);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
