package com.selrivio.sdk.client.profile

import android.view.View

import com.selrivio.inappmarket.data.entity.IAMProduct
import com.selrivio.inappmarket.data.entity.IAMRewardAdRequestCallback
import com.selrivio.inappmarket.data.entity.IAMStoreViewCallback
import com.selrivio.inappmarket.databinding.ProfileImageSelectionViewBinding

/**
 * Implementation of [IAMStoreViewCallback] for the avatar selection screen.
 *
 * It forwards store actions to the activity and closes the in-app
 * marketplace view within the avatar grid context.
 *
 * @property activity The host [ProfileActivityV2] instance.
 * @property avatarBinding View binding for the avatar selection layout.
 */
class AvatarSelectionCallback(
    private val activity: ProfileActivityV2,
    private val avatarBinding: ProfileImageSelectionViewBinding
) : IAMStoreViewCallback {

    /**
     * The other callbacks forward to the activity unchanged, so store behaviour matches the rest
     * of the profile screen.
     */
    override fun handleNoNetwork() {
        activity.handleNoNetwork()
    }

    /**
     * Only the store overlay inside the avatar view is cleared and hidden; the avatar grid stays
     * open.
     */
    override fun iamClose() {
        avatarBinding.flIAMStorePopupView.removeAllViews()
        avatarBinding.flIAMStorePopupView.visibility = View.GONE
    }

    override fun iamLoadRewardAd() {
        activity.iamLoadRewardAd()
    }

    override fun iamShowRewardAd(rewardAdCallback: IAMRewardAdRequestCallback) {
        activity.iamShowRewardAd(rewardAdCallback)
    }

    override fun notPermanentUser(product: IAMProduct) {
        activity.notPermanentUser(product)
    }

}
