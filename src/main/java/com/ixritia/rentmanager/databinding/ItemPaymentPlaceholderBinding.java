/*
 * Wraps the item_payment_placeholder layout, whose root is a Space with no child views to bind.
 * The inflate overloads build that Space and pass it to bind, which only null-checks it and casts
 * it before storing it. getRoot then returns the Space.
 */
package com.ixritia.rentmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixritia.rentmanager.R;

public final class ItemPaymentPlaceholderBinding implements ViewBinding {
  @NonNull
  private final Space rootView;

  private ItemPaymentPlaceholderBinding(@NonNull Space rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Space getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params; addView attaches afterwards when asked, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_payment_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentPlaceholderBinding bind(@NonNull View rootView) {
    // With no children to look up, the null check is the only validation bind does, and it reports
    // the parameter name rather than a view id.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the given view is not a Space.
    return new ItemPaymentPlaceholderBinding((Space) rootView);
  }
}
