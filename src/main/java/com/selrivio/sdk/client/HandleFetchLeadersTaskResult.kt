/*
 * Turns the result of a leaders network call into cache writes, stored-rank updates and exactly
 * one callback on the normal paths. The raw JSON is parsed into a LeadersResponse. A successful
 * response is cached under the caller's key. The signed-in player's row is then located and used
 * to refresh the matching monthly, weekly or lifetime leaderboard record through ScoreManagerDao.
 * Every outcome, success or each kind of failure, ends by launching either onSuccess or onError in
 * SelriVioSDK's mainThreadScope.
 */
package com.selrivio.sdk.client

import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.data.entity.CacheKey
import com.selrivio.inappmarket.data.local.CacheDao
import com.selrivio.sdk.client.signin.v2.IdentityGateV2
import com.selrivio.sdk.dao.ScoreManagerDao
import com.selrivio.sdk.entity.LeaderboardData
import com.selrivio.sdk.entity.LeaderboardType
import com.selrivio.sdk.entity.LeadersResponse
import com.selrivio.sdk.utils.DateUtils
import com.selrivio.sdk.utils.SDKLoggingHelper
import com.google.android.gms.tasks.Task
import com.google.firebase.functions.HttpsCallableResult
import unnamed.JsonConverter
import kotlinx.coroutines.launch

/**
 * Handles the completed leaders [task] of `fetchLeadersFromNetwork`: caches a successful
 * response, updates the stored rank of the signed-in player and reports the result on the UI scope.
 */
internal suspend fun handleFetchLeadersTaskResult(
    task: Task<HttpsCallableResult>,
    cacheKey: String,
    leaderboardType: LeaderboardType,
    leaderboardId: String,
    onSuccess: (LeaderboardData) -> Unit,
    onError: (String) -> Unit,
) {
    // The && short-circuits, so task.result is read only on a successful task. Reading the result
    // of a failed Play Services task throws instead of returning null.
    if (task.isSuccessful && task.result != null) {
        val response = task.result.data
        if (response != null) {
            // The same string is used both for parsing and as the cached value, so the cache holds
            // the raw JSON rather than the parsed object.
            val str = response.toString()
            var leadersResponse =
                try {
                    // A parse exception is logged and turned into null, which sends control to the
                    // error branch below instead of propagating.
                    JsonConverter().fromJson(LeadersResponse::class.java, str) as LeadersResponse?
                } catch (e: Exception) {
                    SDKLoggingHelper.logException("LeaderboardClient", e)
                    null
                }
            if (leadersResponse != null && leadersResponse.success) {
                // Caching failures are logged and swallowed, so a response that parsed and
                // reported success is still delivered even when the cache write fails. The expiry
                // is computed from the current time by CacheKey.LEADERS.
                try {
                    val cacheKeyType = CacheKey.LEADERS
                    val expiry = cacheKeyType.expiryTime(DateUtils.currentDateTimeMillis())
                    CacheDao.insert(cacheKey, str, expiry)
                } catch (ce: Exception) {
                    SDKLoggingHelper.logException("LeaderboardClient", ce)
                }
                // A missing players list is treated like an empty one, so both take the else
                // branch that reports an empty LeaderboardData.
                val players = leadersResponse.players ?: emptyList()
                if (players.isNotEmpty()) {
                    val currentUser = SelriVioSDK.getInstance().getUser()
                    // loadedInPlayer is null when no listed player has the signed-in user's uid.
                    // In that case no stored leaderboard row is touched.
                    val loadedInPlayer = players.find { it.uid == currentUser?.uid }
                    val leaderboardData = LeaderboardData(loadedInPlayer, players)
                    if (loadedInPlayer != null) {
                        // The stored leaderboard rows are only written when sign-in v2 is off or its
                        // identity gate is ready; the fetched data is delivered either way.
                        val isTokenReady =
                            !SelriVioSDK.getInstance().client.isSignInV2() ||
                                IdentityGateV2.isReady
                        // Any other leaderboard type, such as the ELO leaderboards, falls into the
                        // empty else branch and only gets the callback.
                        when (leaderboardType) {
                            LeaderboardType.MONTHLY_LEADERBOARD -> {
                                // The stored monthly row is looked up only with a positive year
                                // and a non-negative month from the response; otherwise the rank
                                // update is skipped.
                                if (leadersResponse.year > 0 && leadersResponse.month >= 0 && isTokenReady) {
                                    val monthlyLeaderboard =
                                        ScoreManagerDao.getMonthlyLeaderboard(
                                            loadedInPlayer.uid,
                                            leaderboardId,
                                            leadersResponse.month,
                                            leadersResponse.year,
                                        )
                                    if (monthlyLeaderboard != null) {
                                        // Only an existing stored row is updated with the server
                                        // rank rn and written back. When the lookup returns null,
                                        // no new row is created.
                                        monthlyLeaderboard.rank = loadedInPlayer.rn
                                        ScoreManagerDao.insertMonthlyLeaderBoard(
                                            null,
                                            monthlyLeaderboard,
                                        )
                                    }
                                }
                            }
                            LeaderboardType.WEEKLY_LEADERBOARD -> {
                                // Same guard as the monthly case, with week in place of month.
                                if (leadersResponse.year > 0 && leadersResponse.week >= 0 && isTokenReady) {
                                    val weeklyLeaderboard =
                                        ScoreManagerDao.getWeeklyLeaderboard(
                                            loadedInPlayer.uid,
                                            leaderboardId,
                                            leadersResponse.week,
                                            leadersResponse.year,
                                        )
                                    if (weeklyLeaderboard != null) {
                                        weeklyLeaderboard.rank = loadedInPlayer.rn
                                        ScoreManagerDao.insertWeeklyLeaderBoard(
                                            null,
                                            weeklyLeaderboard,
                                        )
                                    }
                                }
                            }
                            LeaderboardType.LIFETIME_LEADERBOARD -> {
                                if (isTokenReady) {
                                    val lifetimeLeaderboard =
                                        ScoreManagerDao.getLifetimeLeaderboard(
                                            loadedInPlayer.uid,
                                            leaderboardId,
                                        )
                                    if (lifetimeLeaderboard != null) {
                                        lifetimeLeaderboard.rank = loadedInPlayer.rn
                                        ScoreManagerDao.insertLifetimeLeaderboard(
                                            null,
                                            lifetimeLeaderboard,
                                        )
                                    }
                                    // Badges are unlocked whenever the token check passes, even if
                                    // no stored lifetime row was found to update.
                                    SelriVioSDK.getInstance()
                                        .unlockLifetimeLeaderboardBadges()
                                }
                            }
                            else -> {}
                        }
                    }
                    // The data is delivered even when the signed-in player is absent from the
                    // list, with a null loaded player.
                    SelriVioSDK.getInstance().mainThreadScope.launch { onSuccess(leaderboardData) }
                } else {
                    // An empty leaderboard counts as success, not an error.
                    val leaderboardData = LeaderboardData(null, emptyList())
                    SelriVioSDK.getInstance().mainThreadScope.launch { onSuccess(leaderboardData) }
                }
            } else {
                // The log carries the server's message when the JSON parsed but reported failure,
                // and the raw response text when parsing failed.
                SDKLoggingHelper.logException(
                    "LeaderboardClient",
                    Exception(if (leadersResponse != null) leadersResponse.message else response.toString()),
                )
                // The callback gets the server's message when there is one, otherwise a generic
                // fallback string.
                SelriVioSDK.getInstance().mainThreadScope.launch { onError(leadersResponse?.message ?: "Something went wrong...") }
            }
        } else {
            SDKLoggingHelper.logException("LeaderboardClient", Exception("leadersRecord response is null"))
            SelriVioSDK.getInstance().mainThreadScope.launch { onError("Something went wrong...") }
        }
    } else {
        // This branch covers both failed tasks and successful ones with a null result; in the
        // latter case task.exception may be null.
        SDKLoggingHelper.logException("LeaderboardClient", task.exception)
        SelriVioSDK.getInstance().mainThreadScope.launch { onError("Something went wrong...") }
    }
}
