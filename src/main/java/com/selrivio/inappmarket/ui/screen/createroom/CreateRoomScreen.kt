package com.selrivio.inappmarket.ui.screen.createroom

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.ui.navigation.SelriVioNavigator
import com.selrivio.inappmarket.ui.navigation.AuthRequirement
import com.selrivio.inappmarket.ui.navigation.BaseScreen
import com.selrivio.inappmarket.ui.screen.friends.CreateRoomResult
import com.selrivio.sdk.client.multiplayer.PlayWithFriendsCache
import com.selrivio.sdk.entity.ScreenId
import com.selrivio.sdk.firebase.SDKAnalyticsCommon
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Create-room screen — sets up a room and starts an online game once it is
 * ready.
 *
 * Route structure: the route always carries all four args (variant +
 * opponent uid + first turn + rematch flag); an absent opponent uid is
 * written as the sentinel `"_"`. The companion exposes a [routeFor] helper
 * so call sites don't handle the sentinel themselves.
 */
data class CreateRoomScreen(
    val gameVariant: Int,
    val opponentUid: String?,
    val firstTurn: Int,
    val isRematch: Boolean,
) : BaseScreen() {

    override val route: String
        get() {
            // A null uid would otherwise leave an empty path segment, which would not match
            // ROUTE_PATTERN; from() maps the sentinel back to null.
            val opp = opponentUid ?: ABSENT_OPPONENT_SENTINEL
            // For example variant 2, no opponent, firstTurn -1, not a rematch gives
            // "createroom/2/_/-1/false".
            return "$ANALYTICS_SOURCE/$gameVariant/$opp/$firstTurn/$isRematch"
        }

    override val routePattern: String
        get() = ROUTE_PATTERN
    override val authRequirement: AuthRequirement
        get() = AuthRequirement.Required()
    override val analyticsSource: String
        get() = ANALYTICS_SOURCE
    override val screenBackgroundDrawableId: Int
        get() = 3

    override fun onSignInFailed(navigator: SelriVioNavigator) {
        // Sign-in is required for this screen, so failing it leaves the screen instead of showing
        // a room.
        navigator.popBackStackOrExit(ANALYTICS_SOURCE)
    }

    override fun screenId(): ScreenId = ScreenId.CREATE_ROOM

    /**
     * Route inputs reach the ViewModel through a [LaunchedEffect]; state
     * changes drive the navigation side effects.
     */
    @Composable
    override fun Content(navigator: SelriVioNavigator) {
        val viewModel = viewModel<CreateRoomViewModel>()

        // Forward route args into the ViewModel on composition + whenever
        // the args change.
        LaunchedEffect(gameVariant, opponentUid, firstTurn, isRematch) {
            // Runs again only when one of these four keys changes, not on every recomposition.
            viewModel.init(gameVariant, opponentUid, firstTurn, isRematch)
        }

        val state by viewModel.viewState.collectAsState()
        // Ensures only one terminal navigation action runs.
        val handled = remember { AtomicBoolean(false) }

        // Pre-read every string used in the navigation effect at composition
        // time.
        val strInvitationDeclined = stringResource(R.string.sdk_invitation_declined)
        // Read here because stringResource is composable and cannot be called inside the
        // LaunchedEffect coroutine.
        val strInvitationExpired = stringResource(R.string.sdk_invitation_expired)
        val strOpponentOldAppPrefix =
            stringResource(R.string.opponent_sdk_version_not_supported_prefix)

        // On failure we pop this screen (with a toast where one applies);
        // on success we drop them into the game.
        LaunchedEffect(state) {
            // A recomposition or late state emission after navigation has begun must not trigger a
            // second toast, pop or game start; the flag is set before any suspending call so the
            // back handler sees it too.
            if (handled.get()) return@LaunchedEffect
            when (val current = state) {
                is CreateRoomViewState.FailedWithToast -> {
                    handled.set(true)
                    val message = when (val t = current.toast) {
                        is FailedToast.InvitationDeclined -> strInvitationDeclined
                        is FailedToast.InvitationExpired -> strInvitationExpired
                        is FailedToast.OpponentOldApp ->
                            "${t.opponentName} $strOpponentOldAppPrefix"
                    }
                    navigator.platform.showToastMessage(message, true)
                    navigator.popBackStackOrExit(ANALYTICS_SOURCE)
                }

                is CreateRoomViewState.Failed,
                is CreateRoomViewState.UserMissing -> {
                    handled.set(true)
                    navigator.popBackStackOrExit(ANALYTICS_SOURCE)
                }

                is CreateRoomViewState.StartGame -> {
                    handled.set(true)
                    val room = current.room
                    // Cache the room and the joiner's player info before
                    // starting the online game.
                    navigator.platform.cacheMatchRoom(room)
                    // A room without joiner info still starts the game; the joiner uid passed
                    // below is then null.
                    room.joinerPlayerInfo?.let {
                        PlayWithFriendsCache.getInstance().addPlayerInfo(it)
                    }
                    // The delay suspends inside this effect; it runs non-cancellable because
                    // handled is already true, so a replacement effect would do nothing and the
                    // game must still start here.
                    withContext(NonCancellable) {
                        if (current.delayMs > 0) delay(current.delayMs)
                        navigator.platform.startOnlineGame(
                            CreateRoomResult.Success(
                                room.roomId,
                                null,
                                room.joinerPlayerInfo?.uid,
                                room.isRematchRoom,
                            )
                        )
                        navigator.popBackStackOrExit(ANALYTICS_SOURCE)
                    }
                }

                else -> Unit
            }
        }

        val onClose: () -> Unit = {
            SDKAnalyticsCommon.sendCustomEvent(
                "RoomClosed",
                "InviteFriends",
                "RoomClosed",
                "RoomClosed"
            )
            viewModel.stopMatchmaking()
            if (!handled.getAndSet(true)) {
                navigator.popBackStackOrExit(ANALYTICS_SOURCE)
            }

        }
        // Always enabled, so system back also stops matchmaking and records the close event
        // instead of just popping.
        BackHandler(true) { onClose() }

        val platform = navigator.platform
        CreateRoomScreenContent(
            model = viewModel,
            onBack = onClose,
            onWhatsappShared = platform::shareOnWhatsApp,
            onNormalShared = platform::shareOnOtherChannels
        )
    }

    companion object {
        const val ANALYTICS_SOURCE = "createroom"
        const val ARG_GAME_VARIANT = "gameVariant"
        const val ARG_OPPONENT_UID = "opponentUid"
        const val ARG_FIRST_TURN = "firstTurn"
        const val ARG_IS_REMATCH = "isRematch"
        /**
         * Int.MIN_VALUE is out of the range of real turn values, so it can mark this case without
         * colliding; -1 is the separate default when no turn is given.
         */
        const val FIRST_TURN_ASK = Int.MIN_VALUE

        /**
         * Sentinel used in the route segment in place of an absent opponent
         * uid.
         */
        const val ABSENT_OPPONENT_SENTINEL = "_"

        const val ROUTE_PATTERN =
            "$ANALYTICS_SOURCE/{$ARG_GAME_VARIANT}/{$ARG_OPPONENT_UID}/{$ARG_FIRST_TURN}/{$ARG_IS_REMATCH}"

        /**
         * Convenience route factory — use this at call sites instead of
         * open-coding the sentinel substitution.
         */
        fun routeFor(
            gameVariant: Int,
            opponentUid: String? = null,
            firstTurn: Int = -1,
            isRematch: Boolean = false,
        ): String = CreateRoomScreen(
            gameVariant = gameVariant,
            opponentUid = opponentUid,
            firstTurn = firstTurn,
            isRematch = isRematch
        ).route

        fun from(backStackEntry: NavBackStackEntry): CreateRoomScreen {
            val args = backStackEntry.arguments
            // Every argument is read as a string because the route pattern declares no argument
            // types; unparseable values fall back to the defaults below.
            val rawOpponent = args?.getString(ARG_OPPONENT_UID)
            return CreateRoomScreen(
                gameVariant = args?.getString(ARG_GAME_VARIANT)?.toIntOrNull()
                    ?: SelriVioSDK.getInstance().client.defaultGameVariant(),
                opponentUid = rawOpponent
                    ?.takeIf { it != ABSENT_OPPONENT_SENTINEL },
                firstTurn = args?.getString(ARG_FIRST_TURN)?.toIntOrNull() ?: -1,
                isRematch = args?.getString(ARG_IS_REMATCH)?.toBooleanStrictOrNull() ?: false,
            )
        }
    }
}
