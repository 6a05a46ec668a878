/*
 * A single action with no arguments and no result.
 */
package com.selrivio.inappmarket.data.entity

/**
 * A single action run once a click animation or another UI step has finished.
 */
interface IAMCallback {
    fun call()
}
