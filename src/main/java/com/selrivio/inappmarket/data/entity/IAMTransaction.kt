/*
 * Holds one wallet transaction as stored and synced, keeping its type and state as raw int ids.
 * Typed accessors map those ids to enums with fallbacks, and setTransactionState writes an enum
 * back as its id.
 */
package com.selrivio.inappmarket.data.entity

/**
 * One movement of the user's wallet: a PURCHASE (gems bought, earned or a product bought with
 * money) or a REDEEM (gems spent on a product or a consumable). Stored in iam_transaction and
 * synced with the server. The balance is the sum of purchased minus redeemed quantities of the
 * transactions in force.
 *
 * @property transactionId the purchase token; unique per transaction.
 * @property recurringHoldingId for a recurring claim (daily reward), the number of claims it holds.
 */
class IAMTransaction(
    var orderId: String = "",
    var productId: String = "",
    var transactionId: String = "",
    var quantity: Long = 0,
    var isRecurringHolding: Boolean = false,
    var recurringHoldingId: Int = 0,
    private var transactionType: Int = IAMTransactionType.PURCHASE.id(),
    private var transactionState: Int = IAMTransactionState.UNSPECIFIED_STATE.id(),
    var transactionTime: Long = 0,
    var serverTransactionTime: Long = 0,
    var sdkVersion: Int = 0,
    var appVersion: Int = 0,
    var upSyncPending: Boolean = false,
    var priceAmountMicros: Long = 0,
    var priceCurrencyCode: String = ""
) {
    /**
     * Typed form of the primary constructor. upSyncPending, priceAmountMicros and
     * priceCurrencyCode keep their defaults (false, 0, empty) and are set afterwards where needed.
     */
    constructor(
        orderId: String,
        productId: String,
        transactionId: String,
        quantity: Long,
        isRecurringHolding: Boolean,
        recurringHoldingId: Int,
        transactionType: IAMTransactionType,
        transactionState: IAMTransactionState,
        transactionTime: Long,
        serverTransactionTime: Long,
        sdkVersion: Int,
        appVersion: Int
    ) : this(
        orderId, productId, transactionId, quantity, isRecurringHolding, recurringHoldingId,
        transactionType.id(), transactionState.id(), transactionTime, serverTransactionTime,
        sdkVersion, appVersion
    )

    /** The purchase token the table is keyed by. */
    val token: String
        get() = transactionId

    /**
     * An unknown type id reads as PURCHASE; for example, a stored 9 gives PURCHASE.
     */
    fun transactionType(): IAMTransactionType =
        IAMTransactionType.valueOf(transactionType) ?: IAMTransactionType.PURCHASE

    /**
     * An unknown state id reads as UNSPECIFIED_STATE, which isActive reports as not in force.
     */
    fun transactionState(): IAMTransactionState =
        IAMTransactionState.valueOf(transactionState) ?: IAMTransactionState.UNSPECIFIED_STATE

    /**
     * Stores only the enum's id, so the transactionState() getter sees the new state at once.
     */
    fun setTransactionState(state: IAMTransactionState) {
        transactionState = state.id()
    }
}
