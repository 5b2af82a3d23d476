/*
 * Inflates the fragment_assign_tenant layout, or wraps a view already inflated from it, and holds
 * direct references to its button, three text inputs and progress bar. Both inflate overloads end
 * in bind, which looks up each child once by ID. It either builds an instance with every reference
 * set, or throws naming the first view it could not find, so a caller never gets a partly filled
 * binding.
 */
package com.ixritia.rentmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.ixritia.rentmanager.R;

public final class FragmentAssignTenantBinding implements ViewBinding {
  /**
   * The layout's root, handed out by getRoot; the cast in bind means the layout's top-level view
   * must be a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnAssign;

  @NonNull
  public final TextInputEditText etName;

  @NonNull
  public final TextInputEditText etPhone;

  @NonNull
  public final TextInputEditText etStartDate;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private, so bind is the only way to get an instance, and every field below is non-null by
   * construction.
   */
  private FragmentAssignTenantBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnAssign, @NonNull TextInputEditText etName,
      @NonNull TextInputEditText etPhone, @NonNull TextInputEditText etStartDate,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.btnAssign = btnAssign;
    this.etName = etName;
    this.etPhone = etPhone;
    this.etStartDate = etStartDate;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssignTenantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssignTenantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root rather than the parent,
    // which is what bind expects. When attachToParent is true, the parent must be non-null because
    // addView is called on it next.
    View root = inflater.inflate(R.layout.fragment_assign_tenant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAssignTenantBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each id is stored before its lookup, so after a break the code below reports exactly the
      // view that failed.
      id = R.id.btnAssign;
      MaterialButton btnAssign = ViewBindings.findChildViewById(rootView, id);
      if (btnAssign == null) {
        break missingId;
      }

      id = R.id.etName;
      TextInputEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.etPhone;
      TextInputEditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.etStartDate;
      TextInputEditText etStartDate = ViewBindings.findChildViewById(rootView, id);
      if (etStartDate == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new FragmentAssignTenantBinding((ScrollView) rootView, btnAssign, etName, etPhone,
          etStartDate, progressBar);
    }
    // Example: if btnAssign is found but etName is not, id still holds R.id.etName, and
    // getResourceName yields its package:id/etName form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
