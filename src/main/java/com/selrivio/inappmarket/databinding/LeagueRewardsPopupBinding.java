/*
 * Gives typed access to the views of the league_rewards_popup layout, including its RecyclerView
 * and close image. inflate builds the tree from that layout and passes the root to bind. bind
 * requests each required view through a_2.a in a fixed order, and throws naming the first id whose
 * result is null. The root ConstraintLayout is kept both as rootView and as clRewardsPopupRoot,
 * while clRewardsPopup is a separate view requested by id.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import b7.a_2;

import com.selrivio.inappmarket.R;

public final class LeagueRewardsPopupBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgRewardsView;

  @NonNull
  public final ConstraintLayout clRewardsPopup;

  /**
   * Same object as rootView; bind casts the root instead of requesting it by id.
   */
  @NonNull
  public final ConstraintLayout clRewardsPopupRoot;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView rvRewardsList;

  @NonNull
  public final View spaceView;

  @NonNull
  public final TextView tvRewardsTitle;

  /**
   * Reached only from bind, once all six requested views are non-null.
   */
  private LeagueRewardsPopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bgRewardsView, @NonNull ConstraintLayout clRewardsPopup,
      @NonNull ConstraintLayout clRewardsPopupRoot, @NonNull ImageView ivClose,
      @NonNull RecyclerView rvRewardsList, @NonNull View spaceView,
      @NonNull TextView tvRewardsTitle) {
    this.rootView = rootView;
    this.bgRewardsView = bgRewardsView;
    this.clRewardsPopup = clRewardsPopup;
    this.clRewardsPopupRoot = clRewardsPopupRoot;
    this.ivClose = ivClose;
    this.rvRewardsList = rvRewardsList;
    this.spaceView = spaceView;
    this.tvRewardsTitle = tvRewardsTitle;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static LeagueRewardsPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the popup root without container LayoutParams until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LeagueRewardsPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the popup root; with true it would return the parent instead,
    // which bind could not use.
    View root = inflater.inflate(R.layout.league_rewards_popup, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LeagueRewardsPopupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Order is bgRewardsView, clRewardsPopup, ivClose, rv_rewards_list, spaceView, tvRewardsTitle.
    // id always holds the last id tried, so after a break it names the view whose result was null.
    missingId: {
      id = R.id.bgRewardsView;
      // Only a null result ends the block early; any non-null result is kept and passed to the
      // constructor.
      View bgRewardsView = a_2.a(rootView, id);
      if (bgRewardsView == null) {
        break missingId;
      }

      id = R.id.clRewardsPopup;
      ConstraintLayout clRewardsPopup = a_2.a(rootView, id);
      if (clRewardsPopup == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout. This runs after the first
      // two requests succeed, so a null bgRewardsView or clRewardsPopup is still reported first.
      ConstraintLayout clRewardsPopupRoot = (ConstraintLayout) rootView;

      id = R.id.ivClose;
      ImageView ivClose = a_2.a(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rv_rewards_list;
      RecyclerView rvRewardsList = a_2.a(rootView, id);
      if (rvRewardsList == null) {
        break missingId;
      }

      id = R.id.spaceView;
      View spaceView = a_2.a(rootView, id);
      if (spaceView == null) {
        break missingId;
      }

      id = R.id.tvRewardsTitle;
      TextView tvRewardsTitle = a_2.a(rootView, id);
      if (tvRewardsTitle == null) {
        break missingId;
      }

      return new LeagueRewardsPopupBinding((ConstraintLayout) rootView, bgRewardsView,
          clRewardsPopup, clRewardsPopupRoot, ivClose, rvRewardsList, spaceView, tvRewardsTitle);
    }
    // The message carries the full resource name rather than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
