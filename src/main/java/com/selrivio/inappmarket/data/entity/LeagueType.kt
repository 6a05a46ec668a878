/*
 * Enumerates the weekly and monthly leagues. Each league is tied to a leaderboard type and
 * supplies, through abstract methods that every entry overrides, each drawable and colour resource
 * its screens use. The companion maps the stable numeric id back to a league, so a league passed
 * along as an int can be restored with valueOf.
 */
package com.selrivio.inappmarket.data.entity

import com.selrivio.inappmarket.R
import com.selrivio.sdk.entity.LeaderboardType

/**
 * The two leagues, each played on its own leaderboard and drawn in its own colours. The numeric id
 * travels in intents and screen arguments.
 */
enum class LeagueType(private val id: Int, val leaderboardType: LeaderboardType) {
    /**
     * Id 1 is played on the weekly leaderboard, and every method returns a league_weekly_
     * resource.
     */
    WEEKLY(1, LeaderboardType.WEEKLY_LEADERBOARD) {
        override fun background() = R.drawable.league_weekly_bg
        override fun timerBackground() = R.drawable.league_weekly_timer_bg
        override fun goldRewardBackground() = R.drawable.league_weekly_gold_reward_bg
        override fun silverRewardBackground() = R.drawable.league_weekly_silver_reward_bg
        override fun bronzeRewardBackground() = R.drawable.league_weekly_bronze_reward_bg
        override fun rewardsSeparator() = R.drawable.league_weekly_separator
        override fun backgroundPlayer() = R.drawable.league_weekly_player_bg
        override fun backgroundRankCard() = R.drawable.league_weekly_rank_card_bg
        override fun color() = R.color.league_weekly
        override fun arrowLeft() = R.drawable.league_weekly_arrow_left
        override fun arrowRight() = R.drawable.league_weekly_arrow_right
        override fun badgeRevealBackground() = R.drawable.league_weekly_badge_reveal_bg
        override fun badgeTubeGradient() = R.drawable.league_weekly_badge_tube_gradient
        override fun badgeTube() = R.drawable.league_weekly_badge_tube
    },
    /**
     * Id 2 is played on the monthly leaderboard and mirrors WEEKLY with league_monthly_ resources.
     * A new league has to override every abstract method below.
     */
    MONTHLY(2, LeaderboardType.MONTHLY_LEADERBOARD) {
        override fun background() = R.drawable.league_monthly_bg
        override fun timerBackground() = R.drawable.league_monthly_timer_bg
        override fun goldRewardBackground() = R.drawable.league_monthly_gold_reward_bg
        override fun silverRewardBackground() = R.drawable.league_monthly_silver_reward_bg
        override fun bronzeRewardBackground() = R.drawable.league_monthly_bronze_reward_bg
        override fun rewardsSeparator() = R.drawable.league_monthly_separator
        override fun backgroundPlayer() = R.drawable.league_monthly_player_bg
        override fun backgroundRankCard() = R.drawable.league_monthly_rank_card_bg
        override fun color() = R.color.league_monthly
        override fun arrowLeft() = R.drawable.league_monthly_arrow_left
        override fun arrowRight() = R.drawable.league_monthly_arrow_right
        override fun badgeRevealBackground() = R.drawable.league_monthly_badge_reveal_bg
        override fun badgeTubeGradient() = R.drawable.league_monthly_badge_tube_gradient
        override fun badgeTube() = R.drawable.league_monthly_badge_tube
    };

    fun id(): Int = id

    /**
     * Each of these methods returns an R.drawable id that callers set on views. Because they are
     * abstract, an entry that leaves one out does not compile.
     */
    abstract fun background(): Int
    abstract fun timerBackground(): Int
    abstract fun goldRewardBackground(): Int
    abstract fun silverRewardBackground(): Int
    abstract fun bronzeRewardBackground(): Int
    abstract fun rewardsSeparator(): Int
    abstract fun backgroundPlayer(): Int
    abstract fun backgroundRankCard(): Int

    /** Colour resource of the league's text. */
    abstract fun color(): Int
    /**
     * Arrow drawables for the left and right sides, followed by the three badge drawables; all of
     * them are R.drawable ids.
     */
    abstract fun arrowLeft(): Int
    abstract fun arrowRight(): Int
    abstract fun badgeRevealBackground(): Int
    abstract fun badgeTubeGradient(): Int
    abstract fun badgeTube(): Int

    companion object {
        /**
         * Built once from entries when the companion loads; valueOf(Int) returns null for any id
         * but 1 or 2.
         */
        private val types: MutableMap<Int, LeagueType> = HashMap()

        init {
            for (type in entries) {
                types[type.id] = type
            }
        }

        /** Null for an id no league declares. */
        fun valueOf(id: Int): LeagueType? = types[id]
    }
}
