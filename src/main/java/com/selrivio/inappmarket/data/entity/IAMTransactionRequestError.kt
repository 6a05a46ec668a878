/*
 * Enumerates the reasons a transaction request can fail, as reported to the store's callers.
 */
package com.selrivio.inappmarket.data.entity

/**
 * Why a gems purchase, a redeem or a money purchase did not go through.
 */
enum class IAMTransactionRequestError {
    INSUFFICIENT_GEMS,
    PRODUCT_ALREADY_PURCHASED,
    PRODUCT_NOT_AVAILABLE,
    NO_NETWORK,
    REWARD_AD_NOT_AVAILABLE,
    REQUEST_CANCELLED,
    BILLING_UNAVAILABLE,
    PURCHASE_NOT_VERIFIED,
    UNKNOWN_ERROR
}
