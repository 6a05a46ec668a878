/*
 * Reports a sync outcome with a success flag and a message, optional lists for each leaderboard
 * kind, and optional game data and revision. errorCode is -1 unless set.
 */
package com.selrivio.sdk.entity

class LeaderboardSyncResponse (
    val isSuccess: Boolean,
    val message: String,
    val lifetime: List<LifetimeLeaderboard>? = null,
    val monthly: List<MonthlyLeaderboard>? = null,
    val weekly: List<WeeklyLeaderboard>? = null,
    val elo: List<EloLeaderBoard>? = null,
    val globalElo: List<GlobalEloLeaderBoard>? = null,
    val gameData:String? = null,
    val rev:Long? = null,
    val legacyLifetimeStatus:String? = null,
    val errorCode:Int = -1
)
