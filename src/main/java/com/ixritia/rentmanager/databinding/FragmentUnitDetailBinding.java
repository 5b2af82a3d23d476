/*
 * Binds the fragment_unit_detail layout: a ScrollView root holding two action buttons, a progress
 * bar and six text views for unit and tenant details. inflate creates the tree and calls bind,
 * which looks up all nine children in a fixed order. bind either returns a fully populated binding
 * or throws, naming the first missing id. Callers therefore never see a binding with a null field.
 */
package com.ixritia.rentmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ixritia.rentmanager.R;

public final class FragmentUnitDetailBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnAssignTenant;

  @NonNull
  public final MaterialButton btnDeactivateTenant;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView txtAccountNumber;

  @NonNull
  public final TextView txtRent;

  @NonNull
  public final TextView txtTenantName;

  @NonNull
  public final TextView txtTenantPhone;

  @NonNull
  public final TextView txtTenantStatus;

  @NonNull
  public final TextView txtUnitNumber;

  private FragmentUnitDetailBinding(@NonNull ScrollView rootView, @NonNull MaterialButton btnAssignTenant, @NonNull MaterialButton btnDeactivateTenant, @NonNull ProgressBar progressBar, @NonNull TextView txtAccountNumber, @NonNull TextView txtRent, @NonNull TextView txtTenantName, @NonNull TextView txtTenantPhone, @NonNull TextView txtTenantStatus, @NonNull TextView txtUnitNumber) {
    this.rootView = rootView;
    this.btnAssignTenant = btnAssignTenant;
    this.btnDeactivateTenant = btnDeactivateTenant;
    this.progressBar = progressBar;
    this.txtAccountNumber = txtAccountNumber;
    this.txtRent = txtRent;
    this.txtTenantName = txtTenantName;
    this.txtTenantPhone = txtTenantPhone;
    this.txtTenantStatus = txtTenantStatus;
    this.txtUnitNumber = txtUnitNumber;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUnitDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUnitDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; with attachToParent true, a null parent makes
    // addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_unit_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUnitDetailBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup jump to one shared error path instead of
    // repeating the throw nine times; id always holds the last id tried.
    missingId: {
      id = R.id.btnAssignTenant;
      MaterialButton btnAssignTenant = ViewBindings.findChildViewById(rootView, id);
      if (btnAssignTenant == null) {
        break missingId;
      }

      id = R.id.btnDeactivateTenant;
      MaterialButton btnDeactivateTenant = ViewBindings.findChildViewById(rootView, id);
      if (btnDeactivateTenant == null) {
        break missingId;
      }

      // progressBar shares its id name with the progress bar in fragment_active_tenants.
      // findChildViewById searches only the children under rootView, so the two layouts do not
      // clash.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.txtAccountNumber;
      TextView txtAccountNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtAccountNumber == null) {
        break missingId;
      }

      id = R.id.txtRent;
      TextView txtRent = ViewBindings.findChildViewById(rootView, id);
      if (txtRent == null) {
        break missingId;
      }

      id = R.id.txtTenantName;
      TextView txtTenantName = ViewBindings.findChildViewById(rootView, id);
      if (txtTenantName == null) {
        break missingId;
      }

      id = R.id.txtTenantPhone;
      TextView txtTenantPhone = ViewBindings.findChildViewById(rootView, id);
      if (txtTenantPhone == null) {
        break missingId;
      }

      id = R.id.txtTenantStatus;
      TextView txtTenantStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtTenantStatus == null) {
        break missingId;
      }

      id = R.id.txtUnitNumber;
      TextView txtUnitNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtUnitNumber == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order. All six TextViews share one
      // type, so a swap would still compile yet put text in the wrong field.
      return new FragmentUnitDetailBinding((ScrollView) rootView, btnAssignTenant, btnDeactivateTenant, progressBar, txtAccountNumber, txtRent, txtTenantName, txtTenantPhone, txtTenantStatus, txtUnitNumber);
    }
    // For example, a layout without txtRent breaks out at the fifth lookup, and the message ends
    // with that resource's full name in package:id/txtRent form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
