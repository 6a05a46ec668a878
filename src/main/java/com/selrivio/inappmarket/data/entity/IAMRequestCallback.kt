/*
 * Declares the two outcomes reported back from a store backend request.
 */
package com.selrivio.inappmarket.data.entity

/**
 * Result of a request to the store's backend (product sync, account delete, ...).
 */
interface IAMRequestCallback {
    fun onSuccess()

    fun onFailure()
}
