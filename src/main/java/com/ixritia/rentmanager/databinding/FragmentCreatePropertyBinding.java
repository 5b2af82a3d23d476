/*
 * Turns the fragment_create_property layout into an object with typed references to its create
 * button, five inputs and progress bar. Callers either inflate the layout through one of the
 * inflate overloads, both of which delegate to bind, or pass an existing view straight to bind.
 * Two of the inputs are AutoCompleteTextView rather than TextInputEditText, so code reading them
 * sees a different widget type. Any missing child makes bind throw before an instance exists.
 */
package com.ixritia.rentmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.ixritia.rentmanager.R;

public final class FragmentCreatePropertyBinding implements ViewBinding {
  /**
   * The root; bind casts the passed view to ScrollView, so a layout with a different top-level
   * view fails there with ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnCreateProperty;

  @NonNull
  public final TextInputEditText etAddress;

  /**
   * Typed as AutoCompleteTextView, as is etCountry, unlike the other text inputs. If the layout
   * declares an incompatible type for this ID, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AutoCompleteTextView etCity;

  @NonNull
  public final AutoCompleteTextView etCountry;

  @NonNull
  public final TextInputEditText etPropertyName;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentCreatePropertyBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnCreateProperty, @NonNull TextInputEditText etAddress,
      @NonNull AutoCompleteTextView etCity, @NonNull AutoCompleteTextView etCountry,
      @NonNull TextInputEditText etPropertyName, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.btnCreateProperty = btnCreateProperty;
    this.etAddress = etAddress;
    this.etCity = etCity;
    this.etCountry = etCountry;
    this.etPropertyName = etPropertyName;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreatePropertyBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false mean the layout is inflated without a parent's layout parameters and
    // is not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreatePropertyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent but false for attach lets the parent supply layout parameters while
    // keeping the returned view as the layout's own root. The parent is attached to only in the
    // next step, and only if asked; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_create_property, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreatePropertyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in field order, and the first null ends the search. Later views are never
      // checked, so the message names one missing ID even when several are absent.
      id = R.id.btnCreateProperty;
      MaterialButton btnCreateProperty = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateProperty == null) {
        break missingId;
      }

      id = R.id.etAddress;
      TextInputEditText etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.etCity;
      AutoCompleteTextView etCity = ViewBindings.findChildViewById(rootView, id);
      if (etCity == null) {
        break missingId;
      }

      id = R.id.etCountry;
      AutoCompleteTextView etCountry = ViewBindings.findChildViewById(rootView, id);
      if (etCountry == null) {
        break missingId;
      }

      id = R.id.etPropertyName;
      TextInputEditText etPropertyName = ViewBindings.findChildViewById(rootView, id);
      if (etPropertyName == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only when all six children were found; the root cast happens here, after the
      // lookups.
      return new FragmentCreatePropertyBinding((ScrollView) rootView, btnCreateProperty, etAddress,
          etCity, etCountry, etPropertyName, progressBar);
    }
    // Example: with etCity absent but the first two lookups successful, id holds R.id.etCity, and
    // its resource name, in package:id/entry form, is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
