/*
 * Decides which badge-reveal popup to show for an unlocked, not yet revealed badge, and builds
 * that popup. A weekly or monthly leaderboard badge whose rank matches a league reward product
 * gets a league reveal view. That view is inflated, styled with league drawables, SDK theme fonts
 * and an optional league palette, added to the popup container after a delay, and then bursts gem
 * images outward. Every other case goes to BadgeRevealPopupHost, which shows all pending
 * non-league badges at once. BadgesService is told about each reveal once a popup has been
 * started. The caller's CommonCallback runs on close, or just before a button opens another
 * screen.
 */
package com.selrivio.badges.view

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import com.selrivio.GameRootActivity
import com.selrivio.badges.data.BadgesService
import com.selrivio.badges.model.BadgeData
import com.selrivio.badges.model.LeaderboardBadgeCategoryImpl
import com.selrivio.badges.model.UserBadge
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.IAMRewardType
import com.selrivio.inappmarket.data.entity.IAMTransaction
import com.selrivio.inappmarket.data.entity.LeagueType
import com.selrivio.inappmarket.data.local.IAMTransactionDao
import com.selrivio.inappmarket.data.service.IAMHelperService
import com.selrivio.inappmarket.databinding.BadgeLeagueSocialShareViewBinding
import com.selrivio.inappmarket.databinding.LeagueBadgeRevealViewBinding
import com.selrivio.inappmarket.ui.screen.badges.BadgeListScreen
import com.selrivio.sdk.callback.CommonCallback
import com.selrivio.sdk.client.LeaderboardClient
import com.selrivio.sdk.client.league.SdkNavHostActivity
import com.selrivio.sdk.firebase.SDKAnalyticsCommon
import com.selrivio.SelriVioSDK
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.selrivio.badges.model.Badge
import com.selrivio.inappmarket.ui.theme.league.LeaguePalette
import com.selrivio.inappmarket.ui.theme.league.currentLeagueTheme
import com.selrivio.inappmarket.utils.IAMUIUtils
import com.selrivio.sdk.entity.SDKTheme
import com.selrivio.sdk.utils.SDKUiUtils

object BadgesPopupHelper {

    /**
     * Holds what the league popup needs. The transaction decides whether the "check league
     * results" button appears. A null rewardQuantity hides the rewards row. A null rankLabel makes
     * the share row fall back to the rank-1 label.
     */
    data class LeaguePopupContext(
        val leagueType: LeagueType,
        val transaction: IAMTransaction?,
        val rewardQuantity: Long?,
        val rankLabel: String?
    )

    /**
     * Returns true when a popup was started. It returns false when the badge is already revealed
     * or still locked, or when the regular path finds nothing to show. The league path shows only
     * this badge. The regular path ignores which badge was passed in and shows every badge
     * BadgesService still has to reveal, excluding the ones it classifies as league badges.
     */
    fun checkAndShowBadgeRevealPopup(
        context: GameRootActivity,
        popupView: ViewGroup,
        badgeToReveal: UserBadge,
        fromDashboard: Boolean,
        callback: CommonCallback
    ): Boolean {
        if (badgeToReveal.isRevealed || !badgeToReveal.isUnlocked) return false

        val badgeCategory = badgeToReveal.badge().badgeCategory()
        /**
         * Only the weekly and monthly leaderboard categories map to a league type. Every other
         * category skips the product lookup and goes straight to the regular popup.
         */
        val leagueType = when (badgeCategory) {
            LeaderboardBadgeCategoryImpl.WEEKLY_BADGES -> LeagueType.WEEKLY
            LeaderboardBadgeCategoryImpl.MONTHLY_BADGES -> LeagueType.MONTHLY
            else -> null
        }
        // A league badge gets the league popup only when a matching reward product exists
        val leaguePopupContext = if (leagueType != null) {
            val rewardType = if (leagueType == LeagueType.WEEKLY) {
                IAMRewardType.WEEKLY_LEAGUE_REWARD
            } else {
                IAMRewardType.MONTHLY_LEAGUE_REWARD
            }
            // Each entry is destructured below. Its first component supplies the inclusive rank
            // range, and its second supplies the product id and quantities. An empty list means no
            // league popup.
            val userProducts = IAMHelperService.getLeagueRewardUserProducts(rewardType)
            if (userProducts.isEmpty()) {
                null
            } else {
                // The cast holds because this branch is reached only for the WEEKLY_BADGES or
                // MONTHLY_BADGES categories. A null rank yields no matched product, so the badge
                // falls through to the regular popup.
                val badgeRank = LeaderboardBadgeCategoryImpl.getBadgeRank(
                    badgeCategory as LeaderboardBadgeCategoryImpl,
                    badgeToReveal.badgeId
                )
                // Picks the first product whose range contains the rank, with both ends included.
                // With ranges 1..3 and 4..10, rank 7 matches the second entry and rank 3 matches
                // the first. When ranges overlap, list order decides.
                val matchedProductByRank = badgeRank?.let { rank ->
                    userProducts.firstOrNull { (product) ->
                        rank in product.minRank()..product.maxRank()
                    }
                }
                if (matchedProductByRank == null) {
                    null
                } else {
                    val product = matchedProductByRank.second
                    // A missing transaction is allowed. It only hides the league-results button.
                    val transaction = IAMTransactionDao.getTransactionListByProductIds(
                        listOf(product.productId)
                    ).firstOrNull()
                    // The reward shown is the base quantity plus the extra quantity, for example
                    // 50 + 10 = 60. The rank here is non-null because a product matched it, so a
                    // label is always computed.
                    LeaguePopupContext(
                        leagueType = leagueType,
                        transaction = transaction,
                        rewardQuantity = product.quantity + product.extraQuantity,
                        rankLabel = badgeRank?.let { rankLabelFromBadgeRank(context, it) }
                    )
                }
            }
        } else {
            null
        }

        /**
         * The analytics event is sent before either popup is built. It is sent even when the
         * regular path then shows nothing and returns false.
         */
        SDKAnalyticsCommon.sendCustomEvent(
            "BadgeRevealed",
            "BadgeRevealed",
            "BadgeRevealed_${badgeToReveal.badgeId}",
            "BadgeRevealed"
        )

        return if (leaguePopupContext != null) {
            val shown = showLeagueBadgeRevealPopup(
                context,
                popupView,
                leaguePopupContext.leagueType,
                badgeToReveal,
                fromDashboard,
                leaguePopupContext,
                callback
            )
            // Only the single league badge is marked revealed. Any other pending badges stay
            // queued for a later call.
            if (shown) {
                BadgesService.onBadgeRevealed(badgeToReveal)
            }
            shown
        } else {
            // League badges are filtered out so they never appear in the regular popup. They are
            // left for their own league popup.
            val regularBadgesToReveal = BadgesService.badgesToReveal()
                .filterNot { isLeagueBadge(it) }
            if (regularBadgesToReveal.isEmpty()) {
                false
            } else {
                val badgePopup = BadgeRevealPopupHost(context, popupView)
                val popupBadgeData = regularBadgesToReveal.map {
                    // Every pending badge is wrapped with the same fixed flag and numeric values.
                    BadgeData(
                        it.badge(),
                        true,
                        false,
                        1.0,
                        0
                    )
                }
                // The caller's callback is handed to the popup as its completion action rather
                // than being called here.
                badgePopup.show(popupBadgeData) {
                    callback.call()
                }
                // Badges are marked revealed right after show is requested, not when the popup is
                // dismissed.
                BadgesService.onBadgesRevealed(regularBadgesToReveal)
                true
            }
        }
    }

    private fun isLeagueBadge(userBadge: UserBadge): Boolean {
        return BadgesService.isLeagueBadge(userBadge)
    }

    /**
     * Builds, styles and schedules the league reveal view, wiring its buttons to the caller's
     * callback. In this code path it always returns true.
     */
    private fun showLeagueBadgeRevealPopup(
        activity: GameRootActivity,
        popupContainer: ViewGroup,
        leagueType: LeagueType,
        badgeToReveal: UserBadge,
        fromDashboard: Boolean,
        popupData: LeaguePopupContext,
        onAction: CommonCallback
    ): Boolean {
        // The view is inflated with attachToRoot false so that showRevealView can add it later.
        // Attaching it now would make that later addView fail, because the view would already have
        // a parent.
        val binding = LeagueBadgeRevealViewBinding.inflate(
            activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
            popupContainer,
            false
        )

        val badge = badgeToReveal.badge()
        bindLeagueBadgeReveal(
            context = activity,
            binding = binding,
            leagueType = leagueType,
            badge = badge,
            rewardQuantity = popupData.rewardQuantity,
            theme = SelriVioSDK.getInstance().sdkTheme(),
            palette = leagueRevealPalette(activity, leagueType)
        )
        // Grows the badge from 0.4 to full scale while lifting it by the icon_52 dimension. The
        // motion starts 300 ms after start() and lasts 1400 ms.
        val badgeImageAppearAnimator = ObjectAnimator.ofPropertyValuesHolder(
            binding.ivRevealBadge,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 0.4f, 1f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.4f, 1f),
            PropertyValuesHolder.ofFloat(
                View.TRANSLATION_Y,
                0f,
                -activity.resources.getDimension(R.dimen.icon_52)
            )
        ).apply {
            startDelay = 300L
            duration = 1400L
            interpolator = AccelerateDecelerateInterpolator()
        }

        // The badge is preset to 0.4 scale so it does not appear full size during the animator's
        // start delay.
        binding.ivRevealBadge.scaleX = 0.4f
        binding.ivRevealBadge.scaleY = 0.4f
        // The animator starts now, but the view is attached 500 ms later. The growth, which begins
        // at 300 ms, is therefore already about 200 ms along when the popup first becomes visible.
        badgeImageAppearAnimator.start()
        binding.lottieRevealAnimView.visibility = View.VISIBLE
        // A reward transaction takes priority over the dashboard case. Only one of the two button
        // actions is ever wired, and with neither the button is hidden.
        if (popupData.transaction != null) {
            binding.btnBadgeUnlocked.visibility = View.VISIBLE
            binding.btnBadgeUnlocked.text =
                activity.resources.getString(R.string.check_league_results)
            binding.btnBadgeUnlocked.setOnClickListener {
                openPastLeagueResults(
                    activity,
                    popupData.leagueType,
                    badgeToReveal.badgeGameVariant(),
                    onAction
                )
            }
        } else if (fromDashboard) {
            binding.btnBadgeUnlocked.visibility = View.VISIBLE
            binding.btnBadgeUnlocked.text = activity.resources.getString(R.string.view_all_badges)
            binding.btnBadgeUnlocked.setOnClickListener { onSeeAllBadgesClick(activity, onAction) }
        } else {
            binding.btnBadgeUnlocked.visibility = View.GONE
        }

        val socialShareBinding = BadgeLeagueSocialShareViewBinding.bind(binding.socialShareView.root)
        BadgeSocialShareHelper.bindLeague(
            activity,
            socialShareBinding,
            badgeToReveal,
            popupData.leagueType,
            popupData.rankLabel ?: rankLabelFromBadgeRank(activity, 1),
            binding.root,
            binding.ivPopupClose
        )

        binding.ivPopupClose.setOnClickListener { onCloseClick(onAction) }

        // The view is added to the container after 500 ms, on the container's message queue.
        // showRevealView must run only once per binding, because a second addView of the same root
        // would fail.
        popupContainer.postDelayed(
            { showRevealView(popupContainer, binding, activity) },
            500
        )
        // The in-app review client is initialised with the "Badge" source each time a league popup
        // is built.
        SelriVioSDK.getInstance().inAppReviewClient().init("Badge")
        return true
    }

    private fun showRevealView(
        popupContainer: ViewGroup,
        binding: LeagueBadgeRevealViewBinding,
        activity: GameRootActivity
    ) {
        // The container is made visible only after the view is added. The gem bursts start once
        // the view is in the hierarchy.
        popupContainer.addView(binding.root)
        popupContainer.visibility = View.VISIBLE
        animateWeeklyGemBursts(activity, binding)
    }

    private fun onCloseClick(onAction: CommonCallback) {
        onAction.call()
    }

    private fun onSeeAllBadgesClick(activity: GameRootActivity, onAction: CommonCallback) {
        openBadgeList(activity, onAction)
    }

    /**
     * The callback runs before the activity is started, so the caller can tear down the popup
     * first. The badge list opens through the route extra read by SdkNavHostActivity.
     */
    private fun openBadgeList(activity: Context, onAction: CommonCallback) {
        onAction.call()
        val intent = Intent(activity, SdkNavHostActivity::class.java).apply {
            putExtra("start_route", BadgeListScreen.routeFor())
        }
        activity.startActivity(intent)
        SDKAnalyticsCommon.sendCustomEvent(
            "SeeAllBadgesClick",
            "SeeAllBadgesClick",
            "SeeAllBadgesClick_Reveal",
            "SeeAllBadgesClick"
        )
    }

    /**
     * Follows the same order as openBadgeList: callback, then the past-league screen for the
     * badge's game variant, then the analytics event tagged with the league name.
     */
    private fun openPastLeagueResults(
        activity: Context,
        leagueType: LeagueType,
        gameVariant: Int,
        onAction: CommonCallback
    ) {
        onAction.call()
        activity.startActivity(
            LeaderboardClient.getPastLeagueIntent(activity, gameVariant, leagueType)
        )
        SDKAnalyticsCommon.sendCustomEvent(
            "CheckLeagueResultsClick",
            "CheckLeagueResultsClick",
            "CheckLeagueResultsClick_${leagueType.name}",
            "CheckLeagueResultsClick"
        )
    }


    /**
     * Ranks 1 to 3 get their own labels, otherwise buckets apply. For example, 7 gives top 10, 57
     * gives top 100 and 250 gives top 500. Zero or negative ranks fall into the top 10 bucket
     * because they are at most 10.
     */
    private fun rankLabelFromBadgeRank(activity: Context, badgeRank: Int): String {
        return when {
            badgeRank == 1 -> activity.getString(R.string.league_reward_rank_1)
            badgeRank == 2 -> activity.getString(R.string.league_reward_rank_2)
            badgeRank == 3 -> activity.getString(R.string.league_reward_rank_3)
            badgeRank <= 10 -> activity.getString(R.string.league_reward_top_10)
            badgeRank <= 100 -> activity.getString(R.string.league_reward_top_100)
            else -> activity.getString(R.string.league_reward_top_500)
        }
    }
}

/**
 * Styles the reveal view in three layers: league-type drawables first, then the SDK theme's fonts,
 * button and close icon, then the palette if one exists. The palette is applied last, so it
 * overrides the theme's close icon and button background and text color.
 */
@Suppress("LongParameterList")
internal fun bindLeagueBadgeReveal(
    context: Context,
    binding: LeagueBadgeRevealViewBinding,
    leagueType: LeagueType,
    badge: Badge,
    rewardQuantity: Long?,
    theme: SDKTheme,
    palette: LeaguePalette?,
) {
    binding.bgView.background = context.resources.getDrawable(leagueType.badgeRevealBackground())
    binding.ivtubeGradiant.setImageDrawable(
        context.resources.getDrawable(leagueType.badgeTubeGradient())
    )
    binding.ivtube.setImageDrawable(
        context.resources.getDrawable(leagueType.badgeTube())
    )

    binding.tvUnlockedBadges.typeface = theme.fontTypeface
    binding.tvBadgeTitle.typeface = theme.fontTypeface
    binding.tvBadgeDesc.typeface = theme.fontTypeface
    binding.btnBadgeUnlocked.typeface = theme.fontTypeface
    binding.btnBadgeUnlocked.background =
        IAMUIUtils.contentSizedBackground(context.resources.getDrawable(theme.popupBtnBG))
    binding.btnBadgeUnlocked.setTextColor(context.resources.getColor(theme.popupBtnTextColor))
    binding.tvRewards.typeface = theme.fontTypeface
    binding.tvToolbar.typeface = theme.fontTypeface
    binding.tvToolbarDesc.typeface = theme.fontTypeface

    binding.tvUnlockedBadges.visibility = View.VISIBLE
    binding.tvBadgeTitle.text = badge.title()
    binding.tvBadgeDesc.text = badge.description()
    binding.ivRevealBadge.setImageResource(badge.icon())

    IAMUIUtils.applyGoldTextEffect(binding.tvToolbar)
    IAMUIUtils.applyGoldTextEffect(binding.tvToolbarDesc)

    // A null quantity hides the whole rewards row. Any other value, zero included, shows the
    // formatted amount.
    when (rewardQuantity) {
        null -> binding.clRewards.visibility = View.GONE
        else -> {
            binding.clRewards.visibility = View.VISIBLE
            binding.tvRewards.text = leagueRewardsEarnedText(context, rewardQuantity)
        }
    }
    binding.ivPopupClose.setImageDrawable(context.resources.getDrawable(theme.btnClose))
    binding.socialShareView.root.visibility = View.VISIBLE

    // Without a palette, the theme styling set above is left unchanged.
    if (palette != null) {
        applyLeagueRevealPalette(context, binding, palette)
    }
}

/**
 * Applies palette colors to the gems, close icon, call-to-action button and share row.
 */
internal fun applyLeagueRevealPalette(
    context: Context,
    binding: LeagueBadgeRevealViewBinding,
    palette: LeaguePalette,
) {
    // Gems
    palette.gemIcon?.let { gem ->
        val tintList = gem.tint?.let { ColorStateList.valueOf(it.toArgb()) }
        // All gem views get the same drawable. A tint is set only when the palette's gem defines
        // one, otherwise each view keeps the tint it already had.
        leagueRevealGemViews(binding).forEach { iv ->
            iv.setImageResource(leagueRevealGemRes(palette))
            tintList?.let { iv.imageTintList = it }
        }
    }

    // Close icon
    binding.ivPopupClose.setImageDrawable(
        LeagueRevealCloseDrawable(
            disc = (palette.leagueIconDisc ?: palette.cta).toArgb(),
            accent = palette.accent.toArgb(),
        )
    )

    // Call-to-action button
    val resources = context.resources
    // The themed button background is replaced with a rounded rectangle filled with the CTA color
    // and ringed with the CTA ring color.
    binding.btnBadgeUnlocked.background = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadius = resources.getDimension(R.dimen.padding_16)
        setColor(palette.cta.toArgb())
        setStroke(resources.getDimensionPixelSize(R.dimen.padding_2), palette.ctaRing.toArgb())
    }
    binding.btnBadgeUnlocked.setTextColor(palette.onCta.toArgb())

    applyLeagueRevealShareRow(context, binding.socialShareView, palette)
}

/**
 * The amount is formatted by SDKUiUtils before it is placed into the localized string.
 */
internal fun leagueRewardsEarnedText(context: Context, rewardQuantity: Long): String =
    context.getString(R.string.league_rewards_earned_amount, SDKUiUtils.formatAmount(rewardQuantity))

/**
 * Lists ten views: the rewards icon plus the nine burst gems. The rewards icon is tinted with the
 * gems but is not animated.
 */
internal fun leagueRevealGemViews(binding: LeagueBadgeRevealViewBinding): List<ImageView> = listOf(
    binding.ivRewards,
    binding.ivGemCenterLarge,
    binding.ivGemCenterSmallLeft,
    binding.ivGemCenterSmallRight,
    binding.ivGemLeftLarge,
    binding.ivGemRightLarge,
    binding.ivGemFarLeft,
    binding.ivGemFarRight,
    binding.ivGemTinyLeft,
    binding.ivGemTinyRight,
)

/**
 * Returns null when there is no current theme for this league type, so callers fall back to theme
 * styling. Color resources are resolved through ContextCompat into Compose colors.
 */
internal fun leagueRevealPalette(context: Context, leagueType: LeagueType): LeaguePalette? {
    val theme = currentLeagueTheme(leagueType) ?: return null
    return LeaguePalette.fromTheme(theme) { colorRes -> ComposeColor(ContextCompat.getColor(context, colorRes)) }
}

/**
 * Falls back to the generic gem drawable when there is no palette or no gem icon.
 */
@DrawableRes
internal fun leagueRevealGemRes(palette: LeaguePalette?): Int =
    palette?.gemIcon?.res ?: R.drawable.ic_gem

/**
 * Styles the share row to the League palette: each icon gets a round disc fill with a ring stroke,
 * and its glyph is tinted white or black, whichever contrasts more with the disc.
 */
internal fun applyLeagueRevealShareRow(
    context: Context,
    share: BadgeLeagueSocialShareViewBinding,
    palette: LeaguePalette,
) {
    // The disc and ring are derived from the league icon disc color, or the CTA color when that is
    // missing, paired with the accent color.
    val colors =
        leagueRevealShareColors(tint = (palette.leagueIconDisc ?: palette.cta).toArgb(), accent = palette.accent.toArgb())
    val resources = context.resources
    val strokePx = resources.getDimensionPixelSize(R.dimen.border_3)
    val paddingPx = resources.getDimensionPixelSize(R.dimen.padding_10)
    val glyphTint = ColorStateList.valueOf(colors.glyph)

    // Each share icon swaps to its mono drawable so the single glyph tint can recolor it.
    leagueRevealShareIcons(share).forEach { (icon, res) ->
        icon.setImageResource(res)
        icon.imageTintList = glyphTint
        icon.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(colors.disc)
            setStroke(strokePx, colors.ring)
        }
        // The padding insets the glyph inside its circular background.
        icon.setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
    }
}

internal fun leagueRevealShareIcons(share: BadgeLeagueSocialShareViewBinding): List<Pair<ImageView, Int>> =
    listOf(
        share.ivShareWhatsApp to R.drawable.sdk_ic_share_whatsapp_mono,
        share.ivShareFacebook to R.drawable.sdk_ic_share_facebook_mono,
        share.ivShareMore to R.drawable.sdk_ic_share_more_mono,
    )

/**
 * Returns the disc, ring and glyph colors used by the share row. When both colors have equal
 * luminance, the tint becomes the disc. For example, a near-black tint with a gold accent gives a
 * black disc, a gold ring and a white glyph.
 */
internal fun leagueRevealShareColors(@ColorInt tint: Int, @ColorInt accent: Int): LeagueRevealShareColors {
    // The darker of the two colors becomes the disc, the other one the ring.
    val tintIsDark = ColorUtils.calculateLuminance(tint) <= ColorUtils.calculateLuminance(accent)
    val disc = if (tintIsDark) tint else accent
    val ring = if (tintIsDark) accent else tint
    // The disc's alpha is forced to opaque only for the contrast check, because
    // ColorUtils.calculateContrast rejects a translucent background. The returned disc keeps its
    // original alpha.
    val discOpaque = ColorUtils.setAlphaComponent(disc, 0xFF)
    val contrastedGlyph =
        if (ColorUtils.calculateContrast(Color.WHITE, discOpaque) >= ColorUtils.calculateContrast(Color.BLACK, discOpaque)) {
            Color.WHITE
        } else {
            Color.BLACK
        }
    return LeagueRevealShareColors(disc = disc, ring = ring, glyph = contrastedGlyph)
}

/**
 * Scales by display density. For example, at density 3, 40 is converted to 120 pixels.
 */
private fun dpToPx(context: Context, value: Float): Float =
    value * context.resources.displayMetrics.density

/**
 * The view is reset to visible, opaque, untranslated and at its start scale before animating. This
 * lets a repeated burst start from the origin instead of from where the last one ended.
 */
private fun WeeklyGemSpec.animateWeeklyGem() {
    view.apply {
        visibility = View.VISIBLE
        alpha = 1f
        translationX = 0f
        translationY = 0f
        scaleX = startScale
        scaleY = startScale
        animate()
            .translationX(endTranslationX)
            .translationY(endTranslationY)
            .scaleX(endScale)
            .scaleY(endScale)
            .setDuration(duration)
            .setStartDelay(delay)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .start()
    }
}

@Suppress("MagicNumber")
internal fun animateWeeklyGemBursts(context: Context, binding: LeagueBadgeRevealViewBinding) {
    // Each gem runs its own view-property animation. There is no completion callback, and the gems
    // stay at their end positions afterwards.
    weeklyGemBurstSpecs(context, binding).forEach { it.animateWeeklyGem() }
}

/**
 * Nine gems fly up from a shared origin. Left-side gems move to negative X and right-side gems to
 * positive X, while the center-large gem rises straight up 40 dp at constant scale. Delays are
 * staggered from 50 to 340 ms. The burst ends at 690 ms, with the left-large gem finishing last
 * after its 140 ms delay plus 550 ms duration.
 */
internal fun weeklyGemBurstSpecs(context: Context, binding: LeagueBadgeRevealViewBinding): List<WeeklyGemSpec> = listOf(
    WeeklyGemSpec(
        view = binding.ivGemCenterLarge,
        endTranslationX = 0f,
        endTranslationY = -dpToPx(context, 40f),
        duration = 350L,
        delay = 300L,
        startScale = 1f,
        endScale = 1f,
    ),
    WeeklyGemSpec(
        view = binding.ivGemLeftLarge,
        endTranslationX = -dpToPx(context, 80f),
        endTranslationY = -dpToPx(context, 110f),
        duration = 550L,
        delay = 140L,
        startScale = 0.9f,
        endScale = 0.8f,
    ),
    WeeklyGemSpec(
        view = binding.ivGemCenterSmallLeft,
        endTranslationX = -dpToPx(context, 70f),
        endTranslationY = -dpToPx(context, 60f),
        duration = 500L,
        delay = 90L,
        startScale = 1f,
        endScale = 0.5f,
    ),
    WeeklyGemSpec(
        view = binding.ivGemFarLeft,
        endTranslationX = -dpToPx(context, 110f),
        endTranslationY = -dpToPx(context, 180f),
        duration = 500L,
        delay = 50L,
        startScale = 1f,
        endScale = 0.6f,
    ),
    WeeklyGemSpec(
        view = binding.ivGemTinyLeft,
        endTranslationX = -dpToPx(context, 80f),
        endTranslationY = -dpToPx(context, 240f),
        duration = 350L,
        delay = 320L,
        startScale = 1f,
        endScale = 0.3f,
    ),
    WeeklyGemSpec(
        view = binding.ivGemRightLarge,
        endTranslationX = dpToPx(context, 80f),
        endTranslationY = -dpToPx(context, 120f),
        duration = 500L,
        delay = 140L,
        startScale = 0.9f,
        endScale = 0.75f,
    ),
    WeeklyGemSpec(
        view = binding.ivGemCenterSmallRight,
        endTranslationX = dpToPx(context, 90f),
        endTranslationY = -dpToPx(context, 50f),
        duration = 500L,
        delay = 110L,
        startScale = 1f,
        endScale = 0.55f,
    ),
    WeeklyGemSpec(
        view = binding.ivGemFarRight,
        endTranslationX = dpToPx(context, 120f),
        endTranslationY = -dpToPx(context, 200f),
        duration = 520L,
        delay = 60L,
        startScale = 1f,
        endScale = 0.5f,
    ),
    WeeklyGemSpec(
        view = binding.ivGemTinyRight,
        endTranslationX = dpToPx(context, 60f),
        endTranslationY = -dpToPx(context, 230f),
        duration = 300L,
        delay = 340L,
        startScale = 1f,
        endScale = 0.25f,
    ),
)
