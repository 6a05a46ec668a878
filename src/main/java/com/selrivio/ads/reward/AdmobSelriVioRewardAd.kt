/*
 * Loads and shows a single rewarded ad through the Google Mobile Ads SDK, sending an analytics
 * event at each stage. Building an instance starts a load at once. The load callbacks run on the
 * SDK's main-thread scope, where they update the flags, keep the loaded ad and notify the loading
 * listener and then the ad listener. A failed load takes one of three paths: it arms a reload for
 * when the network returns, retries up to a remote-config limit, or reports no fill. show() uses
 * up the held ad, which is cleared once it shows or fails to show, and nothing in this class
 * starts another load after that.
 */
package com.selrivio.ads.reward

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import com.selrivio.SelriVioSDK
import com.selrivio.ads.AdType
import com.selrivio.ads.AdUtils
import com.selrivio.ads.SelriVioAdManager
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.inappmarket.ui.network.NetworkManager
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper
import com.selrivio.sdk.value.PlayerValue
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardItem
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback

@Suppress("unused")
class AdmobSelriVioRewardAd(context: Context, loadingListener: SelriVioRewardAdLoadingListener?) {
    /**
     * Set only through addListener, which replaces any earlier listener; while it is null, load
     * and show outcomes reach no one.
     */
    var listener: SelriVioRewardAdListener? = null
        private set
    /**
     * Given at construction so it hears the outcome of the very first load; addLoadingListener
     * replaces it.
     */
    private var loadingListener: SelriVioRewardAdLoadingListener? = loadingListener
    private var mRewardedVideoAd: RewardedAd? = null
    /**
     * True from the start of each request until a load callback runs; a show that starts or fails
     * also clears it.
     */
    var isLoading: Boolean = false
        private set
    var isShowing: Boolean = false
        private set
    /**
     * Counts back-to-back failures that are not network errors; a successful load resets it, a
     * network failure leaves it unchanged.
     */
    private var retryCount = 0
    /**
     * Taken from elapsedRealtime at a successful load, so changes to the wall clock never move the
     * expiry.
     */
    private var loadTime: Long = 0
    /**
     * Reset on every attempt, retries included, so logged durations cover only the latest request.
     */
    private var loadStartMs: Long = 0L
    /**
     * Read when each event is sent, so the constructor's first RequestStarted event carries the
     * initial value, because updateTag can only run after construction.
     */
    private var tag = ""
    /**
     * Overwritten by each failed load, so it holds only the latest error code.
     */
    private var rewardErrorCode: LoadAdError.ErrorCode? = null

    /**
     * Resets state and fires an asynchronous request; it returns before any result arrives.
     */
    private fun init(context: Context) {
        isLoading = true
        isShowing = false
        // Dropping any held ad keeps isLoaded false while the new request runs.
        mRewardedVideoAd = null

        with(IAMGoogleAnalytics) {
            sendAdEvent(
                "AM_Rewarded", mapOf(
                    "State" to "RequestStarted",
                    "Label" to tag
                ), "AM_RewardedAdRequestStarted"
            )
        }

        loadStartMs = SystemClock.elapsedRealtime()
        // The host app's callback is asked for the unit id on every attempt, retries included.
        val id = SelriVioSDK.getInstance().clientCallback.admobAdUnitId(AdType.REWARD)

        // Request for the rewarded ad unit; the remaining arguments are empty defaults.
        val adRequest = AdRequest(
            id, LinkedHashSet(), null, LinkedHashMap(), Bundle(), HashSet(), HashSet(), LinkedHashMap(), null
        )
        // The SDK calls these handlers; each one re-launches on mainThreadScope, so the state
        // changes and listener calls all happen there.
        val adLoadCallback = object : AdLoadCallback<RewardedAd> {
            override fun onAdLoaded(ad: RewardedAd) {
                SelriVioSDK.getInstance().mainThreadScope.launch {
                    AdUtils.logAd {
                        "Rewarded[$tag] loaded in ${SystemClock.elapsedRealtime() - loadStartMs}ms ${AdUtils.describeResponse(ad.responseInfo)}"
                    }

                    isLoading = false
                    // A success restores the full retry budget for the next chain of failures.
                    retryCount = 0
                    mRewardedVideoAd = ad
                    SelriVioAdManager.resetAdReloadAttempts()
                    // Starts the four-hour window that isExpired measures.
                    loadTime = SystemClock.elapsedRealtime()

                    with(IAMGoogleAnalytics) {
                        sendAdEvent(
                            "AM_Rewarded", mapOf(
                                "State" to "Loaded",
                                "Label" to tag,
                                "Action" to AdUtils.loadBand(SystemClock.elapsedRealtime() - loadStartMs)
                            ), "AM_RewardedAdLoaded"
                        )
                    }

                    // The loading listener is told before the ad listener.
                    loadingListener?.rewardAdStateChanged(true)
                    listener?.onRewardedAdLoaded()
                }
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                SelriVioSDK.getInstance().mainThreadScope.launch {
                    AdUtils.logAd {
                        "Rewarded[$tag] load FAILED in ${SystemClock.elapsedRealtime() - loadStartMs}ms code=${adError.code} msg=${adError.message} ${AdUtils.describeResponse(adError.responseInfo)}"
                    }
                    rewardErrorCode = adError.code
                    isLoading = false
                    val loadError = AdUtils.loadErrorValue(adError.code)
                    val netLoadVal =
                        AdUtils.netLoadValue(NetworkManager.isConnected(), SystemClock.elapsedRealtime() - loadStartMs)
                    // Network errors are never retried here; the manager is armed to reload when
                    // connectivity returns, and the listener gets the no_network text.
                    if (AdUtils.isNetworkError(adError)) {
                        isLoading = false
                        with(IAMGoogleAnalytics) {
                            sendAdEvent(
                                "AM_Rewarded", mapOf(
                                    "State" to "LoadFailed",
                                    "Label" to "${tag}_${adError.code}",
                                    "Category" to loadError,
                                    "Action" to netLoadVal
                                ), "RewardedAdFailedToLoad"
                            )
                        }
                        listener?.onRewardedAdFailedToLoad(context.getString(R.string.no_network))

                        SelriVioAdManager.armAdReloadOnNetworkRegain()
                    } else if (retryCount < SDKRemoteConfigHelper.maxAdRetryMaxCount(AdType.REWARD)) {
                        with(IAMGoogleAnalytics) {
                            sendAdEvent(
                                "AM_Rewarded", mapOf(
                                    "State" to "RetryFill",
                                    "Label" to tag,
                                    "Category" to loadError,
                                    "Action" to netLoadVal
                                ), "RewardedAdRetryFill"
                            )
                        }
                        ++retryCount
                        // The retry starts from inside the callback and sets isLoading back to
                        // true. The state-changed(false) call below still fires for the attempt
                        // that just failed.
                        init(context)
                    } else {
                        with(IAMGoogleAnalytics) {
                            sendAdEvent(
                                "AM_Rewarded", mapOf(
                                    "State" to "NoFill",
                                    "Label" to tag,
                                    "Category" to loadError,
                                    "Action" to netLoadVal
                                ), "RewardedAdNoFill"
                            )
                        }
                        listener?.onRewardedAdFailedToLoad(context.getString(R.string.no_ads))
                    }

                    // Runs after all three branches, so each failed attempt reports false.
                    loadingListener?.rewardAdStateChanged(false)
                }
            }
        }

        // Asynchronous: the outcome arrives only through adLoadCallback.
        RewardedAd.load(adRequest, adLoadCallback)
    }

    fun addListener(listener: SelriVioRewardAdListener) {
        this.listener = listener
    }

    fun addLoadingListener(listener: SelriVioRewardAdLoadingListener) {
        this.loadingListener = listener
    }

    fun onResume() {}

    fun onDestroy() {}

    fun onPause() {}

    /**
     * An expired ad counts as not loaded, but only discardIfExpired actually drops it.
     */
    fun isLoaded(): Boolean {
        return mRewardedVideoAd != null && !isExpired()
    }

    /**
     * Example: for an ad loaded at 1,000 ms, the check is still false at 14,401,000 ms because the
     * comparison is strict, and true one millisecond later.
     */
    private fun isExpired(): Boolean = mRewardedVideoAd != null && SystemClock.elapsedRealtime() - loadTime > REWARD_AD_TTL_MS

    /**
     * Drops a stale ad and reports false to the loading listener. It does not request a new ad.
     */
    fun discardIfExpired() {
        if (isExpired()) {
            with(IAMGoogleAnalytics) {
                sendAdEvent(
                    "AM_Rewarded", mapOf(
                        "State" to "Expired",
                        "Label" to tag
                    ), "AM_RewardedAdExpired"
                )
            }
            mRewardedVideoAd = null
            loadingListener?.rewardAdStateChanged(false)
        }
    }

    /**
     * Uses whatever ad is held. It does not call isExpired here.
     */
    fun show(activity: Activity) {
        mRewardedVideoAd?.apply {
            isShowing = true

            val sourceName = AdUtils.fillSourceName(responseInfo)
            // Shared between the reward callback and the dismiss handler, which reports whether a
            // reward was earned before the ad closed.
            var rewardEarned = AtomicBoolean(false)

            AdUtils.logAd { "Rewarded[$tag] show ${AdUtils.describeResponse(mRewardedVideoAd?.responseInfo)}" }

            // Attached before show() so that every event from this showing reaches these handlers.
            adEventCallback = object : RewardedAdEventCallback {
                override fun onAdClicked() {
                    // Called when a click is recorded for an ad.
                }

                // Resumes the background music that onAdShowedFullScreenContent paused.
                override fun onAdDismissedFullScreenContent() {
                    SelriVioSDK.getInstance().mainThreadScope.launch {
                        with(IAMGoogleAnalytics) {
                            sendAdEvent(
                                "AM_Rewarded", mapOf(
                                    "State" to "Closed",
                                    "Label" to tag,
                                    "Action" to "Reward_${rewardEarned.get()}"
                                )
                            )
                        }

                        isShowing = false
                        SelriVioSDK.getInstance().clientCallback.onBackgroundMusicResume()

                        listener?.onRewardedAdClosed()
                    }
                }

                // Clears the ad and flags, so isLoaded is false and another show reports ShowNoAd.
                override fun onAdFailedToShowFullScreenContent(adError: FullScreenContentError) {
                    SelriVioSDK.getInstance().mainThreadScope.launch {
                        loadingListener?.rewardAdStateChanged(false)
                        isShowing = false
                        isLoading = false
                        mRewardedVideoAd = null

                        with(IAMGoogleAnalytics) {
                            sendAdEvent(
                                "AM_Rewarded", mapOf(
                                    "State" to "FailedToShow",
                                    "Label" to tag
                                ), "AM_RewardedAdFailedToShow"
                            )
                        }

                        SelriVioSDK.getInstance().clientCallback.onBackgroundMusicResume()
                        listener?.onRewardedAdFailedToShow(errorMessage(activity, adError))
                    }
                }

                override fun onAdImpression() {
                    // Called when an impression is recorded for an ad.
                }

                // The ad reference is cleared as soon as it shows, while isShowing stays true
                // until dismissal resets it.
                override fun onAdShowedFullScreenContent() {
                    SelriVioSDK.getInstance().mainThreadScope.launch {
                        with(IAMGoogleAnalytics) {
                            sendAdEvent(
                                "AM_Rewarded", mapOf(
                                    "State" to "Shown",
                                    "Label" to tag
                                )
                            )
                        }

                        loadingListener?.rewardAdStateChanged(false)
                        isShowing = true
                        isLoading = false
                        mRewardedVideoAd = null
                        SelriVioSDK.getInstance().clientCallback.onBackgroundMusicPause()
                    }
                }

                // Unlike the other handlers, this one sends revenue directly on the thread the SDK
                // calls it on, without launching on the main scope.
                override fun onAdPaid(adValue: AdValue) {
                    IAMGoogleAnalytics.sendAdRevenue(
                        "rewarded", sourceName, adValue.valueMicros, adValue.currencyCode,
                        adValue.precisionType.name
                    )
                }

                override fun onAdMetadataChanged() {
                    // Called when ad metadata is changed.
                }
            }
            // The reward callback hands off to markRewardEarned along with this wrapper, so the
            // companion can read tag and listener.
            this.show(activity) { reward ->
                markRewardEarned(rewardEarned, this@AdmobSelriVioRewardAd, reward)
            }
        } ?: run {
            // With no ad held, isShowing is left unchanged and the listener gets the no_ads text.
            with(IAMGoogleAnalytics) {
                sendAdEvent(
                    "AM_Rewarded", mapOf(
                        "State" to "ShowNoAd",
                        "Label" to tag
                    )
                )
            }
            listener?.onRewardedAdFailedToShow(activity.getString(R.string.no_ads))
        }
    }

    /**
     * Network errors map to no_network, and every other show error maps to no_ads.
     */
    private fun errorMessage(context: Context, adError: FullScreenContentError): String {
        return when {
            AdUtils.isNetworkError(adError) -> context.getString(R.string.no_network)
            else -> context.getString(R.string.no_ads)
        }
    }

    /**
     * Callbacks read tag when they run, so a new tag also labels events from a load or show that
     * is already under way.
     */
    fun updateTag(tag: String) {
        this.tag = tag
    }

    /**
     * Runs after the property initializers above it, so the first request starts with every field
     * already set.
     */
    init {
        init(context)
    }

    companion object {
        // A loaded ad is treated as expired after four hours.
        private const val REWARD_AD_TTL_MS = 4L * 60L * 60L * 1000L
        /**
         * The flag is set synchronously before the launch, so a dismiss handler queued after this
         * call already reads true.
         */
        private fun markRewardEarned(rewardEarned: AtomicBoolean, ad: AdmobSelriVioRewardAd, reward: RewardItem) {
            rewardEarned.set(true)
            SelriVioSDK.getInstance().mainThreadScope.launch {
                with(IAMGoogleAnalytics) {
                    sendAdEvent(
                        "AM_Rewarded", mapOf(
                            "State" to "EarnedReward",
                            "Label" to ad.tag
                        ), "AM_RewardedAdEarnedReward"
                    )
                }
                // The manager and PlayerValue are told before the client listener.
                SelriVioAdManager.getInstance().onRewardAdWatched()
                PlayerValue.onRewardEarned()
                ad.listener?.onUserEarnedReward()
            }
        }
    }
}
