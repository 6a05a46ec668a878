/*
 * Gives the app's screens shared defaults for the root activity's popup and ad hooks, and ties
 * them to the in-app store's refresh events. Each screen registers as the store's refresh callback
 * under its class's simple name in onResume and unregisters in onPause. Only a resumed screen gets
 * onDataRefresh, which fans out to refreshUserData and refreshStoreData.
 */
package com.selrivio.checkers.view.activity

import android.view.ViewGroup
import com.selrivio.GameRootActivity
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.data.entity.DataRefreshType
import com.selrivio.inappmarket.data.entity.IAMDataRefreshCallback
import com.selrivio.inappmarket.data.entity.IAMProduct
import unnamed.PopupHelper

/**
 * Base of the app's own screens: plain defaults for the popup and ad hooks of GameRootActivity,
 * and the store's data refreshes handed to [refreshUserData] / [refreshStoreData] while the screen
 * is resumed.
 */
abstract class BaseActivity : GameRootActivity(), IAMDataRefreshCallback {

    override fun adLoaderView(): ViewGroup? = null

    override fun popupView(): ViewGroup? = null

    override fun shouldPreloadFullScreenAds(): Boolean = true

    override fun isAppOpenAdAllowed(): Boolean = true

    /** Screens that show a reward offer override this; others have nothing to update. */
    override fun rewardAdStateChanged(isLoaded: Boolean) {}

    override fun hidePopup(animate: Boolean) {
        // With popupView null by default this does nothing; a subclass gets hiding by returning
        // its popup container.
        popupView()?.let { PopupHelper.hidePopup(animate, it) }
    }

    /** The signed-in user's data changed (wallet or transactions synced). */
    open fun refreshUserData() {}

    /** The store's products or the gems balance changed. */
    open fun refreshStoreData() {}

    override fun onDataRefresh(refreshType: DataRefreshType) {
        // refreshUserData runs only for refreshes that reloadStoreView reports; refreshStoreData
        // runs for every refresh.
        if (refreshType.reloadStoreView()) refreshUserData()
        refreshStoreData()
    }

    /** A product needs a permanent (signed-in) account: the store asks the user to sign in. */
    open fun onNotPermanentUser(product: IAMProduct) {
        notPermanentUser(product)
    }

    override fun onResume() {
        super.onResume()
        SelriVioSDK.getInstance().registerIAMDataRefreshCallback(javaClass.simpleName, this)
    }

    override fun onPause() {
        // Same simple-name key as in onResume, removed before the root activity pauses.
        SelriVioSDK.getInstance().unregisterIAMDataRefreshCallback(javaClass.simpleName)
        super.onPause()
    }
}
