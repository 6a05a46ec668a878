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

object BadgesPopupHelper {

    data class LeaguePopupContext(
        val leagueType: LeagueType,
        val transaction: IAMTransaction?,
        val rewardQuantity: Long?,
        val rankLabel: String?
    )

    fun checkAndShowBadgeRevealPopup(
        context: GameRootActivity,
        popupView: ViewGroup,
        badgeToReveal: UserBadge,
        fromDashboard: Boolean,
        callback: CommonCallback
    ): Boolean {
        /**
         * Already-revealed or still-locked badges never produce a popup; false tells the caller
         * nothing was shown.
         */
        if (badgeToReveal.isRevealed || !badgeToReveal.isUnlocked) return false

        val badgeCategory = badgeToReveal.badge().badgeCategory()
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
            val userProducts = IAMHelperService.getLeagueRewardUserProducts(rewardType)
            if (userProducts.isEmpty()) {
                null
            } else {
                val badgeRank = LeaderboardBadgeCategoryImpl.getBadgeRank(
                    badgeCategory as LeaderboardBadgeCategoryImpl,
                    badgeToReveal.badgeId
                )
                // The first reward product whose rank range contains the badge rank wins; a badge
                // rank of 5 matches a product with range 4..10. A null rank or no containing range
                // drops to the regular popup path.
                val matchedProductByRank = badgeRank?.let { rank ->
                    userProducts.firstOrNull { (product) ->
                        rank in product.minRank()..product.maxRank()
                    }
                }
                if (matchedProductByRank == null) {
                    null
                } else {
                    val product = matchedProductByRank.second
                    val transaction = IAMTransactionDao.getTransactionListByProductIds(
                        listOf(product.productId)
                    ).firstOrNull()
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
            // The league badge is marked revealed only when its popup reports it was shown.
            if (shown) {
                BadgesService.onBadgeRevealed(badgeToReveal)
            }
            shown
        } else {
            // The regular popup shows every pending non-league badge at once, not only
            // badgeToReveal, and marks them all revealed together.
            val regularBadgesToReveal = BadgesService.badgesToReveal()
                .filterNot { isLeagueBadge(it) }
            // With no regular badges pending (for example a league badge without a matching
            // reward), nothing is shown and false is returned.
            if (regularBadgesToReveal.isEmpty()) {
                false
            } else {
                val badgePopup = BadgeRevealPopupHost(context, popupView)
                val popupBadgeData = regularBadgesToReveal.map {
                    BadgeData(
                        it.badge(),
                        true,
                        false,
                        1.0,
                        0
                    )
                }
                badgePopup.show(popupBadgeData) {
                    callback.call()
                }
                // Badges are marked revealed as soon as the popup is requested, before the user
                // closes it.
                BadgesService.onBadgesRevealed(regularBadgesToReveal)
                true
            }
        }
    }

    private fun isLeagueBadge(userBadge: UserBadge): Boolean {
        return BadgesService.isLeagueBadge(userBadge)
    }

    private fun showLeagueBadgeRevealPopup(
        activity: GameRootActivity,
        popupContainer: ViewGroup,
        leagueType: LeagueType,
        badgeToReveal: UserBadge,
        fromDashboard: Boolean,
        popupData: LeaguePopupContext,
        onAction: CommonCallback
    ): Boolean {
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

        // The scale is set before starting because the animator has a 300 ms start delay; without
        // this the badge would appear at full size until the animation begins.
        binding.ivRevealBadge.scaleX = 0.4f
        binding.ivRevealBadge.scaleY = 0.4f
        badgeImageAppearAnimator.start()
        binding.lottieRevealAnimView.visibility = View.VISIBLE
        // A stored transaction takes priority over the dashboard button; only when it is absent
        // does fromDashboard decide between "view all badges" and no button.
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

        // The view is attached after a 500 ms delay, so the popup container stays unchanged in the
        // meantime even though true is returned at once.
        popupContainer.postDelayed(
            { showRevealView(popupContainer, binding, activity) },
            500
        )
        SelriVioSDK.getInstance().inAppReviewClient().init("Badge")
        return true
    }

    private fun showRevealView(
        popupContainer: ViewGroup,
        binding: LeagueBadgeRevealViewBinding,
        activity: GameRootActivity
    ) {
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

    private fun openBadgeList(activity: Context, onAction: CommonCallback) {
        // The callback runs before navigation so the caller can dismiss the popup first.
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

    private fun openPastLeagueResults(
        activity: Context,
        leagueType: LeagueType,
        gameVariant: Int,
        onAction: CommonCallback
    ) {
        // As with the badge list, the callback fires before the past-league screen is launched.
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
     * Ranks 1 to 3 get their own labels, 4 to 10 and 11 to 100 share a bracket each, and anything
     * above 100, including out-of-range values, falls into the top-500 label.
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
