/*
 * Builds a popup that offers one product the user does not own yet, shown in place of a host
 * container's contents. The companion inflates the layout, swaps it into the container and then
 * calls onCreateView. That method stores the callback, product and source, binds the views and
 * fills them from the product. The watch-ad row appears only when the product can be bought with
 * ads, and in that case a rewarded ad is requested up front. Either offer hands off to the
 * product's own popup with the chosen currency, closing or going back ends this screen, and each
 * step is logged to analytics.
 */
package com.selrivio.inappmarket.ui.store

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.IAMCallback
import com.selrivio.inappmarket.data.entity.IAMCurrency
import com.selrivio.inappmarket.data.entity.IAMStoreViewCallback
import com.selrivio.inappmarket.data.entity.IAMUserProduct
import com.selrivio.inappmarket.databinding.IamInventoryProductMarketingPopupViewV2Binding
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.inappmarket.utils.IAMUIUtils

/**
 * Pitches one inventory product not owned yet, with a message: taking the watch-ad or the gems
 * offer opens the product's popup with that purchase already started.
 */
class IAMInventoryProductMarketingPopupViewV2(context: Context, attributeSet: AttributeSet?) :
    IAMView(context, attributeSet) {

    /**
     * These are assigned only in onCreateView; an override or click handler that runs before it
     * would throw on first access.
     */
    private lateinit var binding: IamInventoryProductMarketingPopupViewV2Binding
    private lateinit var userProduct: IAMUserProduct
    private lateinit var source: String

    internal fun onCreateView(
        callback: IAMStoreViewCallback,
        userProduct: IAMUserProduct,
        message: String,
        source: String,
        rootView: ViewGroup
    ) {
        onCreateView(SCREEN_NAME)
        this.callback = callback
        this.userProduct = userProduct
        this.source = source
        // The ad is requested before the views are filled, and only when the watch-ad offer will
        // be shown.
        if (userProduct.isWatchAdCurrencyAvailable) {
            callback.iamLoadRewardAd()
        }
        // Binding to this view itself works because the companion inflates the layout with this
        // class as its root.
        binding = IamInventoryProductMarketingPopupViewV2Binding.bind(this)
        with(binding) {
            ivInventoryProductClose.setImageDrawable(popupCloseDrawable(rootView, userProduct.productType))
            inventoryPopupLoaderView.ivLoaderView.setImageDrawable(resources.getDrawable(theme.loaderIcon))
            // Empty listeners on the loader overlay and the root swallow taps so they never reach
            // views beneath the popup.
            inventoryPopupLoaderView.clLoaderView.setOnClickListener { }
            clInventoryProductRoot.setOnClickListener { }
            loadHeaderView(storeHeaderView)
            hideLoaderView()
            listOf(tvInventoryProduct, tvInventoryProductDescription, tvWatchAd, tvWatchAdMessage, tvGemsCurrency)
                .forEach { it.typeface = theme.fontTypeface }
            ivInventoryProduct.setImageDrawable(resources.getDrawable(userProduct.productImage))
            tvInventoryProduct.text = userProduct.productTitle
            tvInventoryProductDescription.text = message
            tvGemsCurrency.text = userProduct.gemsFormattedPrice
            if (userProduct.isWatchAdCurrencyAvailable) {
                tvWatchAd.text = userProduct.watchAdFormattedPrice
                // For example, a product needing 3 ads yields the prefix string, a space, 3, a
                // space and the suffix string.
                tvWatchAdMessage.text = "${resources.getString(R.string.watch_ad_message_prefix)} ${
                    userProduct.watchAdRequired} ${resources.getString(R.string.watch_ad_message_suffix)}"
                llWatchAd.visible()
                tvWatchAdMessage.visible()
            } else {
                llWatchAd.gone()
                tvWatchAdMessage.gone()
            }
            // The click animation runs first; the analytics event and the close happen only in its
            // completion callback.
            ivInventoryProductClose.setOnClickListener {
                IAMUIUtils.animClick(ivInventoryProductClose, context, object : IAMCallback {
                    override fun call() {
                        IAMGoogleAnalytics.sendCustomEvent(
                            "IAM_InvProductM_PopupClose", "IAM_InvProductM",
                            "IAM_InvProductM_PopupClose_${userProduct.productId}", "IAM_InvProductM_PopupClose_$source"
                        )
                        onCloseView(SCREEN_NAME)
                    }
                })
            }
            llWatchAd.setOnClickListener { openProductPopup(rootView, IAMCurrency.WATCH_AD) }
            llGemsCurrency.setOnClickListener { openProductPopup(rootView, IAMCurrency.GEMS) }
        }
    }

    /** Replaces this popup with the product's popup, which starts the purchase in [currency]. */
    private fun openProductPopup(rootView: ViewGroup, currency: IAMCurrency) {
        IAMGoogleAnalytics.sendCustomEvent(
            "IAM_InvProductM_Click", "IAM_InvProductM",
            "IAM_InvProductM_Click_${userProduct.productId}", "IAM_InvProductM_Click_${source}_${currency.description()}"
        )
        // The Activity cast holds when the view was inflated by the companion, which inflates from
        // an Activity.
        IAMInventoryProductPopupViewV2.checkAndShowInventoryProductPopupView(
            userProduct, context as Activity, rootView, callback, source, true, currency
        )
    }

    override fun onBackPressed() {
        onCloseView(SCREEN_NAME)
    }

    override fun showLoaderView() {
        binding.inventoryPopupLoaderView.clLoaderView.visible()
        binding.inventoryPopupLoaderView.pbLoaderView.startAnimation()
    }

    override fun hideLoaderView() {
        // The loader is made invisible rather than gone, so the overlay keeps its place in the
        // layout while hidden.
        binding.inventoryPopupLoaderView.clLoaderView.invisible()
        binding.inventoryPopupLoaderView.pbLoaderView.stopAnimation()
    }

    /**
     * binding.root is this view, so the popup counts as active exactly while it is attached to a
     * parent.
     */
    override fun isViewActive(): Boolean = binding.root.parent != null

    /**
     * Neither a data refresh nor a reload redraws this popup; its content is set once in
     * onCreateView.
     */
    override fun onDataRefreshed() {}

    override fun reloadView() {}

    companion object {
        const val SCREEN_NAME = "IAMInventoryProductMarketingPopupView"

        /** Shows the pitch in [rootView] in place of what it holds; false for a product already owned. */
        fun checkAndShowInventoryProductPopupView(
            userProduct: IAMUserProduct,
            message: String,
            activity: Activity,
            rootView: ViewGroup,
            callback: IAMStoreViewCallback,
            source: String
        ): Boolean {
            // Nothing is inflated or removed for an owned product, so the container keeps its
            // current content.
            if (userProduct.isPurchased) return false
            // Inflating with attachToRoot false gives the view layout params from rootView without
            // adding it. The container is cleared and the view added before onCreateView runs, so
            // isViewActive is already true during setup.
            val view = LayoutInflater.from(activity).inflate(
                R.layout.iam_inventory_product_marketing_popup_view_v2, rootView, false
            ) as IAMInventoryProductMarketingPopupViewV2
            rootView.removeAllViews()
            rootView.addView(view)
            view.onCreateView(callback, userProduct, message, source, rootView)
            IAMGoogleAnalytics.sendCustomEvent(
                "IAM_InvProductM_PopupShown", "IAM_InvProductM",
                "IAM_InvProductM_PopupShown_${userProduct.productId}", "IAM_InvProductM_PopupShown_$source"
            )
            IAMGoogleAnalytics.sendTracker(SCREEN_NAME)
            return true
        }
    }
}
