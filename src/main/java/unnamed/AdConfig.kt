/*
 * One check that screens make before asking for a reward-ad preload; a missing ad manager reads as
 * not unlocked, because the comparison is with true.
 */
package unnamed

import com.selrivio.ads.SelriVioAdManager

/**
 * Screen-side gate for reward-ad preloads. A preload is worth asking for only once the ad manager
 * has opened its deferred ads (the first primary ad response); the manager's preload policy then
 * decides on the trigger.
 */
object AdConfig {
    fun shouldPreloadRewardAd(): Boolean =
        SelriVioAdManager.getCurrentInstance()?.deferredAdsUnlocked() == true
}
