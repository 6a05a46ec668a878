package com.selrivio.ads

/**
 * Ad formats.
 */
enum class AdType { BANNER, INTERSTITIAL, GS_INTERSTITIAL, REWARD, APP_OPEN, NATIVE }
