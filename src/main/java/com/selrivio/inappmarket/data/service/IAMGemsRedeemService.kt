/*
 * Spends gems on a product by storing a REDEEM transaction for its price, after checking one-time
 * ownership and the available balance. Like the grant path, it stores the row marked for upload,
 * posts a CONSUME_GEMS refresh and starts a non-forced sync before reporting success. The method
 * is synchronized, so two redeems cannot both pass the balance check on the same gems.
 */
package com.selrivio.inappmarket.data.service

import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.data.entity.DataRefreshType
import com.selrivio.inappmarket.data.entity.IAMGemsRedeemRequest
import com.selrivio.inappmarket.data.entity.IAMTransaction
import com.selrivio.inappmarket.data.entity.IAMTransactionRequestError
import com.selrivio.inappmarket.data.entity.IAMTransactionState
import com.selrivio.inappmarket.data.entity.IAMTransactionType
import com.selrivio.inappmarket.data.local.IAMTransactionDao
import com.selrivio.inappmarket.utils.IAMDateUtils
import java.util.UUID

/**
 * Spends gems on a product (an inventory item, a hint, an undo): a REDEEM of the product's price.
 */
object IAMGemsRedeemService {

    /**
     * Redeems the request's product; [callback] gets null on success, INSUFFICIENT_GEMS when the
     * balance is below the price, PRODUCT_ALREADY_PURCHASED for a one-time product already owned.
     */
    @Synchronized
    fun initiateRedeem(
        request: IAMGemsRedeemRequest,
        callback: ((IAMTransactionRequestError?) -> Unit)?
    ) {
        val product = request.product
        val error = when {
            // Ownership is checked first, so an owned one-time product reports
            // PRODUCT_ALREADY_PURCHASED even when the balance is also too low.
            product.isOneTimeProduct &&
                IAMTransactionDao.getOneTimeTransactionByProductId(product.productId) != null ->
                IAMTransactionRequestError.PRODUCT_ALREADY_PURCHASED
            // Strictly below: with 50 gems a 50-gem product passes, with 30 it fails.
            IAMHelperService.getAvailableGems() < product.price -> IAMTransactionRequestError.INSUFFICIENT_GEMS
            else -> null
        }
        if (error != null) {
            // The in-process flag is cleared on failure as well as on success further down.
            request.setInProcess(false)
            callback?.invoke(error)
            return
        }
        val sdk = SelriVioSDK.getInstance()
        // The random UUID makes every redeem a new row, even when the same request is redeemed
        // twice.
        val orderId = "r_${request.getRequestId()}_${UUID.randomUUID()}"
        // The price is stored as the quantity of a REDEEM row.
        val transaction = IAMTransaction(
            orderId = orderId,
            productId = product.productId,
            transactionId = orderId,
            quantity = product.price,
            isRecurringHolding = false,
            recurringHoldingId = 0,
            transactionType = IAMTransactionType.REDEEM,
            transactionState = IAMTransactionState.ACKNOWLEDGED,
            transactionTime = IAMDateUtils.currentTimeInMillis(),
            serverTransactionTime = 0,
            sdkVersion = 116,
            appVersion = sdk.clientCallback.appVersion()
        )
        transaction.upSyncPending = true
        IAMTransactionDao.insertAllTransactions(listOf(transaction))
        request.setInProcess(false)
        sdk.postIAMDataRefresh(DataRefreshType.CONSUME_GEMS)
        sdk.syncIAMTransactions(forceSync = false)
        callback?.invoke(null)
    }
}
