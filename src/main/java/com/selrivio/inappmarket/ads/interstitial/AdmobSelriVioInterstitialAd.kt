/*
 * Loads one AdMob interstitial as soon as the object is built and reports results through two
 * listeners. The waterfall listener hears only a final load failure, while the
 * SelriVioInterstitialAdListener hears what happens when the ad is shown. The load callback stores
 * the ad in mInterstitialAd and attaches the full-screen callback that clears it on dismissal. A
 * failed load may be retried once, if remote config allowed it at construction, before the
 * waterfall is told. The tag from updateTag is appended to the label of each analytics event.
 */
package com.selrivio.inappmarket.ads.interstitial

import android.app.Activity
import android.content.Context
import com.selrivio.inappmarket.SelriVioIAMSDK
import com.selrivio.inappmarket.ads.AdSource
import com.selrivio.inappmarket.ads.AdType
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.inappmarket.service.remoteconfig.IAMRemoteConfigHelper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class AdmobSelriVioInterstitialAd(
    context: Context,
    private val waterfallListener: InterstitialAdWaterfallSourceListener
) : SelriVioInterstitialAd {
    /**
     * Read once from remote config at construction and set false after the first retry, so each
     * instance makes at most two load attempts. For example, with the flag true: fail, retry,
     * fail, then the waterfall is told.
     */
    private var shouldRetry: Boolean =
        IAMRemoteConfigHelper.shouldRetryAdmobInterstitialAdLoading()
    /**
     * Set only in onAdLoaded and cleared only on dismissal or a failed load, so it decides what
     * isLoaded reports and what showInterstitial can show.
     */
    var mInterstitialAd: InterstitialAd? = null
    private var loading = false
    /**
     * Every call on the listener uses ?., so show events that fire before addListener runs are
     * dropped.
     */
    var listener: SelriVioInterstitialAdListener? = null
    /**
     * Read when each event is sent, so events fired before updateTag carry the default value.
     */
    var tag = ""

    /**
     * The load starts inside the constructor, so load callbacks can arrive before addListener or
     * updateTag have been called.
     */
    init {
        initAd(context)
    }

    private fun initAd(context: Context) {
        // A new request is built on each call, including the retry.
        val adRequest = AdRequest.Builder().build()
        // The ad unit id comes from the SDK singleton, and the !! throws if that instance has not
        // been set before this class is constructed.
        InterstitialAd.load(
            context,
            SelriVioIAMSDK.instance!!.clientCallback.adUnitId(AdSource.ADMOB, AdType.INTERSTITIAL),
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    loading = false
                    mInterstitialAd = null
                    IAMGoogleAnalytics.sendCustomEvent(
                        "AM_InterstitialAdLoadFailed",
                        "AM_InterstitialAdLoadFailed",
                        "AM_InterstitialAdLoadFailed",
                        "AM_InterstitialAdLoadFailed$tag"
                    )

                    // The retry branch re-enters initAd with the same context instead of reporting
                    // the failure.
                    if (shouldRetry) {
                        IAMGoogleAnalytics.sendCustomEvent(
                            "AM_InterstitialAdLoadFailed_Retry",
                            "AM_InterstitialAdLoadFailed_Retry",
                            "AM_InterstitialAdLoadFailed_Retry",
                            "AM_InterstitialAdLoadFailed_Retry$tag"
                        )
                        shouldRetry = false
                        // loading was cleared above, and this call sets it true again once the new
                        // request is issued.
                        initAd(context)
                    } else {
                        // The waterfall hears of the failure only when no retry is left. The ad
                        // listener gets no load-failure call on this path.
                        waterfallListener.onAdLoadFailed()
                    }
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    loading = false
                    mInterstitialAd = interstitialAd
                    IAMGoogleAnalytics.sendCustomEvent(
                        "AM_InterstitialAdLoadFailed",
                        "AM_InterstitialAdLoadFailed",
                        "AM_InterstitialAdLoadFailed",
                        "AM_InterstitialAdLoadFailed$tag"
                    )
                    // Attached to each newly loaded ad, so show events reach whichever listener is
                    // current when they fire.
                    mInterstitialAd?.fullScreenContentCallback = object :
                        FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            // Clearing the ad makes isLoaded false. No new load starts here, so
                            // this instance stays empty after one shown ad.
                            mInterstitialAd = null
                            listener?.onInterstitialClosed()
                        }

                        // The ad is not cleared on a failed show, so isLoaded stays true and
                        // showInterstitial can try the same ad again.
                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            listener?.onInterstitialAdFailed(adError.message)
                        }

                        override fun onAdShowedFullScreenContent() {
                            listener?.onInterstitialAdCompleted()
                        }
                    }
                }
            })
        // Set after the load request has been issued. The retry path passes through here again.
        loading = true
    }

    override fun onPause() {
    }

    override fun onResume() {
    }

    override fun onDestroy() {
    }

    override fun addListener(listener: SelriVioInterstitialAdListener) {
        this.listener = listener
    }

    /**
     * The loaded ad is kept after showing and cleared once it is dismissed, so this turns false
     * after a shown ad closes.
     */
    override fun isLoaded() = mInterstitialAd != null

    override fun isLoading() = loading

    /**
     * Does nothing when no ad is held, and the listener gets no call in that case.
     */
    override fun showInterstitial(activity: Activity) {
        mInterstitialAd?.show(activity)
    }

    override fun updateTag(tag: String) {
        this.tag = tag
    }
}
