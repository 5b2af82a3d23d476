/*
 * Binds the item_tenant_card layout, a MaterialCardView holding a contact ImageView and three
 * TextViews for balance, name and unit. inflate builds the card and passes it to bind, which finds
 * the four children in order and throws on the first one missing.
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

public final class ItemTenantCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * btnContact is typed ImageView rather than a button, so click handling goes through
   * View.setOnClickListener.
   */
  @NonNull
  public final ImageView btnContact;

  @NonNull
  public final TextView txtBalance;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtUnit;

  private ItemTenantCardBinding(@NonNull MaterialCardView rootView, @NonNull ImageView btnContact, @NonNull TextView txtBalance, @NonNull TextView txtName, @NonNull TextView txtUnit) {
    this.rootView = rootView;
    this.btnContact = btnContact;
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
  public static ItemTenantCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTenantCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with a parent but no attach gives the card the parent's layout params, so its
    // layout_width and layout_height are kept when a list inflates it as a row.
    View root = inflater.inflate(R.layout.item_tenant_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTenantCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnContact;
      ImageView btnContact = ViewBindings.findChildViewById(rootView, id);
      if (btnContact == null) {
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

      // The cast requires the layout's root element to be a MaterialCardView; getRoot then returns
      // that card with its own type.
      return new ItemTenantCardBinding((MaterialCardView) rootView, btnContact, txtBalance, txtName, txtUnit);
    }
    // id names the view whose lookup failed, e.g. txtName when btnContact and txtBalance were
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
