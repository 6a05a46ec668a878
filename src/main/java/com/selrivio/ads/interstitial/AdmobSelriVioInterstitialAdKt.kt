@file:JvmName("AdmobSelriVioInterstitialAdKt")

package com.selrivio.ads.interstitial

import androidx.annotation.VisibleForTesting
import com.selrivio.ads.AdSpot
import com.selrivio.inappmarket.data.local.IAMPrefDao
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper
import com.selrivio.SelriVioSDK

@VisibleForTesting
internal const val SKIP_NOT_LOADED = "NotLoaded"

/** Game-Start slot not armed this session (sessionCount <= 3). */
@VisibleForTesting
internal const val SKIP_SESSION_GATE = "SessionGate"

/** Game-Start slot already fired in the current session. */
@VisibleForTesting
internal const val SKIP_SLOT_USED = "SlotUsed"

/**
 * Buckets session counts, e.g. 7 gives "6to10", 3 gives "3", 150 gives "Over100".
 */
internal fun sessionSlab(sessionCount: Int): String = when {
    sessionCount <= 0 -> "0"
    sessionCount <= 5 -> sessionCount.toString()
    sessionCount <= 10 -> "6to10"
    sessionCount <= 25 -> "11to25"
    sessionCount <= 50 -> "26to50"
    sessionCount <= 100 -> "51to100"
    else -> "Over100"
}

@VisibleForTesting
internal fun interstitialSegment(sessionCount: Int, gameStartUnitShownCount: Int, showLimit: Int): String =
    "s${sessionSlab(sessionCount)}_gc${gameStartUnitShownCount.coerceAtMost(showLimit).coerceAtLeast(0)}"

internal fun gameStartUnitShownCount(): Int =
    IAMPrefDao.getIntValue(SelriVioSDK.getInstance().appContext, "pref_game_start_ad_unit_shown_count")

/** GS slot routes to the shared unit after the game-start unit has shown [showLimit] times. */
@VisibleForTesting
internal fun gameStartUsesFinishUnit(gameStartUnitShownCount: Int, showLimit: Int): Boolean =
    gameStartUnitShownCount >= showLimit

@VisibleForTesting
internal fun currentInterstitialSegment(): String =
    interstitialSegment(
        sessionCount = SelriVioSDK.getInstance().clientCallback.sessionCount(),
        gameStartUnitShownCount = gameStartUnitShownCount(),
        showLimit = SDKRemoteConfigHelper.gameStartAdUnitShowLimit()
    )

/** Single unit: the GF unit serves the game-start slot while the slot is armed. */
@VisibleForTesting
internal fun <T> singleUnitGameStartSpotAd(slotArmed: Boolean, finishAd: T): T? =
    if (slotArmed) finishAd else null

internal fun <T> pickGameStartSpotAd(
    slotArmed: Boolean,
    gameStartUnitShownCount: Int,
    showLimit: Int,
    gameStartAd: T,
    finishAd: T
): T? = when {
    // Below the limit the GS ad is returned even if the slot is closed, so callers gate on the
    // slot separately.
    !gameStartUsesFinishUnit(gameStartUnitShownCount, showLimit) -> gameStartAd
    slotArmed -> finishAd
    else -> null
}

/** Non-null when the GS slot is supported but not armed this session and requires attribution. */
@VisibleForTesting
internal fun gameStartSlotClosedAtArm(gameStartSupported: Boolean, slotArmed: Boolean): String? =
    if (gameStartSupported && !slotArmed) SKIP_SESSION_GATE else null

/** Non-null when a GS miss must be logged; null when the ad was loaded. */
@VisibleForTesting
internal fun gameStartSkipReason(
    spotAdLoaded: Boolean,
    slotArmed: Boolean,
    slotClosedReason: String?
): String? = when {
    spotAdLoaded -> null
    slotArmed -> SKIP_NOT_LOADED
    else -> slotClosedReason
}

/** Show category when one unit serves both game start and game finish; null otherwise. */
internal fun interstitialShowCategory(
    singleInterstitialUnit: Boolean,
    adSpot: AdSpot
): String? = when {
    // Only a single shared unit needs the category to tell the GS and GF shows apart.
    !singleInterstitialUnit -> null
    adSpot == AdSpot.GAME_START -> "GS"
    else -> "GF"
}
