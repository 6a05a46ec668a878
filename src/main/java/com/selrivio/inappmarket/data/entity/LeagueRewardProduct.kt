/*
 * Lists each league's rank bands with the reward product granted to each band, and finds a
 * league's products by its reward type.
 */
package com.selrivio.inappmarket.data.entity

/**
 * The gems a league pays out at its end, by rank band. Each entry names the reward product
 * (currency REWARDS) granted to the ranks [minRank]..[maxRank]; bands of one league don't overlap.
 */
enum class LeagueRewardProduct(
    private val productId: String,
    private val rewardType: IAMRewardType,
    private val minRank: Int,
    private val maxRank: Int
) {
    /**
     * Bands are inclusive: 1, 2..3 and 4..10 in each league. For example, weekly rank 5 falls in
     * WEEKLY_RANK_4_10 and gets weekly_league_reward_3, while rank 11 falls in no band.
     */
    WEEKLY_RANK_1("weekly_league_reward_1", IAMRewardType.WEEKLY_LEAGUE_REWARD, 1, 1),
    WEEKLY_RANK_2_3("weekly_league_reward_2", IAMRewardType.WEEKLY_LEAGUE_REWARD, 2, 3),
    WEEKLY_RANK_4_10("weekly_league_reward_3", IAMRewardType.WEEKLY_LEAGUE_REWARD, 4, 10),
    MONTHLY_RANK_1("monthly_league_reward_1", IAMRewardType.MONTHLY_LEAGUE_REWARD, 1, 1),
    MONTHLY_RANK_2_3("monthly_league_reward_2", IAMRewardType.MONTHLY_LEAGUE_REWARD, 2, 3),
    MONTHLY_RANK_4_10("monthly_league_reward_3", IAMRewardType.MONTHLY_LEAGUE_REWARD, 4, 10);

    fun productId(): String = productId

    fun minRank(): Int = minRank

    fun maxRank(): Int = maxRank

    companion object {
        /**
         * Keeps declaration order, so the top-rank band comes first. A reward type with no entries
         * here, such as DAILY_REWARD, gives an empty list.
         */
        fun getProductsByRewardType(rewardType: IAMRewardType): List<LeagueRewardProduct> =
            entries.filter { it.rewardType == rewardType }

        /**
         * The same filter, reduced to product ids in band order.
         */
        fun getProductIdsByRewardType(rewardType: IAMRewardType): List<String> =
            getProductsByRewardType(rewardType).map { it.productId }
    }
}
