/*
 * Hosts quick match as a navigation screen. It starts QuickMatchViewModel for the chosen game
 * variant, watches its view state, and leaves the screen on a failure, a missing user, a completed
 * match or a back press. One AtomicBoolean guards those exits, so only the first one navigates. On
 * a match it caches the room, builds a QuickMatchResult and asks the platform to start the online
 * game. QuickMatchResult turns the matched room into the Intent extras and the Bundle that the
 * navigation layer passes on.
 */
package com.selrivio.inappmarket.ui.screen.quickmatch

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.ui.navigation.AuthRequirement
import com.selrivio.inappmarket.ui.navigation.BaseScreen
import com.selrivio.inappmarket.ui.navigation.ScreenResult
import com.selrivio.inappmarket.ui.navigation.SelriVioNavigator
import com.selrivio.sdk.entity.MatchRoom
import com.selrivio.sdk.entity.ScreenId
import com.selrivio.sdk.firebase.SDKAnalyticsCommon
import kotlinx.coroutines.delay
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Quick-match screen: searches a random opponent (or a bot) for [gameVariant] and starts the
 * online game once a room is matched. Route: `quickmatch/{gameVariant}`.
 */
data class QuickMatchScreen(val gameVariant: Int) : BaseScreen() {

    override val route: String
        get() = "$ANALYTICS_SOURCE/$gameVariant"

    override val routePattern: String
        get() = ROUTE_PATTERN

    override val authRequirement: AuthRequirement
        get() = AuthRequirement.Required()

    override val analyticsSource: String
        get() = ANALYTICS_SOURCE

    override fun screenId(): ScreenId = ScreenId.ONLINE_QUICK_GAME

    @Composable
    override fun Content(navigator: SelriVioNavigator) {
        // viewModel() returns the same instance across recompositions for the current owner, so
        // matchmaking is started by the effect below and not when the model is created.
        val viewModel = viewModel<QuickMatchViewModel>()
        val activity = LocalContext.current.findActivity()
        // The effect is keyed on gameVariant, so init runs once per variant. Without an Activity,
        // init is never called.
        LaunchedEffect(gameVariant) {
            if (activity != null) viewModel.init(activity, gameVariant)
        }

        val state by viewModel.viewState.collectAsState()
        // Only one of the closing paths (failure, match, back) may act.
        val handled = remember { AtomicBoolean(false) }
        val strNotEnoughPlayers = stringResource(R.string.sdk_not_enough_players)

        // The effect restarts whenever viewState emits a different value. Once handled is set,
        // every later state is ignored.
        LaunchedEffect(state) {
            if (handled.get()) return@LaunchedEffect
            when (val current = state) {
                is QuickMatchViewState.Failed -> {
                    handled.set(true)
                    // Only NoPlayers sends the analytics event and shows the toast; every other
                    // cause leaves silently.
                    if (current.cause == FailCause.NoPlayers) {
                        SDKAnalyticsCommon.sendCustomEvent(
                            "QuickMatchNoPlayers", "OnlineQuickMatch", "NoPlayers", "NoPlayers"
                        )
                        navigator.platform.showToastMessage(strNotEnoughPlayers, true)
                    }
                    // Matchmaking is stopped before the screen is popped.
                    viewModel.stopMatchmaking()
                    navigator.popBackStackOrExit(ANALYTICS_SOURCE)
                }

                is QuickMatchViewState.UserMissing -> {
                    handled.set(true)
                    navigator.popBackStackOrExit(ANALYTICS_SOURCE)
                }

                is QuickMatchViewState.Connecting -> {
                    // A Connecting state without a matched room is still in progress and does not
                    // set handled, so a later Connecting state that has a room can still act.
                    val room = current.matchedRoom ?: return@LaunchedEffect
                    handled.set(true)
                    // The matched opponent is shown for a moment before the game opens.
                    delay(MATCH_SHOWN_MS)
                    // The order is: cache the room, start the game with the result built from that
                    // room, then pop this screen.
                    navigator.platform.cacheMatchRoom(room)
                    navigator.platform.startOnlineGame(
                        QuickMatchResult.from(room, current.playerInfo.uid, gameVariant)
                    )
                    navigator.popBackStackOrExit(ANALYTICS_SOURCE)
                }

                else -> Unit
            }
        }

        // A close always logs and stops matchmaking, even after another exit has already set
        // handled. Only the navigation is guarded: getAndSet lets exactly one path pop the screen.
        val onClose: () -> Unit = {
            SDKAnalyticsCommon.sendCustomEvent(
                "QuickMatchBackpressed", "OnlineQuickMatch", "BackPressed", "BackPressed"
            )
            viewModel.stopMatchmaking()
            if (!handled.getAndSet(true)) {
                navigator.popBackStackOrExit(ANALYTICS_SOURCE)
            }
        }
        // The handler is always enabled, so the system back gesture always goes through onClose.
        BackHandler(true) { onClose() }

        // The content's own close action is the same onClose, so the close button and system back
        // behave identically.
        QuickMatchScreenContent(model = viewModel, action = onClose)
    }

    companion object {
        const val ANALYTICS_SOURCE = "quickmatch"
        const val ARG_GAME_VARIANT = "gameVariant"
        /**
         * The pattern is quickmatch/{gameVariant}, and route fills it in, so variant 3 gives
         * quickmatch/3.
         */
        const val ROUTE_PATTERN = "$ANALYTICS_SOURCE/{$ARG_GAME_VARIANT}"
        private const val MATCH_SHOWN_MS = 1500L

        fun routeFor(gameVariant: Int): String = QuickMatchScreen(gameVariant).route

        /**
         * A missing or non-numeric argument, such as abc, falls back to the SDK client's default
         * variant instead of failing.
         */
        fun from(backStackEntry: NavBackStackEntry): QuickMatchScreen =
            QuickMatchScreen(
                backStackEntry.arguments?.getString(ARG_GAME_VARIANT)?.toIntOrNull()
                    ?: SelriVioSDK.getInstance().client.defaultGameVariant()
            )
    }
}

/** Result of a quick match: the room to play, with the legacy extras of a quick match. */
internal data class QuickMatchResult(
    val roomId: String,
    val gameVariant: Int,
    val opponentUid: String?,
    val roomOwner: Boolean,
) : ScreenResult {

    /**
     * This result is only built for a matched room, so it always reports success.
     */
    override val hasSuccessfulResult: Boolean
        get() = true

    override fun toLegacyResultIntent(): Intent = Intent().apply {
        putExtra("match_type", 1)
        putExtra("match_room_id", roomId)
        putExtra("match_game_variant", gameVariant)
        putExtra("opponent_uid", opponentUid)
        putExtra("room_owner", roomOwner)
    }

    override fun toBundle(): Bundle = Bundle().apply {
        putString("room_id", roomId)
        putInt("game_variant", gameVariant)
        putString("opponent_uid", opponentUid)
        putBoolean("room_owner", roomOwner)
    }

    companion object {
        fun from(room: MatchRoom, myUid: String, gameVariant: Int): QuickMatchResult {
            // We are the owner when the owner's uid equals ours; the opponent is then the joiner,
            // otherwise the owner. A null ownerPlayerInfo gives owner false and a null
            // opponentUid.
            val owner = room.ownerPlayerInfo?.uid == myUid
            val opponent = if (owner) room.joinerPlayerInfo else room.ownerPlayerInfo
            return QuickMatchResult(room.roomId, gameVariant, opponent?.uid, owner)
        }
    }
}

/**
 * Walks the ContextWrapper chain through baseContext until it meets an Activity. It returns null
 * when the chain ends at a context that is not a wrapper.
 */
private fun Context.findActivity(): Activity? {
    var context: Context? = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}
