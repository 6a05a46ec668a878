package com.selrivio.ads.preload

/**
 * Resolved home reward pitch gating config.
 */
data class HomeRewardPitchConfig(
    val graceSessions: Int = 3,
    val fatigueIgnoredSessions: Int = 5,
    val fatigueRestSessions: Int = 3,
    val lowGemsMax: Long = 1000L
)
