package com.selrivio.inappmarket.data.entity

import unnamed.HashHelper

/**
 * A redeem request counts as in process from the moment it is created until setInProcess(false) is
 * called.
 */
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

    private val requestId: String = HashHelper.generateId()
    private var inProcess = true
}
