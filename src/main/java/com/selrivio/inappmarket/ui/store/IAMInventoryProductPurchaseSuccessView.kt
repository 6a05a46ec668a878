/*
 * Shows a celebration popup for an inventory product that has been bought, then closes it by
 * itself. The companion's check function inflates the layout, calls onCreateView to bind and style
 * it, and then adds it over rootView. onCreateView ends by loading a firework Lottie asset in the
 * background. When the asset is ready, the animation is played on the root's queue, and the popup
 * closes when the animation ends. If loading fails, the popup closes after 500 ms. Each close and
 * show sends an analytics event tagged with the product id and source.
 */
package com.selrivio.inappmarket.ui.store

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup

import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.IAMCallback
import com.selrivio.inappmarket.data.entity.IAMStoreViewCallback
import com.selrivio.inappmarket.data.entity.IAMUserProduct
import com.selrivio.inappmarket.databinding.IamInventoryProductPurchaseSuccessPopupViewBinding
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.inappmarket.ui.component.AvatarBackdrop
import com.selrivio.inappmarket.utils.IAMLoggingHelper
import com.selrivio.inappmarket.utils.IAMUIUtils
import com.selrivio.sdk.utils.PopupViewUtils

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory

class IAMInventoryProductPurchaseSuccessView : IAMView {
    /**
     * These lateinit fields are set only in onCreateView, so any member that reads them before
     * onCreateView (including isViewActive) throws UninitializedPropertyAccessException.
     */
    private lateinit var userProduct: IAMUserProduct
    private lateinit var inventoryProductViewBinding: IamInventoryProductPurchaseSuccessPopupViewBinding
    private lateinit var source: String

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    /**
     * userProduct, the callback, source and the binding must all be assigned before
     * populatePurchaseDetails runs, because it and the listeners it registers read them. A reward
     * ad is requested first when the product offers watch-ad currency.
     */
    internal fun onCreateView(callback: IAMStoreViewCallback, userProduct: IAMUserProduct, source: String, rootView: ViewGroup) {
        super.onCreateView("IAMInventoryProductPurchaseSuccessView")
        this.userProduct = userProduct
        if (userProduct.isWatchAdCurrencyAvailable) {
            callback.iamLoadRewardAd()
        }

        setCallback(callback)
        this.source = source
        // bind(this) treats this inflated view as the layout root, so the view must already hold
        // the popup layout's children.
        inventoryProductViewBinding = IamInventoryProductPurchaseSuccessPopupViewBinding.bind(this)

        inventoryProductViewBinding.ivInventoryProductClose.setImageDrawable(popupCloseDrawable(rootView, userProduct.productType))
        // Intercepts clicks on the popup root without acting on them
        inventoryProductViewBinding.clInventoryProductRoot.setOnClickListener { }
        val foundStoreHeaderView = inventoryProductViewBinding.storeHeaderView
        loadHeaderView(foundStoreHeaderView)
        hideLoaderView()

        val typeface = theme.fontTypeface
        inventoryProductViewBinding.tvInventoryProduct.typeface = typeface

        inventoryProductViewBinding.clInventoryProductPopup.background = popupCardBackground(rootView, userProduct.productType.productPopupBG())
        applyPopupTextColors(rootView, listOf(inventoryProductViewBinding.tvInventoryProduct))

        inventoryProductViewBinding.ivInventoryProduct.setImageDrawable(
            AvatarBackdrop.wrapProduct(
                context,
                context.resources.getDrawable(userProduct.productImage),
                userProduct.productType
            )
        )
        IAMUIUtils.applyProductImageFrame(
            inventoryProductViewBinding.ivInventoryProduct,
            userProduct.productType,
            resources.getDimension(R.dimen.radius_12),
            resources.getDimensionPixelSize(R.dimen.icon_200)
        )
        inventoryProductViewBinding.tvInventoryProduct.text = userProduct.productTitle
        // On the companion's path isPurchased is already true, so this reaches the Lottie load
        // rather than the early close.
        populatePurchaseDetails()


        inventoryProductViewBinding.ivInventoryProductClose.setOnClickListener {
            // The close work is handed to animClick as an IAMCallback instead of running directly
            // in the click listener.
            IAMUIUtils.animClick(
                inventoryProductViewBinding.ivInventoryProductClose, context,
                object : IAMCallback {
                    override fun call() {
                        onCloseView("IAMInventoryProductPurchaseSuccessView")
                        // The event labels embed productId and source, for example
                        // "IAMInventoryProductPurchaseSuccessClose_42" for a product with id 42.
                        IAMGoogleAnalytics.sendCustomEvent("IAMInventoryProductPurchaseSuccessClose", "IAM_InvPPSuccess", "IAMInventoryProductPurchaseSuccessClose_${userProduct.productId}", "IAMInventoryProductPurchaseSuccessClose_${source}")
                    }
                }
            )
        }
        attachGemsCollectAnimView(inventoryProductViewBinding.root)
    }

    private fun populatePurchaseDetails() {
        // An unpurchased product sends the same PopupClose event used by the back key and closes
        // at once, so no animation is loaded.
        if (!userProduct.isPurchased) {
            IAMGoogleAnalytics.sendCustomEvent("IAM_InvPPSuccess_PopupClose", "IAM_InvPPSuccess", "IAM_InvPPSuccess_PopupClose_${userProduct.productId}", "IAM_InvPPSuccess_PopupClose_${source}")
            onCloseView("IAMInventoryProductPurchaseSuccessView")
            return
        }
        // The LottieTask delivers its result or error through these listeners, and calls them
        // right away if the asset is already cached.
        LottieCompositionFactory.fromAsset(context, "firework.lottie").apply {
            addListener { onLottieCompositionReady(it) }
            addFailureListener(::onLottieLoadError)
        }
    }

    private fun onLottieCompositionReady(composition: LottieComposition) {
        // Posting to the root's queue defers the work, so the popup may be detached by the time
        // applyComposition runs.
        inventoryProductViewBinding.root.post { applyComposition(composition) }
    }

    private fun applyComposition(composition: LottieComposition) {
        // If the popup already has no parent, nothing is played, so the end-of-animation close and
        // its event cannot fire a second time.
        if (isViewActive()) {
            inventoryProductViewBinding.purchaseSuccessLottieView.setComposition(composition)
            inventoryProductViewBinding.purchaseSuccessLottieView.visibility = VISIBLE
            inventoryProductViewBinding.purchaseSuccessLottieView.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                // The end of playback is the normal auto-close path. It sends the same
                // AutoPopupClose event that closeAfterDelay uses.
                override fun onAnimationEnd(animation: Animator) {
                    IAMGoogleAnalytics.sendCustomEvent("IAM_InvPPSuccess_AutoPopupClose", "IAM_InvPPSuccess", "IAM_InvPPSuccess_AutoPopupClose_${userProduct.productId}", "IAM_InvPPSuccess_AutoPopupClose_${source}")
                    onCloseView("IAMInventoryProductPurchaseSuccessView")
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            inventoryProductViewBinding.purchaseSuccessLottieView.playAnimation()
        }
    }

    /**
     * The load failure is logged under SCREEN_NAME, and the popup still closes by itself instead
     * of staying open with no animation.
     */
    private fun onLottieLoadError(cause: Throwable) {
        IAMLoggingHelper.logException(SCREEN_NAME, Exception("Lottie parse failed: ${cause.message}"))
        closeAfterDelay()
    }

    private fun closeAfterDelay() {
        // After 500 ms the parent is checked again, because the user may have closed the popup in
        // the meantime. This avoids a second close and a duplicate event.
        inventoryProductViewBinding.root.postDelayed({
            if (isViewActive()) {
                IAMGoogleAnalytics.sendCustomEvent("IAM_InvPPSuccess_AutoPopupClose", "IAM_InvPPSuccess", "IAM_InvPPSuccess_AutoPopupClose_${userProduct.productId}", "IAM_InvPPSuccess_AutoPopupClose_${source}")
                onCloseView("IAMInventoryProductPurchaseSuccessView")
            }
        }, 500)
    }

    /**
     * The view counts as active while its root is still attached to a parent view.
     */
    override fun isViewActive() = inventoryProductViewBinding.root.parent != null

    override fun onDataRefreshed() {
    }

    /**
     * A back press is recorded with the same PopupClose event as the unpurchased early close.
     */
    override fun onBackPressed() {
        IAMGoogleAnalytics.sendCustomEvent("IAM_InvPPSuccess_PopupClose", "IAM_InvPPSuccess", "IAM_InvPPSuccess_PopupClose_${userProduct.productId}", "IAM_InvPPSuccess_PopupClose_${source}")
        onCloseView("IAMStoreView")
    }

    override fun showLoaderView() {
    }

    override fun hideLoaderView() {
    }

    override fun reloadView() {
    }

    internal companion object {
        const val SCREEN_NAME = "IAMInventoryProductPurchaseSuccessView"
        /**
         * Returns true after the popup is created, shown and tracked. Returns false, with nothing
         * inflated, when the product is not purchased.
         */
        fun checkAndShowInventoryProductPurchaseSuccessPopupView(
            userProduct: IAMUserProduct,
            context: Context,
            rootView: ViewGroup,
            callback: IAMStoreViewCallback,
            source: String
        ): Boolean {
            if (userProduct.isPurchased) {

                // With attachToRoot false, inflate only takes layout params from rootView, and
                // showPopupView does the adding. The cast requires the layout's root element to be
                // this class.
                val iamProductPurchaseSuccessPopupView = LayoutInflater.from(context).inflate(R.layout.iam_inventory_product_purchase_success_popup_view, rootView, false) as IAMInventoryProductPurchaseSuccessView
                iamProductPurchaseSuccessPopupView.onCreateView(callback, userProduct, source, rootView)
                PopupViewUtils.showPopupView(rootView, iamProductPurchaseSuccessPopupView)

                // The shown event and the screen tracker are sent only after showPopupView has
                // run.
                IAMGoogleAnalytics.sendCustomEvent("IAM_InvPPSuccess_PopupShown", "IAM_InvPPSuccess", "IAM_InvPPSuccess_PopupShown_${userProduct.productId}", "IAM_InvPPSuccess_PopupShown_${source}")
                IAMGoogleAnalytics.sendTracker(SCREEN_NAME)
                return true
            } else {
                return false
            }
        }
    }
}
