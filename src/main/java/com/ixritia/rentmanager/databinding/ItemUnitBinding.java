/*
 * Binds the item_unit layout, a MaterialCardView holding three TextViews for account, rent and
 * unit number. inflate produces the card and calls bind, which finds each text view by id in turn.
 * bind returns a binding only when all three exist and otherwise throws, naming the first missing
 * id.
 */
package com.ixritia.rentmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.ixritia.rentmanager.R;

public final class ItemUnitBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView txtAccount;

  @NonNull
  public final TextView txtRent;

  @NonNull
  public final TextView txtUnitNumber;

  private ItemUnitBinding(@NonNull MaterialCardView rootView, @NonNull TextView txtAccount, @NonNull TextView txtRent, @NonNull TextView txtUnitNumber) {
    this.rootView = rootView;
    this.txtAccount = txtAccount;
    this.txtRent = txtRent;
    this.txtUnitNumber = txtUnitNumber;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUnitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the view to parent by hand when asked, so both inflate
    // overloads finish through bind.
    View root = inflater.inflate(R.layout.item_unit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUnitBinding bind(@NonNull View rootView) {
    int id;
    // A break skips the constructor. Java's definite assignment rules accept the later use of id
    // because each path sets it before breaking.
    missingId: {
      id = R.id.txtAccount;
      TextView txtAccount = ViewBindings.findChildViewById(rootView, id);
      if (txtAccount == null) {
        break missingId;
      }

      id = R.id.txtRent;
      TextView txtRent = ViewBindings.findChildViewById(rootView, id);
      if (txtRent == null) {
        break missingId;
      }

      id = R.id.txtUnitNumber;
      TextView txtUnitNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtUnitNumber == null) {
        break missingId;
      }

      // txtAccount, txtRent and txtUnitNumber are all TextViews, so only the argument order ties
      // each view to its field.
      return new ItemUnitBinding((MaterialCardView) rootView, txtAccount, txtRent, txtUnitNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
