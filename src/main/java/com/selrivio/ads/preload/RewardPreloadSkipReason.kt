package com.selrivio.ads.preload

/**
 * Reason a reward-ad preload trigger was skipped by the signal-gated policy.
 *
 * Confidence tiering: the policy loads only for a user who has shown interest
 * in or is known to watch rewarded ads.
 *
 * @property key stable string form of the reason.
 */
enum class RewardPreloadSkipReason(val key: String) {

    /** The trigger was disabled in the config. */
    TRIGGER_OFF("trigger_off"),

    /** The device was offline; nothing to load. */
    OFFLINE("offline"),

    /** The session number had not yet reached [RewardAdPreloadConfig.minSessions]. */
    GRACE("grace"),

    /** No arm/interest signal: the user neither tapped the button this session nor recently watched. */
    NO_SIGNAL("no_signal")
}
