/*
 * Navigation goes through a NavHostController, but each navigate first passes a chain of checks.
 * OnlineGameGate may block the screen. Any screen other than badges or profile needs a network
 * connection. Online quick game and create room may first wait for a game-variant choice from the
 * platform, with the screen held until navigatePendingAfterVariantSelection or
 * clearPendingVariantSelection runs. Results travel back through the previous entry's
 * savedStateHandle under "screen_result_bundle": popBackStackWithResult writes there, and
 * NavigateForResult reads it on ON_RESUME. rememberSelriVioNavigator keeps one instance per
 * controller and platform pair.
 */
package com.selrivio.inappmarket.ui.navigation

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.ui.network.NetworkManager
import com.selrivio.inappmarket.ui.network.NoNetworkPopupView
import com.selrivio.inappmarket.ui.screen.createroom.CreateRoomScreen
import com.selrivio.inappmarket.ui.screen.quickmatch.QuickMatchScreen
import com.selrivio.sdk.client.OnlineGameGate
import com.selrivio.sdk.entity.ScreenId

/**
 * Typed navigation helper for SDK screens.
 * Provides a small API on top of NavController and notifies host
 * when in-SDK back-stack is empty via [Platform.onExit].
 */
data class SelriVioNavigator(
    private val navController: NavHostController,
    val platform: Platform
) {
    /**
     * This is set only when the platform accepts a variant request. It is declared in the class
     * body, so it is not part of data-class equals or copy.
     */
    private var pendingGameVariantScreen: BaseScreen? = null

    fun navController(): NavHostController = navController

    /**
     * A current entry below RESUMED counts as mid-transition, for example one still STARTED while
     * its enter transition runs. With no entry at all, this returns false.
     */
    private fun isTransitionInFlight(): Boolean {
        val currentEntry = navController.currentBackStackEntry ?: return false
        return currentEntry.lifecycle.currentState < Lifecycle.State.RESUMED
    }

    fun navigate(screen: BaseScreen, skipGameVariantCheck: Boolean = false) {
        // A blocked screen is dropped silently, with no popup and no navigation.
        if (OnlineGameGate.blocksScreen(screen.screenId())) {
            return
        }
        // Badges and profile open offline. Any other screen without a connection shows the
        // no-network popup for its screen id instead.
        if (screen.screenId() == ScreenId.BADGES ||
            screen.screenId() == ScreenId.PROFILE ||
            NetworkManager.isConnected()
        ) {
            // With skipGameVariantCheck true, these screens fall through to their plain route
            // without a refreshed variant.
            if (!skipGameVariantCheck &&
                (screen.screenId() == ScreenId.ONLINE_QUICK_GAME ||
                    screen.screenId() == ScreenId.CREATE_ROOM)
            ) {
                // Create room without an opponentUid (null or empty) gives 9015, create room with
                // one gives 9016, and quick game gives 9017.
                val source = when (screen.screenId()) {
                    ScreenId.CREATE_ROOM -> {
                        val uid = (screen as CreateRoomScreen).opponentUid
                        if (uid.isNullOrEmpty()) {
                            9015
                        } else {
                            9016
                        }
                    }
                    else -> 9017
                }
                // True defers navigation until the platform reports a choice. False navigates at
                // once with whatever variant is currently selected.
                if (platform.requestGameVariantSelection(source)) {
                    pendingGameVariantScreen = screen
                    return
                }
                navController.navigate(routeWithFreshVariant(screen))
                return
            }
            navController.navigate(screen.route)
        } else {
            platform.showNoNetworkPopup(
                NoNetworkPopupView.NetworkRequiredActionType.forScreenId(screen.screenId())
            )
        }
    }

    fun clearPendingVariantSelection() {
        pendingGameVariantScreen = null
    }

    fun navigatePendingAfterVariantSelection() {
        val screen = pendingGameVariantScreen ?: return
        // Clearing before navigating makes a second call a no-op.
        pendingGameVariantScreen = null
        navController.navigate(routeWithFreshVariant(screen))
    }

    private fun routeWithFreshVariant(screen: BaseScreen): String {
        // The variant is read at navigation time, so the route carries the latest selection.
        // Screen types other than these two keep their existing route.
        val variant = SelriVioSDK.getInstance().clientCallback.selectedGameVariant()
        return when (screen) {
            is QuickMatchScreen -> screen.copy(variant).route
            is CreateRoomScreen -> screen.copy(variant).route
            else -> screen.route
        }
    }

    fun popBackStackOnSystemBack(): Boolean {
        // This never pops the root entry. It returns false so the host handles system back itself.
        if (!hasPreviousBackStackEntry()) return false
        return navController.popBackStack()
    }

    fun hasPreviousBackStackEntry(): Boolean {
        return navController.previousBackStackEntry != null
    }

    /**
     * Nothing is written if a transition is running or there is no previous entry, and false is
     * returned.
     */
    fun popBackStackWithResult(result: ScreenResult): Boolean {
        if (isTransitionInFlight()) return false
        val previousEntry = navController.previousBackStackEntry ?: return false
        previousEntry.savedStateHandle["screen_result_bundle"] = result.toBundle()
        return navController.popBackStack()
    }

    fun popBackStackOrExit(source: String) {
        if (isTransitionInFlight()) return
        val popped = navController.popBackStack()
        if (!popped) {
            // Exit is reported only when the back stack has nothing left to pop. During a
            // transition the whole call is ignored, including this exit.
            platform.onExit(source)
        }
    }

    @Composable
    fun <T : ScreenResult> NavigateForResult(
        screen: BaseScreen?,
        entry: NavBackStackEntry,
        parseBundle: (Bundle) -> T,
        onResult: (T) -> Unit
    ) {
        val owner = LocalLifecycleOwner.current
        // The effect is keyed on owner and entry, so the observer is re-registered when either
        // changes. addObserver replays events up to the current state, so a result already waiting
        // is picked up right away.
        DisposableEffect(owner, entry) {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    val handle = entry.savedStateHandle
                    val bundle = handle.get<Bundle>("screen_result_bundle")
                    if (bundle != null) {
                        // The key is removed before the callback runs, so each result is delivered
                        // exactly once.
                        handle.remove<Bundle>("screen_result_bundle")
                        onResult(parseBundle(bundle))
                    }
                }
            }
            owner.lifecycle.addObserver(observer)
            onDispose { owner.lifecycle.removeObserver(observer) }
        }
        // Navigation runs once for each distinct non-null screen value. Recomposing with the same
        // screen does not navigate again.
        LaunchedEffect(screen) {
            if (screen != null) {
                navigate(screen)
            }
        }
    }
}

@Suppress("NullableToStringCall")
@Composable
fun rememberSelriVioNavigator(
    platform: Platform,
    navController: NavHostController = rememberNavController()
): SelriVioNavigator {
    // Keying on both inputs keeps the same navigator, and its pending variant screen, across
    // recompositions.
    return remember(navController, platform) {
        SelriVioNavigator(
            navController = navController,
            platform = platform
        )
    }
}
