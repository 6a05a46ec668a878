/*
 * Bridges the ad manager's reward-ad listener to the in-app store's request callback. A successful
 * load is checked against the activity's state before the ad is shown, and every other event
 * passes straight through.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import com.selrivio.GameRootActivity
import com.selrivio.ads.reward.SelriVioRewardAdListener
import com.selrivio.inappmarket.data.entity.IAMRewardAdRequestCallback

/**
 * Carries a store reward-ad request through the ad's life: an ad that finishes loading after the
 * request is shown only while the screen is resumed, and the store callback hears the reward, a
 * failure, or the close.
 */
class IAMRewardAdLifecycleChecker(
    private val activity: GameRootActivity,
    private val callback: IAMRewardAdRequestCallback
) : SelriVioRewardAdListener {

    override fun onRewardedAdLoaded() {
        // If the screen is finishing, destroyed or not resumed, the loaded ad is neither reported
        // to the callback nor shown.
        if (activity.isFinishing || activity.isDestroyed) return
        if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
        // The callback hears of the load before showRewardAd is asked to display the ad.
        callback.onRewardedAdLoaded(true)
        activity.adManager.showRewardAd(activity)
    }

    override fun onRewardedAdFailedToLoad(errorMessage: String) {
        callback.onRewardedAdFailedToLoad(errorMessage)
    }

    override fun onRewardedAdFailedToShow(errorMessage: String) {
        callback.onRewardedAdFailedToShow(errorMessage)
    }

    override fun onUserEarnedReward() {
        callback.onUserEarnedReward()
    }

    override fun onRewardedAdClosed() {
        callback.onRewardedAdClosed()
    }
}
