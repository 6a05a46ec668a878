package com.selrivio.ads.preload

/**
 * Which preload call site requested a rewarded-ad load. Gating decisions can
 * differ per trigger — see [RewardAdPreloadPolicy].
 *
 * @property key stable string matched against [RewardAdPreloadConfig.disabledTriggers]
 *   and [RewardAdPreloadConfig.unconditionalTriggers].
 */
enum class RewardPreloadTrigger(val key: String) {

    LAUNCH("launch"),

    DASHBOARD("dashboard"),

    GAME_PLAY("gamePlay"),

    OTHER_SCREENS("otherScreens"),

    STORE("store"),

    FOREGROUND_REFRESH("foregroundRefresh")
}
