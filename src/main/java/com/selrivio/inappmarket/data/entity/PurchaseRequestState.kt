/*
 * Enumerates the stages a purchase request moves through.
 */
package com.selrivio.inappmarket.data.entity

/**
 * Where a purchase request stands; IN_PROCESS keeps popups from closing on back.
 */
enum class PurchaseRequestState {
    NONE,
    IN_PROCESS,
    COMPLETED,
    FAILED
}
