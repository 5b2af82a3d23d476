/*
 * Wraps the item_plan layout: a MaterialCardView root with three text views for limit, name and
 * price. The inflate overloads build the card and hand it to bind. bind looks up the three ids
 * under the card in a fixed order and returns an instance only when all three exist. Otherwise it
 * throws with the resource name of the first id it could not find.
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

public final class ItemPlanBinding implements ViewBinding {
  /**
   * Card root returned by getRoot, filled by casting the view given to bind.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView txtLimit;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtPrice;

  private ItemPlanBinding(@NonNull MaterialCardView rootView, @NonNull TextView txtLimit,
      @NonNull TextView txtName, @NonNull TextView txtPrice) {
    this.rootView = rootView;
    this.txtLimit = txtLimit;
    this.txtName = txtName;
    this.txtPrice = txtPrice;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlanBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: no parent layout params, and the card stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params; addView below does the attaching, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlanBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below, with its id left in "id".
    int id;
    missingId: {
      id = R.id.txtLimit;
      TextView txtLimit = ViewBindings.findChildViewById(rootView, id);
      if (txtLimit == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txtPrice;
      TextView txtPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtPrice == null) {
        break missingId;
      }

      // Only reached with all three views found; a root that is not a MaterialCardView fails with
      // ClassCastException.
      return new ItemPlanBinding((MaterialCardView) rootView, txtLimit, txtName, txtPrice);
    }
    // Example: with txtName and txtPrice both absent, id holds R.id.txtName when the block exits,
    // so only that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
