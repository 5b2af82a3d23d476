/*
 * Wraps the item_property layout: a MaterialCardView root holding one text view for the property
 * name. The inflate overloads build the card and pass it to bind. bind looks up that single id and
 * throws with its resource name if it is absent.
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

public final class ItemPropertyBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView txtPropertyName;

  private ItemPropertyBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView txtPropertyName) {
    this.rootView = rootView;
    this.txtPropertyName = txtPropertyName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPropertyBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the card with no parent and no attach, so it carries no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPropertyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only sizes the layout params; addView attaches when requested, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_property, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPropertyBinding bind(@NonNull View rootView) {
    // With one required view, a plain if replaces the labelled block that the other bindings use.
    int id = R.id.txtPropertyName;
    TextView txtPropertyName = ViewBindings.findChildViewById(rootView, id);
    if (txtPropertyName == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Throws ClassCastException if the root is not a MaterialCardView, even when the text view was
    // found.
    return new ItemPropertyBinding((MaterialCardView) rootView, txtPropertyName);
  }
}
