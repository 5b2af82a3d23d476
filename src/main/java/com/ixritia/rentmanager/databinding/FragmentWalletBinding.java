/*
 * Wraps the fragment_wallet layout in typed fields for fifteen child views under a ScrollView
 * root. The views are the wallet's buttons, error card, three text inputs, payout card,
 * transaction list, bank spinner, text views and content column. The inflate overloads build the
 * tree from the layout and hand it to bind. bind resolves each id in a fixed order and builds the
 * instance only when every lookup succeeds. Otherwise it throws with the resource name of the
 * first id it could not find. Callers read the views through the public final fields, which are
 * assigned once in the private constructor.
 */
package com.ixritia.rentmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.ixritia.rentmanager.R;

public final class FragmentWalletBinding implements ViewBinding {
  /**
   * Root of the layout, typed as ScrollView because bind casts the given view to it; getRoot
   * returns this.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Declared as a TextView, not a button class, so callers get only TextView methods on it.
   */
  @NonNull
  public final TextView btnForgotPin;

  @NonNull
  public final MaterialButton btnSavePayout;

  @NonNull
  public final MaterialButton btnWithdraw;

  @NonNull
  public final MaterialCardView errorCard;

  /**
   * The three input fields are TextInputEditText views; bind fails if any of them is missing, even
   * though the constructor receives each one separately.
   */
  @NonNull
  public final TextInputEditText etAccountNumber;

  @NonNull
  public final TextInputEditText etAmount;

  @NonNull
  public final TextInputEditText etMpesaPhone;

  @NonNull
  public final MaterialCardView payoutSetupContainer;

  @NonNull
  public final RecyclerView recyclerTransactions;

  /**
   * Spinner found by id like the others; this class sets no adapter or selection on it.
   */
  @NonNull
  public final Spinner spinnerBank;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvPayoutMethod;

  @NonNull
  public final TextView tvTotalCollected;

  @NonNull
  public final LinearLayout walletContent;

  /**
   * Private, so an instance comes only from bind, which passes views it has already checked for
   * null.
   */
  private FragmentWalletBinding(@NonNull ScrollView rootView, @NonNull TextView btnForgotPin,
      @NonNull MaterialButton btnSavePayout, @NonNull MaterialButton btnWithdraw,
      @NonNull MaterialCardView errorCard, @NonNull TextInputEditText etAccountNumber,
      @NonNull TextInputEditText etAmount, @NonNull TextInputEditText etMpesaPhone,
      @NonNull MaterialCardView payoutSetupContainer, @NonNull RecyclerView recyclerTransactions,
      @NonNull Spinner spinnerBank, @NonNull TextView tvBalance, @NonNull TextView tvError,
      @NonNull TextView tvPayoutMethod, @NonNull TextView tvTotalCollected,
      @NonNull LinearLayout walletContent) {
    this.rootView = rootView;
    this.btnForgotPin = btnForgotPin;
    this.btnSavePayout = btnSavePayout;
    this.btnWithdraw = btnWithdraw;
    this.errorCard = errorCard;
    this.etAccountNumber = etAccountNumber;
    this.etAmount = etAmount;
    this.etMpesaPhone = etMpesaPhone;
    this.payoutSetupContainer = payoutSetupContainer;
    this.recyclerTransactions = recyclerTransactions;
    this.spinnerBank = spinnerBank;
    this.tvBalance = tvBalance;
    this.tvError = tvError;
    this.tvPayoutMethod = tvPayoutMethod;
    this.tvTotalCollected = tvTotalCollected;
    this.walletContent = walletContent;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWalletBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the root gets no parent layout params and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params; attaching is done by addView
    // below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWalletBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below, with its id left in "id".
    int id;
    missingId: {
      // Lookups run in declaration order, which decides which id is reported when several views
      // are missing.
      id = R.id.btnForgotPin;
      TextView btnForgotPin = ViewBindings.findChildViewById(rootView, id);
      if (btnForgotPin == null) {
        break missingId;
      }

      id = R.id.btnSavePayout;
      MaterialButton btnSavePayout = ViewBindings.findChildViewById(rootView, id);
      if (btnSavePayout == null) {
        break missingId;
      }

      id = R.id.btnWithdraw;
      MaterialButton btnWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (btnWithdraw == null) {
        break missingId;
      }

      id = R.id.errorCard;
      MaterialCardView errorCard = ViewBindings.findChildViewById(rootView, id);
      if (errorCard == null) {
        break missingId;
      }

      id = R.id.etAccountNumber;
      TextInputEditText etAccountNumber = ViewBindings.findChildViewById(rootView, id);
      if (etAccountNumber == null) {
        break missingId;
      }

      id = R.id.etAmount;
      TextInputEditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.etMpesaPhone;
      TextInputEditText etMpesaPhone = ViewBindings.findChildViewById(rootView, id);
      if (etMpesaPhone == null) {
        break missingId;
      }

      id = R.id.payoutSetupContainer;
      MaterialCardView payoutSetupContainer = ViewBindings.findChildViewById(rootView, id);
      if (payoutSetupContainer == null) {
        break missingId;
      }

      id = R.id.recyclerTransactions;
      RecyclerView recyclerTransactions = ViewBindings.findChildViewById(rootView, id);
      if (recyclerTransactions == null) {
        break missingId;
      }

      id = R.id.spinnerBank;
      Spinner spinnerBank = ViewBindings.findChildViewById(rootView, id);
      if (spinnerBank == null) {
        break missingId;
      }

      id = R.id.tvBalance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tvPayoutMethod;
      TextView tvPayoutMethod = ViewBindings.findChildViewById(rootView, id);
      if (tvPayoutMethod == null) {
        break missingId;
      }

      id = R.id.tvTotalCollected;
      TextView tvTotalCollected = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCollected == null) {
        break missingId;
      }

      // Fifteenth and last lookup; passing it means every required view was found.
      id = R.id.walletContent;
      LinearLayout walletContent = ViewBindings.findChildViewById(rootView, id);
      if (walletContent == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the given root is not a ScrollView, even though
      // all fifteen children were found.
      return new FragmentWalletBinding((ScrollView) rootView, btnForgotPin, btnSavePayout,
          btnWithdraw, errorCard, etAccountNumber, etAmount, etMpesaPhone, payoutSetupContainer,
          recyclerTransactions, spinnerBank, tvBalance, tvError, tvPayoutMethod, tvTotalCollected,
          walletContent);
    }
    // Example: if etAmount and spinnerBank are both absent, the break happens at etAmount, so id
    // holds R.id.etAmount and the message names that view and not the spinner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
