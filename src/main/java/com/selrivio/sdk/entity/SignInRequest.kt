package com.selrivio.sdk.entity

/**
 * Holds the previous user id and id token together with the user for sign-in.
 */
data class SignInRequest(
    val oldUId: String?,
    val user: User?,
    val oldIdToken: String? = null
)
