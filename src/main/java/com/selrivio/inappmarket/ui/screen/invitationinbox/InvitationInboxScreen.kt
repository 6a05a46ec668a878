/*
 * Builds the invitation inbox destination. Its route encodes the game variant and an optional
 * rematch opponent, and Content wires the view model, the back handler and the join-room flow.
 * Accepting an invitation opens JoinRoomScreen for a result, and onJoinRoomResult decides whether
 * the inbox closes. A shared AtomicBoolean lets only one of back or a successful join pop the
 * inbox.
 */
package com.selrivio.inappmarket.ui.screen.invitationinbox

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.ui.navigation.AuthRequirement
import com.selrivio.inappmarket.ui.navigation.BaseScreen
import com.selrivio.inappmarket.ui.navigation.SelriVioNavigator
import com.selrivio.inappmarket.ui.screen.joinroom.JoinRoomResult
import com.selrivio.inappmarket.ui.screen.joinroom.JoinRoomScreen
import com.selrivio.inappmarket.ui.screen.joinroom.JoinRoomViewModel
import com.selrivio.sdk.entity.ScreenId
import com.selrivio.sdk.firebase.SDKAnalyticsCommon
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Invitation inbox: the friend invitations to [gameVariant], each to accept (the room is joined
 * on the join-room screen, which hands back its result) or decline. [opponentUid] is set when a
 * rematch with that player is awaited. Route: `invitationinbox/{gameVariant}/{opponentUid}`.
 */
data class InvitationInboxScreen(
    val gameVariant: Int,
    val opponentUid: String?,
) : BaseScreen() {

    /**
     * A null opponent is written as the sentinel: variant 2 with no opponent gives
     * invitationinbox/2/_, and from() reads that back as null.
     */
    override val route: String
        get() = "$ANALYTICS_SOURCE/$gameVariant/${opponentUid ?: ABSENT_OPPONENT_SENTINEL}"

    override val routePattern: String
        get() = ROUTE_PATTERN

    override val authRequirement: AuthRequirement
        get() = AuthRequirement.Required()

    override val analyticsSource: String
        get() = ANALYTICS_SOURCE

    override fun screenId(): ScreenId = ScreenId.INVITATION_INBOX

    @Composable
    override fun Content(navigator: SelriVioNavigator) {
        val viewModel = viewModel<InvitationInboxViewModel>()
        // Keyed on both arguments. init ignores repeat calls, but the analytics event is sent each
        // time the effect starts.
        LaunchedEffect(gameVariant, opponentUid) {
            viewModel.init(gameVariant, opponentUid)
            SDKAnalyticsCommon.sendCustomEvent(
                "SV_InvitationInbox", "InvitationInbox", "SV_InvitationInbox", "SV_InvitationInbox"
            )
        }
        // Shared by back and the join result so the inbox is popped at most once.
        val handled = remember { AtomicBoolean(false) }
        // Non-null while a join is wanted; NavigateForResult receives it, and the result callback
        // sets it back to null.
        var joinScreen by remember { mutableStateOf<JoinRoomScreen?>(null) }
        // The destination's own back stack entry receives the join result.
        val entry = LocalViewModelStoreOwner.current as? NavBackStackEntry

        // Without a NavBackStackEntry as owner, NavigateForResult is never called.
        entry?.let { current ->
            navigator.NavigateForResult(
                screen = joinScreen,
                entry = current,
                parseBundle = JoinRoomResult::fromBundle,
            ) { result ->
                joinScreen = null
                onJoinRoomResult(handled, navigator, viewModel, result)
            }
        }

        // Stops the scan even when the pop is skipped because a join already handled the exit.
        val onBack: () -> Unit = {
            SDKAnalyticsCommon.sendCustomEvent(
                "InvitationBackpressed", "InvitationInbox", "BackPressed", "BackPressed"
            )
            viewModel.stopScan()
            if (!handled.getAndSet(true)) navigator.popBackStackOrExit(ANALYTICS_SOURCE)
        }
        // Always enabled, so system back runs the same path as the onBack given to the content.
        BackHandler(true) { onBack() }

        // On accept, the join screen gets the variant the room was created for, which can differ
        // from the inbox's own.
        InvitationInboxScreenContent(
            viewModel = viewModel,
            onBack = onBack,
            onAcceptTap = { roomId ->
                SDKAnalyticsCommon.sendCustomEvent(
                    "InvitationAccepted", "InvitationInbox", "InvitationAccepted", "InvitationAccepted"
                )
                joinScreen = JoinRoomScreen(
                    roomId = roomId,
                    requestCode = JoinRoomViewModel.REQUEST_INVITATION,
                    gameVariant = viewModel.roomGameVariant(roomId),
                )
            },
            onDeclineTap = viewModel::decline,
        )
    }

    companion object {
        const val ANALYTICS_SOURCE = "invitationinbox"
        const val ARG_GAME_VARIANT = "gameVariant"
        const val ARG_OPPONENT_UID = "opponentUid"
        /**
         * Fills the path segment when there is no opponent uid.
         */
        const val ABSENT_OPPONENT_SENTINEL = "_"
        const val ROUTE_PATTERN = "$ANALYTICS_SOURCE/{$ARG_GAME_VARIANT}/{$ARG_OPPONENT_UID}"

        fun routeFor(gameVariant: Int, opponentUid: String?): String =
            InvitationInboxScreen(gameVariant, opponentUid).route

        /**
         * Arguments arrive as strings. A variant that does not parse, such as "x", falls back to
         * the client's default, and the sentinel becomes a null opponent.
         */
        fun from(backStackEntry: NavBackStackEntry): InvitationInboxScreen {
            val args = backStackEntry.arguments
            return InvitationInboxScreen(
                gameVariant = args?.getString(ARG_GAME_VARIANT)?.toIntOrNull()
                    ?: SelriVioSDK.getInstance().client.defaultGameVariant(),
                opponentUid = args?.getString(ARG_OPPONENT_UID)?.takeIf { it != ABSENT_OPPONENT_SENTINEL },
            )
        }

        /**
         * A joined invitation leaves the inbox and starts the game; a failed join keeps the inbox
         * open and scanning.
         */
        fun onJoinRoomResult(
            handled: AtomicBoolean,
            navigator: SelriVioNavigator,
            viewModel: InvitationInboxViewModel,
            result: JoinRoomResult,
        ) {
            // Failed results return before touching handled, so back still works and the scan
            // keeps running. A Success that arrives after back has already popped is ignored.
            if (result !is JoinRoomResult.Success || handled.getAndSet(true)) return
            SDKAnalyticsCommon.sendCustomEvent("InvitationRoomJoin", "InvitationRoomJoin", "Joined", "Joined")
            // The scan stops before the game starts and before the inbox leaves.
            viewModel.stopScan()
            navigator.platform.startOnlineGame(result)
            navigator.popBackStackOrExit(ANALYTICS_SOURCE)
        }
    }
}
