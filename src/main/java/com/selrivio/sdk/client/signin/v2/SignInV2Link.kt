/*
 * Pairs a non-null previous user id with an optional previous id token.
 */
package com.selrivio.sdk.client.signin.v2

data class SignInV2Link(
    val oldUId: String = "",
    val oldIdToken: String? = null
)
