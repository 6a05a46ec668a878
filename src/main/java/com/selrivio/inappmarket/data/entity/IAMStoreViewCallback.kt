package com.selrivio.inappmarket.data.entity

/**
 * What a store view (the store, its popups) asks of the screen that shows it.
 */
interface IAMStoreViewCallback {
    /** The store or popup closed itself. */
    fun iamClose() {}

    /** Start loading a rewarded ad, so it is ready when a watch-ad offer is taken. */
    fun iamLoadRewardAd()

    /** Show a rewarded ad and report its events to [rewardAdCallback]. */
    fun iamShowRewardAd(rewardAdCallback: IAMRewardAdRequestCallback)

    /** Ask the screen to bring the gems tab of the store forward. */
    fun iamShowGemsTab() {}

    /** A request needs the network and there is none. */
    fun handleNoNetwork()

    /** [product] can only be bought by a signed-in (permanent) user. */
    fun notPermanentUser(product: IAMProduct) {}

    /** True to leave out the gems-collect animation after gems are added. */
    fun skipGemsCollectAnim(): Boolean = false
}
