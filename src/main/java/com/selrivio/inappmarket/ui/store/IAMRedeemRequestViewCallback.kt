/*
 * A callback pair for a redeem request, which ends either in success or in an error that describes
 * why it failed.
 */
package com.selrivio.inappmarket.ui.store

import com.selrivio.inappmarket.data.entity.IAMTransactionRequestError

/**
 * Result of IAMView.initiateRedeem, on the main thread. For a watch-ad redeem, success is also
 * reported after each ad that does not yet cover the price.
 */
interface IAMRedeemRequestViewCallback {
    fun onRedeemSuccess()

    fun onRedeemFailure(error: IAMTransactionRequestError)
}
