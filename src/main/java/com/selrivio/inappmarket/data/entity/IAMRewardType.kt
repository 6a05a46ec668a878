/*
 * Enumerates reward reasons by stable id, with a lookup from id back to type.
 */
package com.selrivio.inappmarket.data.entity

/**
 * What a reward product (currency REWARDS or WATCH_AD) is given for. Stored by id in the product
 * table's reward_type column; 0 is every product that is no reward.
 */
enum class IAMRewardType(private val id: Int) {
    /**
     * Id 0 is a real entry, so valueOf(0) returns UNKNOWN_REWARD rather than null; only ids
     * outside 0..4 give null.
     */
    UNKNOWN_REWARD(0),
    DAILY_REWARD(1),
    DAILY_WATCH_AD_2X_REWARD(2),
    WEEKLY_LEAGUE_REWARD(3),
    MONTHLY_LEAGUE_REWARD(4);

    fun id(): Int = id

    companion object {
        private val types: MutableMap<Int, IAMRewardType> = HashMap()

        init {
            for (type in entries) {
                types[type.id] = type
            }
        }

        /** Null for an id no type declares. */
        fun valueOf(id: Int): IAMRewardType? = types[id]
    }
}
