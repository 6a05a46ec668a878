/*
 * Gives typed, final references to the views of the player_profile_popup layout so callers never
 * look them up by id. Either inflate overload builds the tree from that layout, can add it to a
 * parent, and hands the root to bind. bind resolves each id under the root through a_2.a, wraps
 * the nested loader view in IamLoaderViewBinding, and passes everything to the private
 * constructor. A null result for a required id ends bind with a NullPointerException that names
 * that id, while bottomSpace, guidelineProfilePopup and svProfileRoot are taken as they come and
 * may be null. The root layout is exposed both through getRoot and as clPlayerProfilePopupRoot.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import b7.a_2;

import com.selrivio.inappmarket.R;

/**
 * Instances come only from inflate or bind, since the constructor is private; once built, no
 * reference changes.
 */
public final class PlayerProfilePopupBinding {
  /**
   * Same object as clPlayerProfilePopupRoot: bind passes the cast rootView for both, so getRoot
   * and that field always agree.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgPlayerProfile;

  /**
   * Nullable because bind looks it up without a null check; callers must test it before use,
   * unlike the required fields, which bind guarantees are non-null.
   */
  @Nullable
  public final View bottomSpace;

  @NonNull
  public final ConstraintLayout clBadges;

  @NonNull
  public final ConstraintLayout clGameStats;

  @NonNull
  public final ConstraintLayout clPlayerProfilePopup;

  /**
   * Not looked up by id: bind casts the root view itself into this field.
   */
  @NonNull
  public final ConstraintLayout clPlayerProfilePopupRoot;

  @NonNull
  public final ConstraintLayout clScoreStats;

  /**
   * Optional like bottomSpace; null when bind's lookup returns nothing for guidelineProfilePopup.
   */
  @Nullable
  public final Guideline guidelineProfilePopup;

  @NonNull
  public final ImageView ivPlayer;

  @NonNull
  public final ImageView ivProfileClose;

  /**
   * A nested binding rather than a View, built by IamLoaderViewBinding.bind from the view with id
   * profilePopupLoaderView; reach that layout's views through it.
   */
  @NonNull
  public final IamLoaderViewBinding profilePopupLoaderView;

  @NonNull
  public final RecyclerView rvBadges;

  /**
   * Held as a plain View and looked up without a cast, so any view class carrying this id passes
   * bind; only its absence fails.
   */
  @NonNull
  public final View shimmerBadges;

  @NonNull
  public final View shimmerBestMonthlyRankValue;

  @NonNull
  public final View shimmerBestWeeklyRankValue;

  @NonNull
  public final View shimmerLifetimeRankValue;

  @NonNull
  public final View shimmerLifetimeScoreValue;

  @NonNull
  public final View shimmerLossesValue;

  @NonNull
  public final View shimmerPlayerImage;

  @NonNull
  public final View shimmerPlayerName;

  @NonNull
  public final View shimmerTotalGamesValue;

  @NonNull
  public final View shimmerWinPercentageValue;

  @NonNull
  public final View shimmerWinsValue;

  @NonNull
  public final View spaceView;

  /**
   * Optional; null when bind's lookup finds no svProfileRoot, so scroll-related code must check it
   * first.
   */
  @Nullable
  public final ScrollView svProfileRoot;

  @NonNull
  public final TextView tvBadges;

  @NonNull
  public final TextView tvCountryFlag;

  @NonNull
  public final TextView tvLosses;

  @NonNull
  public final TextView tvLossesValue;

  @NonNull
  public final TextView tvNoUnlockedBadges;

  @NonNull
  public final TextView tvOnlineBestMonthlyRank;

  @NonNull
  public final TextView tvOnlineBestMonthlyRankValue;

  @NonNull
  public final TextView tvOnlineBestWeeklyRank;

  @NonNull
  public final TextView tvOnlineBestWeeklyRankValue;

  @NonNull
  public final TextView tvOnlineLifetimeRank;

  @NonNull
  public final TextView tvOnlineLifetimeRankValue;

  @NonNull
  public final TextView tvOnlineLifetimeScore;

  @NonNull
  public final TextView tvOnlineLifetimeScoreValue;

  @NonNull
  public final TextView tvOnlineRankStats;

  @NonNull
  public final TextView tvOnlineStats;

  @NonNull
  public final TextView tvPlayerName;

  @NonNull
  public final TextView tvTotalGames;

  @NonNull
  public final TextView tvTotalGamesValue;

  @NonNull
  public final TextView tvWinPercentage;

  @NonNull
  public final TextView tvWinPercentageValue;

  @NonNull
  public final TextView tvWins;

  @NonNull
  public final TextView tvWinsValue;

  private PlayerProfilePopupBinding(@NonNull ConstraintLayout rootView, @NonNull View bgPlayerProfile,
      @Nullable View bottomSpace, @NonNull ConstraintLayout clBadges,
      @NonNull ConstraintLayout clGameStats, @NonNull ConstraintLayout clPlayerProfilePopup,
      @NonNull ConstraintLayout clPlayerProfilePopupRoot, @NonNull ConstraintLayout clScoreStats,
      @Nullable Guideline guidelineProfilePopup, @NonNull ImageView ivPlayer,
      @NonNull ImageView ivProfileClose, @NonNull IamLoaderViewBinding profilePopupLoaderView,
      @NonNull RecyclerView rvBadges, @NonNull View shimmerBadges,
      @NonNull View shimmerBestMonthlyRankValue, @NonNull View shimmerBestWeeklyRankValue,
      @NonNull View shimmerLifetimeRankValue, @NonNull View shimmerLifetimeScoreValue,
      @NonNull View shimmerLossesValue, @NonNull View shimmerPlayerImage,
      @NonNull View shimmerPlayerName, @NonNull View shimmerTotalGamesValue,
      @NonNull View shimmerWinPercentageValue, @NonNull View shimmerWinsValue,
      @NonNull View spaceView, @Nullable ScrollView svProfileRoot, @NonNull TextView tvBadges,
      @NonNull TextView tvCountryFlag, @NonNull TextView tvLosses, @NonNull TextView tvLossesValue,
      @NonNull TextView tvNoUnlockedBadges, @NonNull TextView tvOnlineBestMonthlyRank,
      @NonNull TextView tvOnlineBestMonthlyRankValue, @NonNull TextView tvOnlineBestWeeklyRank,
      @NonNull TextView tvOnlineBestWeeklyRankValue, @NonNull TextView tvOnlineLifetimeRank,
      @NonNull TextView tvOnlineLifetimeRankValue, @NonNull TextView tvOnlineLifetimeScore,
      @NonNull TextView tvOnlineLifetimeScoreValue, @NonNull TextView tvOnlineRankStats,
      @NonNull TextView tvOnlineStats, @NonNull TextView tvPlayerName,
      @NonNull TextView tvTotalGames, @NonNull TextView tvTotalGamesValue,
      @NonNull TextView tvWinPercentage, @NonNull TextView tvWinPercentageValue,
      @NonNull TextView tvWins, @NonNull TextView tvWinsValue) {
    this.rootView = rootView;
    this.bgPlayerProfile = bgPlayerProfile;
    this.bottomSpace = bottomSpace;
    this.clBadges = clBadges;
    this.clGameStats = clGameStats;
    this.clPlayerProfilePopup = clPlayerProfilePopup;
    this.clPlayerProfilePopupRoot = clPlayerProfilePopupRoot;
    this.clScoreStats = clScoreStats;
    this.guidelineProfilePopup = guidelineProfilePopup;
    this.ivPlayer = ivPlayer;
    this.ivProfileClose = ivProfileClose;
    this.profilePopupLoaderView = profilePopupLoaderView;
    this.rvBadges = rvBadges;
    this.shimmerBadges = shimmerBadges;
    this.shimmerBestMonthlyRankValue = shimmerBestMonthlyRankValue;
    this.shimmerBestWeeklyRankValue = shimmerBestWeeklyRankValue;
    this.shimmerLifetimeRankValue = shimmerLifetimeRankValue;
    this.shimmerLifetimeScoreValue = shimmerLifetimeScoreValue;
    this.shimmerLossesValue = shimmerLossesValue;
    this.shimmerPlayerImage = shimmerPlayerImage;
    this.shimmerPlayerName = shimmerPlayerName;
    this.shimmerTotalGamesValue = shimmerTotalGamesValue;
    this.shimmerWinPercentageValue = shimmerWinPercentageValue;
    this.shimmerWinsValue = shimmerWinsValue;
    this.spaceView = spaceView;
    this.svProfileRoot = svProfileRoot;
    this.tvBadges = tvBadges;
    this.tvCountryFlag = tvCountryFlag;
    this.tvLosses = tvLosses;
    this.tvLossesValue = tvLossesValue;
    this.tvNoUnlockedBadges = tvNoUnlockedBadges;
    this.tvOnlineBestMonthlyRank = tvOnlineBestMonthlyRank;
    this.tvOnlineBestMonthlyRankValue = tvOnlineBestMonthlyRankValue;
    this.tvOnlineBestWeeklyRank = tvOnlineBestWeeklyRank;
    this.tvOnlineBestWeeklyRankValue = tvOnlineBestWeeklyRankValue;
    this.tvOnlineLifetimeRank = tvOnlineLifetimeRank;
    this.tvOnlineLifetimeRankValue = tvOnlineLifetimeRankValue;
    this.tvOnlineLifetimeScore = tvOnlineLifetimeScore;
    this.tvOnlineLifetimeScoreValue = tvOnlineLifetimeScoreValue;
    this.tvOnlineRankStats = tvOnlineRankStats;
    this.tvOnlineStats = tvOnlineStats;
    this.tvPlayerName = tvPlayerName;
    this.tvTotalGames = tvTotalGames;
    this.tvTotalGamesValue = tvTotalGamesValue;
    this.tvWinPercentage = tvWinPercentage;
    this.tvWinPercentageValue = tvWinPercentageValue;
    this.tvWins = tvWins;
    this.tvWinsValue = tvWinsValue;
  }

  /**
   * Returns the inflated root; when inflate ran with attachToParent false or bind was used
   * directly, this is the view the caller still has to place in a window or parent.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout parameters are not built against any parent and the
   * view is left detached.
   */
  @NonNull
  public static PlayerProfilePopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerProfilePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the returned view is the layout root itself, and
    // parent only supplies layout parameters here. When attachToParent is true, parent must be
    // non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.player_profile_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any addView, so the result is the same whether or not the root was
    // attached.
    return bind(root);
  }

  /**
   * rootView must be the layout's root ConstraintLayout: it is cast for clPlayerProfilePopupRoot
   * and again in the constructor call, and any other type throws ClassCastException. Lookups run
   * in field order and stop at the first required one that comes back null.
   */
  @NonNull
  public static PlayerProfilePopupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      // id is set before each required lookup so that a break leaves it pointing at the view that
      // failed, which the message after the block reports.
      id = R.id.bgPlayerProfile;
      View bgPlayerProfile = a_2.a(rootView, id);
      if (bgPlayerProfile == null) {
        break missingId;
      }

      // Optional view: no id assignment and no break, so a null here flows into the binding. id
      // still holds bgPlayerProfile's value, which does no harm because nothing breaks before the
      // next assignment.
      View bottomSpace = a_2.a(rootView, R.id.bottomSpace);

      id = R.id.clBadges;
      // A non-null result of the wrong class fails this cast with ClassCastException instead of
      // reaching the missing-view message; the same holds for every cast lookup below.
      ConstraintLayout clBadges = (ConstraintLayout) a_2.a(rootView, id);
      if (clBadges == null) {
        break missingId;
      }

      id = R.id.clGameStats;
      ConstraintLayout clGameStats = (ConstraintLayout) a_2.a(rootView, id);
      if (clGameStats == null) {
        break missingId;
      }

      id = R.id.clPlayerProfilePopup;
      ConstraintLayout clPlayerProfilePopup = (ConstraintLayout) a_2.a(rootView, id);
      if (clPlayerProfilePopup == null) {
        break missingId;
      }

      // The root itself fills this field, so no lookup or null check is needed.
      ConstraintLayout clPlayerProfilePopupRoot = (ConstraintLayout) rootView;

      id = R.id.clScoreStats;
      ConstraintLayout clScoreStats = (ConstraintLayout) a_2.a(rootView, id);
      if (clScoreStats == null) {
        break missingId;
      }

      // Optional; a null result is kept as is.
      Guideline guidelineProfilePopup = (Guideline) a_2.a(rootView, R.id.guidelineProfilePopup);

      id = R.id.ivPlayer;
      ImageView ivPlayer = (ImageView) a_2.a(rootView, id);
      if (ivPlayer == null) {
        break missingId;
      }

      id = R.id.ivProfileClose;
      ImageView ivProfileClose = (ImageView) a_2.a(rootView, id);
      if (ivProfileClose == null) {
        break missingId;
      }

      // Looked up as a plain View because the field holds a binding, not the view; the wrapping
      // happens after the null check.
      id = R.id.profilePopupLoaderView;
      View profilePopupLoaderView = a_2.a(rootView, id);
      if (profilePopupLoaderView == null) {
        break missingId;
      }
      // Wrapped only after the null check above, so IamLoaderViewBinding.bind never receives null
      // from here.
      IamLoaderViewBinding binding_profilePopupLoaderView = IamLoaderViewBinding.bind(profilePopupLoaderView);

      id = R.id.rvBadges;
      RecyclerView rvBadges = (RecyclerView) a_2.a(rootView, id);
      if (rvBadges == null) {
        break missingId;
      }

      // Every shimmer lookup below has the same shape; their order only decides which id the error
      // names when several are missing.
      id = R.id.shimmerBadges;
      View shimmerBadges = a_2.a(rootView, id);
      if (shimmerBadges == null) {
        break missingId;
      }

      id = R.id.shimmerBestMonthlyRankValue;
      View shimmerBestMonthlyRankValue = a_2.a(rootView, id);
      if (shimmerBestMonthlyRankValue == null) {
        break missingId;
      }

      id = R.id.shimmerBestWeeklyRankValue;
      View shimmerBestWeeklyRankValue = a_2.a(rootView, id);
      if (shimmerBestWeeklyRankValue == null) {
        break missingId;
      }

      id = R.id.shimmerLifetimeRankValue;
      View shimmerLifetimeRankValue = a_2.a(rootView, id);
      if (shimmerLifetimeRankValue == null) {
        break missingId;
      }

      id = R.id.shimmerLifetimeScoreValue;
      View shimmerLifetimeScoreValue = a_2.a(rootView, id);
      if (shimmerLifetimeScoreValue == null) {
        break missingId;
      }

      id = R.id.shimmerLossesValue;
      View shimmerLossesValue = a_2.a(rootView, id);
      if (shimmerLossesValue == null) {
        break missingId;
      }

      id = R.id.shimmerPlayerImage;
      View shimmerPlayerImage = a_2.a(rootView, id);
      if (shimmerPlayerImage == null) {
        break missingId;
      }

      id = R.id.shimmerPlayerName;
      View shimmerPlayerName = a_2.a(rootView, id);
      if (shimmerPlayerName == null) {
        break missingId;
      }

      id = R.id.shimmerTotalGamesValue;
      View shimmerTotalGamesValue = a_2.a(rootView, id);
      if (shimmerTotalGamesValue == null) {
        break missingId;
      }

      id = R.id.shimmerWinPercentageValue;
      View shimmerWinPercentageValue = a_2.a(rootView, id);
      if (shimmerWinPercentageValue == null) {
        break missingId;
      }

      id = R.id.shimmerWinsValue;
      View shimmerWinsValue = a_2.a(rootView, id);
      if (shimmerWinsValue == null) {
        break missingId;
      }

      id = R.id.spaceView;
      View spaceView = a_2.a(rootView, id);
      if (spaceView == null) {
        break missingId;
      }

      // Optional; casting null yields null, so a missing svProfileRoot reaches the constructor
      // without error.
      ScrollView svProfileRoot = (ScrollView) a_2.a(rootView, R.id.svProfileRoot);

      id = R.id.tvBadges;
      TextView tvBadges = (TextView) a_2.a(rootView, id);
      if (tvBadges == null) {
        break missingId;
      }

      id = R.id.tvCountryFlag;
      TextView tvCountryFlag = (TextView) a_2.a(rootView, id);
      if (tvCountryFlag == null) {
        break missingId;
      }

      id = R.id.tvLosses;
      TextView tvLosses = (TextView) a_2.a(rootView, id);
      if (tvLosses == null) {
        break missingId;
      }

      id = R.id.tvLossesValue;
      TextView tvLossesValue = (TextView) a_2.a(rootView, id);
      if (tvLossesValue == null) {
        break missingId;
      }

      id = R.id.tvNoUnlockedBadges;
      TextView tvNoUnlockedBadges = (TextView) a_2.a(rootView, id);
      if (tvNoUnlockedBadges == null) {
        break missingId;
      }

      id = R.id.tvOnlineBestMonthlyRank;
      TextView tvOnlineBestMonthlyRank = (TextView) a_2.a(rootView, id);
      if (tvOnlineBestMonthlyRank == null) {
        break missingId;
      }

      id = R.id.tvOnlineBestMonthlyRankValue;
      TextView tvOnlineBestMonthlyRankValue = (TextView) a_2.a(rootView, id);
      if (tvOnlineBestMonthlyRankValue == null) {
        break missingId;
      }

      id = R.id.tvOnlineBestWeeklyRank;
      TextView tvOnlineBestWeeklyRank = (TextView) a_2.a(rootView, id);
      if (tvOnlineBestWeeklyRank == null) {
        break missingId;
      }

      id = R.id.tvOnlineBestWeeklyRankValue;
      TextView tvOnlineBestWeeklyRankValue = (TextView) a_2.a(rootView, id);
      if (tvOnlineBestWeeklyRankValue == null) {
        break missingId;
      }

      id = R.id.tvOnlineLifetimeRank;
      TextView tvOnlineLifetimeRank = (TextView) a_2.a(rootView, id);
      if (tvOnlineLifetimeRank == null) {
        break missingId;
      }

      id = R.id.tvOnlineLifetimeRankValue;
      TextView tvOnlineLifetimeRankValue = (TextView) a_2.a(rootView, id);
      if (tvOnlineLifetimeRankValue == null) {
        break missingId;
      }

      id = R.id.tvOnlineLifetimeScore;
      TextView tvOnlineLifetimeScore = (TextView) a_2.a(rootView, id);
      if (tvOnlineLifetimeScore == null) {
        break missingId;
      }

      id = R.id.tvOnlineLifetimeScoreValue;
      TextView tvOnlineLifetimeScoreValue = (TextView) a_2.a(rootView, id);
      if (tvOnlineLifetimeScoreValue == null) {
        break missingId;
      }

      id = R.id.tvOnlineRankStats;
      TextView tvOnlineRankStats = (TextView) a_2.a(rootView, id);
      if (tvOnlineRankStats == null) {
        break missingId;
      }

      id = R.id.tvOnlineStats;
      TextView tvOnlineStats = (TextView) a_2.a(rootView, id);
      if (tvOnlineStats == null) {
        break missingId;
      }

      id = R.id.tvPlayerName;
      TextView tvPlayerName = (TextView) a_2.a(rootView, id);
      if (tvPlayerName == null) {
        break missingId;
      }

      id = R.id.tvTotalGames;
      TextView tvTotalGames = (TextView) a_2.a(rootView, id);
      if (tvTotalGames == null) {
        break missingId;
      }

      id = R.id.tvTotalGamesValue;
      TextView tvTotalGamesValue = (TextView) a_2.a(rootView, id);
      if (tvTotalGamesValue == null) {
        break missingId;
      }

      id = R.id.tvWinPercentage;
      TextView tvWinPercentage = (TextView) a_2.a(rootView, id);
      if (tvWinPercentage == null) {
        break missingId;
      }

      id = R.id.tvWinPercentageValue;
      TextView tvWinPercentageValue = (TextView) a_2.a(rootView, id);
      if (tvWinPercentageValue == null) {
        break missingId;
      }

      id = R.id.tvWins;
      TextView tvWins = (TextView) a_2.a(rootView, id);
      if (tvWins == null) {
        break missingId;
      }

      id = R.id.tvWinsValue;
      TextView tvWinsValue = (TextView) a_2.a(rootView, id);
      if (tvWinsValue == null) {
        break missingId;
      }

      // Reached only when every required lookup was non-null. Argument order must match the
      // constructor's parameter order exactly, since many parameters share the types View and
      // TextView and a swap would still compile.
      return new PlayerProfilePopupBinding((ConstraintLayout) rootView, bgPlayerProfile,
          bottomSpace, clBadges, clGameStats, clPlayerProfilePopup, clPlayerProfilePopupRoot,
          clScoreStats, guidelineProfilePopup, ivPlayer, ivProfileClose,
          binding_profilePopupLoaderView, rvBadges, shimmerBadges, shimmerBestMonthlyRankValue,
          shimmerBestWeeklyRankValue, shimmerLifetimeRankValue, shimmerLifetimeScoreValue,
          shimmerLossesValue, shimmerPlayerImage, shimmerPlayerName, shimmerTotalGamesValue,
          shimmerWinPercentageValue, shimmerWinsValue, spaceView, svProfileRoot, tvBadges,
          tvCountryFlag, tvLosses, tvLossesValue, tvNoUnlockedBadges, tvOnlineBestMonthlyRank,
          tvOnlineBestMonthlyRankValue, tvOnlineBestWeeklyRank, tvOnlineBestWeeklyRankValue,
          tvOnlineLifetimeRank, tvOnlineLifetimeRankValue, tvOnlineLifetimeScore,
          tvOnlineLifetimeScoreValue, tvOnlineRankStats, tvOnlineStats, tvPlayerName, tvTotalGames,
          tvTotalGamesValue, tvWinPercentage, tvWinPercentageValue, tvWins, tvWinsValue);
    }
    // Reached only through a break. Example: if tvPlayerName is the first missing view, id holds
    // R.id.tvPlayerName, getResourceName returns a name of the form package:id/tvPlayerName, and
    // the exception message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as NullPointerException, so code that recovers from a failed bind must
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
