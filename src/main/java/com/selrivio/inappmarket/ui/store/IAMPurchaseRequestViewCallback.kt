/*
 * A callback pair through which a purchase request reports either success or the error that ended
 * it.
 */
package com.selrivio.inappmarket.ui.store

import com.selrivio.inappmarket.data.entity.IAMTransactionRequestError

/**
 * Result of IAMView.initiatePurchase, on the main thread.
 */
interface IAMPurchaseRequestViewCallback {
    fun onPurchaseSuccess()

    fun onPurchaseFailure(error: IAMTransactionRequestError)
}
