/*
 * Keeps the latest LeaderboardData for each leaderboard id in a map. Saving replaces any earlier
 * entry for that id, and clearing removes it.
 */
package com.selrivio.sdk.client.leaderboard

import com.selrivio.sdk.entity.LeaderboardData

import java.util.HashMap

class LeadersCache(private val currentCache: MutableMap<String, LeaderboardData> = HashMap()) {

    fun clearLeaders(leaderboardId: String) {
        currentCache.remove(leaderboardId)
    }

    /**
     * Returns null if nothing was saved for the id or if it was cleared.
     */
    fun getLeaders(leaderboardId: String) = currentCache[leaderboardId]

    fun saveLeaders(leaderboardId: String, leaders: LeaderboardData) {
        currentCache[leaderboardId] = leaders
    }
}
