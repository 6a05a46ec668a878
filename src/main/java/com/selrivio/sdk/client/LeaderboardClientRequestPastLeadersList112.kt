/*
 * Reports an empty leaderboard, with no current user or players, through the success callback.
 */
package com.selrivio.sdk.client

import com.selrivio.sdk.entity.LeaderboardData

internal fun requestPastLeadersListEmpty(
    onSuccess: (LeaderboardData) -> Unit,
    emptyLeaderboardData: LeaderboardData
) {
    onSuccess.invoke(emptyLeaderboardData)
}
