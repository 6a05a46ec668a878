/*
 * Popup that offers the watch-ad gems product to a user short of gems.
 * checkAndShowWatchAdRequestView inflates it into the container. onCreateView then wires up the
 * theme, header, close button and call-to-action. The call-to-action shows the loader and starts
 * initiatePurchase with that product, and PurchaseCallback closes the popup once the gems are
 * added. Back first cancels a running purchase and only closes the popup when none is running.
 */
package com.selrivio.inappmarket.ui.store

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.IAMStoreViewCallback
import com.selrivio.inappmarket.data.service.IAMHelperService
import com.selrivio.inappmarket.databinding.IamLoaderViewBinding
import com.selrivio.inappmarket.databinding.IamStoreHeaderViewBinding
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.inappmarket.utils.IAMUIUtils

/**
 * Asked for by a screen that needs gems the user lacks: offers the watch-ad gems for a rewarded
 * ad, and closes once they are added.
 */
class IAMWatchAdRequestView(context: Context, attributeSet: AttributeSet?) : IAMView(context, attributeSet) {

    /**
     * Set in onCreateView and added to the analytics event names.
     */
    private lateinit var source: String
    /**
     * Bound in onCreateView; showLoaderView and hideLoaderView must not run before it.
     */
    private lateinit var loaderView: IamLoaderViewBinding

    internal fun onCreateView(callback: IAMStoreViewCallback, source: String) {
        // Runs first so the theme is loaded before it is read below.
        onCreateView(SCREEN_NAME)
        // Sets the base's callback, which the rewarded ad and the close notice use.
        this.callback = callback
        this.source = source
        // The companion returns false before inflating when there is no such product, so this
        // assertion holds for views shown through it.
        val watchAdProduct = IAMHelperService.watchAdProduct()!!
        loaderView = IamLoaderViewBinding.bind(findViewById<View>(R.id.watchAdRequestLoaderView)!!)
        loaderView.ivLoaderView.setImageDrawable(resources.getDrawable(theme.loaderIcon))
        // An empty click listener makes the loader overlay take the taps, so the buttons under it
        // can't be pressed during a request.
        loaderView.clLoaderView.setOnClickListener { }
        hideLoaderView()
        loadHeaderView(IamStoreHeaderViewBinding.bind(findViewById<View>(R.id.storeHeaderView)!!))
        findViewById<TextView>(R.id.tvWatchAdRequest)!!.typeface = theme.fontTypeface
        // Shows the total gems the ad gives; for example, 20 plus 5 extra shows 25.
        findViewById<TextView>(R.id.tvWatchAdRequestGems)!!.text =
            IAMUIUtils.getFormattedNumber(watchAdProduct.quantity + watchAdProduct.extraQuantity)
        findViewById<ImageView>(R.id.ivWatchAdRequestClose)!!.apply {
            setImageDrawable(resources.getDrawable(theme.btnStoreClose))
            setOnClickListener {
                IAMGoogleAnalytics.sendCustomEvent("IAM_WatchAdRequest_PopupClose", "IAM_WatchAdRequest", "IAM_PopupClose", "IAM_WatchAdRequest_PopupClose_$source")
                onCloseView(SCREEN_NAME)
            }
        }
        findViewById<TextView>(R.id.tvWatchAdRequestCTA)!!.apply {
            typeface = theme.fontTypeface
            setOnClickListener {
                IAMGoogleAnalytics.sendCustomEvent("IAM_WatchAdRequest_Click", "IAM_WatchAdRequest", "IAM_Click", "IAM_WatchAdRequest_Click_$source")
                showLoaderView()
                // initiatePurchase picks the payment path from the product's currency and reward
                // type.
                initiatePurchase(watchAdProduct, source, PurchaseCallback(this@IAMWatchAdRequestView))
            }
        }
        attachGemsCollectAnimView(this)
    }

    override fun onBackPressed() {
        // While a purchase runs, back cancels it and keeps the popup open; the ad or purchase
        // result that arrives later is then dropped by the serial check.
        if (purchaseRequestState == com.selrivio.inappmarket.data.entity.PurchaseRequestState.IN_PROCESS) {
            cancelCurrentRequest()
            hideLoaderView()
            return
        }
        onCloseView(SCREEN_NAME)
    }

    override fun showLoaderView() {
        loaderView.clLoaderView.visible()
        loaderView.pbLoaderView.startAnimation()
    }

    override fun hideLoaderView() {
        loaderView.clLoaderView.invisible()
        loaderView.pbLoaderView.stopAnimation()
    }

    /**
     * The view counts as active while it is attached to a parent.
     */
    override fun isViewActive(): Boolean = parent != null

    /**
     * Only the header balance changes on a refresh, and the base already updates it.
     */
    override fun onDataRefreshed() {}

    override fun reloadView() {}

    companion object {
        const val SCREEN_NAME = "IAMWatchAdRequestView"

        /** Shows the offer in [rootView]; false when there is no watch-ad gems product. */
        fun checkAndShowWatchAdRequestView(
            context: Context,
            rootView: ViewGroup,
            callback: IAMStoreViewCallback,
            source: String
        ): Boolean {
            // No watch-ad product means nothing to offer, and the container is left untouched.
            if (IAMHelperService.watchAdProduct() == null) return false
            val view = LayoutInflater.from(context)
                .inflate(R.layout.iam_watch_ad_request_view, rootView, false) as IAMWatchAdRequestView
            // The container holds only this popup.
            rootView.removeAllViews()
            rootView.addView(view)
            // Called after adding the view, so getParent is already set when the close button or
            // the header is tapped.
            view.onCreateView(callback, source)
            IAMGoogleAnalytics.sendCustomEvent("IAM_WatchAdRequest_PopupShown", "IAM_WatchAdRequest", "IAM_PopupShown", "IAM_WatchAdRequest_PopupShown_$source")
            // Asks the host to load a rewarded ad ahead of time, so one may be ready when the
            // call-to-action is tapped.
            callback.iamLoadRewardAd()
            IAMGoogleAnalytics.sendTracker(SCREEN_NAME)
            return true
        }
    }
}
