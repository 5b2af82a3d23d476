/*
 * Wraps the fragment_units layout in typed fields. Both inflate overloads build the view tree from
 * that layout and pass it to bind. bind looks up the add button, progress bar, recycler list and
 * two text views by id beneath the root and stores them with the ConstraintLayout root. It checks
 * the five ids in a fixed order and stops at the first one it cannot find, so an instance exists
 * only when all five views were found. The fields are set once in the private constructor and
 * never change afterwards.
 */
package com.ixritia.rentmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixritia.rentmanager.R;

public final class FragmentUnitsBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; it is typed as ConstraintLayout because bind casts
   * the passed view to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton fabAddUnit;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerUnits;

  @NonNull
  public final TextView txtEmpty;

  @NonNull
  public final TextView txtTitle;

  private FragmentUnitsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton fabAddUnit, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerUnits, @NonNull TextView txtEmpty,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.fabAddUnit = fabAddUnit;
    this.progressBar = progressBar;
    this.recyclerUnits = recyclerUnits;
    this.txtEmpty = txtEmpty;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUnitsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the tree is built without parent layout params and is
    // left unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUnitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to size the root's layout params, and attach is false here;
    // attaching happens through addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_units, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUnitsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below, with its id left in "id".
    int id;
    missingId: {
      id = R.id.fabAddUnit;
      FloatingActionButton fabAddUnit = ViewBindings.findChildViewById(rootView, id);
      if (fabAddUnit == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerUnits;
      RecyclerView recyclerUnits = ViewBindings.findChildViewById(rootView, id);
      if (recyclerUnits == null) {
        break missingId;
      }

      id = R.id.txtEmpty;
      TextView txtEmpty = ViewBindings.findChildViewById(rootView, id);
      if (txtEmpty == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast throws ClassCastException if the
      // given root is not a ConstraintLayout.
      return new FragmentUnitsBinding((ConstraintLayout) rootView, fabAddUnit, progressBar,
          recyclerUnits, txtEmpty, txtTitle);
    }
    // Example: if progressBar and txtEmpty are both absent, the block exits at progressBar, so id
    // still holds R.id.progressBar and the message names only that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
