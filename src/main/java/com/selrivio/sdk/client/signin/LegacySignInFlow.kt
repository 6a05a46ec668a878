/*
 * Implements SignInFlow as a stateless singleton that forwards each call: guest login, guest
 * checks and app start go to LegacyIdentityGate, while the sign-in request and Google credential
 * exchange go to SignInHelper.
 */
package com.selrivio.sdk.client.signin

import android.app.Activity
import com.selrivio.sdk.client.signin.SignInHelper.SignInCallback
import com.google.android.gms.auth.api.signin.GoogleSignInAccount

/**
 * Android-Firebase [SignInFlow] — delegates to [SignInHelper] / [LegacyIdentityGate].
 */
object LegacySignInFlow : SignInFlow {

    override fun guestLogin(activity: Activity, callback: SignInCallback) =
        LegacyIdentityGate.guestLogin(activity, callback)

    /**
     * The activity is not passed on; LegacyIdentityGate.ensureGuest receives only the result
     * callback.
     */
    override fun ensureGuest(activity: Activity, onResult: (Boolean) -> Unit) =
        LegacyIdentityGate.ensureGuest(onResult)

    override fun onAppStart(startupSync: () -> Unit) =
        LegacyIdentityGate.onAppStart(startupSync)

    override fun sendSignInRequest() = SignInHelper.sendSignInRequest()

    override fun firebaseAuthWithGoogle(
        signInAccount: GoogleSignInAccount,
        activity: Activity,
        callback: SignInCallback,
    ) = SignInHelper.firebaseAuthWithGoogle(signInAccount, activity, callback)
}
