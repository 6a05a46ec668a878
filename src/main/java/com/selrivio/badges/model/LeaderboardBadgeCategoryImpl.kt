/*
 * Lists the three leaderboard badge categories with their resource ids. LeaderboardBadgeImpl
 * entries point to these categories, and getBadgeRank searches those entries by id and category to
 * turn a stored badge id into the rank it stands for.
 */
package com.selrivio.badges.model

import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.LeagueType

/**
 * The SDK's leaderboard badge categories: a place in a weekly or a monthly league (won again each
 * league) and a rank on the lifetime leaderboard.
 */
enum class LeaderboardBadgeCategoryImpl(private val id: Int, private val titleRes: Int, private val iconRes: Int) : BadgeCategory {
    WEEKLY_BADGES(101, R.string.lb_badge_category_weekly, R.drawable.lb_badge_category_weekly),
    MONTHLY_BADGES(102, R.string.lb_badge_category_monthly, R.drawable.lb_badge_category_monthly),
    LIFETIME_BADGES(103, R.string.lb_badge_category_lifetime, R.drawable.lb_badge_category_lifetime);

    override fun id(): Int = id

    /**
     * The title is looked up through the SDK's application context on every call, so the SDK
     * instance must exist before a title is read.
     */
    override fun title(): String = SelriVioSDK.getInstance().appContext.getString(titleRes)

    override fun icon(): Int = iconRes

    override fun badgeType(): BadgeType = BadgeType.LEADERBOARD

    override fun isRecurringBadge(): Boolean = this != LIFETIME_BADGES

    /** The league whose results award this category's badges; null for the lifetime badges. */
    fun leagueType(): LeagueType? = when (this) {
        WEEKLY_BADGES -> LeagueType.WEEKLY
        MONTHLY_BADGES -> LeagueType.MONTHLY
        LIFETIME_BADGES -> null
    }

    /**
     * For example, getBadgeRank(WEEKLY_BADGES, 104) finds WEEKLY_TOP_10 and gives 10, while
     * getBadgeRank(MONTHLY_BADGES, 104) gives null because 104 is a weekly id.
     */
    companion object {
        /**
         * The rank a badge of [category] stands for (1, 2, 3, 10, 100, 500 in a league; the rank
         * limit on the lifetime board); null when [badgeId] is no badge of [category].
         */
        fun getBadgeRank(category: LeaderboardBadgeCategoryImpl, badgeId: Int): Int? =
            LeaderboardBadgeImpl.entries.firstOrNull { it.id == badgeId && it.badgeCategory() == category }?.rank
    }
}
