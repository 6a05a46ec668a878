/*
 * Removes the cached leaders responses for one game variant so that later reads cannot be served
 * from stale cache entries. Each key is built from a leaderboard type id and the id that the
 * client currently maps to that variant. All five keys are deleted in one pass.
 */
package com.selrivio.sdk.client

import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.data.entity.CacheKey
import com.selrivio.inappmarket.data.local.CacheDao
import com.selrivio.sdk.entity.LeaderboardType
import com.selrivio.sdk.utils.SDKLoggingHelper

/**
 * Deletes the cached [CacheKey.LEADERS] entries of the given game variant: lifetime, weekly,
 * monthly, ELO and global ELO leaderboards. Failures are logged.
 */
internal fun invalidateLeadersCache(gameVariant: Int) {
    try {
        val client = SelriVioSDK.getInstance().client
        val oldLifetimeId = CacheKey.LEADERS.key(LeaderboardType.LIFETIME_LEADERBOARD.id(), client.lifetimeLeaderboardId(gameVariant))
        val oldWeeklyId = CacheKey.LEADERS.key(LeaderboardType.WEEKLY_LEADERBOARD.id(), client.weeklyLeaderboardId(gameVariant))
        val oldMonthlyId = CacheKey.LEADERS.key(LeaderboardType.MONTHLY_LEADERBOARD.id(), client.monthlyLeaderboardId(gameVariant))
        // The ELO and global ELO keys share the ELO_LEADERBOARD type id and differ only in the
        // leaderboard id the client returns for the variant.
        val oldEloLeaderboardId =
            CacheKey.LEADERS.key(
                LeaderboardType.ELO_LEADERBOARD.id(),
                client.eloLeaderboardId(gameVariant),
            )
        val globalEloLeaderboardId =
            CacheKey.LEADERS.key(
                LeaderboardType.ELO_LEADERBOARD.id(),
                client.globalEloLeaderboardId(gameVariant),
            )

        // A single try surrounds key building and the whole loop. If, for example, deleting the
        // weekly key throws, the monthly and both ELO entries are left in the cache.
        for (key in
            listOf(
                oldLifetimeId,
                oldWeeklyId,
                oldMonthlyId,
                oldEloLeaderboardId,
                globalEloLeaderboardId,
            )) {
            CacheDao.delete(key)
        }
    } catch (e: Exception) {
        SDKLoggingHelper.logException("LeaderboardClient", e)
    }
}
