/*
 * Holds the pure gating rules for the home pitch. decide checks its conditions in a fixed order,
 * returns the first hide reason that matches, and otherwise returns SHOW.
 */
package com.selrivio.ads.preload

object HomeRewardPitchPolicy {

    enum class PitchDecision {
        SHOW,
        HIDE_RESTING,
        HIDE_GRACE,
        HIDE_HIGH_GEMS,
        HIDE_START_REST
    }

    fun decide(
        config: HomeRewardPitchConfig,
        sessionNum: Int,
        availableGems: Long,
        ignoredSessionCount: Int,
        restStartSessionNum: Int
    ): PitchDecision = when {
        restStartSessionNum > 0 -> PitchDecision.HIDE_RESTING
        sessionNum <= config.graceSessions -> PitchDecision.HIDE_GRACE
        // A lowGemsMax of 0 or less turns the gem gate off. A fatigueIgnoredSessions of 0 or less
        // does the same for fatigue.
        config.lowGemsMax > 0 && availableGems >= config.lowGemsMax -> PitchDecision.HIDE_HIGH_GEMS
        config.fatigueIgnoredSessions > 0 &&
                ignoredSessionCount >= config.fatigueIgnoredSessions -> {
            PitchDecision.HIDE_START_REST
        }

        else -> PitchDecision.SHOW
    }

    /**
     * A start of 0 means there is no rest, so this returns false.
     */
    fun restOver(
        restStartSessionNum: Int,
        sessionNum: Int,
        restSessions: Int
    ): Boolean = restStartSessionNum > 0 && sessionNum - restStartSessionNum >= restSessions
}
