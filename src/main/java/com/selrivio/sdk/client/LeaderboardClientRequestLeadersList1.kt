package com.selrivio.sdk.client

import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.data.local.CacheDao
import com.selrivio.sdk.entity.LeaderboardData
import com.selrivio.sdk.entity.LeaderboardType
import com.selrivio.sdk.entity.LeadersResponse
import com.selrivio.sdk.utils.SDKLoggingHelper
import kotlinx.coroutines.launch
import unnamed.JsonConverter

/**
 * Parses the cached leaders JSON and hands the result to [onSuccess] on the main thread scope.
 * Drops the cache entry and falls through to [LeaderboardClient.fetchLeadersFromNetwork] when it
 * is invalid.
 */
internal fun requestLeadersListFromCache(
    cachedJson: String,
    cacheKey: String,
    leaderboardType: LeaderboardType,
    leaderboardId: String,
    onSuccess: (LeaderboardData) -> Unit,
    onError: (String) -> Unit,
) {
    try {
        val response: LeadersResponse? = JsonConverter().fromJson(LeadersResponse::class.java, cachedJson)
        // A null or unsuccessful response counts as a bad cache entry, not as an error for the
        // caller.
        if (response != null && response.success) {
            val data = LeaderboardClient.buildLeaderboardData(response)
            SelriVioSDK.getInstance().mainThreadScope.launch {
                onSuccess.invoke(data)
            }
            // Returning here skips the network fetch, so only a usable cache hit avoids it.
            return
        }
        CacheDao.delete(cacheKey)
    } catch (e: Exception) {
        SDKLoggingHelper.logException("LeaderboardClient", e)
        // Unparseable JSON is dropped too, so the next call does not hit the same failure again.
        CacheDao.delete(cacheKey)
    }
    // Reached on every cache miss path, passing the same key so the fetched result can replace the
    // entry.
    LeaderboardClient.fetchLeadersFromNetwork(leaderboardType, leaderboardId, cacheKey, onSuccess, onError)
}
