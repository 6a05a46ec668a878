/*
 * Joins a match room and follows it until the game starts, the room expires or fails, or the user
 * closes. Content starts the view model from the route arguments and renders its state. A
 * LaunchedEffect turns terminal states into navigation exactly once, guarded by an AtomicBoolean
 * it shares with the close action. A successful join caches the room and returns a JoinRoomResult
 * to a waiting caller, or starts the game itself when popBackStackWithResult reports no caller.
 * Code entry passes its input through RoomCodeInput.
 */
package com.selrivio.inappmarket.ui.screen.joinroom

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.currentStateAsState
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.ui.component.animation.bouncyClickable
import com.selrivio.inappmarket.ui.navigation.AuthRequirement
import com.selrivio.inappmarket.ui.navigation.BaseScreen
import com.selrivio.inappmarket.ui.navigation.SelriVioNavigator
import com.selrivio.inappmarket.ui.screen.waitingroom.OpponentSlot
import com.selrivio.inappmarket.ui.screen.waitingroom.WaitingRoomScreen
import com.selrivio.inappmarket.ui.theme.ComposeThemeHelper
import com.selrivio.inappmarket.ui.theme.SelriVioTheme
import com.selrivio.sdk.entity.ScreenId
import com.selrivio.sdk.firebase.SDKAnalyticsCommon
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Join-room screen: joins a shared room by its code, or an invitation room accepted in the inbox,
 * and waits until the room's owner starts the game. Route:
 * `joinroom/{roomId}/{requestCode}/{gameVariant}`, with `_` for a room code still to be typed.
 *
 * Opened for a result (from the inbox or the social screen) it hands back a [JoinRoomResult];
 * opened on its own it starts the online game itself.
 */
data class JoinRoomScreen(
    val roomId: String?,
    val requestCode: Int,
    val gameVariant: Int,
) : BaseScreen() {

    /**
     * A missing room id becomes the sentinel, so JoinRoomScreen(null, 5, 2) has the route
     * joinroom/_/5/2.
     */
    override val route: String
        get() = "$ANALYTICS_SOURCE/${roomId ?: ABSENT_ROOM_SENTINEL}/$requestCode/$gameVariant"

    override val routePattern: String
        get() = ROUTE_PATTERN

    override val authRequirement: AuthRequirement
        get() = AuthRequirement.Required()

    override val analyticsSource: String
        get() = ANALYTICS_SOURCE

    override fun screenId(): ScreenId = ScreenId.JOIN_ROOM

    @Composable
    override fun Content(navigator: SelriVioNavigator) {
        val viewModel = viewModel<JoinRoomViewModel>()
        // Restarts only when one of the three arguments changes.
        LaunchedEffect(roomId, requestCode, gameVariant) {
            viewModel.init(roomId, requestCode, gameVariant)
        }
        val state by viewModel.viewState.collectAsState()
        // Survives recomposition and lets the outcome effect and the close action act only once
        // between them.
        val handled = remember { AtomicBoolean(false) }
        // Read here because stringResource only works during composition, not inside the effect
        // below.
        val strExpired = stringResource(R.string.sdk_invitation_expired)

        // The navigator refuses to pop an entry still coming in, so the outcome waits for it.
        val lifecycleState by LocalLifecycleOwner.current.lifecycle.currentStateAsState()
        // Runs again on every state or lifecycle change. The handled flag and the RESUMED check
        // make it act only on the first terminal state seen while resumed.
        LaunchedEffect(state, lifecycleState) {
            if (handled.get() || lifecycleState < Lifecycle.State.RESUMED) return@LaunchedEffect
            when (val current = state) {
                is JoinRoomViewState.StartGame -> {
                    // Set before navigating so a rerun of the effect during the pop does nothing.
                    handled.set(true)
                    val room = current.room
                    // The room is handed to the platform before the result goes out.
                    navigator.platform.cacheMatchRoom(room)
                    // The result carries the room's opponentGameVariant and the owner's uid, which
                    // is null when the room has no owner info.
                    val result = JoinRoomResult.Success(
                        roomId = room.roomId,
                        gameVariant = room.opponentGameVariant,
                        opponentUid = room.ownerPlayerInfo?.uid,
                        isRematch = room.isRematchRoom,
                    )
                    // A screen waiting for the result starts the game; without one this
                    // screen starts it.
                    if (!navigator.popBackStackWithResult(result)) {
                        navigator.platform.startOnlineGame(result)
                        // Having started the game itself, the screen then removes itself.
                        navigator.popBackStackOrExit(ANALYTICS_SOURCE)
                    }
                }

                is JoinRoomViewState.RoomExpired,
                is JoinRoomViewState.Failed -> {
                    handled.set(true)
                    if (current is JoinRoomViewState.RoomExpired) {
                        // Only an expired room shows a toast; a plain failure leaves silently.
                        navigator.platform.showToastMessage(strExpired, true)
                    }
                    // Leaves the room before popping, whether or not a caller is waiting.
                    viewModel.leaveRoom()
                    // A caller waiting for the result gets Failed; the inbox, for one, keeps its
                    // scan running on it.
                    if (!navigator.popBackStackWithResult(JoinRoomResult.Failed)) {
                        navigator.popBackStackOrExit(ANALYTICS_SOURCE)
                    }
                }

                else -> Unit
            }
        }

        // Leaves the room every time, but pops only if no outcome has already done so. It sends
        // the same event names as the inbox's back action.
        val onClose: () -> Unit = {
            SDKAnalyticsCommon.sendCustomEvent(
                "InvitationBackpressed", "InvitationInbox", "BackPressed", "BackPressed"
            )
            viewModel.leaveRoom()
            if (!handled.getAndSet(true)) {
                navigator.popBackStackOrExit(ANALYTICS_SOURCE)
            }
        }
        // Always enabled so system back also leaves the room.
        BackHandler(true) { onClose() }

        // Every other state, including the terminal ones the effect above handles, shows the
        // spinner until navigation happens.
        when (val current = state) {
            is JoinRoomViewState.EnterCode -> EnterCodeContent(onJoin = viewModel::submitCode, onBack = onClose)
            is JoinRoomViewState.Waiting -> WaitingRoomScreen(
                screenTitle = stringResource(R.string.sdk_play_with_friends),
                onBack = onClose,
                gameVariantTitle = current.gameVariantTitle,
                gameVariantIcon = current.gameVariantIcon,
                selfPlayerInfo = current.selfPlayerInfo,
                selfPlayerName = current.selfPlayerInfo.playerName,
                opponent = OpponentSlot.RealAvatar(current.ownerPlayerInfo),
                opponentName = current.ownerPlayerInfo.playerName,
                opponentStatus = stringResource(R.string.sdk_connecting_text),
                shareCardState = null,
                screenStatus = stringResource(R.string.sdk_waiting_for_friend),
                showSearchDots = true,
            )
            else -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = ComposeThemeHelper.color(26))
            }
        }
    }

    companion object {
        const val ANALYTICS_SOURCE = "joinroom"
        const val ARG_ROOM_ID = "roomId"
        const val ARG_REQUEST_CODE = "requestCode"
        const val ARG_GAME_VARIANT = "gameVariant"
        const val ABSENT_ROOM_SENTINEL = "_"
        const val ROUTE_PATTERN =
            "$ANALYTICS_SOURCE/{$ARG_ROOM_ID}/{$ARG_REQUEST_CODE}/{$ARG_GAME_VARIANT}"

        /**
         * Takes requestCode first and roomId second, the reverse of the constructor.
         */
        fun routeFor(requestCode: Int, roomId: String?, gameVariant: Int): String =
            JoinRoomScreen(roomId, requestCode, gameVariant).route

        /**
         * A missing or unparsable request code means a shared room, a bad variant falls back to
         * the client default, and the sentinel room id becomes null.
         */
        fun from(backStackEntry: NavBackStackEntry): JoinRoomScreen {
            val args = backStackEntry.arguments
            return JoinRoomScreen(
                roomId = args?.getString(ARG_ROOM_ID)?.takeIf { it != ABSENT_ROOM_SENTINEL },
                requestCode = args?.getString(ARG_REQUEST_CODE)?.toIntOrNull()
                    ?: JoinRoomViewModel.REQUEST_SHARED_ROOM,
                gameVariant = args?.getString(ARG_GAME_VARIANT)?.toIntOrNull()
                    ?: SelriVioSDK.getInstance().client.defaultGameVariant(),
            )
        }
    }
}

/** Field for the 8-digit room code and the button that joins that room. */
@Composable
private fun EnterCodeContent(onJoin: (String) -> Unit, onBack: () -> Unit) {
    val dim = SelriVioTheme.dimension
    // rememberSaveable keeps the typed code across configuration changes.
    var code by rememberSaveable { mutableStateOf("") }
    val textColor = ComposeThemeHelper.color(1)
    Column(
        modifier = Modifier.fillMaxSize().padding(dim.padding_24),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Text(
            text = stringResource(R.string.sdk_join_with_code_title),
            color = textColor,
            textAlign = TextAlign.Center,
            style = SelriVioTheme.typography.lSemiBoldText,
        )
        Spacer(Modifier.height(dim.padding_16))
        // Every edit goes through RoomCodeInput.sanitize and only its output is stored, so code
        // never holds raw keyboard input.
        BasicTextField(
            value = code,
            onValueChange = { code = RoomCodeInput.sanitize(it) },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            textStyle = SelriVioTheme.typography.xlSemiBoldText.copy(color = textColor, textAlign = TextAlign.Center),
            modifier = Modifier
                .fillMaxWidth()
                .border(dim.border_2, Color.Gray, RoundedCornerShape(percent = 50))
                .padding(dim.padding_12),
            decorationBox = { inner ->
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    // The placeholder is drawn before inner(), and only while code is empty.
                    if (code.isEmpty()) {
                        Text(text = stringResource(R.string.sdk_room_code_placeholder), color = Color.Gray)
                    }
                    inner()
                }
            },
        )
        Spacer(Modifier.height(dim.padding_16))
        // One check drives both the button color and the tap: with an incomplete code the tap does
        // nothing.
        val complete = RoomCodeInput.isComplete(code)
        Text(
            text = stringResource(R.string.sdk_join),
            color = Color.White,
            style = SelriVioTheme.typography.mSemiBoldText,
            modifier = Modifier
                .background(if (complete) Color(0xFF2E7D32) else Color.Gray, RoundedCornerShape(percent = 50))
                .bouncyClickable { if (complete) onJoin(code) }
                .padding(horizontal = dim.padding_24, vertical = dim.padding_10),
        )
        Spacer(Modifier.height(dim.padding_12))
        // Cancel runs the same onBack as system back, which leaves the room and pops the screen.
        Text(
            text = stringResource(R.string.sdk_cancel),
            color = textColor,
            style = SelriVioTheme.typography.sRegularText,
            modifier = Modifier.bouncyClickable { onBack() }.padding(dim.padding_8),
        )
    }
}
