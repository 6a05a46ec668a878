/*
 * Mutable record of one game move, its sender and acknowledgement state.
 */
package com.selrivio.sdk.entity

class MoveData @JvmOverloads constructor(
    var move: String? = null,
    var senderId: String? = null,
    var isAcknowledged: Boolean = false,
    var moveNum: Int = 0
)
