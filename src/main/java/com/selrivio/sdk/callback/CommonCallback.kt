/*
 * Signals with one argument-free call that something finished; a lambda can implement it.
 */
package com.selrivio.sdk.callback

/**
 * A parameterless completion callback (a popup closed, an action finished).
 */
fun interface CommonCallback {
    fun call()
}
