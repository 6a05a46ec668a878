/*
 * Builds and runs a popup that offers the remove-ads purchase inside a host root view. The
 * companion's checkAndShowRemoveAdsPopupView decides whether to show it, inflates it and calls
 * onCreateView, which themes the views and wires the click listeners. onCreateView then hands off
 * to loadProductDetails. When the product is missing, loadProductDetails shows the loader and
 * queries product details; it is re-entered through refreshRemoveAdsProduct once the query
 * finishes. The callingSource chosen at show time switches the content between an ad-consent
 * fallback with a second button and a price offer with a bonus quantity. Click handlers live in
 * the companion, take the view as an argument, and send analytics events.
 */
package com.selrivio.inappmarket.ui.store

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.IAMProduct
import com.selrivio.inappmarket.data.entity.IAMProductImageDrawable
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.inappmarket.data.entity.IAMRemoveAdsSecondaryActionViewCallback
import com.selrivio.inappmarket.data.entity.IAMStoreViewCallback
import com.selrivio.inappmarket.data.service.IAMGoogleService
import com.selrivio.inappmarket.data.service.IAMHelperService
import com.selrivio.inappmarket.databinding.IamRemoveAdsPopupViewBinding
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.inappmarket.utils.IAMConstants
import com.selrivio.inappmarket.utils.IAMImageUtils
import com.selrivio.inappmarket.utils.IAMUIUtils
import com.selrivio.sdk.utils.PopupViewUtils

/**
 * Must be inflated from a layout whose root is this class, and onCreateView must run before any
 * other member is used, because every member reads the lateinit binding.
 */
internal class IAMRemoveAdsPopupView(context: Context, attributeSet: AttributeSet?) :
    IAMView(context, attributeSet) {

    /**
     * Reading this before onCreateView assigns it throws UninitializedPropertyAccessException, and
     * that includes isViewActive and both loader methods.
     */
    internal lateinit var removeAdsViewBinding: IamRemoveAdsPopupViewBinding
    /**
     * Appended to the shown, click and secondary-action analytics labels. The close handler gets
     * the same value from the onCreateView parameter instead.
     */
    private lateinit var source: String
    /**
     * Keeps INAPP_CTA_CLICK until onCreateView overwrites it. In loadProductDetails only
     * ADMOB_CONSENT_FALLBACK selects a different layout; every other value gets the price offer.
     */
    private var callingSource = INAPP_CTA_CLICK

    internal fun onCreateView(
        iamStoreViewCallback: IAMStoreViewCallback,
        removeAdsProduct: IAMProduct?, callingSource: Int,
        source: String, rootView: ViewGroup
    ) {
        onCreateView(SCREEN_NAME)
        callback = iamStoreViewCallback
        this.source = source
        this.callingSource = callingSource
        // Binds to the children this view already holds from inflation, so it must come before
        // every binding access below.
        removeAdsViewBinding = IamRemoveAdsPopupViewBinding.bind(this)
        removeAdsViewBinding.tvRemoveAdsCTA.also {
            applyPopupCta(rootView, it, R.drawable.btn_light_green)
        }
        removeAdsViewBinding.tvSecondaryActionCTA.also {
            applyPopupCta(rootView, it, R.drawable.btn_light_green)
        }
        removeAdsViewBinding.ivRemoveAdsClose.setImageDrawable(
            popupCloseDrawable(
                rootView,
                IAMProductType.REMOVE_ADS_PRODUCT
            )
        )
        removeAdsViewBinding.ivRemoveAdsClose.nudgeCornerClose()

        removeAdsViewBinding.clRemoveAdsPopup.background = popupCardBackground(
            rootView,
            IAMProductType.REMOVE_ADS_PRODUCT.productPopupBG()
        )
        applyPopupTextColors(
            rootView,
            listOf(
                removeAdsViewBinding.tvRemoveAdsTitle,
                removeAdsViewBinding.tvRemoveAdsSecondaryMessage,
                removeAdsViewBinding.tvGemsQuantity
            )
        )

        // The loader icon is set here, ahead of loadProductDetails, because that call may show the
        // loader straight away.
        removeAdsViewBinding.removeAdsPopupLoaderView.ivLoaderView.setImageDrawable(
            resources.getDrawable(
                theme.loaderIcon
            )
        )
        // An empty listener still makes the root clickable, so taps outside the card are consumed
        // here instead of reaching views under the popup.
        removeAdsViewBinding.clRemoveAdsRoot.setOnClickListener {}
        loadHeaderView(removeAdsViewBinding.storeHeaderView)
        removeAdsViewBinding.tvRemoveAdsTitle.typeface = theme.fontTypeface
        removeAdsViewBinding.tvRemoveAdsSecondaryMessage.typeface = theme.fontTypeface
        removeAdsViewBinding.tvGemsQuantity.typeface = theme.fontTypeface
        removeAdsViewBinding.tvRemoveAdsCTA.typeface = theme.fontTypeface
        removeAdsViewBinding.tvSecondaryActionCTA.typeface = theme.fontTypeface
        removeAdsViewBinding.removeAdsPopupLoaderView.clLoaderView.setOnClickListener {
            onLoaderViewClick(it)
        }
        removeAdsViewBinding.ivRemoveAdsClose.setOnClickListener {
            onPopupCloseClick(
                this,
                source,
                it
            )
        }
        // Content is filled last, after theming and listeners, so a loader shown for a missing
        // product already has its icon and click handling.
        loadProductDetails(removeAdsProduct)
        attachGemsCollectAnimView(removeAdsViewBinding.root)
    }

    private fun onLoaderViewClick(view: View) {

    }

    /**
     * Fills the popup from a non-null product, or shows the loader and waits for a product query
     * when the product is null. The purchase button listener is set in both layouts and captures
     * this product instance.
     */
    private fun loadProductDetails(removeAdsProduct: IAMProduct?) {
        if (removeAdsProduct != null) {
            hideLoaderView()
            removeAdsViewBinding.ivRemoveAds.visibility = VISIBLE
            removeAdsViewBinding.tvRemoveAdsTitle.visibility = VISIBLE
            removeAdsViewBinding.tvRemoveAdsCTA.visibility = VISIBLE
            // Consent fallback: the product title and price are replaced by fixed alert and
            // consent strings, the bonus row is hidden, and a second button is shown.
            if (callingSource == ADMOB_CONSENT_FALLBACK) {
                removeAdsViewBinding.tvSecondaryActionCTA.visibility = VISIBLE
                removeAdsViewBinding.tvRemoveAdsSecondaryMessage.visibility = VISIBLE
                removeAdsViewBinding.llExtraGems.visibility = GONE

                removeAdsViewBinding.tvRemoveAdsTitle.text =
                    resources.getString(R.string.alert)
                removeAdsViewBinding.tvRemoveAdsSecondaryMessage.text =
                    resources.getString(R.string.give_ad_consent_message)

                removeAdsViewBinding.tvRemoveAdsCTA.text =
                    resources.getString(R.string.remove_ads)
                removeAdsViewBinding.tvSecondaryActionCTA.text =
                    resources.getString(R.string.give_ad_consent)

                // This listener is set only in the consent layout; in the other layout the
                // secondary button is GONE and keeps no new listener.
                removeAdsViewBinding.tvSecondaryActionCTA.setOnClickListener {
                    onSecondaryActionClick(
                        this,
                        it
                    )
                }
            } else {
                removeAdsViewBinding.tvSecondaryActionCTA.visibility = GONE
                removeAdsViewBinding.tvRemoveAdsSecondaryMessage.visibility = GONE
                removeAdsViewBinding.tvRemoveAdsTitle.text = removeAdsProduct.title
                removeAdsViewBinding.tvRemoveAdsCTA.text = removeAdsProduct.formattedPrice
                // The bonus row shows the sum of both quantities. For example, quantity 100 and
                // extraQuantity 50 give "+150 " plus the localized free string, formatted by
                // getFormattedNumber. A sum of zero or less hides the row.
                if (removeAdsProduct.quantity + removeAdsProduct.extraQuantity > 0) {
                    removeAdsViewBinding.llExtraGems.visibility = VISIBLE
                    removeAdsViewBinding.tvGemsQuantity.text = "+${
                        IAMUIUtils.getFormattedNumber(
                            removeAdsProduct.quantity + removeAdsProduct.extraQuantity
                        )
                    } ${resources.getString(R.string.free)}"
                } else {
                    removeAdsViewBinding.llExtraGems.visibility = GONE
                }
            }

            val pd = removeAdsProduct.imageDrawable
            // A known image id maps to a bundled drawable. Otherwise the image is loaded from a
            // folder path chosen by the device resolution.
            if (!IAMProductImageDrawable.isUnknown(pd)) {
                removeAdsViewBinding.ivRemoveAds.setImageDrawable(
                    resources.getDrawable(IAMProductImageDrawable.drawableId(pd))
                )
            } else {
                IAMImageUtils.loadIAPProductImage(
                    context,
                    removeAdsViewBinding.ivRemoveAds,
                    removeAdsProduct,
                    IAMConstants.iamProductImageFolderPath(
                        IAMUIUtils.deviceResolution(context)
                    )
                )
            }
            removeAdsViewBinding.tvRemoveAdsCTA.setOnClickListener {
                onRemoveAdsClick(
                    this,
                    removeAdsProduct,
                    it
                )
            }
        } else {
            // Product not available yet: query it and reload once the query finishes
            showLoaderView()
            // The view is captured only through the refresh lambda. Posting to the root view runs
            // the refresh on the UI thread's message queue, whatever thread reports that the query
            // finished.
            SelriVioSDK.getInstance().iamGoogleService().requestToQueryProductDetails(object : IAMGoogleService.ProductQueryRequestCallback {
                override fun onProductQueryFinished() {
                    removeAdsViewBinding.root.post { refreshRemoveAdsProduct(this@IAMRemoveAdsPopupView) }
                }

            })
        }
    }

    /**
     * The view counts as active only while it still has a parent, so a query result that arrives
     * after the popup was removed does nothing.
     */
    override fun isViewActive(): Boolean {
        return removeAdsViewBinding.root.parent != null
    }

    override fun onDataRefreshed() {
    }

    override fun onBackPressed() {
        // Back is ignored while a purchase is in progress. Otherwise onCloseView is called twice,
        // first with the store screen name and then with this popup's name, with the close event
        // logged in between.
        if (purchaseRequestState != PurchaseRequestState.IN_PROCESS) {
            onCloseView("IAMStoreView")
            IAMGoogleAnalytics.sendCustomEvent("IAM_RemoveAds_PopupClose", "IAM_RemoveAds", "IAM_PopupClose", "IAM_RemoveAds_PopupClose")
            onCloseView(SCREEN_NAME)
        }
    }

    override fun reloadView() {

    }

    override fun showLoaderView() {
        removeAdsViewBinding.removeAdsPopupLoaderView.clLoaderView.visibility = VISIBLE
        removeAdsViewBinding.removeAdsPopupLoaderView.pbLoaderView.startAnimation()
    }

    override fun hideLoaderView() {
        // INVISIBLE rather than GONE keeps the loader's layout space, and the progress animation
        // is stopped together with the visibility change.
        removeAdsViewBinding.removeAdsPopupLoaderView.clLoaderView.visibility = INVISIBLE
        removeAdsViewBinding.removeAdsPopupLoaderView.pbLoaderView.stopAnimation()
    }

    companion object {
        const val SCREEN_NAME = "IAMRemoveAdsPopupView"
        /**
         * Values for callingSource: APP_OPEN_POPUP is checked only when deciding whether to show,
         * and ADMOB_CONSENT_FALLBACK selects the consent layout.
         */
        const val INAPP_CTA_CLICK = 1
        const val APP_OPEN_POPUP = 2
        const val ADMOB_CONSENT_FALLBACK = 3

        /**
         * Returns false without showing anything when remove-ads is already purchased, or when the
         * source is APP_OPEN_POPUP and no product is cached yet. Any other source with a null
         * product still shows the popup, in its loader state.
         */
        fun checkAndShowRemoveAdsPopupView(
            activity: Activity,
            rootView: ViewGroup,
            iamStoreViewCallback: IAMStoreViewCallback,
            callingSource: Int,
            source: String
        ): Boolean {
            if (IAMHelperService.isRemoveAdsPurchased()) return false
            val removeAdsProduct = IAMHelperService.removeAdsProduct()
            if (callingSource == APP_OPEN_POPUP && removeAdsProduct == null)
                return false

            // attachToRoot is false so the layout params come from rootView, while the show helper
            // does the attaching. The cast fails unless the layout's root element is this class.
            val removeAdsPopupView = LayoutInflater.from(activity).inflate(
                R.layout.iam_remove_ads_popup_view,
                rootView, false
            ) as IAMRemoveAdsPopupView
            removeAdsPopupView.onCreateView(
                iamStoreViewCallback,
                removeAdsProduct, callingSource, source, rootView
            )
            PopupViewUtils.showPopupViewWithAnimation(
                rootView, removeAdsPopupView,
                removeAdsPopupView.removeAdsViewBinding.clRemoveAdsPopupGroup
            )
            IAMGoogleAnalytics.sendCustomEvent("IAM_RemoveAds_PopupShown", "IAM_RemoveAds", "IAM_PopupShown", "IAM_RemoveAds_PopupShown_$source")
            IAMGoogleAnalytics.sendTracker(SCREEN_NAME)
            return true
        }

        /**
         * If the product is still null after the query, the popup closes instead of staying on the
         * loader.
         */
        private fun refreshRemoveAdsProduct(view: IAMRemoveAdsPopupView) {
            if (view.isViewActive()) {
                val removeAdsProduct = IAMHelperService.removeAdsProduct()
                if (removeAdsProduct != null) {
                    view.loadProductDetails(removeAdsProduct)
                } else {
                    view.onCloseView(SCREEN_NAME)
                }
            }
        }

        private fun onRemoveAdsClick(view: IAMRemoveAdsPopupView, iamProduct: IAMProduct, src: View?) {
            // The loader is shown before the purchase starts, covering the card while the flow
            // runs.
            view.showLoaderView()
            IAMGoogleAnalytics.sendCustomEvent("IAM_RemoveAdsPopup_Click", "IAM_RemoveAds", "IAM_Click","IAM_RemoveAdsPopup_Click_${view.source}")
            view.initiatePurchase(
                iamProduct, "remove_ads_popup",
                RemoveAdsPurchaseCallback(view)
            )
        }

        /**
         * Receives source separately because it is captured from onCreateView's parameter when the
         * close listener is set.
         */
        private fun onPopupCloseClick(view: IAMRemoveAdsPopupView, source: String, src: View?) {
            view.onCloseView(SCREEN_NAME)
            IAMGoogleAnalytics.sendCustomEvent("IAM_RemoveAds_PopupClose","IAM_RemoveAds","IAM_PopupClose","IAM_RemoveAds_PopupClose_${source}")
        }

        private fun onSecondaryActionClick(view: IAMRemoveAdsPopupView, src: View?) {
            val callback = view.callback
            // A callback that implements the secondary-action interface gets the click, after the
            // data refresh callback under this popup's key is unregistered. Any other callback
            // just closes the popup. The analytics event is sent in both cases.
            if (callback is IAMRemoveAdsSecondaryActionViewCallback) {
                SelriVioSDK.getInstance().unregisterIAMDataRefreshCallback("IAM_IAMRemoveAdsPopupView")
                callback.onSecondaryCTAClick()
            } else
                view.onCloseView(SCREEN_NAME)
            IAMGoogleAnalytics.sendCustomEvent("IAM_RemoveAds_SecondaryActionClick","IAM_RemoveAds","IAM_PopupClose","IAM_RemoveAds_SecondaryActionClick_${view.source}")
        }
    }


}
