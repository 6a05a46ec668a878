package com.selrivio.inappmarket.data.entity

/**
 * IAMPurchase encapsulates the information about a purchase.
 *
 * Params	        Description
 * -------------    ------------------------------------------------------
 * productId	    ID of product that was purchased.
 * purchaseToken	A token that identifies the purchase.
 * orderId	        Order identifier for the transaction.
 * purchaseState	State of the purchase.
 * quantity	        Quantity that was purchased.
 * purchaseTime	    Time the product was purchased.
 */
class IAMPurchase() {
    var productId: String = ""
    var purchaseToken: String = ""
    /**
     * Starts as UNSPECIFIED_STATE until a real state is assigned.
     */
    var purchaseState: IAMTransactionState = IAMTransactionState.UNSPECIFIED_STATE
    /**
     * Nullable, unlike productId and purchaseToken, which default to empty strings.
     */
    var orderId: String? = null
    var quantity: Long = 0
    var purchaseTime: Long = 0
    /**
     * Zero means the time was never recorded, as for older stored rows.
     */
    var lastModificationTime: Long = 0
    var sdkVersion: Int = 0
    var appVersion: Int = 0

    /**
     * Sets every field at once; the no-arg constructor leaves empty strings, zeros, a null orderId
     * and UNSPECIFIED_STATE.
     */
    constructor(orderId: String?, productId: String, purchaseToken: String, quantity: Long, purchaseState: IAMTransactionState, purchaseTime: Long, lastModificationTime: Long, sdkVersion: Int, appVersion: Int) : this() {
        this.orderId = orderId
        this.productId = productId
        this.purchaseToken = purchaseToken
        this.quantity = quantity
        this.purchaseState = purchaseState
        this.purchaseTime = purchaseTime
        this.lastModificationTime = lastModificationTime
        this.sdkVersion = sdkVersion
        this.appVersion = appVersion
    }
}
