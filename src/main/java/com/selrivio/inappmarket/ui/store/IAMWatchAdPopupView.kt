/*
 * Builds the watch-ad reward popup, styled to match the screen it appears in and the watch-ad
 * product's type. It sends the CTA tap into IAMView's purchase flow. checkAndShowWatchAdPopupView
 * inflates the layout and runs onCreateView, which binds the views and applies CTA, close icon,
 * card background and text colours derived from containerView. It then fills in the product image
 * and reward count. The popup is shown with an animation on clWatchAdPopupGroup, analytics are
 * logged, and the callback is asked to load a reward ad. Back press cancels a pending request
 * before it ever closes the popup.
 */
package com.selrivio.inappmarket.ui.store

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selrivio.ads.SelriVioAdManager
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.IAMProductImageDrawable
import com.selrivio.inappmarket.data.entity.IAMStoreViewCallback
import com.selrivio.inappmarket.data.service.IAMHelperService
import com.selrivio.inappmarket.databinding.IamWatchAdPopupViewBinding
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.inappmarket.ui.network.NetworkManager
import com.selrivio.inappmarket.utils.IAMConstants
import com.selrivio.inappmarket.utils.IAMImageUtils
import com.selrivio.inappmarket.utils.IAMUIUtils
import com.selrivio.sdk.utils.PopupViewUtils

class IAMWatchAdPopupView(
    context : Context,
    attributeSet : AttributeSet?
) : IAMView(context, attributeSet) {

    /**
     * Assigned only in onCreateView. The companion reads clWatchAdPopupGroup from it after that
     * call to drive the show animation, so the order of those two steps matters.
     */
    internal lateinit var watchAdViewBinding : IamWatchAdPopupViewBinding
    /**
     * Evaluated during inflation. The !! throws if no watch-ad product exists, so it relies on the
     * null check in checkAndShowWatchAdPopupView.
     */
    private val watchAdProduct = IAMHelperService.watchAdProduct()!!
    private lateinit var source : String

    override fun isViewActive(): Boolean {
            return watchAdViewBinding.root.parent != null
        }

    override fun onBackPressed() {
        // A pending request turns back into cancel-and-hide-loader, and the popup stays open. Only
        // when no request is IN_PROCESS does back log the close and shut the popup.
        if (purchaseRequestState == PurchaseRequestState.IN_PROCESS) {
            cancelCurrentRequest()
            hideLoaderView()
            return
        }
        IAMGoogleAnalytics.sendCustomEvent("IAM_WatchAd_PopupClose", "IAM_WatchAd", "IAM_PopupClose", "IAM_WatchAd_PopupClose_" + source)
        onCloseView("IAMRemoveAdsPopupView")
    }

    /**
     * containerView is the root the popup is shown in. Every styling helper below derives its look
     * from it.
     */
    internal fun onCreateView(callback : IAMStoreViewCallback, source : String, containerView : ViewGroup) {
        onCreateView(SCREEN_NAME)
        setCallback(callback)
        this.source = source

        // Binds first, because the styling calls, hideLoaderView and every listener below read
        // watchAdViewBinding.
        watchAdViewBinding = IamWatchAdPopupViewBinding.bind(this)
        val btnWatchAdCTA = watchAdViewBinding.tvWatchAdCTA

        applyPopupCta(containerView, btnWatchAdCTA, R.drawable.btn_dark_red)

        // The close icon depends on both the container and the product's type, so different
        // product types can get different icons.
        val closeIconButton = popupCloseDrawable(containerView, watchAdProduct.productType())
        watchAdViewBinding.ivWatchAdClose.setImageDrawable(closeIconButton)

        val ivWatchAdClose = watchAdViewBinding.ivWatchAdClose
        nudgeCornerClose(ivWatchAdClose)

        // The card background comes from the popup background that the product's type supplies,
        // applied in the context of the container.
        watchAdViewBinding.clWatchAdPopup.background = popupCardBackground(containerView, watchAdProduct.productType().productPopupBG())

        applyPopupTextColors(containerView, listOf(
            watchAdViewBinding.tvWatchAd,
            watchAdViewBinding.tvGemsQuantity
        ))

        // An empty listener makes the root consume taps so they do not reach views beneath the
        // popup.
        watchAdViewBinding.clWatchAdRoot.setOnClickListener {  }

        // Starts with the loader invisible and its animation stopped.
        hideLoaderView()

        watchAdViewBinding.watchAdPopupLoaderView.ivLoaderView.setImageDrawable(resources.getDrawable(theme.loaderIcon))

        watchAdViewBinding.tvWatchAd.typeface = theme.fontTypeface
        watchAdViewBinding.tvGemsQuantity.typeface = theme.fontTypeface
        watchAdViewBinding.tvWatchAdCTA.typeface = theme.fontTypeface

        loadHeaderView(watchAdViewBinding.storeHeaderView)

        // For example, quantity 100 plus extraQuantity 25 passes 125 to getFormattedNumber.
        watchAdViewBinding.tvGemsQuantity.text = IAMUIUtils.getFormattedNumber(watchAdProduct.quantity + watchAdProduct.extraQuantity)

        // A known imageDrawable maps straight to a bundled drawable id. Otherwise the image is
        // loaded through IAMImageUtils from a folder path chosen by the device resolution.
        if(!IAMProductImageDrawable.isUnknown(watchAdProduct.imageDrawable)) {
            watchAdViewBinding.ivWatchAd.setImageDrawable(resources.getDrawable(IAMProductImageDrawable.drawableId(watchAdProduct.imageDrawable)))
        } else {
            IAMImageUtils.loadIAPProductImage(context, watchAdViewBinding.ivWatchAd, watchAdProduct, IAMConstants.iamProductImageFolderPath(IAMUIUtils.deviceResolution(context)))
        }

        watchAdViewBinding.tvWatchAdCTA.setOnClickListener {
            IAMGoogleAnalytics.sendCustomEvent("IAM_WatchAdPopup_Click", "IAM_WatchAd", "IAM_Click", "IAM_WatchAdPopup_Click_" + source)
            // Stops only when the device is offline and no reward ad is loaded. An already loaded
            // reward lets the flow go on without a network.
            if(!NetworkManager.isConnected() && !SelriVioAdManager.getInstance().isRewardLoaded()) {
                callback.handleNoNetwork()
                return@setOnClickListener
            }
            // The overlay goes up before the request. Its empty listener absorbs taps, which keeps
            // a second CTA tap from starting another request.
            showLoaderView()
            initiatePurchase(watchAdProduct, source, PurchaseCallback(this))
        }

        watchAdViewBinding.ivWatchAdClose.setOnClickListener {
            onCloseView("IAMRemoveAdsPopupView")
            IAMGoogleAnalytics.sendCustomEvent("IAM_WatchAdPopup_PopupClose", "IAM_WatchAdPopup", "IAM_PopupClose", "IAM_WatchAdPopup_PopupClose_" + source)
        }

        watchAdViewBinding.watchAdPopupLoaderView.clLoaderView.setOnClickListener {  }

        attachGemsCollectAnimView(watchAdViewBinding.root)
    }

    override fun onDataRefreshed() {

    }

    override fun reloadView() {

    }

    override fun showLoaderView() {
        watchAdViewBinding.watchAdPopupLoaderView.clLoaderView.visibility = View.VISIBLE
        watchAdViewBinding.watchAdPopupLoaderView.pbLoaderView.startAnimation()
    }

    override fun hideLoaderView() {
        watchAdViewBinding.watchAdPopupLoaderView.clLoaderView.visibility = View.INVISIBLE
        watchAdViewBinding.watchAdPopupLoaderView.pbLoaderView.stopAnimation()
    }

    companion object {
        const val SCREEN_NAME = "IAMWatchAdPopupView"

        fun checkAndShowWatchAdPopupView(context : Context, rootView : ViewGroup, callback : IAMStoreViewCallback, source : String) : Boolean {
            if(IAMHelperService.watchAdProduct() == null) {
                return false
            }

            // Inflated without attaching. onCreateView receives rootView so styling can read it,
            // and the cast fails if the layout root is a different class.
            val newView = LayoutInflater.from(context).inflate(R.layout.iam_watch_ad_popup_view, rootView, false)
            (newView as IAMWatchAdPopupView).onCreateView(callback, source, rootView)

            // Adds the popup to rootView and animates only the clWatchAdPopupGroup part of the
            // binding.
            PopupViewUtils.showPopupViewWithAnimation(rootView, newView, newView.watchAdViewBinding.clWatchAdPopupGroup)

            IAMGoogleAnalytics.sendCustomEvent("IAM_WatchAd_PopupShown", "IAM_WatchAd", "IAM_PopupShown", "IAM_WatchAd_PopupShown_" + source)
            // The reward ad load is requested only after the popup is shown. When no watch-ad
            // product exists, the early false return skips it.
            callback.iamLoadRewardAd()
            IAMGoogleAnalytics.sendTracker(SCREEN_NAME)
            return true
        }
    }
}
