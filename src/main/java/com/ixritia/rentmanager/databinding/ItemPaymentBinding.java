/*
 * Wraps the item_payment layout: a MaterialCardView root with five text views for amount, date,
 * method, receipt and transaction. The inflate overloads turn the layout into a view tree and pass
 * it to bind. bind looks up the five ids under the card in order and builds the instance only when
 * all are present. The first missing id is turned into its resource name and thrown as a
 * NullPointerException. All fields are final and are assigned once by the private constructor.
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

public final class ItemPaymentBinding implements ViewBinding {
  /**
   * Card root returned by getRoot; typed as MaterialCardView because bind casts to it.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView txtAmount;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtMethod;

  @NonNull
  public final TextView txtReceipt;

  @NonNull
  public final TextView txtTransaction;

  private ItemPaymentBinding(@NonNull MaterialCardView rootView, @NonNull TextView txtAmount,
      @NonNull TextView txtDate, @NonNull TextView txtMethod, @NonNull TextView txtReceipt,
      @NonNull TextView txtTransaction) {
    this.rootView = rootView;
    this.txtAmount = txtAmount;
    this.txtDate = txtDate;
    this.txtMethod = txtMethod;
    this.txtReceipt = txtReceipt;
    this.txtTransaction = txtTransaction;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the card is created without parent layout params and is not
    // placed anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; attaching is left to addView below, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below, with its id left in "id".
    int id;
    missingId: {
      id = R.id.txtAmount;
      TextView txtAmount = ViewBindings.findChildViewById(rootView, id);
      if (txtAmount == null) {
        break missingId;
      }

      id = R.id.txtDate;
      TextView txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }

      id = R.id.txtMethod;
      TextView txtMethod = ViewBindings.findChildViewById(rootView, id);
      if (txtMethod == null) {
        break missingId;
      }

      id = R.id.txtReceipt;
      TextView txtReceipt = ViewBindings.findChildViewById(rootView, id);
      if (txtReceipt == null) {
        break missingId;
      }

      id = R.id.txtTransaction;
      TextView txtTransaction = ViewBindings.findChildViewById(rootView, id);
      if (txtTransaction == null) {
        break missingId;
      }

      // Runs only after the five checks pass; a root of another class fails the cast with
      // ClassCastException.
      return new ItemPaymentBinding((MaterialCardView) rootView, txtAmount, txtDate, txtMethod,
          txtReceipt, txtTransaction);
    }
    // Example: if txtDate and txtReceipt are both missing, the break at txtDate leaves id at
    // R.id.txtDate, so the message names that view only.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
