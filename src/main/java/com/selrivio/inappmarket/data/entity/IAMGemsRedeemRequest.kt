/*
 * Holds one gems redemption of a product from a source, with a random UUID made at construction.
 * Its in-process flag starts true and changes only through setInProcess.
 */
package com.selrivio.inappmarket.data.entity

import java.util.UUID

class IAMGemsRedeemRequest(val product: IAMProduct, val source : String) {
    fun getRequestId(): String {
        return requestId
    }

    fun getInProcess(): Boolean {
        return inProcess
    }

    fun setInProcess(inProcess: Boolean) {
        this.inProcess = inProcess
    }

    private val requestId: String = UUID.randomUUID().toString()
    private var inProcess = true
}
