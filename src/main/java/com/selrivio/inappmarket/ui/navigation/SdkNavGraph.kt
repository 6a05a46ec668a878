/*
 * Builds the SDK's Compose navigation graph and hosts it. Render creates the graph once per start
 * route, seeds an empty NavController with the start route's parsed arguments, shows it in a
 * NavHost, and enables system back only while more than one screen is stacked. Each registered
 * destination builds its BaseScreen from the back-stack entry and hands rendering to onRender.
 * Sign-in, quick-match, create-room and join-room destinations switch without animation; the rest
 * slide horizontally, except that the very first destination shown appears in place.
 * startScreenBackgroundDrawableId lets the host pick a background for a start route before the
 * graph renders.
 */
package com.selrivio.inappmarket.ui.navigation

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import android.net.Uri
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.createGraph
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.selrivio.inappmarket.ui.screen.badges.BadgeListScreen
import com.selrivio.inappmarket.ui.screen.createroom.CreateRoomScreen
import com.selrivio.inappmarket.ui.screen.friends.SocialScreen
import com.selrivio.inappmarket.ui.screen.invitationinbox.InvitationInboxScreen
import com.selrivio.inappmarket.ui.screen.joinroom.JoinRoomScreen
import com.selrivio.inappmarket.ui.screen.leaderboard.LeaderBoardScreen
import com.selrivio.inappmarket.ui.screen.league.LeagueScreen
import com.selrivio.inappmarket.ui.screen.moregames.MoreGamesScreen
import com.selrivio.inappmarket.ui.screen.pastleague.PastLeagueScreen
import com.selrivio.inappmarket.ui.screen.profile.ProfileScreen
import com.selrivio.inappmarket.ui.screen.quickmatch.QuickMatchScreen
import com.selrivio.inappmarket.ui.screen.signin.SignInScreen

/**
 * Duration in milliseconds shared by all four slide transitions below.
 */
const val SLIDE_DURATION_MS = 200

/** Enter transition sliding in from the right edge. */
internal val SlideInFromRight: AnimatedContentTransitionScope<*>.() -> EnterTransition = {
    slideInHorizontally(
        animationSpec = tween(SLIDE_DURATION_MS),
        initialOffsetX = { it },
    )
}

/** Exit transition sliding out to the left edge. */
internal val SlideOutToLeft: AnimatedContentTransitionScope<*>.() -> ExitTransition = {
    slideOutHorizontally(
        animationSpec = tween(SLIDE_DURATION_MS),
        targetOffsetX = { -it },
    )
}

/**
 * Enter transition sliding in from the left edge, used when a screen is revealed again by a pop.
 */
internal val SlideInFromLeft: AnimatedContentTransitionScope<*>.() -> EnterTransition = {
    slideInHorizontally(
        animationSpec = tween(SLIDE_DURATION_MS),
        initialOffsetX = { -it },
    )
}

/**
 * Exit transition sliding out to the right edge, used when a screen is popped.
 */
internal val SlideOutToRight: AnimatedContentTransitionScope<*>.() -> ExitTransition = {
    slideOutHorizontally(
        animationSpec = tween(SLIDE_DURATION_MS),
        targetOffsetX = { it },
    )
}

/** True when [route] is a create-room, join-room or quick-match route. */
internal fun isModalChildRoute(route: String?): Boolean {
    // Matching is by substring, so filled-in routes such as quickmatch/2 also match; a null route
    // is never treated as modal.
    if (route == null) return false
    return route.contains(SdkRoutes.CREATE_ROOM) ||
        route.contains(SdkRoutes.JOIN_ROOM) ||
        route.contains(SdkRoutes.QUICK_MATCH)
}

/**
 * Holds no state of its own; every function lives in the companion and receives the navigator it
 * acts on.
 */
internal class SdkNavGraph {
    companion object {
        /**
         * The caller passes the flag's value at the moment a slide-enabled destination enters, so
         * only a transition run during the first composition is suppressed.
         */
        private fun initialEnterTransition(
            isInitialNavRender: Boolean,
            scope: AnimatedContentTransitionScope<NavBackStackEntry>,
        ): EnterTransition {
            // The first destination shown by the host appears without sliding in
            if (isInitialNavRender) return EnterTransition.None
            return SlideInFromRight(scope)
        }

        /**
         * Transition lambdas used by sign-in and the modal destinations, so they appear and vanish
         * without animation.
         */
        private val noExitTransition = { _: AnimatedContentTransitionScope<NavBackStackEntry> ->
            ExitTransition.None
        }

        private val noEnterTransition = { _: AnimatedContentTransitionScope<NavBackStackEntry> ->
            EnterTransition.None
        }

        /**
         * Checks the entry being shown. When its route is a modal child, the screen appears in
         * place; otherwise it slides in from the left, as on a normal pop.
         */
        private fun modalAwareEnterTransition(
            scope: AnimatedContentTransitionScope<NavBackStackEntry>,
        ): EnterTransition =
            if (isModalChildRoute(scope.targetState.destination.route)) EnterTransition.None
            else SlideInFromLeft(scope)

        /**
         * Checks the entry being left. A modal-child route disappears in place; any other route
         * slides out to the left.
         */
        private fun modalAwareExitTransition(
            scope: AnimatedContentTransitionScope<NavBackStackEntry>,
        ): ExitTransition =
            if (isModalChildRoute(scope.initialState.destination.route)) ExitTransition.None
            else SlideOutToLeft(scope)

        @Composable
        fun Render(
            navigator: SelriVioNavigator,
            route: String,
        ) {
            // True for the first composition only. The effect flips it once that composition is
            // applied, so later destinations get the slide.
            val isInitialNavRender = remember { mutableStateOf(true) }
            LaunchedEffect(Unit) { isInitialNavRender.value = false }

            // Reads the flag inside a lambda so each transition sees its current value rather than
            // the value at graph creation.
            val enter: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition = {
                initialEnterTransition(isInitialNavRender.value, this)
            }

            // The start route comes with its arguments filled in ("league/2/1"); Navigation 2.7
            // finds its destination but hands the destination no arguments, so the graph is set
            // with the arguments the route's pattern reads from it.
            val navController = navigator.navController()
            // Keyed on route, so recompositions reuse the same graph and only a new start route
            // builds a fresh one.
            val graph = remember(route) {
                navController.createGraph(startDestination = route) { registerRoutes(enter, navigator) }
            }
            val viewModelStoreOwner = LocalViewModelStoreOwner.current
            // Runs only while the controller has no entries yet, because NavController rejects a
            // new ViewModelStore once its back stack holds entries. Without a ViewModelStoreOwner,
            // neither the store nor the graph is set here.
            if (navController.currentBackStackEntry == null && viewModelStoreOwner != null) {
                navController.setViewModelStore(viewModelStoreOwner.viewModelStore)
                val request = NavDeepLinkRequest.Builder.fromUri(Uri.parse("android-app://androidx.navigation/$route")).build()
                navController.setGraph(graph, graph.matchDeepLink(request)?.matchingArgs)
            }
            NavHost(navController = navController, graph = graph)

            // Collected as state so the back handler below is re-evaluated whenever the stack
            // changes.
            val composableEntries by navigator.navController()
                .currentBackStack
                .collectAsState()

            // System back is handled here only while more than one screen is on the stack
            val isComposableScreen = composableEntries.count {
                // The graph's own entry sits on the stack too and is excluded. Graph plus league
                // counts 1, leaving back to the host; graph, league and profile count 2, which
                // enables the handler.
                it.destination !is NavGraph
            } > 1

            BackHandler(enabled = isComposableScreen) {
                handleSystemBack(navigator)
            }
        }

        private fun handleSystemBack(
            navigator: SelriVioNavigator,
        ) {
            // The navigator decides what a system back pops.
            navigator.popBackStackOnSystemBack()
        }

        /**
         * Each destination builds its screen once per back-stack entry through remember, so
         * recompositions keep the same instance. It then hands drawing, lifecycle forwarding and
         * the sign-in gate to onRender.
         */
        private fun NavGraphBuilder.registerRoutes(
            enter: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition,
            navigator: SelriVioNavigator,
        ) {
            // Defaults for ordinary push and pop: a covered screen leaves to the left, a revealed
            // one returns from the left, and a popped one leaves to the right.
            val exit = SlideOutToLeft
            val popEnter = SlideInFromLeft
            val popExit = SlideOutToRight

            // Sign-in and the three modal-child destinations below switch without any animation in
            // either direction.
            composable("signin/{showGuestLogin}/{showBlocking}", enterTransition = noEnterTransition, exitTransition = noExitTransition, popEnterTransition = noEnterTransition, popExitTransition = noExitTransition) {
                val screen = remember(it) { SignInScreen.from(it) }
                screen.onRender(navigator)
            }

            composable("quickmatch/{gameVariant}", enterTransition = noEnterTransition, exitTransition = noExitTransition, popEnterTransition = noEnterTransition, popExitTransition = noExitTransition) {
                val screen = remember(it) { QuickMatchScreen.from(it) }
                screen.onRender(navigator)
            }

            composable("createroom/{gameVariant}/{opponentUid}/{firstTurn}/{isRematch}", enterTransition = noEnterTransition, exitTransition = noExitTransition, popEnterTransition = noEnterTransition, popExitTransition = noExitTransition) {
                val screen = remember(it) { CreateRoomScreen.from(it) }
                screen.onRender(navigator)
            }

            composable("joinroom/{roomId}/{requestCode}/{gameVariant}", enterTransition = noEnterTransition, exitTransition = noExitTransition, popEnterTransition = noEnterTransition, popExitTransition = noExitTransition) {
                val screen = remember(it) { JoinRoomScreen.from(it) }
                screen.onRender(navigator)
            }

            // Friends uses the modal-aware variants when it is covered and revealed, so those
            // transitions are skipped around modal children.
            composable("friends/{defaultTab}/{entryPoint}/{openJoinRoom}", enterTransition = enter, exitTransition = { modalAwareExitTransition(this) }, popEnterTransition = { modalAwareEnterTransition(this) }, popExitTransition = SlideOutToRight) {
                val screen = remember(it) { SocialScreen.from(it) }
                screen.onRender(navigator)
            }

            composable("invitationinbox/{gameVariant}/{opponentUid}", enterTransition = enter, exitTransition = exit, popEnterTransition = popEnter, popExitTransition = popExit) {
                val screen = remember(it) { InvitationInboxScreen.from(it) }
                screen.onRender(navigator)
            }

            composable("league/{gameVariant}/{leagueTypeId}", enterTransition = enter, exitTransition = exit, popEnterTransition = popEnter, popExitTransition = popExit) {
                val screen = remember(it) { LeagueScreen.from(it) }
                // from may yield null, in which case this destination renders nothing.
                screen?.onRender(navigator)
            }

            composable("leaderboard/{gameVariant}/{leaderboardTypeId}", enterTransition = enter, exitTransition = exit, popEnterTransition = popEnter, popExitTransition = popExit) {
                val screen = remember(it) { LeaderBoardScreen.from(it) }
                screen.onRender(navigator)
            }

            composable("pastleague/{gameVariant}/{leagueTypeId}", enterTransition = enter, exitTransition = exit, popEnterTransition = popEnter, popExitTransition = popExit) {
                val screen = remember(it) { PastLeagueScreen.from(it) }
                screen.onRender(navigator)
            }

            // Takes no arguments, so the screen is constructed directly.
            composable("profile", enterTransition = enter, exitTransition = exit, popEnterTransition = popEnter, popExitTransition = popExit) {backStackEntry ->
                val screen = remember(backStackEntry) { ProfileScreen() }
                screen.onRender(navigator)
            }

            composable("badges/{preferredKey}/{showPopup}/{popupBadgeId}",enterTransition = enter, exitTransition = exit, popEnterTransition = popEnter, popExitTransition = popExit) { backStackEntry ->
                val screen = remember(backStackEntry) { BadgeListScreen.from(backStackEntry) }
                screen.onRender(navigator)
            }

            composable("moregames", enterTransition = enter, exitTransition = exit, popEnterTransition = popEnter, popExitTransition = popExit) { backStackEntry ->
                val screen = remember(backStackEntry) { MoreGamesScreen.from(backStackEntry) }
                screen.onRender(navigator)
            }
        }

        /**
         * Builds a throwaway screen for the start route only to read its background id. Prefixes
         * are checked in order; pastleague routes do not start with league/, so they reach their
         * own branch. Unknown routes such as profile fall back to 3, the same value as the
         * BaseScreen default.
         */
        fun startScreenBackgroundDrawableId(route: String): Int {
            val screen: BaseScreen? = when {
                route.startsWith("league/") -> LeagueScreen.fromRoute(route)
                route.startsWith("pastleague/") -> PastLeagueScreen.fromRoute(route)
                route.startsWith("signin") -> SignInScreen(false, false)
                route.startsWith("friends/") -> SocialScreen(1, 1)
                else -> null
            }
            return screen?.screenBackgroundDrawableId ?: 3
        }
    }
}
