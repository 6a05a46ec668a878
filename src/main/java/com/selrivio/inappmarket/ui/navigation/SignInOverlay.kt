/*
 * Shows the first-run sign-in overlay and reports exactly one SignInResult. A tap in SignInPopup
 * calls startGoogleSignIn or playAsGuest, which set authInProgress to swap in the loader and then
 * ask navigator.platform to start the sign-in. The platform answers through the handler registered
 * in registerSignInResultHandler, and handleSignInResult clears the loader and forwards the
 * outcome. Every path that reports a result (platform callback, double back press, closing the
 * popup, offline immediate start) goes through the shared AtomicBoolean latch. Only the first of
 * them reaches onResult.
 */
package com.selrivio.inappmarket.ui.navigation

import android.content.Context
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.ui.screen.profile.popup.AccountSwitchWarningPopup
import com.selrivio.inappmarket.ui.screen.signin.SignInResult
import com.selrivio.inappmarket.ui.theme.ComposeThemeHelper
import com.selrivio.sdk.client.signin.LegacyIdentityGate
import com.selrivio.sdk.client.signin.SignInLoader
import com.selrivio.sdk.client.signin.SignInPopup
import com.selrivio.sdk.firebase.SDKAnalyticsCommon
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper
import com.selrivio.sdk.utils.SDKNetworkHelper
import java.util.concurrent.atomic.AtomicBoolean

/**
 * First-run sign-in overlay.
 *
 * - While the SDK waits for an account-switch confirmation, the
 *   [AccountSwitchWarningPopup] is shown.
 * - While a Google or guest sign-in runs, the [SignInLoader] is shown.
 * - Otherwise the SDK-shipped sign-in popup ([SignInPopup]) is shown.
 *
 * Signals completion through [onResult] (a [SignInResult]).
 */
@Composable
internal fun SignInOverlay(
    navigator: SelriVioNavigator,
    isGuestLoginPopUpEnabled: Boolean,
    slimHasSignIn: Boolean,
    startGoogleImmediately: Boolean = false,
    sendGoogleClickAnalytics: Boolean = true,
    onResult: (SignInResult) -> Unit,
) {
    val context = LocalContext.current
    // Ensures a single outcome even if handlers double-fire.
    val latch = remember { AtomicBoolean(false) }
    // Nothing sets this back to false, so once it is true every later back press while the overlay
    // stays composed cancels.
    var backPressedOnce by remember { mutableStateOf(false) }

    // Which auth transport is running.
    var authInProgress by remember { mutableStateOf<OverlayAuthKind?>(if (startGoogleImmediately) OverlayAuthKind.Google else null) }
    // Kept in remember so a restart of the LaunchedEffect below cannot issue a second Google
    // request.
    var immediateStartDispatched by remember { mutableStateOf(false) }

    // The guest button needs all three: the caller's flag, the remote-config switch, and the gate
    // not hiding it right now.
    val showGuestOption = isGuestLoginPopUpEnabled &&
        SDKRemoteConfigHelper.guestLoginEnabled() &&
        !LegacyIdentityGate.hidesGuestOptionNow()
    val promptEmail = LegacyIdentityGate.savedEmailForPrompt()
    // The saved email takes priority, then the generic prompt when either gate check asks for one.
    // Otherwise null is passed on to SignInPopup.
    val prompt = when {
        // Name the saved account when there is one.
        promptEmail != null ->
            stringResource(R.string.sdk_sign_in_to_keep_progress_as, promptEmail)
        LegacyIdentityGate.needsSignInNow() || LegacyIdentityGate.signInPromptAfterSwitchNow() ->
            stringResource(R.string.sdk_sign_in_to_keep_progress)
        else -> null
    }

    // While non-null, this switch replaces all other overlay content until the user answers it or
    // the overlay is disposed.
    var pendingSwitch by remember { mutableStateOf<LegacyIdentityGate.AccountSwitch?>(null) }

    // The SDK hands account-switch confirmations here; the warning popup below answers them.
    DisposableEffect(Unit) {
        registerAccountSwitchConfirmer { switch -> pendingSwitch = switch }
        onDispose {
            LegacyIdentityGate.setAccountSwitchConfirmer(null)
            // A switch still unanswered when the overlay leaves composition is dismissed rather
            // than left pending.
            pendingSwitch?.let({ switch -> LegacyIdentityGate.dismissAccountSwitch(switch) })
        }
    }

    // Sign-in result seam: the platform publishes success/failure here.
    DisposableEffect(navigator) {
        // Keyed on navigator, so a new navigator gets its own handler. The trailing lambda resets
        // authInProgress before any result is reported.
        registerSignInResultHandler(
            navigator,
            latch,
            onResult,
        ) {
            authInProgress = null
        }
        // Unregisters the handler so a result that arrives after disposal does not reach this
        // overlay's onResult.
        onDispose { navigator.platform.setSignInResultHandler(null) }
    }

    // The first back press only warns; the second one cancels the sign-in.
    val onBackPress: () -> Unit = {
        if (backPressedOnce) {
            // The latch blocks a cancel if a platform result or popup close has already been
            // reported, and the reverse.
            if (latch.compareAndSet(false, true)) {
                onResult(SignInResult.Cancelled)
            }
        } else {
            backPressedOnce = true
            Toast.makeText(context, context.getString(R.string.press_back_again_to_exit), Toast.LENGTH_SHORT).show()
        }
    }

    // Back presses are intercepted only when slimHasSignIn is true. Otherwise this overlay does
    // not handle them.
    if (slimHasSignIn) {
        BackHandler(enabled = true, onBack = onBackPress)
    }

    // Starts Google sign-in once on entry when requested.
    LaunchedEffect(startGoogleImmediately) {
        if (startGoogleImmediately && !immediateStartDispatched) {
            immediateStartDispatched = true
            // Here dismissOnFail is always true, so being offline on entry reports Failed at once
            // instead of leaving the popup open.
            startGoogleSignIn(
                sendAnalytics = sendGoogleClickAnalytics,
                context = context,
                dismissOnFail = startGoogleImmediately,
                resolvedFlag = latch,
                onResult = onResult,
                navigator = navigator,
            ) { authInProgress = it }
        }
    }

    // Copied into a local val so the delegated state can be smart-cast to non-null.
    val switch = pendingSwitch
    if (switch != null) {
        // Clearing pendingSwitch first removes the warning on the next recomposition whatever the
        // switch's own callback does.
        val cancel: () -> Unit = {
            pendingSwitch = null
            switch.cancel()
        }
        val proceed: () -> Unit = {
            pendingSwitch = null
            switch.proceed()
        }
        // A missing email is shown as an empty string.
        AccountSwitchWarningPopup(
            switch.savedEmail ?: "",
            switch.chosenEmail ?: "",
            cancel,
            proceed,
        )
        // Returning early means neither the loader nor the popup is drawn while a switch is
        // pending.
        return
    }

    when (authInProgress) {
        OverlayAuthKind.Google, OverlayAuthKind.Guest -> {
            // The loader color depends on which sign-in kind is running.
            val loaderColor = ComposeThemeHelper.color(
                if (authInProgress == OverlayAuthKind.Google) 26 else 35
            )
            SignInLoader(loaderColor)
        }
        null -> {
            SignInPopup(
                showGuestOption,
                slimHasSignIn,
                SelriVioSDK.getInstance().client.loginRewardData(),
                {
                    // From the popup, dismissOnFail follows startGoogleImmediately. An offline tap
                    // on a normally opened overlay only shows a toast and keeps the popup.
                    startGoogleSignIn(
                        sendAnalytics = sendGoogleClickAnalytics,
                        context = context,
                        dismissOnFail = startGoogleImmediately,
                        resolvedFlag = latch,
                        onResult = onResult,
                        navigator = navigator,
                    ) { authInProgress = it }
                },
                {
                    playAsGuest(context, navigator) { authInProgress = it }
                },
                {
                    SDKAnalyticsCommon.sendCustomEvent(
                        "GuestLoginPopupClosed",
                        "GuestLogin",
                        "GuestLoginPopupClosed",
                        "GuestLoginPopupClosed",
                    )
                    // Closing the popup reports Failed, not Cancelled, and only when no other
                    // result has been reported yet.
                    if (latch.compareAndSet(false, true)) {
                        onResult(SignInResult.Failed)
                    }
                },
                prompt,
            )
        }
    }
}

private fun registerAccountSwitchConfirmer(onConfirm: (LegacyIdentityGate.AccountSwitch) -> Unit) {
    LegacyIdentityGate.setAccountSwitchConfirmer { switch -> onConfirm(switch) }
}

private fun registerSignInResultHandler(
    navigator: SelriVioNavigator,
    resolved: AtomicBoolean,
    onResult: (SignInResult) -> Unit,
    clearAuthInProgress: () -> Unit,
) {
    // The platform reports a plain boolean, which is mapped to Success or Failed.
    navigator.platform.setSignInResultHandler { success ->
        handleSignInResult(resolved, clearAuthInProgress, success, onResult)
    }
}

private fun handleSignInResult(
    resolved: AtomicBoolean,
    clearAuthInProgress: (() -> Unit)?,
    success: Boolean,
    onResult: (SignInResult) -> Unit,
) {
    // The loader is cleared on every callback, even one that arrives after the latch is already
    // set.
    clearAuthInProgress?.invoke()
    if (resolved.compareAndSet(false, true)) {
        onResult(if (success) SignInResult.Success else SignInResult.Failed)
    }
}

private fun playAsGuest(
    context: Context,
    navigator: SelriVioNavigator,
    setAuthInFlight: (OverlayAuthKind?) -> Unit,
) {
    // The analytics event names change depending on whether the client uses sign-in V2.
    val clientV2 = SelriVioSDK.getInstance().client.isSignInV2()
    SDKAnalyticsCommon.sendCustomEvent(
        "PlayAsGuestClickedPopup",
        "GuestLogin",
        if (clientV2) "LoginWithGoogleClickedPopup" else "GuestButton",
        if (clientV2) "LoginWithGoogleClickedPopup" else "SignInPopup",
    )
    // Offline, guest login shows a toast and returns without touching state, so the popup stays
    // and no result is reported.
    if (!SDKNetworkHelper.isConnected(context)) {
        Toast
            .makeText(
                context,
                context.getString(R.string.no_internet_message),
                Toast.LENGTH_LONG,
            ).show()
        return
    }
    // Guest is set before the request so the loader shows until the platform calls the result
    // handler.
    setAuthInFlight(OverlayAuthKind.Guest)
    navigator.platform.requestGuestLogin()
}

private fun startGoogleSignIn(
    sendAnalytics: Boolean,
    context: Context,
    dismissOnFail: Boolean,
    resolvedFlag: AtomicBoolean,
    onResult: (SignInResult) -> Unit,
    navigator: SelriVioNavigator,
    setAuthInFlight: (OverlayAuthKind?) -> Unit,
) {
    // Analytics can be turned off by the caller and do not affect the sign-in itself.
    if (sendAnalytics) {
        SDKAnalyticsCommon.sendCustomEvent(
            "LoginWithGoogleClickedPopup",
            "Login",
            "LoginWithGoogleClickedPopup",
            "LoginWithGoogleClickedPopup",
        )
    }
    if (!SDKNetworkHelper.isConnected(context)) {
        Toast
            .makeText(
                context,
                context.getString(R.string.no_internet_message),
                Toast.LENGTH_LONG,
            ).show()
        // With dismissOnFail false, an offline tap reports nothing, and the user can try again
        // from the popup.
        if (dismissOnFail && resolvedFlag.compareAndSet(false, true)) {
            onResult(SignInResult.Failed)
        }
        return
    }
    // The Google loader replaces the popup until handleSignInResult sets authInProgress back to
    // null.
    setAuthInFlight(OverlayAuthKind.Google)
    navigator.platform.requestGoogleSignIn()
}
