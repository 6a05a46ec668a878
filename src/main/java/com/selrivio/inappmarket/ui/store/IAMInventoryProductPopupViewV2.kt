/*
 * Shows one inventory product in a popup with two ways to get it: paying with the product's own
 * currency or watching an ad. The companion function inflates the layout, puts it alone in the
 * container and calls onCreateView. onCreateView stores the product, source and callback, themes
 * the views and wires every button to initiateRedeem through one shared redeem callback. A
 * successful redeem fetches the product again by id and either hands off to the purchase-success
 * popup or redraws the buttons through populatePurchaseDetails. The lateinit fields are set only
 * in onCreateView, so it must run before any other member is used.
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
import com.selrivio.inappmarket.data.entity.IAMProductImageDrawable
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.inappmarket.data.entity.IAMStoreViewCallback
import com.selrivio.inappmarket.data.entity.IAMTransactionRequestError
import com.selrivio.inappmarket.data.entity.IAMUserProduct
import com.selrivio.inappmarket.data.service.IAMHelperService
import com.selrivio.inappmarket.databinding.IamInventoryProductPopupViewV2Binding
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.inappmarket.ui.network.NetworkManager
import com.selrivio.inappmarket.utils.IAMConstants
import com.selrivio.inappmarket.utils.IAMImageUtils
import com.selrivio.inappmarket.utils.IAMUIUtils

class IAMInventoryProductPopupViewV2(context: Context, attributeSet: AttributeSet?) : IAMView(context, attributeSet) {

    /**
     * Bound in onCreateView. Every other method reads it, so calling one of them first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var inventoryProductViewBinding: IamInventoryProductPopupViewV2Binding
    /**
     * Replaced with a fresh copy, looked up by productId, in onDataRefreshed, reloadView and
     * onRedeemSuccess whenever that lookup returns non-null.
     */
    private lateinit var userProduct: IAMUserProduct
    /**
     * Label of the screen that opened the popup. It is appended to the analytics event labels.
     */
    private lateinit var source: String

    /**
     * The loader overlay's own click listener swallows taps, so the buttons below it cannot be
     * pressed while it shows.
     */
    override fun showLoaderView() {
        with(inventoryProductViewBinding) {
            inventoryPopupLoaderView.clLoaderView.visible()
            inventoryPopupLoaderView.pbLoaderView.startAnimation()
        }
    }

    override fun hideLoaderView() {
        with(inventoryProductViewBinding) {
            inventoryPopupLoaderView.clLoaderView.invisible()
            inventoryPopupLoaderView.pbLoaderView.stopAnimation()
        }
    }

    /**
     * True only while the root view is still attached to a parent. Removing the view from its
     * container makes this false.
     */
    override fun isViewActive(): Boolean {
        return inventoryProductViewBinding.root.parent != null
    }

    /**
     * The close event is logged on every back press, including the cases where the popup stays
     * open.
     */
    override fun onBackPressed() {
        IAMGoogleAnalytics.sendCustomEvent(
            "IAM_InventoryProduct_PopupClose",
            "IAM_InventoryProduct",
            "IAM_InventoryProduct_PopupClose_${userProduct.productId}",
            "IAM_InventoryProduct_PopupClose_$source"
        )
        // Three cases: while waiting for an ad, the request is cancelled and the loader hidden,
        // but the popup stays. While a redeem is IN_PROCESS, back does nothing. In any other
        // state, the popup closes.
        if (redeemRequestState == RedeemRequestState.WATCH_AD_IN_PROCESS) {
            cancelCurrentRequest()
            hideLoaderView()
        } else if (redeemRequestState != RedeemRequestState.IN_PROCESS) {
            onCloseView("IAMStoreView")
        }
    }

    @Suppress("LongMethod")
    internal fun onCreateView(
        callback: IAMStoreViewCallback, userProduct: IAMUserProduct,
        purchaseTriggeredCurrency: IAMCurrency?, source: String, containerView: ViewGroup, canRedirectToStore: Boolean
    ) {
        // Base setup runs first, under this popup's screen name.
        super.onCreateView(SCREEN_NAME)
        this@IAMInventoryProductPopupViewV2.userProduct = userProduct
        // A reward ad is requested only for products that offer the watch-ad currency.
        if (userProduct.isWatchAdCurrencyAvailable) {
            callback.iamLoadRewardAd()
        }
        // The call above uses the parameter, not the inherited callback, which is assigned only
        // here.
        this@IAMInventoryProductPopupViewV2.callback = callback
        this@IAMInventoryProductPopupViewV2.source = source
        // Binds to this view itself, which is the inflated layout root. It must come before the
        // block below, since every view reference goes through the binding.
        inventoryProductViewBinding = IamInventoryProductPopupViewV2Binding.bind(this@IAMInventoryProductPopupViewV2)

        // Shared by the gems button, the watch-ad button, the watch-ad CTA and the auto-started
        // redeem. On failure, only INSUFFICIENT_GEMS with canRedirectToStore set acts, opening the
        // store's GEMS section in the same container. Every other error is ignored here.
        val redeemCallback = object : IAMRedeemRequestViewCallback {
            override fun onRedeemSuccess() {
                this@IAMInventoryProductPopupViewV2.onRedeemSuccess(containerView)
            }

            override fun onRedeemFailure(error: IAMTransactionRequestError) {
                if (error == IAMTransactionRequestError.INSUFFICIENT_GEMS && canRedirectToStore) {
                    IAMStoreView.showInAppMarketView(
                        this@IAMInventoryProductPopupViewV2.context as Activity, containerView,
                        callback, IAMProductType.GEMS, source
                    )
                }
            }
        }

        with(inventoryProductViewBinding) {
            with(ivInventoryProductClose) {
                setImageDrawable(resources.getDrawable(theme.btnStoreClose))
            }
            inventoryPopupLoaderView.ivLoaderView.setImageDrawable(resources.getDrawable(theme.loaderIcon))

            // Giving the root a listener makes it consume taps, so touches inside the popup do not
            // fall through to views behind it.
            clInventoryProductRoot.setOnClickListener {
                // disable click
            }
            loadHeaderView(storeHeaderView)
            hideLoaderView()
            // Each text view gets the theme's font.
            with(tvInventoryProduct) {
                typeface = theme.fontTypeface
            }
            with(tvWatchAd) {
                typeface = theme.fontTypeface
            }
            with(tvGemsCurrency) {
                typeface = theme.fontTypeface
            }
            with(tvInventoryProductPurchased) {
                typeface = theme.fontTypeface
            }
            with(tvWatchAdEarnGems) {
                typeface = theme.fontTypeface
            }
            with(tvWatchAdGemsQuantity) {
                typeface = theme.fontTypeface
            }
            with(tvWatchAdCTA) {
                typeface = theme.fontTypeface
            }
            with(tvWatchAdMessage) {
                typeface = theme.fontTypeface
            }

            // productImage is used directly as a drawable resource id.
            ivInventoryProduct.setImageDrawable(context.resources.getDrawable(userProduct.productImage))
            llWatchAd.background = context.resources.getDrawable(R.drawable.btn_dark_red)
            llGemsCurrency.background = context.resources.getDrawable(R.drawable.btn_dark_red)

            tvWatchAd.text = userProduct.watchAdFormattedPrice.toString()
            tvGemsCurrency.text = userProduct.gemsFormattedPrice.toString()
            tvInventoryProduct.text = userProduct.productTitle

            // Sets which buttons show for the current purchase state before the listeners are
            // attached.
            populatePurchaseDetails()
            ivInventoryProductClose.setOnClickListener {
                IAMUIUtils.animClick(ivInventoryProductClose, context, object : IAMCallback {
                    override fun call() {
                        onCloseView(SCREEN_NAME)
                        IAMGoogleAnalytics.sendCustomEvent(
                            "IAM_InventoryProduct_PopupClose",
                            "IAM_InventoryProduct",
                            "IAM_InventoryProduct_PopupClose_${userProduct.productId}",
                            "IAM_InventoryProduct_PopupClose_$source"
                        )
                    }
                })
            }

            ivWatchAdPopupClose.setOnClickListener {
                IAMUIUtils.animClick(ivWatchAdPopupClose, context, object : IAMCallback {
                    override fun call() {
                        hideWatchAdView()
                    }
                })
            }

            // The gems button does nothing once the product is purchased. The network is checked
            // before the loader shows, so an offline tap only triggers handleNoNetwork. The redeem
            // uses the product's own currency.
            llGemsCurrency.setOnClickListener {
                IAMUIUtils.animClick(llGemsCurrency, context, object : IAMCallback {
                    override fun call() {
                        if (!userProduct.isPurchased) {
                            IAMGoogleAnalytics.sendCustomEvent(
                                "IAM_InventoryProduct_PurchaseClick",
                                "IAM_InventoryProduct",
                                "IAM_InventoryProduct_PurchaseClick_$source",
                                "IAM_InventoryProduct_PurchaseClick_${userProduct.productId}"
                            )
                            if (NetworkManager.isConnected()) {
                                showLoaderView()
                                initiateRedeem(
                                    userProduct.product, userProduct.product.currency(),
                                    source, redeemCallback
                                )
                            } else {
                                callback.handleNoNetwork()
                            }
                        }
                    }
                })
            }

            // Same flow as the gems button, but the currency is always WATCH_AD.
            llWatchAd.setOnClickListener {
                IAMUIUtils.animClick(llWatchAd, context, object : IAMCallback {
                    override fun call() {
                        if (!userProduct.isPurchased) {
                            IAMGoogleAnalytics.sendCustomEvent(
                                "IAM_InventoryProduct_WatchAdClick",
                                "IAM_InventoryProduct",
                                "IAM_InventoryProduct_WatchAdClick_$source",
                                "IAM_InventoryProduct_WatchAdClick_${userProduct.productId}"
                            )
                            if (NetworkManager.isConnected()) {
                                showLoaderView()
                                initiateRedeem(userProduct.product, IAMCurrency.WATCH_AD, source, redeemCallback)
                            } else {
                                callback.handleNoNetwork()
                            }
                        }
                    }
                })
            }

            inventoryPopupLoaderView.clLoaderView.setOnClickListener {
                //disable click
            }

            // The gems-collect animation view is attached to this popup's root.
            attachGemsCollectAnimView(inventoryProductViewBinding.root)
            // Starts with the watch-ad panel hidden. The auto-start block below may open it again.
            hideWatchAdView()
        }

        // Auto-start runs only when the caller passed a currency and the product is not yet
        // purchased. WATCH_AD opens the ad panel, but only if the product allows ads and a
        // watch-ad gems product exists. GEMS starts a redeem at once, but only when the balance is
        // short. For example, with a price of 50 and 30 gems it redeems, while with 80 gems it
        // waits for a tap.
        if (!userProduct.isPurchased && purchaseTriggeredCurrency != null) {
            if (purchaseTriggeredCurrency == IAMCurrency.WATCH_AD && userProduct.isWatchAdCurrencyAvailable) {
                // A null result leaves the panel hidden and nothing else starts.
                val iapWatchAdGemsProduct = IAMHelperService.watchAdProduct()
                if (iapWatchAdGemsProduct != null) {
                    showWatchAdView()
                    with(inventoryProductViewBinding) {
                        ivWatchAdPopupClose.setImageDrawable(resources.getDrawable(theme.btnStoreClose))
                        clInventoryProductPopup.invisible()
                        with(clWatchAdPopup) {
                            visible()
                            background = resources
                                .getDrawable(iapWatchAdGemsProduct.productType().productPopupBG())
                        }
                        // Shows base plus bonus quantity. For example, 10 + 5 is formatted from
                        // 15.
                        tvWatchAdGemsQuantity.text = IAMUIUtils
                            .getFormattedNumber((iapWatchAdGemsProduct.quantity + iapWatchAdGemsProduct.extraQuantity))
                        // The message is prefixed by the product's price.
                        tvWatchAdMessage.text = """${userProduct.product.price} ${
                            resources.getString(R.string.watch_ad_message)}"""
                        // A known image id uses a bundled drawable. Otherwise the image is loaded
                        // from a folder path chosen by device resolution.
                        if (!IAMProductImageDrawable.isUnknown(iapWatchAdGemsProduct.imageDrawable)) {
                            ivWatchAdGems.setImageDrawable(
                                resources.getDrawable(
                                    IAMProductImageDrawable
                                        .drawableId(iapWatchAdGemsProduct.imageDrawable)
                                )
                            )
                        } else {
                            IAMImageUtils.loadIAPProductImage(
                                context, ivWatchAdGems, iapWatchAdGemsProduct,
                                IAMConstants.iamProductImageFolderPath(
                                    IAMUIUtils.deviceResolution(context)
                                )
                            )
                        }
                        // Here the loader is shown and the panel hidden before the network check,
                        // so both happen even when offline.
                        tvWatchAdCTA.setOnClickListener {
                            showLoaderView()
                            hideWatchAdView()
                            IAMGoogleAnalytics.sendCustomEvent(
                                "IAM_InventoryProduct_WatchAdAppClick",
                                "IAM_InventoryProduct",
                                "IAM_InventoryProduct_WatchAdAppClick_$source", "IAM_InventoryProduct_WatchAdAppClick_${userProduct.productId}"
                            )
                            if (NetworkManager.isConnected()) {
                                initiateRedeem(userProduct.product, IAMCurrency.WATCH_AD, source, redeemCallback)
                            } else {
                                callback.handleNoNetwork()
                            }
                        }
                    }
                }
            } else if (purchaseTriggeredCurrency == IAMCurrency.GEMS && availableGems < userProduct.product.price) {
                IAMGoogleAnalytics.sendCustomEvent(
                    "IAM_InventoryProduct_PurchaseAppClick",
                    "IAM_InventoryProduct",
                    "IAM_InventoryProduct_PurchaseAppClick_$source",
                    "IAM_InventoryProduct_PurchaseAppClick_${userProduct.productId}"
                )
                showLoaderView()
                initiateRedeem(userProduct.product, userProduct.product.currency(), source, redeemCallback)
            }
        }
    }

    /**
     * Uses gone for the panel and its close button, and shows the main popup again.
     */
    private fun hideWatchAdView() {
        with(inventoryProductViewBinding) {
            ivWatchAdPopupClose.gone()
            clWatchAdPopup.gone()
            clInventoryProductPopup.visible()
        }
    }

    /**
     * The main popup is made invisible rather than gone, so it keeps its layout space under the
     * panel.
     */
    private fun showWatchAdView() {
        with(inventoryProductViewBinding) {
            ivWatchAdPopupClose.visible()
            clWatchAdPopup.visible()
            clInventoryProductPopup.invisible()
        }
    }

    /**
     * The product is looked up again by id. A null result keeps the old data and leaves the view
     * unchanged.
     */
    override fun onDataRefreshed() {
        val iapUserProduct = IAMHelperService.getClientSupportedInventoryProductByProductId(userProduct.productId)
        iapUserProduct?.let {
            userProduct = it
            populatePurchaseDetails()
        }
    }

    /**
     * Like onDataRefreshed, except that a product that is now purchased closes the popup instead
     * of redrawing it.
     */
    override fun reloadView() {
        val iapUserProduct = IAMHelperService.getClientSupportedInventoryProductByProductId(userProduct.productId)

        iapUserProduct?.let {
            if (iapUserProduct.isPurchased) {
                onCloseView(SCREEN_NAME)
            } else {
                userProduct = it
                populatePurchaseDetails()
            }
        }
    }

    /**
     * The redeem result is read by fetching the product again, not from the callback. If it is
     * purchased, the success popup is tried. If that popup is not shown, this one closes under the
     * name passed here. If it is still unpurchased, only the buttons and message are redrawn.
     */
    private fun onRedeemSuccess(containerView: ViewGroup) {
        val iapUserProduct = IAMHelperService.getClientSupportedInventoryProductByProductId(userProduct.productId)
        iapUserProduct?.let {
            if (it.isPurchased) {
                val isShown = IAMInventoryProductPurchaseSuccessView
                    .checkAndShowInventoryProductPurchaseSuccessPopupView(
                        it, context, containerView,
                        callback, source
                    )
                if (!isShown) {
                    onCloseView("IAMInventoryProductMarketingPopupView")
                }
            } else {
                userProduct = it
                populatePurchaseDetails()
            }
        }
    }

    /**
     * Purchased: all buy controls become invisible and the purchased label shows. Not purchased:
     * the gems button always shows, and the ad button and its message are shown, or gone when ads
     * are not offered, so the layout closes the gap.
     */
    private fun populatePurchaseDetails() {
        with(inventoryProductViewBinding) {
            if (userProduct.isPurchased) {
                llWatchAd.invisible()
                tvWatchAdMessage2.invisible()
                llGemsCurrency.invisible()
                llInventoryProductPurchased.visible()
            } else {
                if (userProduct.isWatchAdCurrencyAvailable) {
                    // Built as prefix, then watchAdRequired, then suffix, joined with spaces.
                    tvWatchAdMessage2.text = "${resources.getString(R.string.watch_ad_message_prefix)} ${
                        userProduct.watchAdRequired} ${resources.getString(R.string.watch_ad_message_suffix)}"
                    llWatchAd.visible()
                    tvWatchAdMessage2.visible()
                } else {
                    llWatchAd.gone()
                    tvWatchAdMessage2.gone()
                }
                llGemsCurrency.visible()
                llInventoryProductPurchased.invisible()
            }
        }
    }

    companion object {
        /**
         * Used for base setup, for closing from the close button and for the screen tracker.
         */
        const val SCREEN_NAME = "IAMInventoryProductPopupViewV2"
        /**
         * Inflates without attaching, then makes the popup the container's only child before
         * setup. Because of that order, isViewActive is already true during onCreateView. The
         * shown event's label ends with the selected currency's description, or nothing after the
         * underscore when none was passed.
         */
        fun checkAndShowInventoryProductPopupView(
            userProduct: IAMUserProduct, activity: Activity, rootView: ViewGroup,
            callback: IAMStoreViewCallback, source: String, canRedirectToStore: Boolean = true, selectedCurrency: IAMCurrency? = null
        ): Boolean {
            (
                LayoutInflater.from(activity)
                    .inflate(R.layout.iam_inventory_product_popup_view_v2, rootView, false) as IAMInventoryProductPopupViewV2
                ).apply {
                // Any view already in the container is removed first, so only one popup is present
                // at a time.
                rootView.removeAllViews()
                rootView.addView(this)
                onCreateView(callback, userProduct, selectedCurrency, source, rootView, canRedirectToStore)
                IAMGoogleAnalytics.sendCustomEvent(
                    "IAM_InventoryProduct_PopupShown",
                    "IAM_InventoryProduct",
                    "IAM_InventoryProduct_PopupShown_${userProduct.productId}",
                    "IAM_InventoryProduct_PopupShown_${source}_${selectedCurrency?.description() ?: ""}"
                )
                IAMGoogleAnalytics.sendTracker(SCREEN_NAME)
            }
            // Always returns true. No branch in this function reports that the popup was not
            // shown.
            return true
        }
    }
}
