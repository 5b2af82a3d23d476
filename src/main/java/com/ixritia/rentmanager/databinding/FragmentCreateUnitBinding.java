/*
 * Binds the fragment_create_unit layout, which has a save button, two text inputs and a progress
 * bar, to typed fields. The inflate overloads create the view tree and pass it to bind, which
 * finds each child by ID in a fixed order. It returns a fully populated instance or throws a
 * NullPointerException that names the first ID it could not find.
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

public final class FragmentCreateUnitBinding implements ViewBinding {
  /**
   * The layout root that the caller uses as the fragment's view; it must be a ScrollView for the
   * cast in bind to succeed.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnSaveUnit;

  @NonNull
  public final TextInputEditText etRentAmount;

  @NonNull
  public final TextInputEditText etUnitNumber;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private, so bind is the only way to create an instance, and all four child references are
   * non-null.
   */
  private FragmentCreateUnitBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnSaveUnit, @NonNull TextInputEditText etRentAmount,
      @NonNull TextInputEditText etUnitNumber, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.btnSaveUnit = btnSaveUnit;
    this.etRentAmount = etRentAmount;
    this.etUnitNumber = etUnitNumber;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateUnitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached during inflation itself, so the returned root is the layout's
    // ScrollView. Attaching is a separate addView call, and it needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_create_unit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateUnitBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The id variable tracks the lookup in progress, so the code after the labeled block knows
      // which ID was missing.
      id = R.id.btnSaveUnit;
      MaterialButton btnSaveUnit = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveUnit == null) {
        break missingId;
      }

      id = R.id.etRentAmount;
      TextInputEditText etRentAmount = ViewBindings.findChildViewById(rootView, id);
      if (etRentAmount == null) {
        break missingId;
      }

      id = R.id.etUnitNumber;
      TextInputEditText etUnitNumber = ViewBindings.findChildViewById(rootView, id);
      if (etUnitNumber == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only if none of the four lookups broke out of the block.
      return new FragmentCreateUnitBinding((ScrollView) rootView, btnSaveUnit, etRentAmount,
          etUnitNumber, progressBar);
    }
    // getResourceName turns the numeric ID into its package:id/entry name, for example for
    // etRentAmount when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
