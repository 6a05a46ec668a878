/*
 * Immutable record of a started sign-in with optional prior user credentials.
 */
package com.selrivio.sdk.client.signin.v2

data class PendingSignIn(
    val playerType: Int = -1,
    val clientRequestId: String = "",
    val oldUId: String? = null,
    val startedAt: Long = 0L,
    val oldIdToken: String? = null
)
