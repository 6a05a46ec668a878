/*
 * Maps the views of one inflated layout onto typed public fields, so callers reach each view
 * without looking it up again. Control enters through inflate, which inflates the layout and hands
 * its root to bind, or straight through bind for a view that is already inflated. bind looks up
 * each id under that root, stops on the first required view that is absent, and passes every
 * result to the private constructor, which stores them in final fields. Four views are optional
 * and stored as null when absent: the nested ad loader binding, anchorView, guidelineHeaderView
 * and tvViewPastResults. The root must be a ConstraintLayout, and getRoot returns it.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBindings;

import com.selrivio.inappmarket.R;

public final class LeaderBoardViewBinding {

  /**
   * Holds the top-level view given to bind. It is private and exposed only through getRoot, and it
   * is the same object stored in clLeaderBoardRoot because bind casts rootView for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Null when no view with this id is under the root. When one is found, bind wraps it through
   * AdLoaderViewBinding.bind instead of storing the raw view, so callers reach the nested views
   * through this object and must null-check it first.
   */
  @Nullable
  public final AdLoaderViewBinding adLoaderViewRoot;

  @NonNull
  public final LinearLayout adView;

  /**
   * bind stores this lookup's result without a check, so the field is null whenever the layout has
   * no such id; guard every use.
   */
  @Nullable
  public final View anchorView;

  @NonNull
  public final View bgLeaderboard;

  @NonNull
  public final ImageView bgTab1;

  @NonNull
  public final ImageView bgTab2;

  @NonNull
  public final ImageView bgTab3;

  @NonNull
  public final ImageView bgTab4;

  @NonNull
  public final View bgToolbar;

  /**
   * Not looked up by id: bind casts the root itself into this field, so it is the same instance
   * that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout clLeaderBoardRoot;

  @NonNull
  public final ConstraintLayout clTab1;

  @NonNull
  public final ConstraintLayout clTab2;

  @NonNull
  public final ConstraintLayout clTab3;

  @NonNull
  public final ConstraintLayout clTab4;

  @NonNull
  public final AppCompatImageView fgPlayerOne;

  @NonNull
  public final AppCompatImageView fgPlayerThree;

  @NonNull
  public final AppCompatImageView fgPlayerTwo;

  @NonNull
  public final FrameLayout flLeadersContainer;

  /**
   * Optional like anchorView and null when the layout lacks it, while the two guidelines below are
   * required.
   */
  @Nullable
  public final Guideline guidelineHeaderView;

  @NonNull
  public final Guideline guidelinePlayerThree;

  @NonNull
  public final Guideline guidelinePlayerTwo;

  @NonNull
  public final AppCompatImageView icPlayerOne;

  @NonNull
  public final AppCompatImageView icPlayerThree;

  @NonNull
  public final AppCompatImageView icPlayerTwo;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivGameVariant;

  @NonNull
  public final AppCompatImageView ivPlayer;

  @NonNull
  public final View leadersContainerBG;

  @NonNull
  public final LinearLayout llTabs;

  /**
   * Found as a descendant of the root, not the root itself; it is required, so its absence stops
   * bind.
   */
  @NonNull
  public final MotionLayout mlLeaderBoardRoot;

  @NonNull
  public final View playerOne;

  @NonNull
  public final View playerSpace;

  @NonNull
  public final View playerThree;

  @NonNull
  public final View playerTwo;

  @NonNull
  public final FrameLayout popupView;

  @NonNull
  public final HorizontalScrollView svTabs;

  @NonNull
  public final View tab1Space;

  @NonNull
  public final View tab2Space;

  @NonNull
  public final View tab3Space;

  @NonNull
  public final View tab4Space;

  @NonNull
  public final View tab6Space;

  @NonNull
  public final View tabSpaceView;

  @NonNull
  public final TextView tvGameVariant;

  @NonNull
  public final TextView tvPlayerName;

  @NonNull
  public final TextView tvPlayerOne;

  @NonNull
  public final TextView tvPlayerOneRank;

  @NonNull
  public final TextView tvPlayerOneScore;

  @NonNull
  public final TextView tvPlayerThree;

  @NonNull
  public final TextView tvPlayerThreeRank;

  @NonNull
  public final TextView tvPlayerThreeScore;

  @NonNull
  public final TextView tvPlayerTwo;

  @NonNull
  public final TextView tvPlayerTwoRank;

  @NonNull
  public final TextView tvPlayerTwoScore;

  @NonNull
  public final TextView tvRank;

  @NonNull
  public final TextView tvRankHeading;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvScoreHeading;

  @NonNull
  public final TextView tvTab1;

  @NonNull
  public final TextView tvTab2;

  @NonNull
  public final TextView tvTab3;

  @NonNull
  public final TextView tvTab4;

  @NonNull
  public final TextView tvToolbar;

  /**
   * Optional and looked up last in bind with no null check, so it is null when the layout has no
   * such view.
   */
  @Nullable
  public final TextView tvViewPastResults;

  private LeaderBoardViewBinding(@NonNull ConstraintLayout rootView,
      @Nullable AdLoaderViewBinding adLoaderViewRoot, @NonNull LinearLayout adView,
      @Nullable View anchorView, @NonNull View bgLeaderboard, @NonNull ImageView bgTab1,
      @NonNull ImageView bgTab2, @NonNull ImageView bgTab3, @NonNull ImageView bgTab4,
      @NonNull View bgToolbar, @NonNull ConstraintLayout clLeaderBoardRoot,
      @NonNull ConstraintLayout clTab1, @NonNull ConstraintLayout clTab2,
      @NonNull ConstraintLayout clTab3, @NonNull ConstraintLayout clTab4,
      @NonNull AppCompatImageView fgPlayerOne, @NonNull AppCompatImageView fgPlayerThree,
      @NonNull AppCompatImageView fgPlayerTwo, @NonNull FrameLayout flLeadersContainer,
      @Nullable Guideline guidelineHeaderView, @NonNull Guideline guidelinePlayerThree,
      @NonNull Guideline guidelinePlayerTwo, @NonNull AppCompatImageView icPlayerOne,
      @NonNull AppCompatImageView icPlayerThree, @NonNull AppCompatImageView icPlayerTwo,
      @NonNull ImageView ivClose, @NonNull ImageView ivGameVariant,
      @NonNull AppCompatImageView ivPlayer, @NonNull View leadersContainerBG,
      @NonNull LinearLayout llTabs, @NonNull MotionLayout mlLeaderBoardRoot,
      @NonNull View playerOne, @NonNull View playerSpace, @NonNull View playerThree,
      @NonNull View playerTwo, @NonNull FrameLayout popupView, @NonNull HorizontalScrollView svTabs,
      @NonNull View tab1Space, @NonNull View tab2Space, @NonNull View tab3Space,
      @NonNull View tab4Space, @NonNull View tab6Space, @NonNull View tabSpaceView,
      @NonNull TextView tvGameVariant, @NonNull TextView tvPlayerName,
      @NonNull TextView tvPlayerOne, @NonNull TextView tvPlayerOneRank,
      @NonNull TextView tvPlayerOneScore, @NonNull TextView tvPlayerThree,
      @NonNull TextView tvPlayerThreeRank, @NonNull TextView tvPlayerThreeScore,
      @NonNull TextView tvPlayerTwo, @NonNull TextView tvPlayerTwoRank,
      @NonNull TextView tvPlayerTwoScore, @NonNull TextView tvRank,
      @NonNull TextView tvRankHeading, @NonNull TextView tvScore,
      @NonNull TextView tvScoreHeading, @NonNull TextView tvTab1, @NonNull TextView tvTab2,
      @NonNull TextView tvTab3, @NonNull TextView tvTab4, @NonNull TextView tvToolbar,
      @Nullable TextView tvViewPastResults) {
    this.rootView = rootView;
    this.adLoaderViewRoot = adLoaderViewRoot;
    this.adView = adView;
    this.anchorView = anchorView;
    this.bgLeaderboard = bgLeaderboard;
    this.bgTab1 = bgTab1;
    this.bgTab2 = bgTab2;
    this.bgTab3 = bgTab3;
    this.bgTab4 = bgTab4;
    this.bgToolbar = bgToolbar;
    this.clLeaderBoardRoot = clLeaderBoardRoot;
    this.clTab1 = clTab1;
    this.clTab2 = clTab2;
    this.clTab3 = clTab3;
    this.clTab4 = clTab4;
    this.fgPlayerOne = fgPlayerOne;
    this.fgPlayerThree = fgPlayerThree;
    this.fgPlayerTwo = fgPlayerTwo;
    this.flLeadersContainer = flLeadersContainer;
    this.guidelineHeaderView = guidelineHeaderView;
    this.guidelinePlayerThree = guidelinePlayerThree;
    this.guidelinePlayerTwo = guidelinePlayerTwo;
    this.icPlayerOne = icPlayerOne;
    this.icPlayerThree = icPlayerThree;
    this.icPlayerTwo = icPlayerTwo;
    this.ivClose = ivClose;
    this.ivGameVariant = ivGameVariant;
    this.ivPlayer = ivPlayer;
    this.leadersContainerBG = leadersContainerBG;
    this.llTabs = llTabs;
    this.mlLeaderBoardRoot = mlLeaderBoardRoot;
    this.playerOne = playerOne;
    this.playerSpace = playerSpace;
    this.playerThree = playerThree;
    this.playerTwo = playerTwo;
    this.popupView = popupView;
    this.svTabs = svTabs;
    this.tab1Space = tab1Space;
    this.tab2Space = tab2Space;
    this.tab3Space = tab3Space;
    this.tab4Space = tab4Space;
    this.tab6Space = tab6Space;
    this.tabSpaceView = tabSpaceView;
    this.tvGameVariant = tvGameVariant;
    this.tvPlayerName = tvPlayerName;
    this.tvPlayerOne = tvPlayerOne;
    this.tvPlayerOneRank = tvPlayerOneRank;
    this.tvPlayerOneScore = tvPlayerOneScore;
    this.tvPlayerThree = tvPlayerThree;
    this.tvPlayerThreeRank = tvPlayerThreeRank;
    this.tvPlayerThreeScore = tvPlayerThreeScore;
    this.tvPlayerTwo = tvPlayerTwo;
    this.tvPlayerTwoRank = tvPlayerTwoRank;
    this.tvPlayerTwoScore = tvPlayerTwoScore;
    this.tvRank = tvRank;
    this.tvRankHeading = tvRankHeading;
    this.tvScore = tvScore;
    this.tvScoreHeading = tvScoreHeading;
    this.tvTab1 = tvTab1;
    this.tvTab2 = tvTab2;
    this.tvTab3 = tvTab3;
    this.tvTab4 = tvTab4;
    this.tvToolbar = tvToolbar;
    this.tvViewPastResults = tvViewPastResults;
  }

  /**
   * Returns the ConstraintLayout that was given to bind. For a binding from inflate with
   * attachToParent false, nothing has added this view to a parent yet.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching. With a null parent,
   * LayoutInflater discards the layout params declared on the root element, so the root gets
   * params only when some parent adds it.
   */
  @NonNull
  public static LeaderBoardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it in one call. Passing a parent with attachToParent false still
   * lets the inflater build the root's layout params from that parent, and leaves adding the root
   * to the caller. attachToParent true requires a non-null parent; with null, parent.addView
   * throws NullPointerException.
   */
  @NonNull
  public static LeaderBoardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. With
    // attachToRoot true, LayoutInflater returns the parent rather than this layout's root, and
    // bind needs the root.
    View root = inflater.inflate(R.layout.leader_board_view, parent, false);
    if (attachToParent) {
      // Adds the root as the parent's last child, using the layout params the inflater built from
      // that parent.
      parent.addView(root);
    }
    // bind runs after the attach, so a missing required view throws only after the root is already
    // in parent, and nothing here removes it again.
    return bind(root);
  }

  /**
   * Builds a binding for a view already inflated from this layout. rootView must be a
   * ConstraintLayout, and each required id must exist under it with the declared class, or a
   * ClassCastException is thrown. Lookups run in field order and stop at the first missing
   * required view; if both bgTab2 and tvTab4 are absent, the exception names only bgTab2.
   */
  @NonNull
  public static LeaderBoardViewBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id held in "id".
    int id;
    missingId: {
      // This optional lookup does not set id, so an absent ad loader view never reaches the
      // exception. id is first assigned at adView.
      View adLoaderViewRoot = ViewBindings.findChildViewById(rootView, R.id.adLoaderViewRoot);
      AdLoaderViewBinding bindAdLoaderViewRoot;
      if (adLoaderViewRoot != null) {
        // Only a found view is passed to the nested bind, and any exception that call throws
        // leaves this method unchanged.
        bindAdLoaderViewRoot = AdLoaderViewBinding.bind(adLoaderViewRoot);
      } else {
        bindAdLoaderViewRoot = null;
      }
      // Setting id before each required lookup is what lets the code after the block name the
      // right view. A new required lookup must set id first, or a failure would report the
      // previously checked id.
      id = R.id.adView;
      // findChildViewById returns null when no descendant has the id. Its result is cast to the
      // declared type, so a view with this id but another class throws ClassCastException instead
      // of reaching the null check.
      LinearLayout adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      // Optional, so id is left pointing at adView and no check follows.
      View anchorView = ViewBindings.findChildViewById(rootView, R.id.anchorView);
      id = R.id.bgLeaderboard;
      View bgLeaderboard = ViewBindings.findChildViewById(rootView, id);
      if (bgLeaderboard == null) {
        break missingId;
      }

      id = R.id.bgTab1;
      ImageView bgTab1 = ViewBindings.findChildViewById(rootView, id);
      if (bgTab1 == null) {
        break missingId;
      }

      id = R.id.bgTab2;
      ImageView bgTab2 = ViewBindings.findChildViewById(rootView, id);
      if (bgTab2 == null) {
        break missingId;
      }

      id = R.id.bgTab3;
      ImageView bgTab3 = ViewBindings.findChildViewById(rootView, id);
      if (bgTab3 == null) {
        break missingId;
      }

      id = R.id.bgTab4;
      ImageView bgTab4 = ViewBindings.findChildViewById(rootView, id);
      if (bgTab4 == null) {
        break missingId;
      }

      id = R.id.bgToolbar;
      View bgToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bgToolbar == null) {
        break missingId;
      }

      // The root fills this field instead of a lookup. The cast runs only after the seven checks
      // above pass, so a root of the wrong class that also lacks adView reports the missing view,
      // not a class error.
      ConstraintLayout clLeaderBoardRoot = (ConstraintLayout) rootView;

      id = R.id.clTab1;
      ConstraintLayout clTab1 = ViewBindings.findChildViewById(rootView, id);
      if (clTab1 == null) {
        break missingId;
      }

      id = R.id.clTab2;
      ConstraintLayout clTab2 = ViewBindings.findChildViewById(rootView, id);
      if (clTab2 == null) {
        break missingId;
      }

      id = R.id.clTab3;
      ConstraintLayout clTab3 = ViewBindings.findChildViewById(rootView, id);
      if (clTab3 == null) {
        break missingId;
      }

      id = R.id.clTab4;
      ConstraintLayout clTab4 = ViewBindings.findChildViewById(rootView, id);
      if (clTab4 == null) {
        break missingId;
      }

      id = R.id.fgPlayerOne;
      AppCompatImageView fgPlayerOne = ViewBindings.findChildViewById(rootView, id);
      if (fgPlayerOne == null) {
        break missingId;
      }

      id = R.id.fgPlayerThree;
      AppCompatImageView fgPlayerThree = ViewBindings.findChildViewById(rootView, id);
      if (fgPlayerThree == null) {
        break missingId;
      }

      id = R.id.fgPlayerTwo;
      AppCompatImageView fgPlayerTwo = ViewBindings.findChildViewById(rootView, id);
      if (fgPlayerTwo == null) {
        break missingId;
      }

      // The layout id is written fl_leaders_container while the field is flLeadersContainer, and a
      // failure message uses the id form. The same holds for iv_game_variant and tv_game_variant
      // below.
      id = R.id.fl_leaders_container;
      FrameLayout flLeadersContainer = ViewBindings.findChildViewById(rootView, id);
      if (flLeadersContainer == null) {
        break missingId;
      }

      // Optional like anchorView; id still holds fl_leaders_container here and is set again on the
      // next line.
      Guideline guidelineHeaderView = ViewBindings.findChildViewById(rootView, R.id.guidelineHeaderView);
      id = R.id.guidelinePlayerThree;
      Guideline guidelinePlayerThree = ViewBindings.findChildViewById(rootView, id);
      if (guidelinePlayerThree == null) {
        break missingId;
      }

      id = R.id.guidelinePlayerTwo;
      Guideline guidelinePlayerTwo = ViewBindings.findChildViewById(rootView, id);
      if (guidelinePlayerTwo == null) {
        break missingId;
      }

      id = R.id.icPlayerOne;
      AppCompatImageView icPlayerOne = ViewBindings.findChildViewById(rootView, id);
      if (icPlayerOne == null) {
        break missingId;
      }

      id = R.id.icPlayerThree;
      AppCompatImageView icPlayerThree = ViewBindings.findChildViewById(rootView, id);
      if (icPlayerThree == null) {
        break missingId;
      }

      id = R.id.icPlayerTwo;
      AppCompatImageView icPlayerTwo = ViewBindings.findChildViewById(rootView, id);
      if (icPlayerTwo == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_game_variant;
      ImageView ivGameVariant = ViewBindings.findChildViewById(rootView, id);
      if (ivGameVariant == null) {
        break missingId;
      }

      id = R.id.ivPlayer;
      AppCompatImageView ivPlayer = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayer == null) {
        break missingId;
      }

      id = R.id.leadersContainerBG;
      View leadersContainerBG = ViewBindings.findChildViewById(rootView, id);
      if (leadersContainerBG == null) {
        break missingId;
      }

      id = R.id.llTabs;
      LinearLayout llTabs = ViewBindings.findChildViewById(rootView, id);
      if (llTabs == null) {
        break missingId;
      }

      id = R.id.mlLeaderBoardRoot;
      MotionLayout mlLeaderBoardRoot = ViewBindings.findChildViewById(rootView, id);
      if (mlLeaderBoardRoot == null) {
        break missingId;
      }

      id = R.id.playerOne;
      View playerOne = ViewBindings.findChildViewById(rootView, id);
      if (playerOne == null) {
        break missingId;
      }

      id = R.id.playerSpace;
      View playerSpace = ViewBindings.findChildViewById(rootView, id);
      if (playerSpace == null) {
        break missingId;
      }

      id = R.id.playerThree;
      View playerThree = ViewBindings.findChildViewById(rootView, id);
      if (playerThree == null) {
        break missingId;
      }

      id = R.id.playerTwo;
      View playerTwo = ViewBindings.findChildViewById(rootView, id);
      if (playerTwo == null) {
        break missingId;
      }

      id = R.id.popupView;
      FrameLayout popupView = ViewBindings.findChildViewById(rootView, id);
      if (popupView == null) {
        break missingId;
      }

      id = R.id.svTabs;
      HorizontalScrollView svTabs = ViewBindings.findChildViewById(rootView, id);
      if (svTabs == null) {
        break missingId;
      }

      id = R.id.tab1Space;
      View tab1Space = ViewBindings.findChildViewById(rootView, id);
      if (tab1Space == null) {
        break missingId;
      }

      id = R.id.tab2Space;
      View tab2Space = ViewBindings.findChildViewById(rootView, id);
      if (tab2Space == null) {
        break missingId;
      }

      id = R.id.tab3Space;
      View tab3Space = ViewBindings.findChildViewById(rootView, id);
      if (tab3Space == null) {
        break missingId;
      }

      id = R.id.tab4Space;
      View tab4Space = ViewBindings.findChildViewById(rootView, id);
      if (tab4Space == null) {
        break missingId;
      }

      id = R.id.tab6Space;
      View tab6Space = ViewBindings.findChildViewById(rootView, id);
      if (tab6Space == null) {
        break missingId;
      }

      id = R.id.tabSpaceView;
      View tabSpaceView = ViewBindings.findChildViewById(rootView, id);
      if (tabSpaceView == null) {
        break missingId;
      }

      id = R.id.tv_game_variant;
      TextView tvGameVariant = ViewBindings.findChildViewById(rootView, id);
      if (tvGameVariant == null) {
        break missingId;
      }

      id = R.id.tvPlayerName;
      TextView tvPlayerName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerName == null) {
        break missingId;
      }

      id = R.id.tvPlayerOne;
      TextView tvPlayerOne = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerOne == null) {
        break missingId;
      }

      id = R.id.tvPlayerOneRank;
      TextView tvPlayerOneRank = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerOneRank == null) {
        break missingId;
      }

      id = R.id.tvPlayerOneScore;
      TextView tvPlayerOneScore = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerOneScore == null) {
        break missingId;
      }

      id = R.id.tvPlayerThree;
      TextView tvPlayerThree = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerThree == null) {
        break missingId;
      }

      id = R.id.tvPlayerThreeRank;
      TextView tvPlayerThreeRank = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerThreeRank == null) {
        break missingId;
      }

      id = R.id.tvPlayerThreeScore;
      TextView tvPlayerThreeScore = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerThreeScore == null) {
        break missingId;
      }

      id = R.id.tvPlayerTwo;
      TextView tvPlayerTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerTwo == null) {
        break missingId;
      }

      id = R.id.tvPlayerTwoRank;
      TextView tvPlayerTwoRank = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerTwoRank == null) {
        break missingId;
      }

      id = R.id.tvPlayerTwoScore;
      TextView tvPlayerTwoScore = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerTwoScore == null) {
        break missingId;
      }

      id = R.id.tvRank;
      TextView tvRank = ViewBindings.findChildViewById(rootView, id);
      if (tvRank == null) {
        break missingId;
      }

      id = R.id.tvRankHeading;
      TextView tvRankHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvRankHeading == null) {
        break missingId;
      }

      id = R.id.tvScore;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tvScoreHeading;
      TextView tvScoreHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreHeading == null) {
        break missingId;
      }

      id = R.id.tvTab1;
      TextView tvTab1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTab1 == null) {
        break missingId;
      }

      id = R.id.tvTab2;
      TextView tvTab2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTab2 == null) {
        break missingId;
      }

      id = R.id.tvTab3;
      TextView tvTab3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTab3 == null) {
        break missingId;
      }

      id = R.id.tvTab4;
      TextView tvTab4 = ViewBindings.findChildViewById(rootView, id);
      if (tvTab4 == null) {
        break missingId;
      }

      id = R.id.tvToolbar;
      TextView tvToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbar == null) {
        break missingId;
      }

      // The last lookup is optional, so once tvToolbar is found nothing else can break out of the
      // block.
      TextView tvViewPastResults = ViewBindings.findChildViewById(rootView, R.id.tvViewPastResults);

      // Casting rootView again here gives rootView and clLeaderBoardRoot one and the same object.
      // The arguments follow the constructor's parameter order exactly.
      return new LeaderBoardViewBinding((ConstraintLayout) rootView, bindAdLoaderViewRoot, adView,
          anchorView, bgLeaderboard, bgTab1, bgTab2, bgTab3, bgTab4, bgToolbar, clLeaderBoardRoot,
          clTab1, clTab2, clTab3, clTab4, fgPlayerOne, fgPlayerThree, fgPlayerTwo, flLeadersContainer,
          guidelineHeaderView, guidelinePlayerThree, guidelinePlayerTwo, icPlayerOne, icPlayerThree,
          icPlayerTwo, ivClose, ivGameVariant, ivPlayer, leadersContainerBG, llTabs, mlLeaderBoardRoot,
          playerOne, playerSpace, playerThree, playerTwo, popupView, svTabs, tab1Space, tab2Space,
          tab3Space, tab4Space, tab6Space, tabSpaceView, tvGameVariant, tvPlayerName, tvPlayerOne,
          tvPlayerOneRank, tvPlayerOneScore, tvPlayerThree, tvPlayerThreeRank, tvPlayerThreeScore,
          tvPlayerTwo, tvPlayerTwoRank, tvPlayerTwoScore, tvRank, tvRankHeading, tvScore, tvScoreHeading,
          tvTab1, tvTab2, tvTab3, tvTab4, tvToolbar, tvViewPastResults);
    }
    // Reached only by a break, so "id" always holds the id of the missing required view.
    // getResourceName gives the full "package:type/entry" form, for example
    // "com.selrivio.inappmarket:id/adView". It throws Resources.NotFoundException if the id is not
    // known to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A caller that wants to recover from a failed bind must catch NullPointerException carrying
    // this message, along with ClassCastException for a root or view of the wrong class.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
