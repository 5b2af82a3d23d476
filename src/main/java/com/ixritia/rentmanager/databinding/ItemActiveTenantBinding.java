/*
 * Wraps the item_active_tenant layout: a MaterialCardView root holding two image views and three
 * text views. The inflate overloads build the card from the layout and pass it to bind. bind looks
 * up the five ids under the card in a fixed order and returns an instance only when all five are
 * found. On the first missing id it throws with that id's resource name. The fields are final and
 * set once in the private constructor.
 */
package com.ixritia.rentmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.ixritia.rentmanager.R;

public final class ItemActiveTenantBinding implements ViewBinding {
  /**
   * The card itself, returned by getRoot; bind casts the given view to MaterialCardView to fill
   * it.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * btnContact is an ImageView, so any click handling is attached by the caller, not here.
   */
  @NonNull
  public final ImageView btnContact;

  @NonNull
  public final ImageView imgTenant;

  @NonNull
  public final TextView txtBalance;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtUnit;

  private ItemActiveTenantBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView btnContact, @NonNull ImageView imgTenant, @NonNull TextView txtBalance,
      @NonNull TextView txtName, @NonNull TextView txtUnit) {
    this.rootView = rootView;
    this.btnContact = btnContact;
    this.imgTenant = imgTenant;
    this.txtBalance = txtBalance;
    this.txtName = txtName;
    this.txtUnit = txtUnit;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActiveTenantBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the card's layout params are not derived from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActiveTenantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for it, while attach stays false;
    // addView below attaches when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_active_tenant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActiveTenantBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below, with its id left in "id".
    int id;
    missingId: {
      id = R.id.btnContact;
      ImageView btnContact = ViewBindings.findChildViewById(rootView, id);
      if (btnContact == null) {
        break missingId;
      }

      id = R.id.imgTenant;
      ImageView imgTenant = ViewBindings.findChildViewById(rootView, id);
      if (imgTenant == null) {
        break missingId;
      }

      id = R.id.txtBalance;
      TextView txtBalance = ViewBindings.findChildViewById(rootView, id);
      if (txtBalance == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txtUnit;
      TextView txtUnit = ViewBindings.findChildViewById(rootView, id);
      if (txtUnit == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; a root that is not a MaterialCardView fails
      // here with ClassCastException.
      return new ItemActiveTenantBinding((MaterialCardView) rootView, btnContact, imgTenant,
          txtBalance, txtName, txtUnit);
    }
    // Example: with txtBalance and txtUnit both missing, id stops at R.id.txtBalance, so only that
    // name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
