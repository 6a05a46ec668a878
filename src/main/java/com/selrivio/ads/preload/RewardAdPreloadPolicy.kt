package com.selrivio.ads.preload

/**
 * Pure (Android-free) decision + window math for the signal-gated preload.
 */
object RewardAdPreloadPolicy {

    const val MILLIS_PER_DAY = 24L * 60 * 60 * 1000

    /** True when any entry, trimmed, equals the trigger key ignoring case. */
    private fun List<String>.matches(trigger: RewardPreloadTrigger): Boolean =
        any { it.trim().equals(trigger.key, ignoreCase = true) }

    /**
     * Returns the reason a preload at [trigger] is skipped, or null to preload.
     *
     * @param lastWatchedAtMillis when the user last completed a reward (0 = never).
     * @param sessionNum current session number.
     */
    fun skipReason(
        config: RewardAdPreloadConfig,
        trigger: RewardPreloadTrigger,
        isOnline: Boolean,
        tappedThisSession: Boolean,
        lastWatchedAtMillis: Long,
        nowMillis: Long,
        sessionNum: Int
    ): RewardPreloadSkipReason? {
        // With tiering off every trigger preloads, even disabled or offline ones.
        if (!config.tieringEnabled) return null
        if (config.disabledTriggers.matches(trigger)) {
            return RewardPreloadSkipReason.TRIGGER_OFF
        }
        // Offline is checked before the unconditional list, so those triggers still skip when
        // offline.
        if (config.skipOffline && !isOnline) return RewardPreloadSkipReason.OFFLINE
        if (config.unconditionalTriggers.matches(trigger)) return null
        if (sessionNum < config.minSessions) return RewardPreloadSkipReason.GRACE
        // Either signal is enough to preload: a tap this session or a watch inside the window.
        if (config.armTappedThisSession && tappedThisSession) return null
        if (watchedWithinWindow(lastWatchedAtMillis, nowMillis, config.watcherWindowDays)) return null
        return RewardPreloadSkipReason.NO_SIGNAL
    }

    /** True when the user completed a reward within the last [windowDays] days. */
    fun watchedWithinWindow(lastWatchedAtMillis: Long, nowMillis: Long, windowDays: Int): Boolean {
        if (windowDays <= 0 || lastWatchedAtMillis <= 0L) return false
        val elapsed = nowMillis - lastWatchedAtMillis
        if (elapsed < 0L) return true // a watch time in the future counts as within the window
        // The day count is widened to Long by MILLIS_PER_DAY before multiplying. A 7-day window is
        // 604,800,000 ms, and the boundary counts as inside.
        return elapsed <= windowDays * MILLIS_PER_DAY
    }
}
