/*
 * Describes the sign-in destination, whose two flags travel as path segments in the route and are
 * rebuilt from back-stack arguments by from. Content renders the overlay and sends its
 * SignInResult either back to the previous entry or, when no earlier entry exists, out through the
 * platform.
 */
package com.selrivio.inappmarket.ui.screen.signin

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.selrivio.inappmarket.ui.navigation.SelriVioNavigator
import com.selrivio.inappmarket.ui.navigation.BaseScreen
import com.selrivio.sdk.entity.ScreenId

/**
 * Login screen — [screenId] = [ScreenId.SIGN_IN]. See [RenderSignInOverlay].
 */
data class SignInScreen(
    val showGuestLogin: Boolean,
    val showBlocking: Boolean,
) : BaseScreen() {

    override fun screenId(): ScreenId = ScreenId.SIGN_IN

    /**
     * Must stay in step with ROUTE_PATTERN: for example, (true, false) gives "signin/true/false",
     * and from reads those two segments back.
     */
    override val route: String get() = "signin/$showGuestLogin/$showBlocking"

    override val routePattern: String get() = ROUTE_PATTERN

    override val analyticsSource: String get() = ANALYTICS_SOURCE

    override val screenBackgroundDrawableId: Int get() = -1

    @Composable
    override fun Content(navigator: SelriVioNavigator) {
        RenderSignInOverlay(
            navigator = navigator,
            showGuestLogin = showGuestLogin,
            showBlocking = showBlocking,
        ) { result -> dispatchResult(navigator, result) }
    }

    /**
     * Popping with a result needs an earlier entry to receive it, so the platform's
     * finishWithResult is used when there is none.
     */
    private fun dispatchResult(navigator: SelriVioNavigator, result: SignInResult) {
        if (navigator.hasPreviousBackStackEntry()) {
            navigator.popBackStackWithResult(result)
        } else {
            navigator.platform.finishWithResult(result)
        }
    }

    companion object {
        const val ANALYTICS_SOURCE = "signin"

        const val ARG_SHOW_GUEST_LOGIN = "showGuestLogin"
        const val ARG_SHOW_BLOCKING = "showBlocking"
        const val ROUTE_PATTERN = "signin/{$ARG_SHOW_GUEST_LOGIN}/{$ARG_SHOW_BLOCKING}"

        fun routeFor(showGuestLogin: Boolean, showBlocking: Boolean): String =
            SignInScreen(showGuestLogin, showBlocking).route

        /**
         * The parse is strict: a missing argument, or any text other than exactly "true" or
         * "false", becomes false, so "TRUE" yields false.
         */
        fun from(backStackEntry: NavBackStackEntry): SignInScreen =
            SignInScreen(
                showGuestLogin = backStackEntry.arguments?.getString(ARG_SHOW_GUEST_LOGIN)?.toBooleanStrictOrNull() ?: false,
                showBlocking = backStackEntry.arguments?.getString(ARG_SHOW_BLOCKING)?.toBooleanStrictOrNull() ?: false,
            )
    }
}
