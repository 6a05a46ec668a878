/*
 * Chooses the sign-in flow on every read: signInVersion 2 or above gives SignInManagerV2, anything
 * lower LegacySignInFlow.
 */
package com.selrivio.sdk.client.signin

import com.selrivio.SelriVioSDK

import com.selrivio.sdk.client.signin.v2.SignInManagerV2

object SignInFlows {
    val current: SignInFlow
        get() = forVersion(SelriVioSDK.getInstance().client.signInVersion())

    internal fun forVersion(signInVersion: Int): SignInFlow =
        if (signInVersion >= 2) SignInManagerV2 else LegacySignInFlow
}
