/*
 * Wraps the league_view layout so callers reach each of its views through a typed final field
 * instead of searching by id themselves. A binding comes from one of two paths: inflate builds the
 * layout from R.layout.league_view and hands the new tree to bind, or a caller passes an existing
 * tree straight to bind. bind searches the tree once per view, 60 times in all, and casts each
 * result to its field type. It then passes everything to the private constructor in one call. If
 * any view is missing, it throws before an instance exists, so a binding never holds a null field.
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
 * Holds references only and does no work of its own once built. Fields are final and set once, so
 * later changes to the view tree, such as removing a child, are not seen here. Each field still
 * points at the view found during bind. There is no public constructor, so every instance passes
 * through bind and its lookups.
 */
public final class LeagueViewBinding {
    /**
     * The top of the inflated tree, returned by getRoot and getRootView. bind fills it by casting
     * the view it was given, not by an id search, so it is the same object as clLeaderBoardRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * Holds a nested binding, not a view. bind finds the child with id adLoaderViewRoot and runs
     * AdLoaderViewBinding.bind on it. Reach the inner views through this object, not by searching
     * this tree for them.
     */
    @NonNull
    public final AdLoaderViewBinding adLoaderViewRoot;
    /**
     * A LinearLayout found under the id adView. The cast in bind means the layout must declare a
     * LinearLayout or a subclass under that id.
     */
    @NonNull
    public final LinearLayout adView;
    /**
     * The material AppBarLayout found under the id appBarLayout. If the layout gives that id to
     * some other view type, the cast in bind fails.
     */
    @NonNull
    public final AppBarLayout appBarLayout;
    /**
     * Typed only as View, so bind applies no cast. Any widget class under the id bgLeaderboard is
     * accepted here.
     */
    @NonNull
    public final View bgLeaderboard;
    /**
     * Not looked up by id. bind passes the root ConstraintLayout for both this field and rootView,
     * so the two always refer to one object. Changing one changes what the other shows.
     */
    @NonNull
    public final ConstraintLayout clLeaderBoardRoot;
    /**
     * A ConstraintLayout found under the id clOwnInfo.
     */
    @NonNull
    public final ConstraintLayout clOwnInfo;
    /**
     * clReward1 to clReward6 are six ConstraintLayouts, each found under its own id in the order 1
     * to 6. A missing clReward4, for example, is reported even though 1 to 3 were found.
     */
    @NonNull
    public final ConstraintLayout clReward1;
    @NonNull
    public final ConstraintLayout clReward2;
    @NonNull
    public final ConstraintLayout clReward3;
    @NonNull
    public final ConstraintLayout clReward4;
    @NonNull
    public final ConstraintLayout clReward5;
    @NonNull
    public final ConstraintLayout clReward6;
    /**
     * A ConstraintLayout found under the id clTimer.
     */
    @NonNull
    public final ConstraintLayout clTimer;
    /**
     * The CoordinatorLayout found under the id coordinatorLayout. It is a descendant of the root,
     * not the root itself, because bind finds it with the same child search as the other views.
     */
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    /**
     * Plain ImageViews. Note that ivCurrentReward and ivNextReward are found under the ids
     * iv_current_reward and iv_next_reward, not under their field spelling.
     */
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivCurrentReward;
    @NonNull
    public final ImageView ivNextReward;
    /**
     * Typed as AppCompatImageView, not ImageView, so the view under id iv_player must be that
     * class or a subclass. Declaring a plain ImageView there makes the cast in bind throw
     * ClassCastException.
     */
    @NonNull
    public final AppCompatImageView ivPlayer;
    /**
     * ivReward1 to ivReward6 are six ImageViews, each found under an id of the same spelling.
     */
    @NonNull
    public final ImageView ivReward1;
    @NonNull
    public final ImageView ivReward2;
    @NonNull
    public final ImageView ivReward3;
    @NonNull
    public final ImageView ivReward4;
    @NonNull
    public final ImageView ivReward5;
    @NonNull
    public final ImageView ivReward6;
    /**
     * An ImageView found under the id ivToolbar.
     */
    @NonNull
    public final ImageView ivToolbar;
    /**
     * llRewards1 to llRewards3 are three LinearLayouts, each found under an id of the same
     * spelling.
     */
    @NonNull
    public final LinearLayout llRewards1;
    @NonNull
    public final LinearLayout llRewards2;
    @NonNull
    public final LinearLayout llRewards3;
    /**
     * Typed only as View, so bind applies no cast to it.
     */
    @NonNull
    public final View notchSpace;
    /**
     * A ProgressBar found under the snake_case id pb_loading.
     */
    @NonNull
    public final ProgressBar pbLoading;
    /**
     * A FrameLayout found under the id popupView.
     */
    @NonNull
    public final FrameLayout popupView;
    /**
     * The RecyclerView found under id rv_leaders. This binding sets no adapter or layout manager
     * on it, so the caller must set both before the list shows rows.
     */
    @NonNull
    public final RecyclerView rvLeaders;
    /**
     * sepReward1 to sepReward3, separatorOwnRaw and separatorRewards are typed as plain View. bind
     * applies no cast to them, so their widget class in the layout may change freely.
     */
    @NonNull
    public final View sepReward1;
    @NonNull
    public final View sepReward2;
    @NonNull
    public final View sepReward3;
    @NonNull
    public final View separatorOwnRaw;
    @NonNull
    public final View separatorRewards;
    /**
     * A ConstraintLayout found under the id toolbarContainer.
     */
    @NonNull
    public final ConstraintLayout toolbarContainer;
    /**
     * TextViews. tvCurrentReward, tvNextReward, tvPlayer, tvRank and tvScore come from snake_case
     * ids (tv_current_reward, tv_next_reward, tv_player, tv_rank, tv_score). The others use ids
     * spelled like their fields.
     */
    @NonNull
    public final TextView tvCurrentReward;
    @NonNull
    public final TextView tvNextReward;
    @NonNull
    public final TextView tvPlayNow;
    @NonNull
    public final TextView tvPlayer;
    @NonNull
    public final TextView tvRank;
    /**
     * tvReward1 to tvReward6 each pair with tvRewardNGems of the same number. bind looks them up
     * in the order tvReward1, tvReward1Gems, tvReward2, and so on, so the first missing one in
     * that sequence is named.
     */
    @NonNull
    public final TextView tvReward1;
    @NonNull
    public final TextView tvReward1Gems;
    @NonNull
    public final TextView tvReward2;
    @NonNull
    public final TextView tvReward2Gems;
    @NonNull
    public final TextView tvReward3;
    @NonNull
    public final TextView tvReward3Gems;
    @NonNull
    public final TextView tvReward4;
    @NonNull
    public final TextView tvReward4Gems;
    @NonNull
    public final TextView tvReward5;
    @NonNull
    public final TextView tvReward5Gems;
    @NonNull
    public final TextView tvReward6;
    @NonNull
    public final TextView tvReward6Gems;
    /**
     * A TextView found under the id tvRewards. This is a separate id from the numbered tvRewardN
     * fields.
     */
    @NonNull
    public final TextView tvRewards;
    @NonNull
    public final TextView tvScore;
    @NonNull
    public final TextView tvTimer;
    @NonNull
    public final TextView tvToolbar;
    @NonNull
    public final TextView tvToolbarDesc;
    /**
     * The last view bind looks up. Its field is set only when every earlier lookup has already
     * succeeded.
     */
    @NonNull
    public final TextView tvViewPastResults;

    /**
     * Takes 62 arguments in the same order as the field declarations. Its only caller is bind,
     * which passes the root ConstraintLayout in both the first and sixth positions. Keep the call
     * and this list aligned when adding or removing a view. Both sides use positional arguments,
     * and several neighbours share a type, so the compiler cannot catch a swapped pair.
     */
    private LeagueViewBinding(@NonNull ConstraintLayout rootView, @NonNull AdLoaderViewBinding adLoaderViewRoot, @NonNull LinearLayout adView, @NonNull AppBarLayout appBarLayout, @NonNull View bgLeaderboard, @NonNull ConstraintLayout clLeaderBoardRoot, @NonNull ConstraintLayout clOwnInfo, @NonNull ConstraintLayout clReward1, @NonNull ConstraintLayout clReward2, @NonNull ConstraintLayout clReward3, @NonNull ConstraintLayout clReward4, @NonNull ConstraintLayout clReward5, @NonNull ConstraintLayout clReward6, @NonNull ConstraintLayout clTimer, @NonNull CoordinatorLayout coordinatorLayout, @NonNull ImageView ivBack, @NonNull ImageView ivCurrentReward, @NonNull ImageView ivNextReward, @NonNull AppCompatImageView ivPlayer, @NonNull ImageView ivReward1, @NonNull ImageView ivReward2, @NonNull ImageView ivReward3, @NonNull ImageView ivReward4, @NonNull ImageView ivReward5, @NonNull ImageView ivReward6, @NonNull ImageView ivToolbar, @NonNull LinearLayout llRewards1, @NonNull LinearLayout llRewards2, @NonNull LinearLayout llRewards3, @NonNull View notchSpace, @NonNull ProgressBar pbLoading, @NonNull FrameLayout popupView, @NonNull RecyclerView rvLeaders, @NonNull View sepReward1, @NonNull View sepReward2, @NonNull View sepReward3, @NonNull View separatorOwnRaw, @NonNull View separatorRewards, @NonNull ConstraintLayout toolbarContainer, @NonNull TextView tvCurrentReward, @NonNull TextView tvNextReward, @NonNull TextView tvPlayNow, @NonNull TextView tvPlayer, @NonNull TextView tvRank, @NonNull TextView tvReward1, @NonNull TextView tvReward1Gems, @NonNull TextView tvReward2, @NonNull TextView tvReward2Gems, @NonNull TextView tvReward3, @NonNull TextView tvReward3Gems, @NonNull TextView tvReward4, @NonNull TextView tvReward4Gems, @NonNull TextView tvReward5, @NonNull TextView tvReward5Gems, @NonNull TextView tvReward6, @NonNull TextView tvReward6Gems, @NonNull TextView tvRewards, @NonNull TextView tvScore, @NonNull TextView tvTimer, @NonNull TextView tvToolbar, @NonNull TextView tvToolbarDesc, @NonNull TextView tvViewPastResults) {
        // Copies each argument into its field with no checks. Non-null values are guaranteed only
        // because bind returns early on any null lookup.
        this.rootView = rootView;
        this.adLoaderViewRoot = adLoaderViewRoot;
        this.adView = adView;
        this.appBarLayout = appBarLayout;
        this.bgLeaderboard = bgLeaderboard;
        this.clLeaderBoardRoot = clLeaderBoardRoot;
        this.clOwnInfo = clOwnInfo;
        this.clReward1 = clReward1;
        this.clReward2 = clReward2;
        this.clReward3 = clReward3;
        this.clReward4 = clReward4;
        this.clReward5 = clReward5;
        this.clReward6 = clReward6;
        this.clTimer = clTimer;
        this.coordinatorLayout = coordinatorLayout;
        this.ivBack = ivBack;
        this.ivCurrentReward = ivCurrentReward;
        this.ivNextReward = ivNextReward;
        this.ivPlayer = ivPlayer;
        this.ivReward1 = ivReward1;
        this.ivReward2 = ivReward2;
        this.ivReward3 = ivReward3;
        this.ivReward4 = ivReward4;
        this.ivReward5 = ivReward5;
        this.ivReward6 = ivReward6;
        this.ivToolbar = ivToolbar;
        this.llRewards1 = llRewards1;
        this.llRewards2 = llRewards2;
        this.llRewards3 = llRewards3;
        this.notchSpace = notchSpace;
        this.pbLoading = pbLoading;
        this.popupView = popupView;
        this.rvLeaders = rvLeaders;
        this.sepReward1 = sepReward1;
        this.sepReward2 = sepReward2;
        this.sepReward3 = sepReward3;
        this.separatorOwnRaw = separatorOwnRaw;
        this.separatorRewards = separatorRewards;
        this.toolbarContainer = toolbarContainer;
        this.tvCurrentReward = tvCurrentReward;
        this.tvNextReward = tvNextReward;
        this.tvPlayNow = tvPlayNow;
        this.tvPlayer = tvPlayer;
        this.tvRank = tvRank;
        this.tvReward1 = tvReward1;
        this.tvReward1Gems = tvReward1Gems;
        this.tvReward2 = tvReward2;
        this.tvReward2Gems = tvReward2Gems;
        this.tvReward3 = tvReward3;
        this.tvReward3Gems = tvReward3Gems;
        this.tvReward4 = tvReward4;
        this.tvReward4Gems = tvReward4Gems;
        this.tvReward5 = tvReward5;
        this.tvReward5Gems = tvReward5Gems;
        this.tvReward6 = tvReward6;
        this.tvReward6Gems = tvReward6Gems;
        this.tvRewards = tvRewards;
        this.tvScore = tvScore;
        this.tvTimer = tvTimer;
        this.tvToolbar = tvToolbar;
        this.tvToolbarDesc = tvToolbarDesc;
        this.tvViewPastResults = tvViewPastResults;
    }

    /**
     * Builds a binding over an already inflated league_view tree. It tests one id at a time and
     * goes one level deeper only when that view is present. A null at any level drops out of every
     * remaining if and reaches the single throw at the end. Each call repeats all 60 tree
     * searches, so keep the returned binding rather than binding again for each update.
     */
    @NonNull
    public static LeagueViewBinding bind(@NonNull View view) {
        // id always holds the last id searched. It is reassigned before each lookup, so when a
        // lookup fails, the throw at the end names exactly that missing view. Keep this assignment
        // before any new lookup.
        int id = R.id.adLoaderViewRoot;
        // findChildViewById searches only the descendants of view, never view itself. It returns
        // null if view is not a ViewGroup. In that case this first lookup fails and the error
        // names adLoaderViewRoot.
        View adLoaderView = ViewBindings.findChildViewById(view, id);
        if (adLoaderView != null) {
            // The nested binding runs right away, before any other view here is searched. Anything
            // it throws reaches the caller first.
            AdLoaderViewBinding adLoaderViewBinding = AdLoaderViewBinding.bind(adLoaderView);
            id = R.id.adView;
            // Each lookup is a null test followed by an unchecked cast. A missing view gives a
            // NullPointerException that names it. A view of the wrong class under the right id
            // gives a ClassCastException instead.
            LinearLayout adView = (LinearLayout)ViewBindings.findChildViewById(view, id);
            if (adView != null) {
                id = R.id.appBarLayout;
                AppBarLayout appBarLayout = (AppBarLayout)ViewBindings.findChildViewById(view, id);
                if (appBarLayout != null) {
                    id = R.id.bgLeaderboard;
                    View bgLeaderboard = ViewBindings.findChildViewById(view, id);
                    if (bgLeaderboard != null) {
                        // The root itself must be a ConstraintLayout. This cast comes after four
                        // lookups, so a tree missing one of those first four views reports that
                        // view first. If all four are present but the root is some other
                        // ViewGroup, ClassCastException follows. This one cast serves both
                        // rootView and clLeaderBoardRoot.
                        ConstraintLayout constraintLayout = (ConstraintLayout)view;
                        id = R.id.clOwnInfo;
                        ConstraintLayout clOwnInfo = (ConstraintLayout)ViewBindings.findChildViewById(view, id);
                        if (clOwnInfo != null) {
                            id = R.id.clReward1;
                            ConstraintLayout clReward1 = (ConstraintLayout)ViewBindings.findChildViewById(view, id);
                            if (clReward1 != null) {
                                id = R.id.clReward2;
                                ConstraintLayout clReward2 = (ConstraintLayout)ViewBindings.findChildViewById(view, id);
                                if (clReward2 != null) {
                                    id = R.id.clReward3;
                                    ConstraintLayout clReward3 = (ConstraintLayout)ViewBindings.findChildViewById(view, id);
                                    if (clReward3 != null) {
                                        id = R.id.clReward4;
                                        ConstraintLayout clReward4 = (ConstraintLayout)ViewBindings.findChildViewById(view, id);
                                        if (clReward4 != null) {
                                            id = R.id.clReward5;
                                            ConstraintLayout clReward5 = (ConstraintLayout)ViewBindings.findChildViewById(view, id);
                                            if (clReward5 != null) {
                                                id = R.id.clReward6;
                                                ConstraintLayout clReward6 = (ConstraintLayout)ViewBindings.findChildViewById(view, id);
                                                if (clReward6 != null) {
                                                    id = R.id.clTimer;
                                                    ConstraintLayout clTimer = (ConstraintLayout)ViewBindings.findChildViewById(view, id);
                                                    if (clTimer != null) {
                                                        id = R.id.coordinatorLayout;
                                                        CoordinatorLayout coordinatorLayout = (CoordinatorLayout)ViewBindings.findChildViewById(view, id);
                                                        if (coordinatorLayout != null) {
                                                            id = R.id.ivBack;
                                                            ImageView ivBack = (ImageView)ViewBindings.findChildViewById(view, id);
                                                            if (ivBack != null) {
                                                                // The id here is iv_current_reward while the field
                                                                // is ivCurrentReward. When a view goes missing,
                                                                // search the layout for the id spelling shown in the
                                                                // error message.
                                                                id = R.id.iv_current_reward;
                                                                ImageView ivCurrentReward = (ImageView)ViewBindings.findChildViewById(view, id);
                                                                if (ivCurrentReward != null) {
                                                                    id = R.id.iv_next_reward;
                                                                    ImageView ivNextReward = (ImageView)ViewBindings.findChildViewById(view, id);
                                                                    if (ivNextReward != null) {
                                                                        id = R.id.iv_player;
                                                                        // The only cast to an AppCompat class in this
                                                                        // method. A layout that swaps this view for a
                                                                        // platform ImageView fails here.
                                                                        AppCompatImageView ivPlayer = (AppCompatImageView)ViewBindings.findChildViewById(view, id);
                                                                        if (ivPlayer != null) {
                                                                            id = R.id.ivReward1;
                                                                            ImageView ivReward1 = (ImageView)ViewBindings.findChildViewById(view, id);
                                                                            if (ivReward1 != null) {
                                                                                id = R.id.ivReward2;
                                                                                ImageView ivReward2 = (ImageView)ViewBindings.findChildViewById(view, id);
                                                                                if (ivReward2 != null) {
                                                                                    id = R.id.ivReward3;
                                                                                    ImageView ivReward3 = (ImageView)ViewBindings.findChildViewById(view, id);
                                                                                    if (ivReward3 != null) {
                                                                                        id = R.id.ivReward4;
                                                                                        ImageView ivReward4 = (ImageView)ViewBindings.findChildViewById(view, id);
                                                                                        if (ivReward4 != null) {
                                                                                            id = R.id.ivReward5;
                                                                                            ImageView ivReward5 = (ImageView)ViewBindings.findChildViewById(view, id);
                                                                                            if (ivReward5 != null) {
                                                                                                id = R.id.ivReward6;
                                                                                                ImageView ivReward6 = (ImageView)ViewBindings.findChildViewById(view, id);
                                                                                                if (ivReward6 != null) {
                                                                                                    id = R.id.ivToolbar;
                                                                                                    ImageView ivToolbar = (ImageView)ViewBindings.findChildViewById(view, id);
                                                                                                    if (ivToolbar != null) {
                                                                                                        id = R.id.llRewards1;
                                                                                                        LinearLayout llRewards1 = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                                                                                        if (llRewards1 != null) {
                                                                                                            id = R.id.llRewards2;
                                                                                                            LinearLayout llRewards2 = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                                                                                            if (llRewards2 != null) {
                                                                                                                id = R.id.llRewards3;
                                                                                                                LinearLayout llRewards3 = (LinearLayout)ViewBindings.findChildViewById(view, id);
                                                                                                                if (llRewards3 != null) {
                                                                                                                    id = R.id.notchSpace;
                                                                                                                    // A plain View lookup needs no cast, only the null
                                                                                                                    // test.
                                                                                                                    View notchSpace = ViewBindings.findChildViewById(view, id);
                                                                                                                    if (notchSpace != null) {
                                                                                                                        id = R.id.pb_loading;
                                                                                                                        ProgressBar pbLoading = (ProgressBar)ViewBindings.findChildViewById(view, id);
                                                                                                                        if (pbLoading != null) {
                                                                                                                            id = R.id.popupView;
                                                                                                                            FrameLayout popupView = (FrameLayout)ViewBindings.findChildViewById(view, id);
                                                                                                                            if (popupView != null) {
                                                                                                                                id = R.id.rv_leaders;
                                                                                                                                // Finding rv_leaders gives only the view. No adapter
                                                                                                                                // or layout manager is attached during bind.
                                                                                                                                RecyclerView rvLeaders = (RecyclerView)ViewBindings.findChildViewById(view, id);
                                                                                                                                if (rvLeaders != null) {
                                                                                                                                    id = R.id.sepReward1;
                                                                                                                                    View sepReward1 = ViewBindings.findChildViewById(view, id);
                                                                                                                                    if (sepReward1 != null) {
                                                                                                                                        id = R.id.sepReward2;
                                                                                                                                        View sepReward2 = ViewBindings.findChildViewById(view, id);
                                                                                                                                        if (sepReward2 != null) {
                                                                                                                                            id = R.id.sepReward3;
                                                                                                                                            View sepReward3 = ViewBindings.findChildViewById(view, id);
                                                                                                                                            if (sepReward3 != null) {
                                                                                                                                                id = R.id.separatorOwnRaw;
                                                                                                                                                View separatorOwnRaw = ViewBindings.findChildViewById(view, id);
                                                                                                                                                if (separatorOwnRaw != null) {
                                                                                                                                                    id = R.id.separatorRewards;
                                                                                                                                                    View separatorRewards = ViewBindings.findChildViewById(view, id);
                                                                                                                                                    if (separatorRewards != null) {
                                                                                                                                                        id = R.id.toolbarContainer;
                                                                                                                                                        // toolbarContainer is one of several nested
                                                                                                                                                        // ConstraintLayouts. The cast accepts only that
                                                                                                                                                        // class and its subclasses.
                                                                                                                                                        ConstraintLayout toolbarContainer = (ConstraintLayout)ViewBindings.findChildViewById(view, id);
                                                                                                                                                        if (toolbarContainer != null) {
                                                                                                                                                            id = R.id.tv_current_reward;
                                                                                                                                                            TextView tvCurrentReward = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                                                                                            if (tvCurrentReward != null) {
                                                                                                                                                                id = R.id.tv_next_reward;
                                                                                                                                                                TextView tvNextReward = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                                                                                                if (tvNextReward != null) {
                                                                                                                                                                    id = R.id.tvPlayNow;
                                                                                                                                                                    TextView tvPlayNow = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                                                                                                    if (tvPlayNow != null) {
                                                                                                                                                                        id = R.id.tv_player;
                                                                                                                                                                        TextView tvPlayer = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                                                                                                        if (tvPlayer != null) {
                                                                                                                                                                            id = R.id.tv_rank;
                                                                                                                                                                            TextView tvRank = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                                                                                                            if (tvRank != null) {
                                                                                                                                                                                id = R.id.tvReward1;
                                                                                                                                                                                TextView tvReward1 = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                if (tvReward1 != null) {
                                                                                                                                                                                    id = R.id.tvReward1Gems;
                                                                                                                                                                                    TextView tvReward1Gems = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                    if (tvReward1Gems != null) {
                                                                                                                                                                                        id = R.id.tvReward2;
                                                                                                                                                                                        TextView tvReward2 = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                        if (tvReward2 != null) {
                                                                                                                                                                                            id = R.id.tvReward2Gems;
                                                                                                                                                                                            TextView tvReward2Gems = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                            if (tvReward2Gems != null) {
                                                                                                                                                                                                id = R.id.tvReward3;
                                                                                                                                                                                                TextView tvReward3 = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                if (tvReward3 != null) {
                                                                                                                                                                                                    id = R.id.tvReward3Gems;
                                                                                                                                                                                                    TextView tvReward3Gems = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                    if (tvReward3Gems != null) {
                                                                                                                                                                                                        id = R.id.tvReward4;
                                                                                                                                                                                                        TextView tvReward4 = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                        if (tvReward4 != null) {
                                                                                                                                                                                                            id = R.id.tvReward4Gems;
                                                                                                                                                                                                            TextView tvReward4Gems = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                            if (tvReward4Gems != null) {
                                                                                                                                                                                                                id = R.id.tvReward5;
                                                                                                                                                                                                                TextView tvReward5 = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                if (tvReward5 != null) {
                                                                                                                                                                                                                    id = R.id.tvReward5Gems;
                                                                                                                                                                                                                    TextView tvReward5Gems = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                    if (tvReward5Gems != null) {
                                                                                                                                                                                                                        id = R.id.tvReward6;
                                                                                                                                                                                                                        TextView tvReward6 = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                        if (tvReward6 != null) {
                                                                                                                                                                                                                            id = R.id.tvReward6Gems;
                                                                                                                                                                                                                            // Worked case: if the layout lacks tvReward6Gems,
                                                                                                                                                                                                                            // all lookups up to tvReward6 succeed, id becomes
                                                                                                                                                                                                                            // R.id.tvReward6Gems, this lookup returns null, and
                                                                                                                                                                                                                            // control falls through every closing brace to the
                                                                                                                                                                                                                            // throw, naming tvReward6Gems.
                                                                                                                                                                                                                            TextView tvReward6Gems = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                            if (tvReward6Gems != null) {
                                                                                                                                                                                                                                id = R.id.tvRewards;
                                                                                                                                                                                                                                TextView tvRewards = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                if (tvRewards != null) {
                                                                                                                                                                                                                                    id = R.id.tv_score;
                                                                                                                                                                                                                                    TextView tvScore = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                    if (tvScore != null) {
                                                                                                                                                                                                                                        id = R.id.tvTimer;
                                                                                                                                                                                                                                        TextView tvTimer = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                        if (tvTimer != null) {
                                                                                                                                                                                                                                            id = R.id.tvToolbar;
                                                                                                                                                                                                                                            TextView tvToolbar = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                            if (tvToolbar != null) {
                                                                                                                                                                                                                                                id = R.id.tvToolbarDesc;
                                                                                                                                                                                                                                                TextView tvToolbarDesc = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                                if (tvToolbarDesc != null) {
                                                                                                                                                                                                                                                    id = R.id.tvViewPastResults;
                                                                                                                                                                                                                                                    TextView tvViewPastResults = (TextView)ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                                    // Reached only when every one of the 60 lookups
                                                                                                                                                                                                                                                    // returned a non-null view. Only this branch returns
                                                                                                                                                                                                                                                    // normally.
                                                                                                                                                                                                                                                    if (tvViewPastResults != null) {
                                                                                                                                                                                                                                                        // The variable constraintLayout goes in twice, as
                                                                                                                                                                                                                                                        // rootView and as clLeaderBoardRoot. The order must
                                                                                                                                                                                                                                                        // match the constructor's parameter list exactly,
                                                                                                                                                                                                                                                        // because neighbouring arguments of the same type
                                                                                                                                                                                                                                                        // would swap without a compile error.
                                                                                                                                                                                                                                                        return new LeagueViewBinding(constraintLayout, adLoaderViewBinding, adView, appBarLayout, bgLeaderboard, constraintLayout, clOwnInfo, clReward1, clReward2, clReward3, clReward4, clReward5, clReward6, clTimer, coordinatorLayout, ivBack, ivCurrentReward, ivNextReward, ivPlayer, ivReward1, ivReward2, ivReward3, ivReward4, ivReward5, ivReward6, ivToolbar, llRewards1, llRewards2, llRewards3, notchSpace, pbLoading, popupView, rvLeaders, sepReward1, sepReward2, sepReward3, separatorOwnRaw, separatorRewards, toolbarContainer, tvCurrentReward, tvNextReward, tvPlayNow, tvPlayer, tvRank, tvReward1, tvReward1Gems, tvReward2, tvReward2Gems, tvReward3, tvReward3Gems, tvReward4, tvReward4Gems, tvReward5, tvReward5Gems, tvReward6, tvReward6Gems, tvRewards, tvScore, tvTimer, tvToolbar, tvToolbarDesc, tvViewPastResults);
                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                }
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached on the first null lookup, with id still holding that view's id. getResourceName
        // gives the full name in the form package:id/entry. For example, a missing tvScore reports
        // "Missing required view with ID: <package>:id/tv_score". Only the first missing view is
        // reported; later ids are never searched.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Shortcut for an unattached tree: no parent and no attach. The result can be handed to an
     * activity's setContentView or added to a container later through getRoot.
     */
    @NonNull
    public static LeagueViewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With a null parent, LayoutInflater gives the root no parent LayoutParams, so
        // layout_width and layout_height on the root element do not apply until the view is added
        // somewhere that supplies them.
        return LeagueViewBinding.inflate(layoutInflater, null, false);
    }

    /**
     * Inflates R.layout.league_view and binds it. If attachToParent is true, viewGroup must not be
     * null, because addView is called on it directly.
     */
    @NonNull
    public static LeagueViewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The attach flag passed to LayoutInflater is always false, so the call returns the
        // inflated root rather than the parent. Passing viewGroup still lets the inflater build
        // LayoutParams of the parent's type from the root's layout attributes.
        View view = layoutInflater.inflate(R.layout.league_view, viewGroup, false);
        // Attaching is done by hand so that view stays the new root, which bind needs. It happens
        // before bind, so the tree is already in the parent when the lookups run.
        if (attachToParent) {
            viewGroup.addView(view);
        }
        // The freshly inflated view goes through the same lookups as any other tree, so a layout
        // edit that drops a bound id fails here at inflate time.
        return LeagueViewBinding.bind(view);
    }

    /**
     * Returns the root as a plain View, for callers that need no ConstraintLayout methods.
     */
    @NonNull
    public View getRoot() {
        // Delegates to getRootView, so both getters always return the same object.
        return this.getRootView();
    }

    /**
     * Returns the root with its ConstraintLayout type, which is the same object as
     * clLeaderBoardRoot.
     */
    @NonNull
    public ConstraintLayout getRootView() {
        // rootView is set once in the constructor and never reassigned.
        return this.rootView;
    }
}
