package com.selrivio.sdk.client

import com.selrivio.sdk.entity.LeaderboardData

/**
 * Hands the requested leaders [data] of `requestLeadersList` to [onSuccess].
 */
internal suspend fun deliverRequestedLeaders(
    onSuccess: (LeaderboardData) -> Unit,
    data: LeaderboardData,
) {
    // Runs on the caller's coroutine without a dispatcher switch.
    onSuccess(data)
}
