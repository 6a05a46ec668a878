/*
 * Shows a daily reward popup that offers a base reward and a doubled reward, and decides whether
 * the popup should appear at all. The companion function checks claim state, product availability
 * and eligibility, falls back to the watch-ad popup when ineligible, otherwise inflates this
 * layout into the root view and calls onCreateView. onCreateView must run before any other member,
 * because it assigns the lateinit binding and both products. The 2X button, the close button and
 * back each show the loader and start a purchase of one reward product. Success closes the popup
 * after a delay, while failure hides the loader and closes only on an already-purchased error.
 */
package com.selrivio.inappmarket.ui.store

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.IAMProduct
import com.selrivio.inappmarket.data.entity.IAMRewardType
import com.selrivio.inappmarket.data.entity.IAMStoreViewCallback
import com.selrivio.inappmarket.data.entity.IAMTransactionRequestError
import com.selrivio.inappmarket.data.local.IAMPrefDao
import com.selrivio.inappmarket.data.service.IAMHelperService
import com.selrivio.inappmarket.databinding.IamDailyRewardPopupViewBinding
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.inappmarket.service.remoteconfig.IAMRemoteConfigHelper
import com.selrivio.inappmarket.utils.IAMConstants
import com.selrivio.inappmarket.utils.IAMDateUtils
import com.selrivio.inappmarket.utils.IAMImageUtils
import com.selrivio.inappmarket.utils.IAMUIUtils
import com.selrivio.inappmarket.data.entity.IAMProductImageDrawable

class IAMDailyRewardPopupView(
    context: Context,
    attrs: AttributeSet?
) : IAMView(context, attrs) {
    /**
     * Assigned only in onCreateView, and every override reads it, so calling any of them earlier
     * throws an uninitialized-property exception.
     */
    private lateinit var dailyRewardViewBinding: IamDailyRewardPopupViewBinding
    private lateinit var dailyRewardProduct: IAMProduct
    private lateinit var daily2XRewardProduct: IAMProduct

    override fun showLoaderView() {
        dailyRewardViewBinding.dailyRewardsPopupLoaderView.clLoaderView.visibility = VISIBLE
        dailyRewardViewBinding.dailyRewardsPopupLoaderView.pbLoaderView.startAnimation()
    }

    override fun hideLoaderView() {
        dailyRewardViewBinding.dailyRewardsPopupLoaderView.clLoaderView.visibility = INVISIBLE
        dailyRewardViewBinding.dailyRewardsPopupLoaderView.pbLoaderView.stopAnimation()
    }

    /**
     * The popup counts as active while its root still has a parent, which lets purchase callbacks
     * that arrive after removal be ignored.
     */
    override fun isViewActive(): Boolean {
        return dailyRewardViewBinding.root.parent != null
    }

    override fun onDataRefreshed() {
        // do nothing
    }

    /**
     * A visible loader means a purchase is already running, so back is ignored rather than sending
     * a second request.
     */
    override fun onBackPressed() {
        if (dailyRewardViewBinding.dailyRewardsPopupLoaderView.clLoaderView.visibility == VISIBLE) return
        showLoaderView()
        IAMGoogleAnalytics.sendCustomEvent(
            "IAM_DailyRewards_Back_Click",
            "IAM_DailyRewards",
            "IAM_Click",
            "IAM_DailyRewards_Back_Click"
        )
        // Back grants the base reward the same way the close button does, not the doubled one.
        initiatePurchase(
            dailyRewardProduct,
            REQUEST_SOURCE,
            object : IAMPurchaseRequestViewCallback {
                override fun onPurchaseSuccess() {
                    if (isViewActive()) {
                        handlePurchaseSuccess()
                    }
                }

                override fun onPurchaseFailure(error: IAMTransactionRequestError) {
                    onPurchaseFailed(error)
                }
            }
        )
    }

    override fun reloadView() {
        // do nothing
    }

    internal fun onCreateView(
        callback: IAMStoreViewCallback,
        dailyRewardProduct: IAMProduct,
        daily2XRewardProduct: IAMProduct
    ) {
        onCreateView(SCREEN_NAME)
        setCallback(callback)
        this.dailyRewardProduct = dailyRewardProduct
        this.daily2XRewardProduct = daily2XRewardProduct
        // Binding to this works because the companion inflates the layout whose root is this
        // class.
        dailyRewardViewBinding = IamDailyRewardPopupViewBinding.bind(this)
        dailyRewardViewBinding.ivDailyRewardClose.setImageDrawable(resources.getDrawable(theme.btnStoreClose))
        // The empty listener consumes taps on the popup body so they do not fall through to views
        // underneath.
        dailyRewardViewBinding.clDailyRewardsRoot.setOnClickListener {
            // need to stop click propagation
        }

        // Hide loader view
        hideLoaderView()
        // The loader starts hidden but gets its themed icon now, so it is ready when the first
        // button shows it.
        dailyRewardViewBinding.dailyRewardsPopupLoaderView.ivLoaderView.setImageDrawable(
            resources.getDrawable(theme.loaderIcon)
        )

        // Apply theme fonts
        with(dailyRewardViewBinding) {
            tvDailyRewards.setTypeface(theme.fontTypeface)
            tvGemsQuantity.setTypeface(theme.fontTypeface)
            tvDailyRewardsClaimCTA.setTypeface(theme.fontTypeface)
        }

        // Load header view
        val storeHeader = dailyRewardViewBinding.storeHeaderView
        // The header view from the binding is handed to the shared base-class loader.
        loadHeaderView(storeHeader)

        // gems details
        val gemQuantity = dailyRewardProduct.quantity + dailyRewardProduct.extraQuantity
        dailyRewardViewBinding.tvGemsQuantity.text =
            IAMUIUtils.getFormattedNumber(gemQuantity)

        // load product image
        if (!IAMProductImageDrawable.isUnknown(dailyRewardProduct.imageDrawable)) {
            dailyRewardViewBinding.ivDailyRewards.setImageDrawable(
                resources.getDrawable(
                    IAMProductImageDrawable.drawableId(dailyRewardProduct.imageDrawable)
                )
            )
        } else {
            // show product image
            IAMImageUtils.loadIAPProductImage(
                context,
                dailyRewardViewBinding.ivDailyRewards,
                dailyRewardProduct,
                IAMConstants.iamProductImageFolderPath(
                    IAMUIUtils.deviceResolution(context)
                )
            )
        }

        // claim the 2X reward
        dailyRewardViewBinding.bgDailyRewardsClaimCTA.setOnClickListener {
            showLoaderView()
            IAMGoogleAnalytics.sendCustomEvent(
                "IAM_DailyRewards_2X_Click",
                "IAM_DailyRewards",
                "IAM_Click",
                "IAM_DailyRewards_2X_Click"
            )
            // Only this button purchases the doubled product; both other exits claim the base
            // product.
            initiatePurchase(
                daily2XRewardProduct,
                REQUEST_SOURCE,
                object : IAMPurchaseRequestViewCallback {
                    override fun onPurchaseSuccess() {
                        if (isViewActive()) {
                            handlePurchaseSuccess()
                        }
                    }

                    override fun onPurchaseFailure(error: IAMTransactionRequestError) {
                        onPurchaseFailed(error)
                    }
                }
            )
        }

        // handle close view
        dailyRewardViewBinding.ivDailyRewardClose.setOnClickListener {
            showLoaderView()
            IAMGoogleAnalytics.sendCustomEvent(
                "IAM_DailyRewards_Close_Click",
                "IAM_DailyRewards",
                "IAM_Click",
                "IAM_DailyRewards_Close_Click"
            )
            // Closing still claims the base reward instead of dismissing without a reward.
            initiatePurchase(
                dailyRewardProduct,
                REQUEST_SOURCE,
                object : IAMPurchaseRequestViewCallback {
                    override fun onPurchaseSuccess() {
                        if (isViewActive()) {
                            handlePurchaseSuccess()
                        }
                    }

                    override fun onPurchaseFailure(error: IAMTransactionRequestError) {
                        onPurchaseFailed(error)
                    }
                }
            )
        }
        // While the loader overlay is visible, it swallows taps so the buttons underneath cannot
        // start another purchase.
        dailyRewardViewBinding.dailyRewardsPopupLoaderView.clLoaderView.setOnClickListener {
            // click propagation stop for loader layer
        }

        // attach the gem animation view
        attachGemsCollectAnimView(dailyRewardViewBinding.root)
    }

    /**
     * The close is posted to the popup view and runs 1500 ms after a successful purchase, rather
     * than at once.
     */
    private fun handlePurchaseSuccess() {
        dailyRewardViewBinding.clDailyRewardsPopup
            .postDelayed({
                onCloseView(SCREEN_NAME)
            }, 1500)
    }

    /**
     * Callbacks that arrive after the popup is gone do nothing. An already-purchased error closes
     * the popup as if the claim succeeded, and any other error leaves it open with the loader
     * hidden so the user can try again.
     */
    private fun onPurchaseFailed(purchaseRequestError: IAMTransactionRequestError) {
        if (!isViewActive()) return
        hideLoaderView()
        if (purchaseRequestError == IAMTransactionRequestError.PRODUCT_ALREADY_PURCHASED) {
            onCloseView(SCREEN_NAME)
        }
    }

    companion object {
        const val SCREEN_NAME = "IAMDailyRewardPopupView"
        const val REQUEST_SOURCE = "DailyRewards"
        // check and show the daily reward view
        fun checkAndShowDailyRewardPopupView(
            activity: Activity,
            rootView: ViewGroup,
            callback: IAMStoreViewCallback
        ): Boolean {
            // False means nothing was shown: the reward was already claimed, or either reward
            // product is missing.
            val isDailyRewardClaimed = IAMHelperService.isDailyRewardClaimed()
            if (isDailyRewardClaimed) return false
            val dailyRewardProduct = IAMHelperService.rewardProduct(IAMRewardType.DAILY_REWARD)
            val daily2xRewardProduct = IAMHelperService.rewardProduct(IAMRewardType.DAILY_WATCH_AD_2X_REWARD)
            if (dailyRewardProduct == null || daily2xRewardProduct == null) return false
            // The popup is eligible only while the gem balance is below the remote-config cap and
            // the combined claim count of both products is below the claim limit. For example, a
            // cap of 500 with 600 gems makes it ineligible.
            val isEligible = run {
                val gemsCount = SelriVioSDK.getInstance().getAvailableGems()
                gemsCount < IAMRemoteConfigHelper.maxGemsCountDailyRewards() &&
                        IAMHelperService.dailyRewardClaimCount(
                            listOf(dailyRewardProduct.productId, daily2xRewardProduct.productId)
                        ) < IAMRemoteConfigHelper.maxClaimCountDailyRewards()
            }
            // When ineligible, the current time is stored under the claim-date key. The result of
            // the watch-ad popup check then becomes this function's result.
            if (!isEligible) {
                // save the claim date
                IAMPrefDao.saveLongVal(
                    SelriVioSDK.getInstance().appContext,
                    "daily_reward_claim_date",
                    IAMDateUtils.currentDate().timeInMillis
                )
                // check and show watch ad popup view
                return IAMWatchAdPopupView.checkAndShowWatchAdPopupView(
                    activity,
                    rootView,
                    callback,
                    REQUEST_SOURCE
                )
            }
            // The layout is inflated without attaching, then the root is emptied so the popup
            // replaces whatever the root held.
            val rewardLayout = LayoutInflater.from(activity)
                .inflate(R.layout.iam_daily_reward_popup_view, rootView, false)
            rootView.removeAllViews()
            rootView.addView(rewardLayout)
            // The cast relies on the layout's root element being this class, and onCreateView must
            // follow it before the view is used.
            val rewardView = rewardLayout as IAMDailyRewardPopupView
            rewardView.onCreateView(
                callback,
                dailyRewardProduct,
                daily2xRewardProduct
            )
            IAMGoogleAnalytics.sendCustomEvent(
                "IAM_DailyRewards_PopupShown",
                "IAM_DailyRewards",
                "IAM_PopupShown",
                "IAM_DailyRewards_PopupShown"
            )
            // After the popup is shown, the callback is asked to load a reward ad.
            callback.iamLoadRewardAd()
            // send screen tracker
            IAMGoogleAnalytics.sendTracker(SCREEN_NAME)
            // True tells the caller that the daily reward popup is now on screen.
            return true
        }
    }
}
