/*
 * Loads and shows interstitial, reward, native and banner ads by walking a remote-config ordering
 * of ad sources, skipping any source that is unavailable or not yet initialized. The companion
 * holds process-wide SDK state: initAdMob starts the Google Mobile Ads SDK once, and its
 * completion callback then starts IronSource, so IronSource init only follows a finished AdMob
 * init. Each screen gets a manager from getInstance, and onResume makes the resuming manager the
 * current one, taking over the previous manager's interstitial, reward and native ads. A created
 * ad that fails to load calls back through a waterfall listener, and that callback resumes the
 * walk with the sources still left in the list. Lifecycle state set by onPause, onDestroy and
 * onResume decides whether banner loading keeps going.
 */
package com.selrivio.inappmarket.ads

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import com.selrivio.inappmarket.SelriVioIAMSDK
import com.selrivio.inappmarket.ads.banner.SelriVioBannerAd
import com.selrivio.inappmarket.ads.banner.BannerAdWaterfallSourceListener
import com.selrivio.inappmarket.ads.banner.IronSourceSelriVioBannerAd
import com.selrivio.inappmarket.ads.interstitial.SelriVioInterstitialAd
import com.selrivio.inappmarket.ads.interstitial.SelriVioInterstitialAdListener
import com.selrivio.inappmarket.ads.interstitial.InterstitialAdWaterfallSourceListener
import com.selrivio.inappmarket.ads.nativeads.SelriVioNativeAd
import com.selrivio.inappmarket.ads.nativeads.SelriVioNativeAdViewHolder
import com.selrivio.inappmarket.ads.reward.SelriVioRewardAd
import com.selrivio.inappmarket.ads.reward.SelriVioRewardAdListener
import com.selrivio.inappmarket.ads.reward.RewardAdWaterfallSourceListener
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.inappmarket.service.remoteconfig.IAMRemoteConfigHelper
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.nativead.NativeAdView
import com.ironsource.mediationsdk.IronSource
import java.util.concurrent.atomic.AtomicBoolean

class SelriVioAdManager private constructor() {
    /**
     * Lifecycle state of the owning screen. DESTROY stops banner loading and its delayed retries,
     * and only RESUME lets an exhausted banner waterfall refill its source list.
     */
    enum class ActivityState {
        RESUME,
        PAUSE,
        DESTROY
    }

    companion object {
        /**
         * Completion flags, set to true inside the SDK init callbacks; isAdSourceInitialised reads
         * these.
         */
        private var isIronSourceInitialized = false
        private var isFacebookInitialized = false
        private var isAdmobInitialized = false

        /**
         * Once-only guards: getAndSet(true) lets exactly one caller start each SDK init, even
         * across threads. They are kept apart from the completion flags because init finishes
         * asynchronously.
         */
        private val isAdmobInitializeCalled = AtomicBoolean(false)
        private val isIronSourceInitializeCalled = AtomicBoolean(false)
        private val isFacebookInitializeCalled = AtomicBoolean(false)

        /**
         * The manager that currently owns shared ad objects; replaced by getInstance and by
         * onResume.
         */
        private var mAdManager: SelriVioAdManager? = null

        /**
         * AdMob depends only on the consent manager. IronSource needs the remote-config switch, a
         * non-empty app id from the client callback and API level 21 or higher.
         */
        private fun isAdSourceAvailable(adSource: AdSource): Boolean {
            return when (adSource) {
                AdSource.ADMOB -> {
                    getAdmobConsentManager().canRequestAds
                }

                AdSource.IRON_SOURCE -> {
                    IAMRemoteConfigHelper.canRequestAdsFromIronSource()
                            && SelriVioIAMSDK.instance!!.clientCallback.appAdId(AdSource.IRON_SOURCE).isNotEmpty()
                            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                }

                AdSource.FACEBOOK -> {
                    // Facebook source is not implemented
                    false
                }
            }
        }

        /**
         * Reports whether init has completed, not whether it was requested.
         */
        private fun isAdSourceInitialised(adSource: AdSource): Boolean {
            return when (adSource) {
                AdSource.ADMOB -> {
                    isAdmobInitialized
                }

                AdSource.IRON_SOURCE -> {
                    isIronSourceInitialized
                }

                AdSource.FACEBOOK -> {
                    isFacebookInitialized
                }
            }
        }

        /**
         * Returns true only for the first call that finds a non-empty app id. The init registers
         * interstitial, rewarded video and banner units, and its completion listener sets
         * isIronSourceInitialized.
         */
        private fun initIronSource(): Boolean {
            with(SelriVioIAMSDK.instance!!) {
                clientCallback.appAdId(AdSource.IRON_SOURCE)
                    .takeIf { iroAppId ->
                        iroAppId.isNotEmpty() && !isIronSourceInitializeCalled.getAndSet(true)
                    }
                    ?.run {
                        IronSource.init(appContext, this, {
                            isIronSourceInitialized = true
                        }, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.BANNER)
                        return true
                    }
                return false
            }
        }

        /**
         * Always builds a new manager. Interstitial, reward and native ads are copied from the
         * previous current manager, while its banner is not: an IronSource banner there is
         * destroyed. The new manager then becomes current.
         */
        internal fun getInstance(): SelriVioAdManager {
            val mManager = SelriVioAdManager()
            if (mAdManager != null) {
                mManager.selriVioInterstitialAd = mAdManager?.selriVioInterstitialAd
                mManager.selriVioRewardAd = mAdManager?.selriVioRewardAd
                mManager.selriVioNativeAd = mAdManager?.selriVioNativeAd
                if ((mAdManager?.selriVioBannerAd ?: null) is IronSourceSelriVioBannerAd) {
                    mAdManager?.selriVioBannerAd?.onDestroy()
                }
            }
            mAdManager = mManager
            return mManager
        }

        internal val currentInstance: SelriVioAdManager?
            get() = mAdManager

        /**
         * Only AdMob is started here; IronSource starts from AdMob's completion callback.
         */
        fun initAdsSDK() {
            initAdMob()
        }

        /**
         * force skips the consent check but not the once-only guard. Because of short-circuiting,
         * a call made before consent does not set the guard, so a later call can still start init.
         * Returns true only for the call that started it.
         */
        fun initAdMob(force: Boolean = false): Boolean {
            if ((force || isAdSourceAvailable(AdSource.ADMOB)) && !isAdmobInitializeCalled.getAndSet(true)) {
                MobileAds.initialize(SelriVioIAMSDK.instance!!.appContext) {
                    isAdmobInitialized = true
                    initIronSource()
                }
                return true
            } else {
                return false
            }
        }

        /**
         * An adaptive size is used only when both remote config and the caller allow it.
         */
        fun bannerAdHeight(activity: Activity, containerView: ViewGroup, adaptiveBanner: Boolean): Int {
            return AdUtils.bannerAdHeight(activity, containerView, IAMRemoteConfigHelper.canShowAdaptiveBannerAd() && adaptiveBanner)
        }

        private fun getAdmobConsentManager(): AdmobConsentManager {
            return AdmobConsentManager.getInstance(SelriVioIAMSDK.instance!!.appContext)
        }
    }

    private var selriVioInterstitialAd: SelriVioInterstitialAd? = null
    private var selriVioRewardAd: SelriVioRewardAd? = null
    private var selriVioNativeAd: SelriVioNativeAd? = null
    private var selriVioBannerAd: SelriVioBannerAd? = null
    /**
     * Starts as RESUME so a fresh manager can load banners before any lifecycle call.
     */
    private var currentState: ActivityState = ActivityState.RESUME

    fun getAdmobConsentManager(): AdmobConsentManager {
        return Companion.getAdmobConsentManager()
    }

    @JvmOverloads
    fun checkAndLoadGameStartInterstitialAd(context: Context, startTimeCurrentCount: Long, tag: String = "") {
        if (IAMRemoteConfigHelper.canShowAdOnGameStart()
            && startTimeCurrentCount % IAMRemoteConfigHelper.startGameAdCutoffCount() == 0L
        ) {
            loadInterstitialAd(context, tag)
        }
    }

    /**
     * Uses the same multiple-of-cutoff rule, and the ad must already be loaded. The listener is
     * attached only when a show is attempted; the return value tells whether it was.
     */
    fun checkAndShowGameStartInterstitial(activity: Activity, interstitialShowCount: Long, listener: SelriVioInterstitialAdListener): Boolean {
        if (IAMRemoteConfigHelper.canShowAdOnGameStart() && interstitialShowCount % IAMRemoteConfigHelper.startGameAdCutoffCount() == 0L && isInterstitialLoaded()) {
            addInterstitialListener(listener)
            selriVioInterstitialAd?.showInterstitial(activity)
            return true
        } else {
            return false
        }
    }

    @JvmOverloads
    fun loadBannerAd(activity: Activity, adContainer: ViewGroup, adaptiveBanner: Boolean = true) {
        // Overloads default to an empty tag and an adaptive banner.
        loadBannerAd(activity, adContainer, "", adaptiveBanner)
    }

    fun loadBannerAd(activity: Activity, adContainer: ViewGroup, tag: String) {
        loadBannerAd(activity, adContainer, tag, true)
    }

    fun loadBannerAd(activity: Activity, adContainer: ViewGroup, tag: String, adaptiveBanner: Boolean) {
        loadBannerAdAfterAdmobInit(activity, adContainer, tag, adaptiveBanner, 0)
    }

    @JvmOverloads
    fun loadInterstitialAd(context: Context, tag: String = "") {
        // Each public load starts the waterfall with the current remote ordering; the private walk
        // removes entries from this list as it goes.
        loadInterstitialAd(IAMRemoteConfigHelper.adSourceOrdering(AdType.INTERSTITIAL), context, tag)
    }

    @JvmOverloads
    fun loadRewardAd(context: Context, tag: String = "") {
        // Passes the existing reward ad's listener so it carries over to the newly created ad.
        loadRewardAd(IAMRemoteConfigHelper.adSourceOrdering(AdType.REWARD), context, selriVioRewardAd?.listener, tag)
    }

    @JvmOverloads
    fun loadNativeAd(tag: String = "") {
        // A new native ad is built only when none is loaded or loading; the tag is updated either
        // way.
        if (!isNativeAdLoaded() && !isNativeAdLoading()) {
            selriVioNativeAd = SelriVioNativeAd()
        }
        selriVioNativeAd?.updateTag(tag)
    }

    @JvmOverloads
    fun onPause() {
        currentState = ActivityState.PAUSE
        selriVioBannerAd?.onPause()
    }

    /**
     * The native ad is destroyed only on request, since getInstance and onResume share it between
     * managers.
     */
    fun onDestroy(hasNativeAd: Boolean = false) {
        currentState = ActivityState.DESTROY
        selriVioBannerAd?.onDestroy()
        if (hasNativeAd) {
            selriVioNativeAd?.onDestroy()
        }
    }

    fun onResume() {
        currentState = ActivityState.RESUME
        // Another manager still current with an IronSource banner has that banner destroyed before
        // this screen resumes its own.
        if (mAdManager !== this && mAdManager?.selriVioBannerAd is IronSourceSelriVioBannerAd) {
            mAdManager?.selriVioBannerAd?.onDestroy()
        }
        if (selriVioBannerAd != null) {
            selriVioBannerAd?.onResume()
        }
        // Takes over the previous current manager's ads where present; when this manager is
        // already current, these lines change nothing.
        mAdManager?.selriVioNativeAd?.let { selriVioNativeAd = it }
        mAdManager?.selriVioInterstitialAd?.let { selriVioInterstitialAd = it }
        mAdManager?.selriVioRewardAd?.let { selriVioRewardAd = it }
        mAdManager = this
    }

    /** Interstitial **/
    fun addInterstitialListener(listener: SelriVioInterstitialAdListener) {
        selriVioInterstitialAd?.addListener(listener)
    }

    fun isInterstitialLoaded(): Boolean {
        return selriVioInterstitialAd != null && selriVioInterstitialAd!!.isLoaded()
    }

    fun isInterstitialLoading(): Boolean {
        return selriVioInterstitialAd?.isLoading() ?: false
    }

    fun showInterstitial(activity: Activity) {
        selriVioInterstitialAd?.showInterstitial(activity)
    }

    /** Reward **/
    fun addRewardAdListener(listener: SelriVioRewardAdListener) {
        selriVioRewardAd?.addListener(listener)
    }

    fun isRewardLoaded(): Boolean {
        return selriVioRewardAd?.isLoaded() ?: false
    }

    fun isRewardLoading(): Boolean {
        return selriVioRewardAd?.isLoading() ?: false
    }

    fun showRewardAd(activity: Activity) {
        selriVioRewardAd?.show(activity)
    }

    /** Native **/
    fun isNativeAdLoaded(): Boolean {
        return selriVioNativeAd?.isLoaded() ?: false
    }

    fun isNativeAdLoading(): Boolean {
        return selriVioNativeAd?.isLoading() ?: false
    }

    fun showNativeAdView(adView: NativeAdView, viewHolder: SelriVioNativeAdViewHolder) {
        selriVioNativeAd?.showNativeAdView(adView, viewHolder)
    }

    /**
     * Takes the first source and removes it from the list. An unavailable source is skipped
     * silently, while an uninitialised one also logs an analytics event. A failed load resumes
     * with the same shrinking list: with ordering [ADMOB, IRON_SOURCE], an AdMob failure leaves
     * [IRON_SOURCE] to try, and a second failure empties the list and stops. When an ad is already
     * loaded or loading, only its tag changes.
     */
    private fun loadInterstitialAd(availableAdSources: MutableList<AdSource>, context: Context, adShowTag: String = "") {
        if (SelriVioIAMSDK.instance!!.isRemoveAdsPurchased) {
            return
        }
        if (!isInterstitialLoaded() && !isInterstitialLoading()) {
            if (availableAdSources.isEmpty()) {
                return
            }
            val adSource = availableAdSources.removeAt(0)
            if (!isAdSourceAvailable(adSource)) {
                loadInterstitialAd(availableAdSources, context, adShowTag)
                return
            }
            if (!isAdSourceInitialised(adSource)) {
                IAMGoogleAnalytics.sendCustomEvent("Interstitial_ASNotInitialised", "Interstitial_ASNotInitialised", "Interstitial_ASNotInitialised", "Interstitial_ASNotInitialised_${adSource.key()}")
                loadInterstitialAd(availableAdSources, context, adShowTag)
                return
            }
            selriVioInterstitialAd = SelriVioInterstitialAd.createInterstitialAd(adSource, context, object : InterstitialAdWaterfallSourceListener {
                override fun onAdLoadFailed() {
                    loadInterstitialAd(availableAdSources, context, adShowTag)
                }
            })
            selriVioInterstitialAd?.updateTag(adShowTag)
        } else {
            selriVioInterstitialAd?.updateTag(adShowTag)
        }
    }

    /**
     * Returns true when remove-ads suppresses rewards or when an ad exists or was created, and
     * false when the list is exhausted. The empty-list check comes before the loaded check, so an
     * empty list returns false even while an ad is loaded.
     */
    private fun loadRewardAd(availableAdSources: MutableList<AdSource>, context: Context, rewardAdListener: SelriVioRewardAdListener?, adShowTag: String = ""): Boolean {
        if (SelriVioIAMSDK.instance!!.isRemoveAdsPurchased
            && !SelriVioIAMSDK.instance!!.clientCallback.canShowRewardAdAfterRemoveAdsPurchased()
        ) {
            return true
        }
        if (availableAdSources.isEmpty()) {
            return false
        }
        if (!isRewardLoaded() && !isRewardLoading()) {
            val adSource = availableAdSources.removeAt(0)
            if (!isAdSourceAvailable(adSource)) {
                return loadRewardAd(availableAdSources, context, rewardAdListener, adShowTag)
            }
            if (!isAdSourceInitialised(adSource)) {
                IAMGoogleAnalytics.sendCustomEvent("Reward_ASNotInitialised", "Reward_ASNotInitialised", "Reward_ASNotInitialised", "Reward_ASNotInitialised_${adSource.key()}")
                return loadRewardAd(availableAdSources, context, rewardAdListener, adShowTag)
            }
            selriVioRewardAd = SelriVioRewardAd.createRewardAd(adSource, context, object : RewardAdWaterfallSourceListener {
                // The failed ad hands its listener over, so the next source's ad gets the same
                // listener; the result tells the caller whether another source was started.
                override fun onAdLoadFailed(listener: SelriVioRewardAdListener?): Boolean {
                    return loadRewardAd(availableAdSources, context, listener, adShowTag)
                }
            }, rewardAdListener)
            selriVioRewardAd?.updateTag(adShowTag)
            return true
        } else {
            selriVioRewardAd?.updateTag(adShowTag)
            return true
        }
    }

    /**
     * While AdMob is available but its init has not finished, this retries every 400 ms, up to 15
     * times (about 6 seconds), then walks the banner waterfall anyway. A destroyed screen ends the
     * retries, and remove-ads hides the container.
     */
    private fun loadBannerAdAfterAdmobInit(activity: Activity, adContainer: ViewGroup, adShowTag: String = "", adaptiveBanner: Boolean, retryCount: Int) {
        if (currentState == ActivityState.DESTROY) {
            return
        }
        if (SelriVioIAMSDK.instance!!.isRemoveAdsPurchased) {
            adContainer.visibility = View.GONE
            return
        }
        if (isAdSourceAvailable(AdSource.ADMOB) && !isAdSourceInitialised(AdSource.ADMOB) && retryCount < 15) {
            IAMGoogleAnalytics.sendCustomEvent("Banner_ASNotInitialisedDelay", "Banner_ASNotInitialisedDelay", "Banner_ASNotInitialisedDelay", "Banner_ASNotInitialisedDelay_$retryCount")
            adContainer.postDelayed({
                loadBannerAdAfterAdmobInit(activity, adContainer, adShowTag, adaptiveBanner, retryCount + 1)
            }, 400)
            return
        } else {
            loadBannerAdInLoop(IAMRemoteConfigHelper.adSourceOrdering(AdType.BANNER), activity, adContainer, adShowTag, adaptiveBanner)
        }
    }

    /**
     * Stops when an active banner already exists. loopCount starts at 1, and each time the list
     * runs out while resumed and the count is at most 3, the ordering is fetched again and the
     * count rises. Counts 1, 2 and 3 each refill, and 4 stops, so the ordering is walked at most
     * four times.
     */
    private fun loadBannerAdInLoop(availableAdSources: MutableList<AdSource>, activity: Activity, adContainer: ViewGroup, adShowTag: String = "", adaptiveBanner: Boolean, loopCount: Int = 1) {
        var forLoopCount = loopCount
        selriVioBannerAd?.takeIf { it.isActive() }?.let {
            return
        }
        var tempAvailableSourceList = availableAdSources
        if (tempAvailableSourceList.isEmpty() && currentState == ActivityState.RESUME && forLoopCount <= 3) {
            tempAvailableSourceList = IAMRemoteConfigHelper.adSourceOrdering(AdType.BANNER)
            forLoopCount++
        }
        if (tempAvailableSourceList.isEmpty()) {
            return
        }
        val adSource = tempAvailableSourceList.removeAt(0)
        if (!isAdSourceAvailable(adSource)) {
            loadBannerAdInLoop(tempAvailableSourceList, activity, adContainer, adShowTag, adaptiveBanner, forLoopCount)
            return
        }
        if (!isAdSourceInitialised(adSource)) {
            IAMGoogleAnalytics.sendCustomEvent("Banner_ASNotInitialised", "Banner_ASNotInitialised", "Banner_ASNotInitialised", "Banner_ASNotInitialised_${adSource.key()}")
            loadBannerAdInLoop(tempAvailableSourceList, activity, adContainer, adShowTag, adaptiveBanner, forLoopCount)
            return
        }
        // The failure callback captures the remaining list and count, so the next attempt
        // continues from the next source instead of restarting.
        selriVioBannerAd = SelriVioBannerAd.createBannerAd(adSource, activity, adContainer, adShowTag, object : BannerAdWaterfallSourceListener {
            override fun onAdLoadFailed() {
                loadBannerAdInLoop(tempAvailableSourceList, activity, adContainer, adShowTag, adaptiveBanner, forLoopCount)
            }
        }, adaptiveBanner)
    }
}
