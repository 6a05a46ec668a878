package com.selrivio.checkers.common.ads

/**
 * Configuration of the Watch Ad spot on the home screen.
 */
data class HomeWatchAdSpotConfig(
    val graceGames: Int = 3,
    val graceSessions: Int = 3,
    val fatigueIgnoredSessions: Int = 5,
    val fatigueRestSessions: Int = 3,
    val lowGemsMax: Long = 1000,
)
