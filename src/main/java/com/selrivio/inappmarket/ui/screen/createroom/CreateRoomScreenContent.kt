/*
 * Renders the create-room flow by collecting the view model's state and showing one of three
 * screens: an invitation to a known opponent, a popup for choosing who moves first, or a waiting
 * room for a not-yet-named opponent. Both waiting screens feed the shared WaitingRoomScreen and
 * differ in the opponent slot, the status labels and the share card. Each share button logs an
 * analytics event, then passes a text built from string resources and the SDK client's per-variant
 * texts to the caller's callback. The first-turn choice is sent back to the view model through
 * submitFirstTurn.
 */
package com.selrivio.inappmarket.ui.screen.createroom

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.ui.screen.friends.SelectFirstTurnPopup
import com.selrivio.inappmarket.ui.screen.waitingroom.OpponentSlot
import com.selrivio.inappmarket.ui.screen.waitingroom.ShareCardState
import com.selrivio.inappmarket.ui.screen.waitingroom.WaitingRoomScreen
import com.selrivio.sdk.entity.PlayerInfo
import com.selrivio.sdk.firebase.SDKAnalyticsCommon

@Composable
fun CreateRoomScreenContent(
    model: CreateRoomViewModel,
    onBack: () -> Unit,
    onWhatsappShared: (String) -> Unit,
    onNormalShared: (String) -> Unit,
) {
    // collectAsState recomposes this function on every new view state.
    val viewState = model.viewState.collectAsState()

    // While the game is starting, keep showing the last state before StartGame.
    val lastState = remember { mutableStateOf(viewState.value) }
    // lastState only ever holds the newest non-StartGame value, so a sequence WaitingForOpponent
    // then StartGame keeps the waiting room drawn while the game launches; if the very first value
    // is StartGame, lastState starts as StartGame and the when below draws nothing.
    if (viewState.value !is CreateRoomViewState.StartGame) lastState.value = viewState.value
    val state = if (viewState.value is CreateRoomViewState.StartGame) lastState.value else viewState.value

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The else branch covers StartGame and any other state, leaving the full-size Box empty.
        when (state) {
            is CreateRoomViewState.InvitingOpponent -> InvitingOpponentContent(
                opponent = state,
                onBack = onBack,
                onWhatsappShared = onWhatsappShared,
                onNormalShared = onNormalShared,
            )

            is CreateRoomViewState.AwaitingFirstTurn -> SelectFirstTurnPopup(
                player1Info = state.opponentPlayerInfo,
                opponentPlayerInfo = state.selfPlayerInfo,
                onNext = { turn -> model.submitFirstTurn(turn) },
                onDismiss = onBack,
            )

            is CreateRoomViewState.WaitingForOpponent -> WaitingForOpponentContent(
                opponent = state,
                onBack = onBack,
                onWhatsappShared = onWhatsappShared,
                onNormalShared = onNormalShared,
            )
            else -> Unit
        }
    }
}

@Composable
private fun InvitingOpponentContent(
    opponent: CreateRoomViewState.InvitingOpponent,
    onBack: () -> Unit,
    onWhatsappShared: (String) -> Unit,
    onNormalShared: (String) -> Unit,
) {
    // For a rematch the subtitle is a formatted string that includes the opponent's name; trim
    // removes surrounding whitespace from the resource. It is shown as the card's share hint,
    // while the card's subTitle stays null.
    val opponentName = opponent.opponentPlayerInfo.playerName
    val subTitle = if (opponent.isRematch) stringResource(R.string.sdk_share_room_rematch, opponentName).trim()
        else stringResource(R.string.sdk_share_room).trim()
    // Built once per composition and captured by both share lambdas, so WhatsApp and normal
    // sharing send the same text.
    val shareText = buildInvitationShareText(
        gameVariant = opponent.gameVariant,
        opponentInfo = opponent.opponentPlayerInfo,
    )
    val context = LocalContext.current
    WaitingRoomScreen(
        screenTitle = stringResource(R.string.sdk_play_with_friends),
        onBack = onBack,
        gameVariantTitle = opponent.gameVariantTitle,
        gameVariantIcon = opponent.gameVariantIcon,
        selfPlayerInfo = opponent.selfPlayerInfo,
        selfPlayerName = opponent.selfPlayerName,
        opponent = OpponentSlot.RealAvatar(opponent.opponentPlayerInfo),
        opponentName = opponent.opponentPrimaryName,
        opponentStatus = stringResource(R.string.sdk_connecting_text),
        shareCardState = ShareCardState.Visible(
            subTitle = null,
            primaryContent = opponent.opponentPlayerInfo.playerName,
            shareHint = subTitle,
            onWhatsappShared = {
                SDKAnalyticsCommon.sendCustomEvent("InvitationShared", "InviteFriends", "Whatsapp", "Whatsapp_share")
                onWhatsappShared(shareText)
            },
            onNormalShared = {
                SDKAnalyticsCommon.sendCustomEvent("InvitationShared", "InviteFriends", "Normal", "Normal_share")
                onNormalShared(shareText)
            },
        ),
        screenStatus = stringResource(R.string.sdk_waiting_for_friend),
    )
}

@Composable
private fun WaitingForOpponentContent(
    opponent: CreateRoomViewState.WaitingForOpponent,
    onBack: () -> Unit,
    onWhatsappShared: (String) -> Unit,
    onNormalShared: (String) -> Unit,
) {
    // A placeholder label falls back to the localized "player 2" string, otherwise the carried
    // name is shown as is.
    val opponentName = when (val label = opponent.opponentLabel) {
        is OpponentLabelKind.PlaceholderPlayerTwo -> stringResource(R.string.sdk_player_2)
        is OpponentLabelKind.PlayerName -> label.name
    }
    // The when is exhaustive over both status kinds, so adding a kind forces a new label here.
    val opponentStatus = when (opponent.opponentStatusKind) {
        WaitingStatusKind.Waiting -> stringResource(R.string.sdk_waiting)
        WaitingStatusKind.Connecting -> stringResource(R.string.sdk_connecting_text)
    }
    val context = LocalContext.current

    // Hidden and Generating both hide the card; only Sharing carries the roomId and shareUrl the
    // card needs.
    val shareCardState = when (val card = opponent.shareCard) {
        is WaitingShareCardState.Hidden,
        is WaitingShareCardState.Generating -> ShareCardState.Hidden
        is WaitingShareCardState.Sharing -> {
            val subTitle = stringResource(R.string.sdk_room_code_label)
            val hint = stringResource(R.string.sdk_share_room_hint)
            val shareText = buildSharedRoomShareText(
                gameVariant = opponent.gameVariant,
                roomId = card.roomId,
                shareUrl = card.shareUrl,
            )
            // The room id itself is the card's main text, below the room-code label.
            val primaryContent = card.roomId
            ShareCardState.Visible(
                subTitle = subTitle,
                primaryContent = primaryContent,
                shareHint = hint,
                onWhatsappShared = {
                    SDKAnalyticsCommon.sendCustomEvent("RoomShared", "InviteFriends", "Whatsapp", "Whatsapp_share")
                    onWhatsappShared(shareText)
                },
                onNormalShared = {
                    SDKAnalyticsCommon.sendCustomEvent("RoomShared", "InviteFriends", "Normal", "Normal_share")
                    onNormalShared(shareText)
                },
            )
        }
    }

    // OpponentSlot.Searching takes matchedPlayer, unlike the invitation screen, which shows the
    // opponent's real avatar.
    WaitingRoomScreen(
        screenTitle = stringResource(R.string.sdk_play_with_friends),
        onBack = onBack,
        gameVariantTitle = opponent.gameVariantTitle,
        gameVariantIcon = opponent.gameVariantIcon,
        selfPlayerInfo = opponent.selfPlayerInfo,
        selfPlayerName = opponent.selfPlayerName,
        opponent = OpponentSlot.Searching(opponent.matchedPlayer),
        opponentName = opponentName,
        opponentStatus = opponentStatus,
        shareCardState = shareCardState,
        screenStatus = stringResource(R.string.sdk_waiting_for_friend),
    )
}

/**
 * Joins, in order: the share prefix, the opponent's name, the variant's room text, the join label,
 * the variant's room URL, a blank line and the variant's note. Pieces are concatenated with no
 * separators, so any spacing must come from the resources and client texts. It is composable
 * because stringResource needs a composition.
 */
@Composable
private fun buildInvitationShareText(
    gameVariant: Int,
    opponentInfo: PlayerInfo,
): String {
    val client = SelriVioSDK.getInstance().client
    return stringResource(R.string.sdk_share_text) + opponentInfo.playerName +
        client.roomShareText(gameVariant) +
        stringResource(R.string.sdk_join_room) +
        client.roomShareUrl(gameVariant) + "\n\n" +
        client.sharableRoomNoteText(gameVariant)
}

/**
 * Unlike the invitation text it has no opponent name, uses the card's shareUrl instead of the
 * client's room URL, and ends with the create-room note, a single space and the room id, so the
 * recipient can also type the code by hand.
 */
@Composable
private fun buildSharedRoomShareText(
    gameVariant: Int,
    roomId: String,
    shareUrl: String,
): String {
    val client = SelriVioSDK.getInstance().client
    return stringResource(R.string.sdk_share_text) +
        client.roomShareText(gameVariant) +
        stringResource(R.string.sdk_join_room) +
        shareUrl + "\n\n" +
        client.createRoomNoteText(gameVariant) + " " +
        roomId
}
