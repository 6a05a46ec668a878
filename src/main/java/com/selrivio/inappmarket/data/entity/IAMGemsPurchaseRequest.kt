/*
 * Holds one gems purchase of a product from a source, tagged with a random UUID made at
 * construction. Its state starts at NONE and changes only through setRequestState.
 */
package com.selrivio.inappmarket.data.entity

import java.util.UUID

class IAMGemsPurchaseRequest(val product: IAMProduct, val source : String) {

    fun getRequestId(): String {
        return requestId
    }

    fun getRequestState(): PurchaseRequestState {
        return requestState
    }

    fun setRequestState(requestState: PurchaseRequestState) {
        this.requestState = requestState
    }

    private val requestId: String = UUID.randomUUID().toString()
    private var requestState: PurchaseRequestState = PurchaseRequestState.NONE
}
