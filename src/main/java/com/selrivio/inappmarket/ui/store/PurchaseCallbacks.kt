/*
 * View callbacks that finish a popup's purchase from the result initiatePurchase posts. Both hide
 * the loader, and on success they close the popup if it is still in a container.
 */
package com.selrivio.inappmarket.ui.store

import com.selrivio.inappmarket.data.entity.IAMTransactionRequestError

/**
 * Ends a watch-ad popup's purchase: the popup closes once the gems are added, and stays open with
 * its loader hidden when they were not.
 */
internal class PurchaseCallback(private val view: IAMView) : IAMPurchaseRequestViewCallback {
    override fun onPurchaseSuccess() {
        view.hideLoaderView()
        // A view that has already left its container is not closed again.
        if (view.isViewActive()) view.onCloseView(view.screenName)
    }

    override fun onPurchaseFailure(error: IAMTransactionRequestError) {
        view.hideLoaderView()
    }
}

/**
 * Ends the remove-ads popup's purchase: the popup closes once ads are removed; a purchase that
 * was not paid leaves it open with its loader hidden.
 */
internal class RemoveAdsPurchaseCallback(private val view: IAMRemoveAdsPopupView) : IAMPurchaseRequestViewCallback {
    override fun onPurchaseSuccess() {
        view.hideLoaderView()
        // Closes under the popup's own SCREEN_NAME key.
        if (view.isViewActive()) view.onCloseView(IAMRemoveAdsPopupView.SCREEN_NAME)
    }

    override fun onPurchaseFailure(error: IAMTransactionRequestError) {
        view.hideLoaderView()
    }
}
