package com.selrivio.ads

import android.app.Activity
import android.content.res.Configuration
import android.view.ViewGroup
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.ui.network.NetworkManager
import com.selrivio.sdk.utils.SDKLoggingHelper
import java.util.concurrent.ConcurrentHashMap
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize
import com.google.android.libraries.ads.mobile.sdk.common.AdSourceResponseInfo
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo
import com.google.android.libraries.ads.mobile.sdk.initialization.AdapterStatus

object AdUtils {
    const val AD_LOG_TAG = "SelriVioAdLog"

    /**
     * Logs [message] under [AD_LOG_TAG] when the client runs in debug mode; the message is only
     * built in that case.
     */
    fun logAd(message: () -> String) {
        // Any failure, including reading the debug flag, is swallowed so logging never affects ad
        // flow.
        try {
            if (SelriVioSDK.getInstance().clientCallback.debugMode()) {
                SDKLoggingHelper.log(AD_LOG_TAG, message())
            }
        } catch (e: Exception) {
        } // diagnostics are best-effort
    }

    /** Anchored adaptive banner size for the activity's full width in dp and the given orientation. */
    internal fun bannerAdSize(
        activity: Activity,
        containerView: ViewGroup,
        orientation: Int = Configuration.ORIENTATION_PORTRAIT,
    ): AdSize {
        val metrics = activity.resources.displayMetrics
        // Width in dp, truncated; e.g. 1080 px at density 2.75 gives 392.
        val widthDp = (metrics.widthPixels / metrics.density).toInt()
        // containerView is not used; size depends only on the activity's display and orientation.
        return if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            AdSize.getLandscapeAnchoredAdaptiveBannerAdSize(activity, widthDp)
        } else {
            portraitBannerAdSize(activity, widthDp)
        }
    }

    /** Banner height in pixels for the size chosen by [bannerAdSize]. */
    internal fun bannerAdHeight(
        activity: Activity,
        containerView: ViewGroup,
        orientation: Int = Configuration.ORIENTATION_PORTRAIT,
    ): Int = bannerAdSize(activity, containerView, orientation).getHeightInPixels(activity)

    internal fun portraitBannerAdSize(
        activity: Activity,
        adWidth: Int,
    ): AdSize = if (SelriVioSDK.getInstance().client.largeAnchoredAdaptiveBannerSupported() &&
        canUseLargeAnchoredAdaptiveBanner(activity)
    ) {
        AdSize.getLargeAnchoredAdaptiveBannerAdSize(activity, adWidth)
    } else {
        AdSize.getPortraitAnchoredAdaptiveBannerAdSize(activity, adWidth)
    }

    internal fun canUseLargeAnchoredAdaptiveBanner(activity: Activity): Boolean {
        // Needs both the manager flag and, in portraitBannerAdSize, client support.
        if (!SelriVioAdManager.isLargeAnchoredAdaptiveBannerEnabled) return false
        val metrics = activity.resources.displayMetrics
        val widthDp = metrics.widthPixels / metrics.density
        val heightDp = metrics.heightPixels / metrics.density
        // Example: 1080x2400 px at density 2.75 is about 392x872 dp, which qualifies; 720x1280 at
        // density 2 is 360x640 dp, too short.
        return widthDp >= 320f && heightDp >= 650f
    }

    /**
     * One-line dump of the whole adapter status map; see [describeResponse] for the source that
     * actually filled.
     */
    fun describeAdapterStatuses(statuses: Map<String, AdapterStatus>): String =
        if (statuses.isEmpty()) {
            "adapters=(none reported)"
        } else {
            // Keys are shortened to the text after the last dot, e.g. "com.x.Adapter" becomes
            // "Adapter"; a key with no dot is kept whole.
            statuses.entries.joinToString("; ") { (key, status) ->
                val name = key.substringAfterLast('.', key)
                val description = status.description.takeIf { !it.isBlank() }
                "$name=${status.initializationState} ${status.latency}ms" +
                    (description?.let { " ($it)" } ?: "")
            }
        }

    /** One-line dump of the source that filled and of all response sources, for diagnostics. */
    fun describeResponse(info: ResponseInfo?): String {
        if (info == null) return "response=none"
        // Reading the response may throw; the dump then degrades to "response=unreadable".
        return try {
            val filled = info.loadedSource
            "filled=${filled?.let { "${sourceLabel(it)}(${it.latencyMs}ms)" } ?: "none"} " +
                "sources=[${info.sources.joinToString(", ") { s ->
                    val status = s.error?.let { "err${it.code}" } ?: "ok"
                    "${sourceLabel(s)}:${s.latencyMs}ms:$status"
                }}]"
        } catch (e: Exception) {
            "response=unreadable"
        }
    }

    /** Source name without spaces; falls back to the short adapter class name, or "?" when there is none. */
    private fun sourceLabel(s: AdSourceResponseInfo) =
        (s.name).replace(" ", "").ifBlank { s.className?.let { it.substringAfterLast('.', it) } ?: "?" }

    /**
     * Fill source name for analytics: spaces removed, at most 30 characters, "Unknown" when there is
     * no filled source or it cannot be read.
     */
    fun fillSourceName(info: ResponseInfo?): String =
        if (info == null) {
            "Unknown"
        } else {
            // Take(30) runs after spaces are removed, so the 30 characters have no spaces.
            try {
                info.loadedSource
                    ?.name
                    ?.replace(" ", "")
                    ?.take(30) ?: "Unknown"
            } catch (e: Exception) {
                "Unknown"
            }
        }

    /** A network error, or an internal error while the device is offline. */
    fun isNetworkError(adError: LoadAdError): Boolean =
        adError.code == LoadAdError.ErrorCode.NETWORK_ERROR ||
            (adError.code == LoadAdError.ErrorCode.INTERNAL_ERROR && !NetworkManager.isConnected())

    /** Error code 1 counts as a network error only while the device is offline. */
    fun isNetworkError(adError: FullScreenContentError): Boolean =
        adError.code == 1 && !NetworkManager.isConnected()

    /**
     * Concurrent set: add returns true for exactly one caller per id, even across threads.
     */
    private val loggedOncePerProcess: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** True the first time [adId] is seen in this process. */
    internal fun firstThisProcess(adId: String): Boolean = loggedOncePerProcess.add(adId)

    /**
     * The set lives for the process; clearing it lets tests see first-time behavior again.
     */
    internal fun resetOncePerProcessForTest() {
        loggedOncePerProcess.clear()
    }

    /** Coarse, fixed load-latency band. */
    internal fun loadBand(elapsedMs: Long): String =
        when {
            // Bounds are exclusive upper limits: 2000 ms falls in "Load_2to5s", 10000 ms in
            // "Load_10sPlus".
            elapsedMs < 2_000L -> "Load_0to2s"
            elapsedMs < 5_000L -> "Load_2to5s"
            elapsedMs < 10_000L -> "Load_5to10s"
            else -> "Load_10sPlus"
        }

    /** Connection x latency-band value (`Net_<connected>_<band>`). */
    internal fun netLoadValue(
        connected: Boolean,
        elapsedMs: Long,
    ): String = "Net_${connected}_${loadBand(elapsedMs)}"

    /** Load-error value (`Error_<code name>`). */
    internal fun loadErrorValue(code: LoadAdError.ErrorCode): String = "Error_${code.name}"
}
