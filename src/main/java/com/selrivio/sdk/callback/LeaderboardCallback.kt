/*
 * A sync reports through one of two methods; onComplete takes a nullable leaderboard, so a
 * completed sync may carry none.
 */
package com.selrivio.sdk.callback

import com.selrivio.sdk.entity.LifetimeLeaderboard

/**
 * The outcome of a leaderboard sync: the player's lifetime leaderboard after it, or a failure.
 */
interface LeaderboardCallback {
    fun onComplete(leaderBoardData: LifetimeLeaderboard?)
    fun onFailure()
}
