/*
 * Binds the views of the past league layout to final fields, including a nested binding for one
 * included section. inflate creates the layout and passes its root to bind, which finds each child
 * by id. bind wraps the included section's view with AdLoaderViewBinding.bind and hands everything
 * to the private constructor. Every lookup below the root is null-checked, so any missing child
 * throws a NullPointerException naming the first missing id in lookup order. The root is taken by
 * cast and doubles as clLeaderBoardRoot.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import com.selrivio.inappmarket.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Each field is final and set once by the constructor, so a binding reflects the view tree as it
 * stood when bind ran.
 */
public final class PastLeagueViewBinding {
  /**
   * Exposed through getRoot; it is the same object as clLeaderBoardRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the nested binding rather than the raw view found by id, so that section's own views are
   * reached through this object.
   */
  @NonNull
  public final AdLoaderViewBinding adLoaderViewRoot;

  @NonNull
  public final LinearLayout adView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final View bgLeaderboard;

  @NonNull
  public final ImageView btnNext;

  @NonNull
  public final ImageView btnPrevious;

  @NonNull
  public final ConstraintLayout clLeaderBoardRoot;

  @NonNull
  public final ConstraintLayout clOwnInfo;

  @NonNull
  public final ConstraintLayout clTimer;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ImageView ivBack;

  /**
   * This field, ivPlayer and the tv_current_reward, tv_player, tv_rank and tv_score fields are
   * looked up with the same ids that PastLeaguePlayerRowBinding uses for its row.
   */
  @NonNull
  public final ImageView ivCurrentReward;

  @NonNull
  public final AppCompatImageView ivPlayer;

  @NonNull
  public final ImageView ivToolbar;

  @NonNull
  public final View notchSpace;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final FrameLayout popupView;

  @NonNull
  public final RecyclerView rvLeaders;

  @NonNull
  public final View separatorOwnRaw;

  @NonNull
  public final View separatorRewards;

  @NonNull
  public final ConstraintLayout toolbarContainer;

  @NonNull
  public final TextView tvCurrentReward;

  @NonNull
  public final TextView tvPlayer;

  @NonNull
  public final TextView tvRank;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvTimer;

  @NonNull
  public final TextView tvToolbar;

  @NonNull
  public final TextView tvToolbarDesc;

  /**
   * Arguments are positional, and many share the View, ImageView, ConstraintLayout or TextView
   * type, so swapping two compiles but mis-wires fields; keep this order matched to the call at
   * the end of bind.
   */
  private PastLeagueViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AdLoaderViewBinding adLoaderViewRoot, @NonNull LinearLayout adView,
      @NonNull AppBarLayout appBarLayout, @NonNull View bgLeaderboard, @NonNull ImageView btnNext,
      @NonNull ImageView btnPrevious, @NonNull ConstraintLayout clLeaderBoardRoot,
      @NonNull ConstraintLayout clOwnInfo, @NonNull ConstraintLayout clTimer,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull ImageView ivBack,
      @NonNull ImageView ivCurrentReward, @NonNull AppCompatImageView ivPlayer,
      @NonNull ImageView ivToolbar, @NonNull View notchSpace, @NonNull ProgressBar pbLoading,
      @NonNull FrameLayout popupView, @NonNull RecyclerView rvLeaders,
      @NonNull View separatorOwnRaw, @NonNull View separatorRewards,
      @NonNull ConstraintLayout toolbarContainer, @NonNull TextView tvCurrentReward,
      @NonNull TextView tvPlayer, @NonNull TextView tvRank, @NonNull TextView tvScore,
      @NonNull TextView tvTimer, @NonNull TextView tvToolbar, @NonNull TextView tvToolbarDesc) {
    this.rootView = rootView;
    this.adLoaderViewRoot = adLoaderViewRoot;
    this.adView = adView;
    this.appBarLayout = appBarLayout;
    this.bgLeaderboard = bgLeaderboard;
    this.btnNext = btnNext;
    this.btnPrevious = btnPrevious;
    this.clLeaderBoardRoot = clLeaderBoardRoot;
    this.clOwnInfo = clOwnInfo;
    this.clTimer = clTimer;
    this.coordinatorLayout = coordinatorLayout;
    this.ivBack = ivBack;
    this.ivCurrentReward = ivCurrentReward;
    this.ivPlayer = ivPlayer;
    this.ivToolbar = ivToolbar;
    this.notchSpace = notchSpace;
    this.pbLoading = pbLoading;
    this.popupView = popupView;
    this.rvLeaders = rvLeaders;
    this.separatorOwnRaw = separatorOwnRaw;
    this.separatorRewards = separatorRewards;
    this.toolbarContainer = toolbarContainer;
    this.tvCurrentReward = tvCurrentReward;
    this.tvPlayer = tvPlayer;
    this.tvRank = tvRank;
    this.tvScore = tvScore;
    this.tvTimer = tvTimer;
    this.tvToolbar = tvToolbar;
    this.tvToolbarDesc = tvToolbarDesc;
  }

  /**
   * Returns the layout root, the view a caller adds to a window or container.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PastLeagueViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PastLeagueViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return this layout's root instead of the parent, which bind
    // requires; a non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.past_league_view, parent, false);
    // Attaching needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PastLeagueViewBinding bind(@NonNull View rootView) {
    // On a missing required view, breaks out with id holding that view's id.
    int id;
    // Labelled block: any failed lookup breaks here with id set, so the lines after the block run
    // only on failure and success returns from inside.
    missingId: {
      // id is assigned before each lookup so that a break reports the view that was missing, not
      // the previous one.
      id = R.id.adLoaderViewRoot;
      View adLoaderViewRoot = ViewBindings.findChildViewById(rootView, id);
      if (adLoaderViewRoot == null) {
        break missingId;
      }
      // Runs only after the null check above, so a missing include is reported by this method
      // under the adLoaderViewRoot id before the nested bind is ever called.
      AdLoaderViewBinding binding_adLoaderViewRoot = AdLoaderViewBinding.bind(adLoaderViewRoot);

      id = R.id.adView;
      LinearLayout adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bgLeaderboard;
      View bgLeaderboard = ViewBindings.findChildViewById(rootView, id);
      if (bgLeaderboard == null) {
        break missingId;
      }

      id = R.id.btnNext;
      ImageView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnPrevious;
      ImageView btnPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevious == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so the root is cast rather than looked up;
      // a root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout clLeaderBoardRoot = (ConstraintLayout) rootView;

      id = R.id.clOwnInfo;
      ConstraintLayout clOwnInfo = ViewBindings.findChildViewById(rootView, id);
      if (clOwnInfo == null) {
        break missingId;
      }

      id = R.id.clTimer;
      ConstraintLayout clTimer = ViewBindings.findChildViewById(rootView, id);
      if (clTimer == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_current_reward;
      ImageView ivCurrentReward = ViewBindings.findChildViewById(rootView, id);
      if (ivCurrentReward == null) {
        break missingId;
      }

      id = R.id.iv_player;
      AppCompatImageView ivPlayer = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayer == null) {
        break missingId;
      }

      id = R.id.ivToolbar;
      ImageView ivToolbar = ViewBindings.findChildViewById(rootView, id);
      if (ivToolbar == null) {
        break missingId;
      }

      id = R.id.notchSpace;
      View notchSpace = ViewBindings.findChildViewById(rootView, id);
      if (notchSpace == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.popupView;
      FrameLayout popupView = ViewBindings.findChildViewById(rootView, id);
      if (popupView == null) {
        break missingId;
      }

      id = R.id.rv_leaders;
      RecyclerView rvLeaders = ViewBindings.findChildViewById(rootView, id);
      if (rvLeaders == null) {
        break missingId;
      }

      id = R.id.separatorOwnRaw;
      View separatorOwnRaw = ViewBindings.findChildViewById(rootView, id);
      if (separatorOwnRaw == null) {
        break missingId;
      }

      id = R.id.separatorRewards;
      View separatorRewards = ViewBindings.findChildViewById(rootView, id);
      if (separatorRewards == null) {
        break missingId;
      }

      id = R.id.toolbarContainer;
      ConstraintLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      id = R.id.tv_current_reward;
      TextView tvCurrentReward = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentReward == null) {
        break missingId;
      }

      id = R.id.tv_player;
      TextView tvPlayer = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayer == null) {
        break missingId;
      }

      id = R.id.tv_rank;
      TextView tvRank = ViewBindings.findChildViewById(rootView, id);
      if (tvRank == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tvTimer;
      TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      id = R.id.tvToolbar;
      TextView tvToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbar == null) {
        break missingId;
      }

      id = R.id.tvToolbarDesc;
      TextView tvToolbarDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarDesc == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; rootView is cast again for the private root
      // field, and binding_adLoaderViewRoot is passed in place of the raw included view.
      return new PastLeagueViewBinding((ConstraintLayout) rootView, binding_adLoaderViewRoot,
          adView, appBarLayout, bgLeaderboard, btnNext, btnPrevious, clLeaderBoardRoot, clOwnInfo,
          clTimer, coordinatorLayout, ivBack, ivCurrentReward, ivPlayer, ivToolbar, notchSpace,
          pbLoading, popupView, rvLeaders, separatorOwnRaw, separatorRewards, toolbarContainer,
          tvCurrentReward, tvPlayer, tvRank, tvScore, tvTimer, tvToolbar, tvToolbarDesc);
    }
    // Example: if tvToolbarDesc is absent, every earlier lookup succeeded and id holds
    // R.id.tvToolbarDesc, so the message ends with its resource name, in the form
    // package:id/tvToolbarDesc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
