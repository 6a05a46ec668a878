package com.selrivio.inappmarket.ui.screen.quickmatch

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.ui.screen.waitingroom.OpponentSlot
import com.selrivio.inappmarket.ui.screen.waitingroom.WaitingRoomScreen

/**
 * Quick Match waiting room driven by the view state of [model].
 *
 * Only the Connecting state draws anything; it is shown through [WaitingRoomScreen].
 * [waitingRoomText] and [waitingRoomValue] are passed through to [WaitingRoomScreen] unchanged.
 */
@Composable
fun QuickMatchScreenContent(
    model: QuickMatchViewModel,
    action: () -> Unit,
    waitingRoomText: String? = null,
    waitingRoomValue: Int = 0,
) {
    // Collecting as state recomposes this screen on every new view state, so the drawn waiting
    // room always follows the latest value emitted by the model.
    val viewState by model.viewState.collectAsState()
    Box {
        // Binding the state to a local lets the smart cast to Connecting hold inside the branch,
        // which a delegated property cannot give.
        when (val state = viewState) {
            is QuickMatchViewState.Connecting -> {
                // An auto-picked opponent has no name of its own, so a generic localized label
                // stands in; a named player is shown as given.
                val opponentDisplayName = when (val label = state.opponentLabel) {
                    is OpponentLabel.AutoPick -> stringResource(R.string.sdk_opponent)
                    is OpponentLabel.PlayerName -> label.name
                }
                // Map the opponent status to its display text.
                val opponentStatusText = when (state.opponentStatus) {
                    // The when has no else branch, so adding an OpponentStatus value fails
                    // compilation here until it gets a text.
                    OpponentStatus.Waiting -> stringResource(R.string.sdk_waiting)
                    OpponentStatus.Searching -> stringResource(R.string.sdk_searching)
                    OpponentStatus.Connecting -> stringResource(R.string.sdk_connecting_text)
                }
                // The opponent slot is always Searching, even once a matched player is known; a
                // null matchedPlayer is passed through as is.
                WaitingRoomScreen(
                    stringResource(R.string.sdk_online_mode),
                    action,
                    waitingRoomText,
                    waitingRoomValue,
                    state.playerInfo,
                    state.playerName,
                    OpponentSlot.Searching(state.matchedPlayer),
                    opponentDisplayName,
                    opponentStatusText,
                    null,
                    stringResource(R.string.sdk_finding_opponent),
                    stringResource(R.string.sdk_next_game_on_its_way),
                    true,
                )
            }

            // Nothing is drawn while loading, without a user, or after a failure.
            is QuickMatchViewState.Loading,
            is QuickMatchViewState.UserMissing,
            is QuickMatchViewState.Failed -> Unit
        }
    }
}
