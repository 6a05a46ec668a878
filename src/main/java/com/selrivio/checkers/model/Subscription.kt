/*
 * Immutable holder for one purchase's identifiers, time, state, acknowledgement and renewal flags.
 */
package com.selrivio.checkers.model

class Subscription(val skuId: String, val orderId: String, val purchaseToken: String, val purchaseTime: Long, val purchaseState: Int, val isAcknowledged: Boolean, val autoRenewing: Boolean)
