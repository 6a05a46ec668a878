/*
 * Builds a modal popup that offers a reward for watching an ad, and sends the CTA tap into the
 * purchase flow that IAMView provides. The companion's checkAndShowWatchAdPopupView is the entry
 * point. It inflates the layout, calls onCreateView to bind and wire the views, shows the popup,
 * logs analytics and asks the callback to load a reward ad. A tap on the CTA shows a loader
 * overlay. While purchaseRequestState is IN_PROCESS, back press cancels the request instead of
 * closing the popup. watchAdViewBinding and source are set only in onCreateView, so members that
 * read them throw if called before it.
 */
package com.selrivio.inappmarket.ui.store

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selrivio.ads.SelriVioAdManager
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.IAMStoreViewCallback
import com.selrivio.inappmarket.data.service.IAMHelperService
import com.selrivio.inappmarket.databinding.IamWatchAdMarketingPopupViewBinding
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.inappmarket.ui.network.NetworkManager
import com.selrivio.inappmarket.utils.IAMUIUtils
import com.selrivio.sdk.utils.PopupViewUtils

class IAMWatchAdMarketingPopupView(
    context : Context,
    attributeSet : AttributeSet?
) : IAMView(context, attributeSet) {

    private lateinit var watchAdViewBinding : IamWatchAdMarketingPopupViewBinding
    /**
     * Read once when the view is constructed during inflation. The !! throws if no watch-ad
     * product exists at that moment, which is why checkAndShowWatchAdPopupView checks for null
     * before inflating.
     */
    private val watchAdProduct = IAMHelperService.watchAdProduct()!!
    private lateinit var source : String

    override fun isViewActive(): Boolean {
            // True while the root is still attached to a parent view, so once the popup is removed
            // from the hierarchy this reports inactive.
            return watchAdViewBinding.root.parent != null
        }

    override fun onBackPressed() {
        // With a request pending, back only cancels it and hides the loader, and the popup stays
        // open. Back reaches the close path only when the state is not IN_PROCESS.
        if (purchaseRequestState == PurchaseRequestState.IN_PROCESS) {
            cancelCurrentRequest()
            hideLoaderView()
            return
        }
        IAMGoogleAnalytics.sendCustomEvent("IAM_WatchAdM_PopupClose", "IAM_WatchAd", "IAM_PopupClose", "IAM_WatchAd_PopupClose_" + source)
        onCloseView("IAMRemoveAdsPopupView")
    }

    internal fun onCreateView(callback : IAMStoreViewCallback, source : String) {
        onCreateView(SCREEN_NAME)
        setCallback(callback)
        this.source = source

        // The binding must be assigned first, because hideLoaderView and every listener below go
        // through watchAdViewBinding.
        watchAdViewBinding = IamWatchAdMarketingPopupViewBinding.bind(this)
        val btnWatchAdCTA = watchAdViewBinding.tvWatchAdCTA

        IAMButtonBackgrounds.drawable(context, R.drawable.btn_dark_red).also {
            btnWatchAdCTA.background = it
        }

        watchAdViewBinding.ivWatchAdClose.setImageDrawable(resources.getDrawable(theme.btnStoreClose))

        val ivWatchAdClose = watchAdViewBinding.ivWatchAdClose
        nudgeCornerClose(ivWatchAdClose)

        // An empty listener makes the root consume taps so they never fall through to views under
        // the popup.
        watchAdViewBinding.clWatchAdRoot.setOnClickListener {  }

        // The popup starts with the overlay invisible and its animation stopped. INVISIBLE keeps
        // its layout space.
        hideLoaderView()

        watchAdViewBinding.watchAdPopupLoaderView.ivLoaderView.setImageDrawable(resources.getDrawable(theme.loaderIcon))

        watchAdViewBinding.tvWatchAd.typeface = theme.fontTypeface
        watchAdViewBinding.tvGemsQuantity.typeface = theme.fontTypeface
        watchAdViewBinding.tvWatchAdCTA.typeface = theme.fontTypeface

        loadHeaderView(watchAdViewBinding.storeHeaderView)

        // Shows the total reward. For example, quantity 50 plus extraQuantity 10 passes 60 to
        // getFormattedNumber.
        watchAdViewBinding.tvGemsQuantity.text = IAMUIUtils.getFormattedNumber(watchAdProduct.quantity + watchAdProduct.extraQuantity)

        watchAdViewBinding.tvWatchAdCTA.setOnClickListener {
            IAMGoogleAnalytics.sendCustomEvent("IAM_WatchAdPopupM_Click", "IAM_WatchAd", "IAM_Click", "IAM_WatchAdPopup_Click_" + source)
            // Blocks only when the device is offline and no reward ad is loaded yet. A reward
            // loaded earlier lets the purchase go ahead offline.
            if(!NetworkManager.isConnected() && !SelriVioAdManager.getInstance().isRewardLoaded()) {
                callback.handleNoNetwork()
                return@setOnClickListener
            }
            // The overlay goes up before the request. Its empty click listener swallows taps,
            // which keeps repeat CTA taps from starting a second request.
            showLoaderView()
            initiatePurchase(watchAdProduct, source, PurchaseCallback(this))
        }

        watchAdViewBinding.ivWatchAdClose.setOnClickListener {
            onCloseView("IAMRemoveAdsPopupView")
            IAMGoogleAnalytics.sendCustomEvent("IAM_WatchAdPopupM_PopupClose", "IAM_WatchAdPopup", "IAM_PopupClose", "IAM_WatchAdPopup_PopupClose_" + source)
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
        const val SCREEN_NAME = "IAMWatchAdMPopupView"

        fun checkAndShowWatchAdPopupView(context : Context, rootView : ViewGroup, callback : IAMStoreViewCallback, source : String) : Boolean {
            if(IAMHelperService.watchAdProduct() == null) {
                return false
            }

            // attachToRoot is false, so the view is only created here and PopupViewUtils adds it
            // to rootView below. The cast fails if the layout's root is not this class.
            val newView = LayoutInflater.from(context).inflate(R.layout.iam_watch_ad_marketing_popup_view, rootView, false)
            (newView as IAMWatchAdMarketingPopupView).onCreateView(callback, source)

            PopupViewUtils.showPopupView(rootView, newView)

            IAMGoogleAnalytics.sendCustomEvent("IAM_WatchAd_MPopupShown", "IAM_WatchAd", "IAM_PopupShown", "IAM_WatchAd_PopupShown_" + source)
            // Asks the host to load a reward ad only after the popup is shown. The early false
            // return skips this call.
            callback.iamLoadRewardAd()
            IAMGoogleAnalytics.sendTracker(SCREEN_NAME)
            return true
        }
    }

}
