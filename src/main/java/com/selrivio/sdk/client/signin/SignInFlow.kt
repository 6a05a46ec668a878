package com.selrivio.sdk.client.signin

import android.app.Activity
import com.google.android.gms.auth.api.signin.GoogleSignInAccount

/**
 * Boundary for app-start sign-in orchestration; each sign-in version supplies its own
 * implementation.
 */
interface SignInFlow {
    /** Runs the app-start sign-in; [startupSync] is the startup sync work. */
    fun onAppStart(startupSync: () -> Unit)

    /** Start an interactive Google sign-in request. */
    fun sendSignInRequest()

    /** Apply an already-obtained Google account. */
    fun firebaseAuthWithGoogle(
        signInAccount: GoogleSignInAccount,
        activity: Activity,
        callback: SignInHelper.SignInCallback,
    )

    /** Makes sure a guest session exists and reports the outcome through [onResult]. */
    fun ensureGuest(activity: Activity, onResult: (Boolean) -> Unit)

    /** User-initiated guest login. */
    fun guestLogin(activity: Activity, callback: SignInHelper.SignInCallback)
}
