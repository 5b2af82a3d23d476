/*
 * Wraps the fragment_dashboard layout in an object holding typed references to 28 child views: six
 * cards, several containers, two images, a circular progress indicator, a nested scroll view and a
 * group of text views. Both inflate overloads inflate the view tree and pass it to bind. bind
 * checks each child in the same order as the fields and builds the binding only when every one is
 * present. If any child is missing, bind throws before the constructor runs, so code using the
 * fields can dereference them without null checks.
 */
package com.ixritia.rentmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.ixritia.rentmanager.R;

public final class FragmentDashboardBinding implements ViewBinding {
  /**
   * Unlike the sibling form bindings, the root here is a ConstraintLayout; bind casts the passed
   * view to it, so any other top-level type throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as TextView even though the name suggests a button, so only TextView methods are
   * available on it without a cast.
   */
  @NonNull
  public final TextView btnMenu;

  /**
   * One of six MaterialCardView fields; each is looked up and null-checked on its own in bind.
   */
  @NonNull
  public final MaterialCardView cardCollection;

  @NonNull
  public final MaterialCardView cardExpected;

  @NonNull
  public final MaterialCardView cardGrowth;

  @NonNull
  public final MaterialCardView cardRate;

  @NonNull
  public final MaterialCardView cardRevenue;

  @NonNull
  public final MaterialCardView cardTenants;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final FrameLayout heroHeader;

  @NonNull
  public final ImageView imgDashboardLogo;

  @NonNull
  public final ImageView imgHeroCity;

  @NonNull
  public final FrameLayout layoutCollection;

  @NonNull
  public final LinearLayout layoutDashboardHistory;

  @NonNull
  public final FrameLayout monthPanel;

  @NonNull
  public final HorizontalScrollView monthScroll;

  @NonNull
  public final CircularProgressIndicator progressCollection;

  /**
   * A ScrollView nested inside the ConstraintLayout root, distinct from the root itself;
   * scrolling-related calls belong on this field, not on getRoot.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textViewTitle;

  /**
   * First of the txtCollection text views; together with progressCollection and layoutCollection
   * they are separate fields, and each must exist in the layout or bind fails.
   */
  @NonNull
  public final TextView txtCollectionAmount;

  @NonNull
  public final TextView txtCollectionPercent;

  @NonNull
  public final TextView txtCollectionRate;

  @NonNull
  public final TextView txtCollectionSub;

  @NonNull
  public final TextView txtCollectionTitle;

  @NonNull
  public final TextView txtHeroSub;

  @NonNull
  public final TextView txtRevenue;

  @NonNull
  public final TextView txtTenants;

  @NonNull
  public final TextView txtTotalBalance;

  @NonNull
  public final TextView txtWelcome;

  /**
   * Takes the root plus all 28 children in the same order bind finds them. Any view added to the
   * layout needs a field, a parameter, an assignment and a lookup, or it is simply not exposed.
   */
  private FragmentDashboardBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnMenu,
      @NonNull MaterialCardView cardCollection, @NonNull MaterialCardView cardExpected,
      @NonNull MaterialCardView cardGrowth, @NonNull MaterialCardView cardRate,
      @NonNull MaterialCardView cardRevenue, @NonNull MaterialCardView cardTenants,
      @NonNull LinearLayout contentLayout, @NonNull FrameLayout heroHeader,
      @NonNull ImageView imgDashboardLogo, @NonNull ImageView imgHeroCity,
      @NonNull FrameLayout layoutCollection, @NonNull LinearLayout layoutDashboardHistory,
      @NonNull FrameLayout monthPanel, @NonNull HorizontalScrollView monthScroll,
      @NonNull CircularProgressIndicator progressCollection, @NonNull ScrollView scrollView,
      @NonNull TextView textViewTitle, @NonNull TextView txtCollectionAmount,
      @NonNull TextView txtCollectionPercent, @NonNull TextView txtCollectionRate,
      @NonNull TextView txtCollectionSub, @NonNull TextView txtCollectionTitle,
      @NonNull TextView txtHeroSub, @NonNull TextView txtRevenue, @NonNull TextView txtTenants,
      @NonNull TextView txtTotalBalance, @NonNull TextView txtWelcome) {
    this.rootView = rootView;
    this.btnMenu = btnMenu;
    this.cardCollection = cardCollection;
    this.cardExpected = cardExpected;
    this.cardGrowth = cardGrowth;
    this.cardRate = cardRate;
    this.cardRevenue = cardRevenue;
    this.cardTenants = cardTenants;
    this.contentLayout = contentLayout;
    this.heroHeader = heroHeader;
    this.imgDashboardLogo = imgDashboardLogo;
    this.imgHeroCity = imgHeroCity;
    this.layoutCollection = layoutCollection;
    this.layoutDashboardHistory = layoutDashboardHistory;
    this.monthPanel = monthPanel;
    this.monthScroll = monthScroll;
    this.progressCollection = progressCollection;
    this.scrollView = scrollView;
    this.textViewTitle = textViewTitle;
    this.txtCollectionAmount = txtCollectionAmount;
    this.txtCollectionPercent = txtCollectionPercent;
    this.txtCollectionRate = txtCollectionRate;
    this.txtCollectionSub = txtCollectionSub;
    this.txtCollectionTitle = txtCollectionTitle;
    this.txtHeroSub = txtHeroSub;
    this.txtRevenue = txtRevenue;
    this.txtTenants = txtTenants;
    this.txtTotalBalance = txtTotalBalance;
    this.txtWelcome = txtWelcome;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root as ConstraintLayout, a narrower type than the View the ViewBinding
    // interface declares.
    return rootView;
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment, so the caller decides where the
    // returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false for attach, inflate returns the layout's own root view rather than the parent,
    // which bind and its cast to ConstraintLayout expect. A true attachToParent requires a
    // non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block has one exit on success, the return at its end; every break falls through
    // to the exception below, with id holding the failed lookup.
    missingId: {
      // The lookup searches below rootView by ID and returns a generic type, so the declared local
      // type acts as a cast; an incompatible view under this ID throws ClassCastException rather
      // than breaking out.
      id = R.id.btnMenu;
      TextView btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      // Cards are checked one at a time in field order, so a layout missing both cardCollection
      // and cardRate reports only cardCollection.
      id = R.id.cardCollection;
      MaterialCardView cardCollection = ViewBindings.findChildViewById(rootView, id);
      if (cardCollection == null) {
        break missingId;
      }

      id = R.id.cardExpected;
      MaterialCardView cardExpected = ViewBindings.findChildViewById(rootView, id);
      if (cardExpected == null) {
        break missingId;
      }

      id = R.id.cardGrowth;
      MaterialCardView cardGrowth = ViewBindings.findChildViewById(rootView, id);
      if (cardGrowth == null) {
        break missingId;
      }

      id = R.id.cardRate;
      MaterialCardView cardRate = ViewBindings.findChildViewById(rootView, id);
      if (cardRate == null) {
        break missingId;
      }

      id = R.id.cardRevenue;
      MaterialCardView cardRevenue = ViewBindings.findChildViewById(rootView, id);
      if (cardRevenue == null) {
        break missingId;
      }

      id = R.id.cardTenants;
      MaterialCardView cardTenants = ViewBindings.findChildViewById(rootView, id);
      if (cardTenants == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.heroHeader;
      FrameLayout heroHeader = ViewBindings.findChildViewById(rootView, id);
      if (heroHeader == null) {
        break missingId;
      }

      // The two ImageView lookups follow the same rule; an ID present but attached to a
      // non-ImageView fails with ClassCastException at the assignment.
      id = R.id.imgDashboardLogo;
      ImageView imgDashboardLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgDashboardLogo == null) {
        break missingId;
      }

      id = R.id.imgHeroCity;
      ImageView imgHeroCity = ViewBindings.findChildViewById(rootView, id);
      if (imgHeroCity == null) {
        break missingId;
      }

      id = R.id.layoutCollection;
      FrameLayout layoutCollection = ViewBindings.findChildViewById(rootView, id);
      if (layoutCollection == null) {
        break missingId;
      }

      id = R.id.layoutDashboardHistory;
      LinearLayout layoutDashboardHistory = ViewBindings.findChildViewById(rootView, id);
      if (layoutDashboardHistory == null) {
        break missingId;
      }

      id = R.id.monthPanel;
      FrameLayout monthPanel = ViewBindings.findChildViewById(rootView, id);
      if (monthPanel == null) {
        break missingId;
      }

      id = R.id.monthScroll;
      HorizontalScrollView monthScroll = ViewBindings.findChildViewById(rootView, id);
      if (monthScroll == null) {
        break missingId;
      }

      // The local type fixes progressCollection as a CircularProgressIndicator, so the layout must
      // declare that widget or a subclass under this ID.
      id = R.id.progressCollection;
      CircularProgressIndicator progressCollection = ViewBindings.findChildViewById(rootView, id);
      if (progressCollection == null) {
        break missingId;
      }

      // Found as a descendant of the root, unlike the root itself, which is never looked up and is
      // only cast at the return.
      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Five consecutive txtCollection lookups; if several are missing, only the first in this
      // order appears in the message.
      id = R.id.txtCollectionAmount;
      TextView txtCollectionAmount = ViewBindings.findChildViewById(rootView, id);
      if (txtCollectionAmount == null) {
        break missingId;
      }

      id = R.id.txtCollectionPercent;
      TextView txtCollectionPercent = ViewBindings.findChildViewById(rootView, id);
      if (txtCollectionPercent == null) {
        break missingId;
      }

      id = R.id.txtCollectionRate;
      TextView txtCollectionRate = ViewBindings.findChildViewById(rootView, id);
      if (txtCollectionRate == null) {
        break missingId;
      }

      id = R.id.txtCollectionSub;
      TextView txtCollectionSub = ViewBindings.findChildViewById(rootView, id);
      if (txtCollectionSub == null) {
        break missingId;
      }

      id = R.id.txtCollectionTitle;
      TextView txtCollectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtCollectionTitle == null) {
        break missingId;
      }

      id = R.id.txtHeroSub;
      TextView txtHeroSub = ViewBindings.findChildViewById(rootView, id);
      if (txtHeroSub == null) {
        break missingId;
      }

      id = R.id.txtRevenue;
      TextView txtRevenue = ViewBindings.findChildViewById(rootView, id);
      if (txtRevenue == null) {
        break missingId;
      }

      id = R.id.txtTenants;
      TextView txtTenants = ViewBindings.findChildViewById(rootView, id);
      if (txtTenants == null) {
        break missingId;
      }

      id = R.id.txtTotalBalance;
      TextView txtTotalBalance = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalBalance == null) {
        break missingId;
      }

      // Last lookup; passing it means all 28 children were found.
      id = R.id.txtWelcome;
      TextView txtWelcome = ViewBindings.findChildViewById(rootView, id);
      if (txtWelcome == null) {
        break missingId;
      }

      // The root is cast here, only after every child lookup has passed, so a missing child is
      // reported before a wrong root type.
      return new FragmentDashboardBinding((ConstraintLayout) rootView, btnMenu, cardCollection,
          cardExpected, cardGrowth, cardRate, cardRevenue, cardTenants, contentLayout, heroHeader,
          imgDashboardLogo, imgHeroCity, layoutCollection, layoutDashboardHistory, monthPanel,
          monthScroll, progressCollection, scrollView, textViewTitle, txtCollectionAmount,
          txtCollectionPercent, txtCollectionRate, txtCollectionSub, txtCollectionTitle,
          txtHeroSub, txtRevenue, txtTenants, txtTotalBalance, txtWelcome);
    }
    // Example: if every view before txtRevenue was found but txtRevenue was not, id holds
    // R.id.txtRevenue, getResourceName returns its package:id/txtRevenue form, and the
    // NullPointerException message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
