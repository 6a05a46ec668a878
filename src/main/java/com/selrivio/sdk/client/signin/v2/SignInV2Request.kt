/*
 * Sign-in request payload; playerType defaults to 2, and fcmToken, keepGuestName and link default
 * to null.
 */
package com.selrivio.sdk.client.signin.v2

data class SignInV2Request(
    val playerType: Int = 2,
    val clientRequestId: String = "",
    val sdkVersion: Int = 0,
    val appVersion: Int = 0,
    val fcmToken: String? = null,
    val keepGuestName: Boolean? = null,
    val link: SignInV2Link? = null
)
