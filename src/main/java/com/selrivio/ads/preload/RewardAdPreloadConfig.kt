package com.selrivio.ads.preload

/**
 * Resolved config for the signal-gated reward-ad preload policy.
 */
data class RewardAdPreloadConfig(
    // Master switch; false preloads at every gated trigger.
    val tieringEnabled: Boolean = true,

    // Hard gate: no preload offline.
    val skipOffline: Boolean = true,

    // Never preload before this session number.
    val minSessions: Int = 0,

    // Arm signal: the user tapped the rewarded button this session.
    val armTappedThisSession: Boolean = true,

    // Watcher signal: completed/claimed a reward within this many days. 0 disables the signal.
    val watcherWindowDays: Int = 7,

    // Triggers to never tie a preload to (raw RewardPreloadTrigger keys, e.g. "launch").
    val disabledTriggers: List<String> = emptyList(),

    // Triggers that preload regardless of gates (except trigger_off/offline).
    val unconditionalTriggers: List<String> = emptyList()
)
