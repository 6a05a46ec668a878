package com.selrivio.ads.interstitial

import android.app.Activity
import android.content.Context
import com.selrivio.SelriVioSDK
import com.selrivio.GameRootActivity
import com.selrivio.ads.AdSpot
import com.selrivio.ads.AdType
import com.selrivio.inappmarket.data.local.IAMPrefDao
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper

/**
 * Interstitial facade. Routes to GF spot ad (Game Finish) and optionally GS spot ad (Game Start).
 * When singleInterstitialUnit is true, only the GF unit is loaded and shown.
 */
internal class AdmobSelriVioInterstitialAd {

    /**
     * Read once at construction; later config changes do not reroute an existing facade.
     */
    private val singleInterstitialUnit: Boolean =
        SelriVioSDK.getInstance().client.singleInterstitialUnit()

    private var gsInterstitialAd: AdmobSelriVioInterstitialSpotAd? = null
    private var gfInterstitialAd: AdmobSelriVioInterstitialSpotAd? = null
    private var listener: SelriVioInterstitialAdListener? = null
    var canShowGameStartAd: Boolean = false
        private set

    /** Most recent reason the GS slot closed this session. Null if the slot is still armed or
     *  game-start ads are not supported. Used to attribute GS,Skipped events
     *  that fire when [canShowGameStartAd] is already false at the next showInterstitial call. */
    private var gameStartSlotClosedReason: String? = null

    /** Dedup keys: one event per (spot, reason) pair per session. Cleared on new session.
     *  Keys look like `"GS_NotLoaded"`. */
    private val skipsLoggedThisSession = HashSet<String>()

    /**
     * The game-start slot is armed only from the fourth session on, and only when the client
     * supports it; otherwise the closed reason is the session gate.
     */
    init {
        canShowGameStartAd = SelriVioSDK.getInstance().client.gameStartAdSupported() &&
            SelriVioSDK.getInstance().clientCallback.sessionCount() > 3
        gameStartSlotClosedReason = gameStartSlotClosedAtArm(
            SelriVioSDK.getInstance().client.gameStartAdSupported(),
            canShowGameStartAd
        )
    }

    /** Re-arms the game-start slot and the skip dedup for a new session. */
    fun resetGameStartAdForNewSession() {
        canShowGameStartAd = SelriVioSDK.getInstance().client.gameStartAdSupported() &&
            SelriVioSDK.getInstance().clientCallback.sessionCount() > 3
        gameStartSlotClosedReason = gameStartSlotClosedAtArm(
            SelriVioSDK.getInstance().client.gameStartAdSupported(),
            canShowGameStartAd
        )
        // Clearing the dedup set lets each (spot, reason) Skipped event fire again in the new
        // session.
        skipsLoggedThisSession.clear()
    }

    /** GS slot may show; falls back to GF when mixed-mode GS unit hits show limit. */
    private fun gameStartSpotAd(): AdmobSelriVioInterstitialSpotAd? {
        // With a single unit the GF ad serves the GS slot, but only while the slot is armed.
        if (singleInterstitialUnit) {
            return singleUnitGameStartSpotAd(canShowGameStartAd, gfInterstitialAd)
        }
        // Below the show limit the dedicated GS unit is used even if the slot is closed; at or
        // above it, GF serves only an armed slot.
        return pickGameStartSpotAd(
            slotArmed = canShowGameStartAd,
            gameStartUnitShownCount = gameStartUnitShownCount(),
            showLimit = SDKRemoteConfigHelper.gameStartAdUnitShowLimit(),
            gameStartAd = gsInterstitialAd,
            finishAd = gfInterstitialAd
        )
    }

    private fun gameStartSpotUsesFinishUnit(): Boolean =
        gameStartUsesFinishUnit(
            gameStartUnitShownCount(),
            SDKRemoteConfigHelper.gameStartAdUnitShowLimit()
        )

    private fun isGameStartSpotLoaded(): Boolean {
        // The spot ad must be loaded for this to return true; a miss is attributed to NotLoaded if
        // the slot is armed, else to why it closed.
        val ready = gameStartSpotAd()?.isLoaded() == true
        val skipReason = gameStartSkipReason(
            spotAdLoaded = ready,
            slotArmed = canShowGameStartAd,
            slotClosedReason = gameStartSlotClosedReason
        )
        if (skipReason != null) logSkippedOncePerSession(AdSpot.GAME_START, skipReason)
        return ready
    }

    /** Sends an `AM_Interstitial` Skipped event at most once per (spot, reason) per session,
     *  with the GS/GF category and the current session segment. */
    private fun logSkippedOncePerSession(adSpot: AdSpot, reason: String) {
        val bucket = if (adSpot == AdSpot.GAME_START) "GS" else "GF"
        // add returns false for a key already seen, so repeats within a session are dropped.
        if (!skipsLoggedThisSession.add("${bucket}_$reason")) return
        IAMGoogleAnalytics.sendAdEvent(
            "AM_Interstitial",
            mapOf(
                "State" to "Skipped",
                "Category" to bucket,
                "Action" to reason,
                "segment" to currentInterstitialSegment()
            )
        )
    }

    private fun recordGameStartUnitShown() {
        // The persisted count never resets per session; it feeds the show limit and the segment.
        val current = gameStartUnitShownCount()
        IAMPrefDao.saveIntVal(
            SelriVioSDK.getInstance().appContext,
            "pref_game_start_ad_unit_shown_count",
            current + 1
        )
    }

    private fun isLoaded(): Boolean {
        // True when either unit holds an ad, regardless of which spot would use it.
        return gsInterstitialAd?.isLoaded() == true || gfInterstitialAd?.isLoaded() == true
    }

    fun isShowing(): Boolean {
        return gsInterstitialAd?.isShowing() == true || gfInterstitialAd?.isShowing() == true
    }

    /** Loading when either routed spot is still loading. */
    fun isLoading(): Boolean {
        return gsInterstitialAd?.isLoading() == true || gfInterstitialAd?.isLoading() == true
    }

    fun addListener(listener: SelriVioInterstitialAdListener) {
        this.listener = listener
        gsInterstitialAd?.addListener(listener)
        gfInterstitialAd?.addListener(listener)
    }

    fun clearListener() {
        this.listener = null
        gsInterstitialAd?.clearListener()
        gfInterstitialAd?.clearListener()
    }

    fun clearListener(owner: SelriVioInterstitialAdListener) {
        // Identity check so a stale owner cannot clear a listener registered later.
        if (this.listener === owner) this.listener = null
        gsInterstitialAd?.clearListener(owner)
        gfInterstitialAd?.clearListener(owner)
    }

    fun destroy() {
        gsInterstitialAd?.onDestroy()
        gfInterstitialAd?.onDestroy()
        // Nulling lets the next loadAd build fresh spot ads.
        gsInterstitialAd = null
        gfInterstitialAd = null
    }

    /**
     * - [AdSpot.GAME_START] — the ad serving the game-start slot
     * - any other spot — either unit
     */
    fun isLoaded(adSpot: AdSpot): Boolean {
        if (adSpot == AdSpot.GAME_START) return isGameStartSpotLoaded()
        // GF path: log a miss when not loaded. GS path's "not loaded" is reported inside
        // isGameStartSpotLoaded (which knows the slot-closed reason); avoid double-firing here.
        val ready = gsInterstitialAd?.isLoaded() == true || gfInterstitialAd?.isLoaded() == true
        if (!ready) logSkippedOncePerSession(AdSpot.GAME_FINISH, SKIP_NOT_LOADED)
        return ready
    }

    fun showInterstitial(activity: Activity, adSpot: AdSpot, source: String) {
        if (adSpot == AdSpot.GAME_START) {
            val ad = gameStartSpotAd()
            // A miss still reports onAdClosed(false) so callers waiting on the ad are not left
            // hanging.
            if (ad == null || !ad.isLoaded()) {
                val miss = gameStartSkipReason(
                    spotAdLoaded = false,
                    slotArmed = canShowGameStartAd,
                    slotClosedReason = gameStartSlotClosedReason
                )
                if (miss != null) logSkippedOncePerSession(AdSpot.GAME_START, miss)
                listener?.onAdClosed(false)
                return
            }
            // Closing before showing marks the slot SlotUsed, so later GS calls log that reason
            // instead of NotLoaded.
            closeGameStartSlotOnShow()
            // Count show only for dedicated GS unit; single-unit runtime uses the GF unit.
            if (ad === gsInterstitialAd) recordGameStartUnitShown()
            ad.showInterstitial(
                activity,
                source,
                interstitialShowCategory(singleInterstitialUnit, adSpot)
            )
        } else {
            // GF is preferred; GS is only a fallback, and using it still closes the slot and
            // counts a GS unit show.
            if (gfInterstitialAd?.isLoaded() == true) {
                closeGameStartSlotOnShow()
                gfInterstitialAd?.showInterstitial(
                    activity,
                    source,
                    interstitialShowCategory(singleInterstitialUnit, adSpot)
                )
            } else if (gsInterstitialAd?.isLoaded() == true) {
                // GF has no ad loaded but GS does: close the slot, count the show, and route to GS.
                closeGameStartSlotOnShow()
                recordGameStartUnitShown()
                gsInterstitialAd?.showInterstitial(
                    activity,
                    source,
                    interstitialShowCategory(singleInterstitialUnit, adSpot)
                )
            } else {
                logSkippedOncePerSession(AdSpot.GAME_FINISH, SKIP_NOT_LOADED)
                listener?.onAdClosed(false)
            }
        }
    }

    private fun closeGameStartSlotOnShow() {
        // The reason is set only if the slot was still armed, keeping an earlier reason such as
        // SessionGate.
        if (canShowGameStartAd) gameStartSlotClosedReason = SKIP_SLOT_USED
        canShowGameStartAd = false
    }

    fun loadAd(context: Context) {
        // After any load ends, loading restarts with the app context so an ad is kept ready;
        // loadAd returns early while one is loaded or loading.
        val afterLoadEnded: () -> Unit = { loadAd(SelriVioSDK.getInstance().appContext) }
        // GF is the only unit loaded when one unit is configured, the slot is closed, or the GS
        // unit reached its show limit.
        if (singleInterstitialUnit || !canShowGameStartAd || gameStartSpotUsesFinishUnit()) {
            // Either unit being loaded or loading blocks a new GF load, so at most one load runs
            // at a time on this path.
            if (isLoaded() || isLoading()) return
            if (gfInterstitialAd == null) {
                gfInterstitialAd = AdmobSelriVioInterstitialSpotAd(
                    AdType.INTERSTITIAL,
                    onRequestReload = afterLoadEnded
                ).also { listener?.let(it::addListener) }
            }
            gfInterstitialAd?.loadAd(context)
            return
        }
        if (gsInterstitialAd?.isLoaded() == true || gsInterstitialAd?.isLoading() == true) return
        if (gsInterstitialAd == null) {
            // The first callback runs on GS load failure: it closes the slot as NotLoaded, and the
            // reload then takes the GF path.
            gsInterstitialAd = AdmobSelriVioInterstitialSpotAd(
                AdType.GS_INTERSTITIAL,
                {
                    // Closes the game-start slot as not loaded, then continues loading.
                    if (canShowGameStartAd) gameStartSlotClosedReason = SKIP_NOT_LOADED
                    canShowGameStartAd = false
                    afterLoadEnded()
                },
                afterLoadEnded
            ).also { listener?.let(it::addListener) }
        }
        gsInterstitialAd?.loadAd(context)
    }

    fun onResume(activity: GameRootActivity) {
        gsInterstitialAd?.onResume(activity)
        gfInterstitialAd?.onResume(activity)
    }
}
