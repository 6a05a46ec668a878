/*
 * Keeps Compose content behind a sign-in requirement. SignInGate uses isMet to choose between
 * composing the content and showing SignInOverlay. The overlay's result goes to onSignInResult,
 * which checks isMet again and then either sets the gate's passed state or reports failure. isMet
 * reads the login state from GameServiceUtils on every call, so it reflects the sign-in that just
 * finished.
 */
package com.selrivio.inappmarket.ui.navigation

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import com.selrivio.inappmarket.ui.screen.signin.SignInResult
import com.selrivio.sdk.utils.GameServiceUtils

/**
 * Shows [content] once [requirement] holds: a signed-in player (a deprecated guest only when the
 * requirement allows one), or the requirement's bypass. Until then the sign-in overlay is shown,
 * blocking; a sign-in that leaves the requirement unmet calls [onSignInFailed].
 */
@Composable
internal fun SignInGate(
    navigator: SelriVioNavigator,
    requirement: AuthRequirement,
    onSignInFailed: () -> Unit,
    content: @Composable () -> Unit,
) {
    val context = LocalContext.current
    // Keyed on requirement, so a new requirement is evaluated afresh. Otherwise passed turns true
    // only through the overlay callback and is not re-read on later recompositions.
    var passed by remember(requirement) { mutableStateOf(isMet(context, requirement)) }
    if (passed) {
        content()
        return
    }
    SignInOverlay(
        navigator = navigator,
        // A player without any account may also start as a guest; a deprecated guest must sign in.
        isGuestLoginPopUpEnabled = !GameServiceUtils.isLoggedIn(context),
        slimHasSignIn = true,
    ) { result ->
        onSignInResult(context, requirement, onSignInFailed, { passed = true }, result)
    }
}

internal fun onSignInResult(
    context: Context,
    requirement: AuthRequirement,
    onSignInFailed: () -> Unit,
    onPassed: () -> Unit,
    result: SignInResult,
) {
    // Success alone doesn't pass. For example, a Success that leaves a deprecated guest logged in,
    // under allowDeprecatedGuest false, still calls onSignInFailed.
    if (result == SignInResult.Success && isMet(context, requirement)) {
        onPassed()
    } else {
        onSignInFailed()
    }
}

/**
 * Required passes in any of three cases: on bypass(), for a logged-in player who is not a
 * deprecated guest, or for a deprecated guest when allowDeprecatedGuest is true. bypass() is
 * checked first, so when it returns true the login state isn't read.
 */
internal fun isMet(context: Context, requirement: AuthRequirement): Boolean = when (requirement) {
    is AuthRequirement.None -> true
    is AuthRequirement.Required -> requirement.bypass() ||
        (GameServiceUtils.isLoggedIn(context) &&
            (requirement.allowDeprecatedGuest || !GameServiceUtils.isDeprecatedGuestLoggedIn()))
}
