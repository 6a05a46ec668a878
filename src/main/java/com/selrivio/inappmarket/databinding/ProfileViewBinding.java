/*
 * Looks up the views of the profile_view layout once and keeps typed references to them, so
 * callers use fields instead of repeated id searches. Instances come only from bind, which both
 * inflate overloads call after inflating the layout. bind checks each required view in a fixed
 * order and throws a NullPointerException naming the first id it cannot find. Three fields are
 * looked up without a check and may be null, and one field holds a nested binding built from a
 * child view. The root must be a ConstraintLayout, and the same object backs both getRoot and
 * clProfileRoot.
 */
package com.selrivio.inappmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.selrivio.inappmarket.R;
import com.google.android.gms.common.SignInButton;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Holds only final references fixed at bind time, so if a view is later removed or replaced in the
 * tree, the matching field still points at the old object.
 */
public final class ProfileViewBinding {
  /**
   * This is the object bind received and cast to ConstraintLayout; getRoot returns it, and
   * clProfileRoot holds the very same reference.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a raw view but a binding that AdLoaderViewBinding.bind builds from the child with id
   * adLoaderViewRoot; that child's own views are reached through this object.
   */
  @NonNull
  public final AdLoaderViewBinding adLoaderViewRoot;

  @NonNull
  public final FrameLayout bannerAdContainer;

  /**
   * Declared as SignInButton, so the view found under this id must be of that class; anything else
   * fails in bind with ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final SignInButton btnGoogleLogin;

  @NonNull
  public final ConstraintLayout clBadges;

  @NonNull
  public final ConstraintLayout clOfflineStats;

  @NonNull
  public final ConstraintLayout clOnlineStats;

  @NonNull
  public final ConstraintLayout clProfile;

  @NonNull
  public final ConstraintLayout clProfileContent;

  /**
   * May be null, because bind looks it up without a presence check. Code that uses it must test
   * for null first.
   */
  @Nullable
  public final ConstraintLayout clProfileContentRoot;

  /**
   * Never looked up by its own id: bind fills it by casting the root itself, so it is always
   * identical to rootView.
   */
  @NonNull
  public final ConstraintLayout clProfileRoot;

  @NonNull
  public final ConstraintLayout clPurchasedProducts;

  @NonNull
  public final FrameLayout flLoader;

  /**
   * Looked up unchecked in bind and null when the inflated tree has no view with this id.
   */
  @Nullable
  public final Guideline guidelineProfile;

  /**
   * Required, unlike guidelineProfile: bind throws if no view carries this id.
   */
  @NonNull
  public final Guideline guidelineStatsView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivGems;

  @NonNull
  public final ImageView ivPlayer;

  /**
   * Typed as AppCompatImageView rather than ImageView, and found under the id iv_user_edit, whose
   * spelling differs from this field's name; search layouts for that id when renaming.
   */
  @NonNull
  public final AppCompatImageView ivUserEdit;

  /**
   * Declared as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View leftSpace;

  @NonNull
  public final LinearLayout llGems;

  @NonNull
  public final FrameLayout popupView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * This class sets neither an adapter nor a layout manager on either RecyclerView; both are left
   * as the layout defines them.
   */
  @NonNull
  public final RecyclerView rvBadges;

  @NonNull
  public final RecyclerView rvPurchasedProducts;

  /**
   * Nullable like clProfileContentRoot: the lookup in bind has no check, so this is null when the
   * id is absent from the tree.
   */
  @Nullable
  public final View spaceBottom;

  @NonNull
  public final ScrollView svProfileRoot;

  @NonNull
  public final MaterialToolbar tlProfile;

  /**
   * The TextView fields only hold views; nothing here writes text to them, so their content is
   * whatever the layout or calling code sets.
   */
  @NonNull
  public final TextView tvBadges;

  @NonNull
  public final TextView tvCountryFlag;

  @NonNull
  public final TextView tvEditProfile;

  @NonNull
  public final TextView tvGems;

  @NonNull
  public final TextView tvNoPurchasedProducts;

  @NonNull
  public final TextView tvNoUnlockedBadges;

  @NonNull
  public final TextView tvOfflineLosses;

  @NonNull
  public final TextView tvOfflineLossesValue;

  @NonNull
  public final TextView tvOfflineStats;

  @NonNull
  public final TextView tvOfflineTotalGames;

  @NonNull
  public final TextView tvOfflineTotalGamesValue;

  @NonNull
  public final TextView tvOfflineWinPercentage;

  @NonNull
  public final TextView tvOfflineWinPercentageValue;

  @NonNull
  public final TextView tvOfflineWins;

  @NonNull
  public final TextView tvOfflineWinsValue;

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
  public final TextView tvOnlineStats;

  @NonNull
  public final TextView tvPlayerName;

  @NonNull
  public final TextView tvProfileTitle;

  @NonNull
  public final TextView tvPurchasedProducts;

  @NonNull
  public final TextView tvViewAllBadges;

  @NonNull
  public final TextView tvViewAllProducts;

  @NonNull
  public final TextView tvViewOfflineStats;

  @NonNull
  public final TextView tvViewOnlineStats;

  private ProfileViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AdLoaderViewBinding adLoaderViewRoot, @NonNull FrameLayout bannerAdContainer,
      @NonNull SignInButton btnGoogleLogin, @NonNull ConstraintLayout clBadges,
      @NonNull ConstraintLayout clOfflineStats, @NonNull ConstraintLayout clOnlineStats,
      @NonNull ConstraintLayout clProfile, @NonNull ConstraintLayout clProfileContent,
      @Nullable ConstraintLayout clProfileContentRoot, @NonNull ConstraintLayout clProfileRoot,
      @NonNull ConstraintLayout clPurchasedProducts, @NonNull FrameLayout flLoader,
      @Nullable Guideline guidelineProfile, @NonNull Guideline guidelineStatsView,
      @NonNull ImageView ivClose, @NonNull ImageView ivGems, @NonNull ImageView ivPlayer,
      @NonNull AppCompatImageView ivUserEdit, @NonNull View leftSpace,
      @NonNull LinearLayout llGems, @NonNull FrameLayout popupView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvBadges,
      @NonNull RecyclerView rvPurchasedProducts, @Nullable View spaceBottom,
      @NonNull ScrollView svProfileRoot, @NonNull MaterialToolbar tlProfile,
      @NonNull TextView tvBadges, @NonNull TextView tvCountryFlag, @NonNull TextView tvEditProfile,
      @NonNull TextView tvGems, @NonNull TextView tvNoPurchasedProducts,
      @NonNull TextView tvNoUnlockedBadges, @NonNull TextView tvOfflineLosses,
      @NonNull TextView tvOfflineLossesValue, @NonNull TextView tvOfflineStats,
      @NonNull TextView tvOfflineTotalGames, @NonNull TextView tvOfflineTotalGamesValue,
      @NonNull TextView tvOfflineWinPercentage, @NonNull TextView tvOfflineWinPercentageValue,
      @NonNull TextView tvOfflineWins, @NonNull TextView tvOfflineWinsValue,
      @NonNull TextView tvOnlineBestMonthlyRank, @NonNull TextView tvOnlineBestMonthlyRankValue,
      @NonNull TextView tvOnlineBestWeeklyRank, @NonNull TextView tvOnlineBestWeeklyRankValue,
      @NonNull TextView tvOnlineLifetimeRank, @NonNull TextView tvOnlineLifetimeRankValue,
      @NonNull TextView tvOnlineLifetimeScore, @NonNull TextView tvOnlineLifetimeScoreValue,
      @NonNull TextView tvOnlineStats, @NonNull TextView tvPlayerName,
      @NonNull TextView tvProfileTitle, @NonNull TextView tvPurchasedProducts,
      @NonNull TextView tvViewAllBadges, @NonNull TextView tvViewAllProducts,
      @NonNull TextView tvViewOfflineStats, @NonNull TextView tvViewOnlineStats) {
    // Stores each argument in the field of the same name with no checks or transformation.
    this.rootView = rootView;
    this.adLoaderViewRoot = adLoaderViewRoot;
    this.bannerAdContainer = bannerAdContainer;
    this.btnGoogleLogin = btnGoogleLogin;
    this.clBadges = clBadges;
    this.clOfflineStats = clOfflineStats;
    this.clOnlineStats = clOnlineStats;
    this.clProfile = clProfile;
    this.clProfileContent = clProfileContent;
    this.clProfileContentRoot = clProfileContentRoot;
    this.clProfileRoot = clProfileRoot;
    this.clPurchasedProducts = clPurchasedProducts;
    this.flLoader = flLoader;
    this.guidelineProfile = guidelineProfile;
    this.guidelineStatsView = guidelineStatsView;
    this.ivClose = ivClose;
    this.ivGems = ivGems;
    this.ivPlayer = ivPlayer;
    this.ivUserEdit = ivUserEdit;
    this.leftSpace = leftSpace;
    this.llGems = llGems;
    this.popupView = popupView;
    this.progressBar = progressBar;
    this.rvBadges = rvBadges;
    this.rvPurchasedProducts = rvPurchasedProducts;
    this.spaceBottom = spaceBottom;
    this.svProfileRoot = svProfileRoot;
    this.tlProfile = tlProfile;
    this.tvBadges = tvBadges;
    this.tvCountryFlag = tvCountryFlag;
    this.tvEditProfile = tvEditProfile;
    this.tvGems = tvGems;
    this.tvNoPurchasedProducts = tvNoPurchasedProducts;
    this.tvNoUnlockedBadges = tvNoUnlockedBadges;
    this.tvOfflineLosses = tvOfflineLosses;
    this.tvOfflineLossesValue = tvOfflineLossesValue;
    this.tvOfflineStats = tvOfflineStats;
    this.tvOfflineTotalGames = tvOfflineTotalGames;
    this.tvOfflineTotalGamesValue = tvOfflineTotalGamesValue;
    this.tvOfflineWinPercentage = tvOfflineWinPercentage;
    this.tvOfflineWinPercentageValue = tvOfflineWinPercentageValue;
    this.tvOfflineWins = tvOfflineWins;
    this.tvOfflineWinsValue = tvOfflineWinsValue;
    this.tvOnlineBestMonthlyRank = tvOnlineBestMonthlyRank;
    this.tvOnlineBestMonthlyRankValue = tvOnlineBestMonthlyRankValue;
    this.tvOnlineBestWeeklyRank = tvOnlineBestWeeklyRank;
    this.tvOnlineBestWeeklyRankValue = tvOnlineBestWeeklyRankValue;
    this.tvOnlineLifetimeRank = tvOnlineLifetimeRank;
    this.tvOnlineLifetimeRankValue = tvOnlineLifetimeRankValue;
    this.tvOnlineLifetimeScore = tvOnlineLifetimeScore;
    this.tvOnlineLifetimeScoreValue = tvOnlineLifetimeScoreValue;
    this.tvOnlineStats = tvOnlineStats;
    this.tvPlayerName = tvPlayerName;
    this.tvProfileTitle = tvProfileTitle;
    this.tvPurchasedProducts = tvPurchasedProducts;
    this.tvViewAllBadges = tvViewAllBadges;
    this.tvViewAllProducts = tvViewAllProducts;
    this.tvViewOfflineStats = tvViewOfflineStats;
    this.tvViewOnlineStats = tvViewOnlineStats;
  }

  /**
   * No lookup happens here; the returned view is the one bind received, already proven to be a
   * ConstraintLayout by bind's cast.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere; it is the same as calling the three-argument overload with null and false.
   */
  @NonNull
  public static ProfileViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always passes false to LayoutInflater.inflate, so parent only supplies layout params for the
   * root, and attaching is done by the explicit addView below. Precondition: when attachToParent
   * is true, parent must be non-null, since a null parent makes addView throw
   * NullPointerException.
   */
  @NonNull
  public static ProfileViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.profile_view, parent, false);
    // The view is added before bind runs, so if bind throws for a missing view, the inflated tree
    // is already a child of parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Calls ViewBindings.findChildViewById once per field; it returns null when no descendant of
   * rootView carries the id. Required views are checked in sequence, and the first null ends the
   * walk, so a layout missing several views reports only the earliest one here. Example: if both
   * flLoader and tvGems are absent, flLoader is checked first, so the exception names flLoader and
   * tvGems is never searched.
   */
  @NonNull
  public static ProfileViewBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent required lookup. After any break it still names the view
    // that was not found, which the error path below relies on.
    int id;
    // The labeled block works as a forward jump: each break missingId skips the remaining lookups
    // and the return, landing on the error path after the block.
    missingId: {
      id = R.id.adLoaderViewRoot;
      // findChildViewById is generic, so its result is cast to the type of the variable it is
      // assigned to; a view of an unexpected class under a required id throws ClassCastException
      // rather than reaching the missing-view error.
      View adLoaderViewRoot = ViewBindings.findChildViewById(rootView, id);
      // When adLoaderViewRoot is absent, the whole body is skipped and control reaches the error
      // path with id still set to R.id.adLoaderViewRoot.
      if (adLoaderViewRoot != null) {
        // The nested binding is built as soon as its child is found, before any other required
        // view has been checked.
        AdLoaderViewBinding binding_adLoaderViewRoot = AdLoaderViewBinding.bind(adLoaderViewRoot);
        id = R.id.bannerAdContainer;
        FrameLayout bannerAdContainer = ViewBindings.findChildViewById(rootView, id);
        if (bannerAdContainer == null) {
          break missingId;
        }

        id = R.id.btnGoogleLogin;
        SignInButton btnGoogleLogin = ViewBindings.findChildViewById(rootView, id);
        if (btnGoogleLogin == null) {
          break missingId;
        }

        id = R.id.clBadges;
        ConstraintLayout clBadges = ViewBindings.findChildViewById(rootView, id);
        if (clBadges == null) {
          break missingId;
        }

        id = R.id.clOfflineStats;
        ConstraintLayout clOfflineStats = ViewBindings.findChildViewById(rootView, id);
        if (clOfflineStats == null) {
          break missingId;
        }

        id = R.id.clOnlineStats;
        ConstraintLayout clOnlineStats = ViewBindings.findChildViewById(rootView, id);
        if (clOnlineStats == null) {
          break missingId;
        }

        id = R.id.clProfile;
        ConstraintLayout clProfile = ViewBindings.findChildViewById(rootView, id);
        if (clProfile == null) {
          break missingId;
        }

        id = R.id.clProfileContent;
        ConstraintLayout clProfileContent = ViewBindings.findChildViewById(rootView, id);
        if (clProfileContent == null) {
          break missingId;
        }

        // Optional lookup: the id is passed directly without updating the id variable, and no
        // break follows. A missing view here therefore never fails bind and never appears in the
        // error message.
        ConstraintLayout clProfileContentRoot = ViewBindings.findChildViewById(rootView, R.id.clProfileContentRoot);

        // A cast of the root itself, not a search. It throws ClassCastException if rootView is not
        // a ConstraintLayout, and that happens only after every lookup above has succeeded.
        ConstraintLayout clProfileRoot = (ConstraintLayout) rootView;

        id = R.id.clPurchasedProducts;
        ConstraintLayout clPurchasedProducts = ViewBindings.findChildViewById(rootView, id);
        if (clPurchasedProducts == null) {
          break missingId;
        }

        id = R.id.flLoader;
        FrameLayout flLoader = ViewBindings.findChildViewById(rootView, id);
        if (flLoader == null) {
          break missingId;
        }

        // Same unchecked pattern as clProfileContentRoot; the result may be null.
        Guideline guidelineProfile = ViewBindings.findChildViewById(rootView, R.id.guidelineProfile);

        id = R.id.guidelineStatsView;
        Guideline guidelineStatsView = ViewBindings.findChildViewById(rootView, id);
        if (guidelineStatsView == null) {
          break missingId;
        }

        id = R.id.ivClose;
        ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
        if (ivClose == null) {
          break missingId;
        }

        id = R.id.ivGems;
        ImageView ivGems = ViewBindings.findChildViewById(rootView, id);
        if (ivGems == null) {
          break missingId;
        }

        id = R.id.ivPlayer;
        ImageView ivPlayer = ViewBindings.findChildViewById(rootView, id);
        if (ivPlayer == null) {
          break missingId;
        }

        // The resource id here is iv_user_edit, so if this view is missing, the error message
        // shows that name, not ivUserEdit.
        id = R.id.iv_user_edit;
        AppCompatImageView ivUserEdit = ViewBindings.findChildViewById(rootView, id);
        if (ivUserEdit == null) {
          break missingId;
        }

        id = R.id.leftSpace;
        View leftSpace = ViewBindings.findChildViewById(rootView, id);
        if (leftSpace == null) {
          break missingId;
        }

        id = R.id.llGems;
        LinearLayout llGems = ViewBindings.findChildViewById(rootView, id);
        if (llGems == null) {
          break missingId;
        }

        id = R.id.popupView;
        FrameLayout popupView = ViewBindings.findChildViewById(rootView, id);
        if (popupView == null) {
          break missingId;
        }

        id = R.id.progressBar;
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
        if (progressBar == null) {
          break missingId;
        }

        id = R.id.rvBadges;
        RecyclerView rvBadges = ViewBindings.findChildViewById(rootView, id);
        if (rvBadges == null) {
          break missingId;
        }

        id = R.id.rvPurchasedProducts;
        RecyclerView rvPurchasedProducts = ViewBindings.findChildViewById(rootView, id);
        if (rvPurchasedProducts == null) {
          break missingId;
        }

        // Optional like the other two unchecked lookups; a null result is passed through to the
        // constructor as is.
        View spaceBottom = ViewBindings.findChildViewById(rootView, R.id.spaceBottom);

        id = R.id.svProfileRoot;
        ScrollView svProfileRoot = ViewBindings.findChildViewById(rootView, id);
        if (svProfileRoot == null) {
          break missingId;
        }

        id = R.id.tlProfile;
        MaterialToolbar tlProfile = ViewBindings.findChildViewById(rootView, id);
        if (tlProfile == null) {
          break missingId;
        }

        id = R.id.tvBadges;
        TextView tvBadges = ViewBindings.findChildViewById(rootView, id);
        if (tvBadges == null) {
          break missingId;
        }

        id = R.id.tvCountryFlag;
        TextView tvCountryFlag = ViewBindings.findChildViewById(rootView, id);
        if (tvCountryFlag == null) {
          break missingId;
        }

        id = R.id.tvEditProfile;
        TextView tvEditProfile = ViewBindings.findChildViewById(rootView, id);
        if (tvEditProfile == null) {
          break missingId;
        }

        id = R.id.tvGems;
        TextView tvGems = ViewBindings.findChildViewById(rootView, id);
        if (tvGems == null) {
          break missingId;
        }

        id = R.id.tvNoPurchasedProducts;
        TextView tvNoPurchasedProducts = ViewBindings.findChildViewById(rootView, id);
        if (tvNoPurchasedProducts == null) {
          break missingId;
        }

        id = R.id.tvNoUnlockedBadges;
        TextView tvNoUnlockedBadges = ViewBindings.findChildViewById(rootView, id);
        if (tvNoUnlockedBadges == null) {
          break missingId;
        }

        id = R.id.tvOfflineLosses;
        TextView tvOfflineLosses = ViewBindings.findChildViewById(rootView, id);
        if (tvOfflineLosses == null) {
          break missingId;
        }

        id = R.id.tvOfflineLossesValue;
        TextView tvOfflineLossesValue = ViewBindings.findChildViewById(rootView, id);
        if (tvOfflineLossesValue == null) {
          break missingId;
        }

        id = R.id.tvOfflineStats;
        TextView tvOfflineStats = ViewBindings.findChildViewById(rootView, id);
        if (tvOfflineStats == null) {
          break missingId;
        }

        id = R.id.tvOfflineTotalGames;
        TextView tvOfflineTotalGames = ViewBindings.findChildViewById(rootView, id);
        if (tvOfflineTotalGames == null) {
          break missingId;
        }

        id = R.id.tvOfflineTotalGamesValue;
        TextView tvOfflineTotalGamesValue = ViewBindings.findChildViewById(rootView, id);
        if (tvOfflineTotalGamesValue == null) {
          break missingId;
        }

        id = R.id.tvOfflineWinPercentage;
        TextView tvOfflineWinPercentage = ViewBindings.findChildViewById(rootView, id);
        if (tvOfflineWinPercentage == null) {
          break missingId;
        }

        id = R.id.tvOfflineWinPercentageValue;
        TextView tvOfflineWinPercentageValue = ViewBindings.findChildViewById(rootView, id);
        if (tvOfflineWinPercentageValue == null) {
          break missingId;
        }

        id = R.id.tvOfflineWins;
        TextView tvOfflineWins = ViewBindings.findChildViewById(rootView, id);
        if (tvOfflineWins == null) {
          break missingId;
        }

        id = R.id.tvOfflineWinsValue;
        TextView tvOfflineWinsValue = ViewBindings.findChildViewById(rootView, id);
        if (tvOfflineWinsValue == null) {
          break missingId;
        }

        id = R.id.tvOnlineBestMonthlyRank;
        TextView tvOnlineBestMonthlyRank = ViewBindings.findChildViewById(rootView, id);
        if (tvOnlineBestMonthlyRank == null) {
          break missingId;
        }

        id = R.id.tvOnlineBestMonthlyRankValue;
        TextView tvOnlineBestMonthlyRankValue = ViewBindings.findChildViewById(rootView, id);
        if (tvOnlineBestMonthlyRankValue == null) {
          break missingId;
        }

        id = R.id.tvOnlineBestWeeklyRank;
        TextView tvOnlineBestWeeklyRank = ViewBindings.findChildViewById(rootView, id);
        if (tvOnlineBestWeeklyRank == null) {
          break missingId;
        }

        id = R.id.tvOnlineBestWeeklyRankValue;
        TextView tvOnlineBestWeeklyRankValue = ViewBindings.findChildViewById(rootView, id);
        if (tvOnlineBestWeeklyRankValue == null) {
          break missingId;
        }

        id = R.id.tvOnlineLifetimeRank;
        TextView tvOnlineLifetimeRank = ViewBindings.findChildViewById(rootView, id);
        if (tvOnlineLifetimeRank == null) {
          break missingId;
        }

        id = R.id.tvOnlineLifetimeRankValue;
        TextView tvOnlineLifetimeRankValue = ViewBindings.findChildViewById(rootView, id);
        if (tvOnlineLifetimeRankValue == null) {
          break missingId;
        }

        id = R.id.tvOnlineLifetimeScore;
        TextView tvOnlineLifetimeScore = ViewBindings.findChildViewById(rootView, id);
        if (tvOnlineLifetimeScore == null) {
          break missingId;
        }

        id = R.id.tvOnlineLifetimeScoreValue;
        TextView tvOnlineLifetimeScoreValue = ViewBindings.findChildViewById(rootView, id);
        if (tvOnlineLifetimeScoreValue == null) {
          break missingId;
        }

        id = R.id.tvOnlineStats;
        TextView tvOnlineStats = ViewBindings.findChildViewById(rootView, id);
        if (tvOnlineStats == null) {
          break missingId;
        }

        id = R.id.tvPlayerName;
        TextView tvPlayerName = ViewBindings.findChildViewById(rootView, id);
        if (tvPlayerName == null) {
          break missingId;
        }

        id = R.id.tvProfileTitle;
        TextView tvProfileTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvProfileTitle == null) {
          break missingId;
        }

        id = R.id.tvPurchasedProducts;
        TextView tvPurchasedProducts = ViewBindings.findChildViewById(rootView, id);
        if (tvPurchasedProducts == null) {
          break missingId;
        }

        id = R.id.tvViewAllBadges;
        TextView tvViewAllBadges = ViewBindings.findChildViewById(rootView, id);
        if (tvViewAllBadges == null) {
          break missingId;
        }

        id = R.id.tvViewAllProducts;
        TextView tvViewAllProducts = ViewBindings.findChildViewById(rootView, id);
        if (tvViewAllProducts == null) {
          break missingId;
        }

        id = R.id.tvViewOfflineStats;
        TextView tvViewOfflineStats = ViewBindings.findChildViewById(rootView, id);
        if (tvViewOfflineStats == null) {
          break missingId;
        }

        // This is the last required check; reaching the return below means every required view was
        // found and had the declared type.
        id = R.id.tvViewOnlineStats;
        TextView tvViewOnlineStats = ViewBindings.findChildViewById(rootView, id);
        if (tvViewOnlineStats == null) {
          break missingId;
        }

        // Casts rootView again to fill the rootView field. This cannot fail at this point, because
        // the same cast already succeeded when clProfileRoot was set. The arguments must stay
        // aligned with the constructor's parameter order.
        return new ProfileViewBinding((ConstraintLayout) rootView, binding_adLoaderViewRoot,
            bannerAdContainer, btnGoogleLogin, clBadges, clOfflineStats, clOnlineStats, clProfile,
            clProfileContent, clProfileContentRoot, clProfileRoot, clPurchasedProducts, flLoader,
            guidelineProfile, guidelineStatsView, ivClose, ivGems, ivPlayer, ivUserEdit, leftSpace,
            llGems, popupView, progressBar, rvBadges, rvPurchasedProducts, spaceBottom,
            svProfileRoot, tlProfile, tvBadges, tvCountryFlag, tvEditProfile, tvGems,
            tvNoPurchasedProducts, tvNoUnlockedBadges, tvOfflineLosses, tvOfflineLossesValue,
            tvOfflineStats, tvOfflineTotalGames, tvOfflineTotalGamesValue, tvOfflineWinPercentage,
            tvOfflineWinPercentageValue, tvOfflineWins, tvOfflineWinsValue, tvOnlineBestMonthlyRank,
            tvOnlineBestMonthlyRankValue, tvOnlineBestWeeklyRank, tvOnlineBestWeeklyRankValue,
            tvOnlineLifetimeRank, tvOnlineLifetimeRankValue, tvOnlineLifetimeScore,
            tvOnlineLifetimeScoreValue, tvOnlineStats, tvPlayerName, tvProfileTitle,
            tvPurchasedProducts, tvViewAllBadges, tvViewAllProducts, tvViewOfflineStats,
            tvViewOnlineStats);
      }
    }
    // Reached only through a break or a missing adLoaderViewRoot. getResourceName turns the int id
    // into a package:type/entry string, so a missing flLoader produces a message ending in
    // id/flLoader.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning a partly filled binding, means no caller ever receives
    // an instance whose required fields are null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
