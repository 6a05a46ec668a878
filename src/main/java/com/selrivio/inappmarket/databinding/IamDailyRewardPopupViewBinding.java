/*
 * Gives typed access to the daily reward popup, whose root is a custom popup view and which
 * includes a store header and a loader layout. inflate produces the tree and bind resolves it.
 * Plain children are stored as found, while the two included layouts are located by id and then
 * wrapped in their own bindings so that their inner views can be reached too. Any child missing
 * from the tree stops binding with an exception that names its id.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.selrivio.inappmarket.ui.store.IAMDailyRewardPopupView;

import com.selrivio.inappmarket.R;

/**
 * Holds the views of the daily reward popup; its root is clDailyRewardsRoot.
 */
public final class IamDailyRewardPopupViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, typed as the custom view class so that callers can reach its members
   * without a cast.
   */
  @NonNull
  public final IAMDailyRewardPopupView clDailyRewardsRoot;
  /**
   * A nested binding rather than a view; bind builds it from the child found by the
   * storeHeaderView id.
   */
  @NonNull
  public final IamStoreHeaderViewBinding storeHeaderView;
  @NonNull
  public final ConstraintLayout clDailyRewardsPopup;
  @NonNull
  public final ImageView ivDailyRewardClose;
  @NonNull
  public final TextView tvDailyRewards;
  @NonNull
  public final ImageView ivDailyRewards;
  @NonNull
  public final TextView tvGemsQuantity;
  @NonNull
  public final LinearLayout bgDailyRewardsClaimCTA;
  @NonNull
  public final TextView tvDailyRewardsClaimCTA;
  /**
   * Also a nested binding, wrapping the included loader layout found by the
   * dailyRewardsPopupLoaderView id.
   */
  @NonNull
  public final IamLoaderViewBinding dailyRewardsPopupLoaderView;

  private IamDailyRewardPopupViewBinding(@NonNull ConstraintLayout rootView, @NonNull IAMDailyRewardPopupView clDailyRewardsRoot, @NonNull IamStoreHeaderViewBinding storeHeaderView, @NonNull ConstraintLayout clDailyRewardsPopup, @NonNull ImageView ivDailyRewardClose, @NonNull TextView tvDailyRewards, @NonNull ImageView ivDailyRewards, @NonNull TextView tvGemsQuantity, @NonNull LinearLayout bgDailyRewardsClaimCTA, @NonNull TextView tvDailyRewardsClaimCTA, @NonNull IamLoaderViewBinding dailyRewardsPopupLoaderView) {
    this.rootView = rootView;
    this.clDailyRewardsRoot = clDailyRewardsRoot;
    this.storeHeaderView = storeHeaderView;
    this.clDailyRewardsPopup = clDailyRewardsPopup;
    this.ivDailyRewardClose = ivDailyRewardClose;
    this.tvDailyRewards = tvDailyRewards;
    this.ivDailyRewards = ivDailyRewards;
    this.tvGemsQuantity = tvGemsQuantity;
    this.bgDailyRewardsClaimCTA = bgDailyRewardsClaimCTA;
    this.tvDailyRewardsClaimCTA = tvDailyRewardsClaimCTA;
    this.dailyRewardsPopupLoaderView = dailyRewardsPopupLoaderView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IamDailyRewardPopupViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IamDailyRewardPopupViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.iam_daily_reward_popup_view, parent, false);
    // attachToParent requires a non-null parent; the root is added only after inflation, so
    // inflation itself never attaches it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IamDailyRewardPopupViewBinding bind(@NonNull View rootView) {
    // The zero start value is never reported, because every break follows an assignment of a real
    // id, starting with storeHeaderView.
    int id = 0;
    missingId: {
      // The cast comes before any lookup, so a root of the wrong class fails with a
      // ClassCastException before any missing-view check runs.
      IAMDailyRewardPopupView clDailyRewardsRoot = (IAMDailyRewardPopupView) rootView;
      id = R.id.storeHeaderView;
      View storeHeaderViewView = ViewBindings.findChildViewById(rootView, id);
      if (storeHeaderViewView == null) {
        break missingId;
      }
      // The nested binding is built as soon as its root is found, so the header binding is
      // complete before clDailyRewardsPopup and the later children are looked up.
      IamStoreHeaderViewBinding storeHeaderView = IamStoreHeaderViewBinding.bind(storeHeaderViewView);
      id = R.id.clDailyRewardsPopup;
      ConstraintLayout clDailyRewardsPopup = ViewBindings.findChildViewById(rootView, id);
      if (clDailyRewardsPopup == null) {
        break missingId;
      }
      id = R.id.ivDailyRewardClose;
      ImageView ivDailyRewardClose = ViewBindings.findChildViewById(rootView, id);
      if (ivDailyRewardClose == null) {
        break missingId;
      }
      id = R.id.tvDailyRewards;
      TextView tvDailyRewards = ViewBindings.findChildViewById(rootView, id);
      if (tvDailyRewards == null) {
        break missingId;
      }
      id = R.id.ivDailyRewards;
      ImageView ivDailyRewards = ViewBindings.findChildViewById(rootView, id);
      if (ivDailyRewards == null) {
        break missingId;
      }
      id = R.id.tvGemsQuantity;
      TextView tvGemsQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvGemsQuantity == null) {
        break missingId;
      }
      id = R.id.bgDailyRewardsClaimCTA;
      LinearLayout bgDailyRewardsClaimCTA = ViewBindings.findChildViewById(rootView, id);
      if (bgDailyRewardsClaimCTA == null) {
        break missingId;
      }
      id = R.id.tvDailyRewardsClaimCTA;
      TextView tvDailyRewardsClaimCTA = ViewBindings.findChildViewById(rootView, id);
      if (tvDailyRewardsClaimCTA == null) {
        break missingId;
      }
      id = R.id.dailyRewardsPopupLoaderView;
      View dailyRewardsPopupLoaderViewView = ViewBindings.findChildViewById(rootView, id);
      if (dailyRewardsPopupLoaderViewView == null) {
        break missingId;
      }
      IamLoaderViewBinding dailyRewardsPopupLoaderView = IamLoaderViewBinding.bind(dailyRewardsPopupLoaderViewView);

      // The root is cast to ConstraintLayout here as well, so binding succeeds only if it is an
      // instance of both this class and the custom popup view.
      return new IamDailyRewardPopupViewBinding((ConstraintLayout) rootView, clDailyRewardsRoot, storeHeaderView, clDailyRewardsPopup, ivDailyRewardClose, tvDailyRewards, ivDailyRewards, tvGemsQuantity, bgDailyRewardsClaimCTA, tvDailyRewardsClaimCTA, dailyRewardsPopupLoaderView);
    }
    // id holds the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
