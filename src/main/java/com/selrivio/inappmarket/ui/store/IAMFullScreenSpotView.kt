/*
 * A fullscreen promotional popup for the in-app market, shown at most once per interval by a
 * static check. The companion check reads the last show time and records a new one. When a show is
 * due, it inflates the layout, calls onCreateView to bind the image and buttons, and adds the view
 * to the popup container. Tapping the image opens the store on the BOARD product type with the
 * same source. The close button and back press close the view and log analytics. The loader,
 * refresh and reload hooks of IAMView do nothing here.
 */
package com.selrivio.inappmarket.ui.store

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.inappmarket.data.entity.IAMStoreViewCallback
import com.selrivio.inappmarket.data.service.IAMHelperService
import com.selrivio.inappmarket.databinding.IamFullscreenSpotViewBinding
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.sdk.utils.DateUtils
import com.selrivio.sdk.utils.PopupViewUtils

class IAMFullScreenSpotView(context: Context, attrs: AttributeSet?) : IAMView(context, attrs) {

    private var source: String? = null
    /**
     * Set in onCreateView, so calling isViewActive before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: IamFullscreenSpotViewBinding

    override fun isViewActive(): Boolean {
        // Active only while the bound root is attached to a parent.
        return viewBinding.root.parent != null
    }

    override fun showLoaderView() {
        // noop
    }

    override fun hideLoaderView() {
        // noop
    }

    override fun onDataRefreshed() {
        // noop
    }

    override fun reloadView() {
        // noop
    }

    override fun onBackPressed() {
        // Back presses are ignored while a purchase request is in process, so the view stays open
        // mid-purchase.
        if (purchaseRequestState != PurchaseRequestState.IN_PROCESS) {
            onCloseView("IAMStoreView")
            IAMGoogleAnalytics.sendCustomEvent(
                "IAM_Fullscreen_PopupClose",
                "IAM_Fullscreen",
                "IAM_PopupClose",
                "IAM_Fullscreen_PopupClose"
            )
            onCloseView("IAMFullScreenSpotView")
        }
    }

    internal fun onCreateView(
        activity: Activity,
        popupBgView: ViewGroup,
        storeViewCallback: IAMStoreViewCallback,
        source: String,
        spotImage: Int
    ) {
        super.onCreateView("IAMFullScreenSpotView")
        setCallback(storeViewCallback)

        this.source = source
        // Binds to this already-inflated view instead of inflating a new layout. It must come
        // before the image and listener setup below.
        viewBinding = IamFullscreenSpotViewBinding.bind(this)

        // The close icon comes from the current theme; the spot image comes from the caller's
        // resource ID.
        viewBinding.ivFullscreenSpotClose.setImageDrawable(resources.getDrawable(getTheme().btnStoreClose))
        viewBinding.ivFullscreenSpot.setImageDrawable(resources.getDrawable(spotImage))

        // setting on click listeners
        viewBinding.clFullscreenSpotRoot.setOnClickListener {}
        viewBinding.ivFullscreenSpot.setOnClickListener {
            IAMGoogleAnalytics.sendCustomEvent(
                "IAM_Fullscreen_Click",
                "IAM_Fullscreen",
                "IAM_PopupClick",
                "IAM_Fullscreen_Click_$source"
            )
            // Opens the store without closing this spot view first.
            IAMStoreView.showInAppMarketView(
                activity,
                popupBgView,
                storeViewCallback,
                IAMProductType.BOARD,
                source
            )
        }
        viewBinding.ivFullscreenSpotClose.setOnClickListener {
            onCloseView("IAMFullScreenSpotView")
            IAMGoogleAnalytics.sendCustomEvent(
                "IAM_Fullscreen_PopupClose",
                "IAM_Fullscreen",
                "IAM_PopupClose",
                "IAM_Fullscreen_PopupClose_$source"
            )
        }
    }

    companion object {
        const val SCREEN_NAME = "IAMFullScreenSpotView"

        /**
         * Shows the fullscreen IAM spot view if it hasn't been shown in the last 48 hours.
         * On the first ever call it just marks the spot as shown without showing the UI.
         *
         * @return true if the view was shown, false otherwise.
         */
        fun checkAndShowIAPFullScreenSpotVIew(
            activity: Activity,
            popupBgView: ViewGroup,
            storeViewCallback: IAMStoreViewCallback,
            source: String,
            spotImage: Int
        ): Boolean {
            val lastShownMillis = IAMHelperService.iapFullscreenSpotShowTime(activity)

            if (lastShownMillis == 0L) {
                // No show time recorded yet — record it only, do not display.
                IAMHelperService.markIAPFullscreenSpotShown(activity)
                return false
            }

            // Converts milliseconds to whole seconds. For example, 172,799,500 ms elapsed gives
            // 172,799 s, which is still under the interval, so nothing is shown.
            val elapsedSeconds = (DateUtils.currentDateTimeMillis() - lastShownMillis) / 1_000L
            val intervalSeconds = 172_800L // 48 hours

            // Exactly 172,800 s elapsed passes this check. A clock set behind the stored time
            // gives a negative value, which also returns false.
            if (elapsedSeconds < intervalSeconds) return false

            // The show time is recorded before inflation, so the next interval starts from this
            // call even if the view setup below throws.
            IAMHelperService.markIAPFullscreenSpotShown(activity)
            val spotView = LayoutInflater.from(activity)
                .inflate(R.layout.iam_fullscreen_spot_view, popupBgView, false) as IAMFullScreenSpotView
            spotView.onCreateView(activity, popupBgView, storeViewCallback, source, spotImage)
            PopupViewUtils.showPopupView(popupBgView, spotView)

            IAMGoogleAnalytics.sendCustomEvent(
                "IAM_Fullscreen_PopupShown",
                "IAM_Fullscreen",
                "IAM_PopupShown",
                "IAM_Fullscreen_PopupShown_$source"
            )
            // The screen hit is sent after the view is shown, alongside the PopupShown event
            // tagged with the source.
            IAMGoogleAnalytics.sendTracker(SCREEN_NAME)
            return true
        }
    }

}
