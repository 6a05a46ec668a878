package com.selrivio.inappmarket.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.selrivio.inappmarket.ui.screen.signin.SignInResult
import com.selrivio.sdk.entity.ScreenId

/**
 * Base navigation screen contract for SelriVio SDK screens.
 *
 * - Subclasses implement [Content] for their specific UI.
 * - [onRender] forwards lifecycle resume/pause to [onResume] / [onPause] and gates
 *   [Content] behind [SignInGate] according to [authRequirement].
 */
abstract class BaseScreen {

    /** ScreenId of this screen. */
    abstract fun screenId(): ScreenId

    /** Backstack route for this screen. */
    abstract val route: String

    /** Route pattern for this screen. */
    abstract val routePattern: String

    /**
     * Drawable id pushed to the host via [Platform.setScreenBackground] when the content renders.
     * [SCREEN_BG_NONE] opts out of host-surface painting.
     */
    open val screenBackgroundDrawableId: Int
        get() = 3

    /** Analytics source for this screen. Default: empty. */
    open val analyticsSource: String
        get() = ""

    /**
     * Auth requirement for this screen. Defaults to [AuthRequirement.None] (no gate).
     * Override to require a signed-in player before [onRender] renders [Content].
     */
    open val authRequirement: AuthRequirement
        get() = AuthRequirement.None

    /**
     * Renders the sign-in overlay for subclasses; delegates to [SignInOverlay].
     */
    @Composable
    fun RenderSignInOverlay(
        navigator: SelriVioNavigator,
        showGuestLogin: Boolean,
        showBlocking: Boolean,
        startGoogleImmediately: Boolean = false,
        sendGoogleClickAnalytics: Boolean = true,
        onResult: (SignInResult) -> Unit,
    ) {
        // Kept as a member so subclasses can show the overlay without referring to SignInOverlay
        // directly; all arguments pass through unchanged.
        SignInOverlay(
            navigator = navigator,
            isGuestLoginPopUpEnabled = showGuestLogin,
            slimHasSignIn = showBlocking,
            startGoogleImmediately = startGoogleImmediately,
            sendGoogleClickAnalytics = sendGoogleClickAnalytics,
            onResult = onResult,
        )
    }

    /**
     * Entry point. Forwards lifecycle resume/pause to [onResume] / [onPause] and renders [Content],
     * routed through [SignInGate] unless [authRequirement] is [AuthRequirement.None].
     */
    @Composable
    fun onRender(navigator: SelriVioNavigator) {
        val lifecycleOwner = LocalLifecycleOwner.current
        // Keyed on the lifecycle owner so that a new owner removes the old observer and registers
        // a fresh one, rather than leaking or double-firing callbacks.
        DisposableEffect(lifecycleOwner) {
            val observer = LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_RESUME -> onResume()
                    Lifecycle.Event.ON_PAUSE -> onPause()
                    else -> Unit
                }
            }
            // Adding the observer to a lifecycle already resumed replays ON_RESUME, so onResume
            // fires on first render without a separate call.
            lifecycleOwner.lifecycle.addObserver(observer)
            onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
        }
        // Any AuthRequirement other than None, currently only Required, goes through SignInGate; a
        // new subtype would be gated by default.
        when (val req = authRequirement) {
            is AuthRequirement.None -> RenderAuthenticatedContent(navigator)
            else -> SignInGate(
                navigator = navigator,
                requirement = req,
                onSignInFailed = { onSignInFailed(navigator) },
                content = { RenderAuthenticatedContent(navigator) },
            )
        }
    }

    /** Screen UI; subclasses override. Default renders nothing. */
    @Composable
    open fun Content(navigator: SelriVioNavigator) {}

    /**
     * Both gated and ungated paths end here, so the background is pushed only once content is
     * actually rendered, not while the gate is showing.
     */
    @Composable
    private fun RenderAuthenticatedContent(navigator: SelriVioNavigator) {
        // Push this screen's background to the host whenever the navigator or drawable id changes.
        LaunchedEffect(navigator, screenBackgroundDrawableId) {
            // SCREEN_BG_NONE is passed through as well; the host decides what opting out means.
            navigator.platform.setScreenBackground(screenBackgroundDrawableId)
        }
        Content(navigator)
    }

    /** Called on ON_RESUME of the hosting lifecycle. Default no-op. */
    open fun onResume() {}

    /** Called on ON_PAUSE of the hosting lifecycle. Default no-op. */
    open fun onPause() {}

    /**
     * Called by [SignInGate] when sign-in fails. Default: pop the back stack, or exit when
     * there is nothing to pop, via [SelriVioNavigator.popBackStackOrExit].
     */
    open fun onSignInFailed(navigator: SelriVioNavigator) {
        // analyticsSource defaults to empty, so screens that do not override it report an empty
        // exit source.
        navigator.popBackStackOrExit(analyticsSource)
    }

    /**
     * Background drawable ids other than this sentinel are forwarded as given; the default of 3 is
     * not this sentinel.
     */
    companion object {
        /** Sentinel for [screenBackgroundDrawableId] — opt out of host-surface painting. */
        const val SCREEN_BG_NONE: Int = -1
    }
}
