/*
 * Immutable sign-in reply carrying outcome, optional user, guest number, merge details and request
 * id.
 */
package com.selrivio.sdk.client.signin.v2

import com.selrivio.sdk.entity.User

/**
 * A default instance reports failure with errorCode 0.
 */
data class SignInV2Response(
    val isSuccess: Boolean = false,
    val errorCode: Int = 0,
    val message: String? = null,
    val user: User? = null,
    val isNewUser: Boolean = false,
    val guestNumber: Long? = null,
    val serverGameData: String? = null,
    val merged: Boolean? = null,
    val mergeSkipped: String? = null,
    val clientRequestId: String? = null
)
