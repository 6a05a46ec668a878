/*
 * Holds optional preload config values, settable only from inside the class, and resolves them
 * into RewardAdPreloadConfig.
 */
package com.selrivio.ads.preload

/** Nullable DTO resolved into [RewardAdPreloadConfig], with defaults for missing values.*/
class RewardAdPreloadConfigDto {
    var tieringEnabled: Boolean? = null
        private set
    var skipOffline: Boolean? = null
        private set
    var minSessions: Int? = null
        private set
    var armTappedThisSession: Boolean? = null
        private set
    var watcherWindowDays: Int? = null
        private set
    var disabledTriggers: List<String>? = null
        private set
    var unconditionalTriggers: List<String>? = null
        private set

    /**
     * Each null field takes the data class default. The trigger lists are copied with toList, so
     * the resolved config does not share the DTO's list instances. A null list and an empty list
     * both resolve to an empty list.
     */
    fun resolved(): RewardAdPreloadConfig {
        val d = RewardAdPreloadConfig()
        return RewardAdPreloadConfig(
            tieringEnabled = tieringEnabled ?: d.tieringEnabled,
            skipOffline = skipOffline ?: d.skipOffline,
            minSessions = minSessions ?: d.minSessions,
            armTappedThisSession = armTappedThisSession ?: d.armTappedThisSession,
            watcherWindowDays = watcherWindowDays ?: d.watcherWindowDays,
            disabledTriggers = disabledTriggers?.toList() ?: d.disabledTriggers,
            unconditionalTriggers = unconditionalTriggers?.toList() ?: d.unconditionalTriggers
        )
    }
}
