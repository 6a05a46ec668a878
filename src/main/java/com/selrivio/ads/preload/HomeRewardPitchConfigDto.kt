/*
 * Holds optional home pitch config values, which can only be set from inside the class, and
 * resolves them into HomeRewardPitchConfig.
 */
package com.selrivio.ads.preload

/** Nullable DTO resolved into [HomeRewardPitchConfig], with defaults for missing values.*/
class HomeRewardPitchConfigDto {
    var graceSessions: Int? = null
        private set
    var fatigueIgnoredSessions: Int? = null
        private set
    var fatigueRestSessions: Int? = null
        private set
    var lowGemsMax: Long? = null
        private set

    /**
     * Each null field falls back to the data class default. For example, a DTO with only
     * graceSessions = 5 resolves to 5, 5, 3 and 1000.
     */
    fun resolved(): HomeRewardPitchConfig {
        val d = HomeRewardPitchConfig()
        return HomeRewardPitchConfig(
            graceSessions = graceSessions ?: d.graceSessions,
            fatigueIgnoredSessions = fatigueIgnoredSessions ?: d.fatigueIgnoredSessions,
            fatigueRestSessions = fatigueRestSessions ?: d.fatigueRestSessions,
            lowGemsMax = lowGemsMax ?: d.lowGemsMax
        )
    }
}
