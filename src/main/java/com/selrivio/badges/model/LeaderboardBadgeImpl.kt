/*
 * Enumerates every leaderboard badge with its id, category, rank and icon, and answers the Badge
 * interface for them. Titles and descriptions are built from the category's title and the rank
 * through string resources. The counter-based methods all answer false or zero, and lifetime
 * badges unlock through canUnlock(playerRank) instead. valueOf(id) turns a stored id back into its
 * entry.
 */
package com.selrivio.badges.model

import android.content.Context
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.R

/**
 * The SDK's leaderboard badges. League badges (1xx weekly, 2xx monthly) come from the game's API
 * when a league ends; lifetime badges (301-308) unlock here from the player's lifetime rank.
 * [rank] is the place a league badge stands for, or the rank a lifetime badge needs at most.
 */
enum class LeaderboardBadgeImpl(
    val id: Int,
    private val category: LeaderboardBadgeCategoryImpl,
    val rank: Int,
    private val iconRes: Int,
) : Badge {
    /**
     * Ids keep the category in their hundreds digit and must stay unique, since valueOf and
     * getBadgeRank find entries by id. The ordering adds 1000, so WEEKLY_RANK_1 sorts at 1101 and
     * LIFETIME_TOP_1000 at 1308.
     */
    WEEKLY_RANK_1(101, LeaderboardBadgeCategoryImpl.WEEKLY_BADGES, 1, R.drawable.lb_badge_weekly_1),
    WEEKLY_RANK_2(102, LeaderboardBadgeCategoryImpl.WEEKLY_BADGES, 2, R.drawable.lb_badge_weekly_2),
    WEEKLY_RANK_3(103, LeaderboardBadgeCategoryImpl.WEEKLY_BADGES, 3, R.drawable.lb_badge_weekly_3),
    WEEKLY_TOP_10(104, LeaderboardBadgeCategoryImpl.WEEKLY_BADGES, 10, R.drawable.lb_badge_weekly_10),
    WEEKLY_TOP_100(105, LeaderboardBadgeCategoryImpl.WEEKLY_BADGES, 100, R.drawable.lb_badge_weekly_100),
    WEEKLY_TOP_500(106, LeaderboardBadgeCategoryImpl.WEEKLY_BADGES, 500, R.drawable.lb_badge_weekly_500),
    MONTHLY_RANK_1(201, LeaderboardBadgeCategoryImpl.MONTHLY_BADGES, 1, R.drawable.lb_badge_monthly_1),
    MONTHLY_RANK_2(202, LeaderboardBadgeCategoryImpl.MONTHLY_BADGES, 2, R.drawable.lb_badge_monthly_2),
    MONTHLY_RANK_3(203, LeaderboardBadgeCategoryImpl.MONTHLY_BADGES, 3, R.drawable.lb_badge_monthly_3),
    MONTHLY_TOP_10(204, LeaderboardBadgeCategoryImpl.MONTHLY_BADGES, 10, R.drawable.lb_badge_monthly_10),
    MONTHLY_TOP_100(205, LeaderboardBadgeCategoryImpl.MONTHLY_BADGES, 100, R.drawable.lb_badge_monthly_100),
    MONTHLY_TOP_500(206, LeaderboardBadgeCategoryImpl.MONTHLY_BADGES, 500, R.drawable.lb_badge_monthly_500),
    /**
     * A lifetime badge unlocks when the player's rank is between 1 and the badge's rank. A
     * lifetime rank of 7 unlocks TOP_10 through TOP_1000 but not RANK_1 or TOP_3, and a rank of 0
     * unlocks none.
     */
    LIFETIME_RANK_1(301, LeaderboardBadgeCategoryImpl.LIFETIME_BADGES, 1, R.drawable.lb_badge_lifetime_1),
    LIFETIME_TOP_3(302, LeaderboardBadgeCategoryImpl.LIFETIME_BADGES, 3, R.drawable.lb_badge_lifetime_3),
    LIFETIME_TOP_10(303, LeaderboardBadgeCategoryImpl.LIFETIME_BADGES, 10, R.drawable.lb_badge_lifetime_10),
    LIFETIME_TOP_25(304, LeaderboardBadgeCategoryImpl.LIFETIME_BADGES, 25, R.drawable.lb_badge_lifetime_25),
    LIFETIME_TOP_50(305, LeaderboardBadgeCategoryImpl.LIFETIME_BADGES, 50, R.drawable.lb_badge_lifetime_50),
    LIFETIME_TOP_100(306, LeaderboardBadgeCategoryImpl.LIFETIME_BADGES, 100, R.drawable.lb_badge_lifetime_100),
    LIFETIME_TOP_500(307, LeaderboardBadgeCategoryImpl.LIFETIME_BADGES, 500, R.drawable.lb_badge_lifetime_500),
    LIFETIME_TOP_1000(308, LeaderboardBadgeCategoryImpl.LIFETIME_BADGES, 1000, R.drawable.lb_badge_lifetime_1000);

    override fun id(): Int = id

    /**
     * Resources come from the SDK's application context, so the SDK must be created before any
     * text is read.
     */
    private fun context(): Context = SelriVioSDK.getInstance().appContext

    override fun title(): String {
        // Ranks 1 to 3 use the place string and larger ranks use the top string, both formatted
        // with the rank; WEEKLY_TOP_10 therefore gets the top string with 10.
        val place = if (rank <= 3) context().getString(R.string.lb_badge_place, rank)
        else context().getString(R.string.lb_badge_top, rank)
        // The category's title comes first, so every title reads category title, then place text.
        return "${category.title()} $place"
    }

    override fun description(): String = context().getString(
        when (category) {
            LeaderboardBadgeCategoryImpl.LIFETIME_BADGES -> R.string.lb_badge_desc_lifetime
            // League descriptions split at rank 3 like the title does, while the lifetime
            // description uses one string for every rank.
            LeaderboardBadgeCategoryImpl.WEEKLY_BADGES ->
                if (rank <= 3) R.string.lb_badge_desc_weekly_place else R.string.lb_badge_desc_weekly_top
            LeaderboardBadgeCategoryImpl.MONTHLY_BADGES ->
                if (rank <= 3) R.string.lb_badge_desc_monthly_place else R.string.lb_badge_desc_monthly_top
        },
        rank,
    )

    override fun icon(): Int = iconRes

    override fun badgeCategory(): BadgeCategory = category

    override fun badgeType(): BadgeType = BadgeType.LEADERBOARD

    /** True when a lifetime [playerRank] earns this badge (league badges are not earned this way). */
    fun canUnlock(playerRank: Long): Boolean =
        category == LeaderboardBadgeCategoryImpl.LIFETIME_BADGES && playerRank in 1..rank.toLong()

    // Leaderboard badges follow ranks, not the game's counters.
    override suspend fun canUnlock(computationData: BadgeComputationData): Boolean = false

    override suspend fun steps(computationData: BadgeComputationData): Int = 0

    override suspend fun progress(computationData: BadgeComputationData): Double = 0.0

    override fun canShowBadgeProgress(): Boolean = false

    override fun startGameToUnlock(context: Context, computationData: BadgeComputationData): Boolean = false

    override fun achievementId(): String = ""

    // League badges list after the game's badges, in id order.
    override fun defaultOrdering(): Int = 1000 + id

    /**
     * Entries are matched on id only, so the first entry with that id wins and ids must not
     * repeat.
     */
    companion object {
        /** The badge with [id]; throws NoSuchElementException for an id no badge has. */
        fun valueOf(id: Int): LeaderboardBadgeImpl = entries.first { it.id == id }
    }
}
