/*
 * Passes the trimmed leaderboard to the success callback from the main scope.
 */
package com.selrivio.sdk.client

import com.selrivio.sdk.entity.LeaderboardData

internal fun requestPastLeadersListSuccess(
    onSuccess: (LeaderboardData) -> Unit,
    leaderboardData: LeaderboardData
) {
    onSuccess.invoke(leaderboardData)
}
