/*
 * Reports the server time in epoch milliseconds, or calls onFailed without a value.
 */
package com.selrivio.sdk.callback

/**
 * The server time, in epoch milliseconds, or a failure to get it.
 */
interface ServerTimeCallback {
    fun onSuccess(serverTime: Long)
    fun onFailed()
}
