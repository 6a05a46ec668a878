/*
 * Renders an invitation inbox screen whose content is chosen from the view model's current state.
 * InvitationInboxScreenContent collects that state and shows a header with a spinner while
 * loading, a header with the invitation list once loaded, and nothing for the other states. Both
 * visible layouts share ToolbarAndHeader on top and a weighted Box that fills the rest of the
 * height. Each row's buttons log an analytics event and then pass a room id to callbacks the
 * caller supplies. Colors, images and one modifier are looked up from ComposeThemeHelper by
 * numeric id.
 */
package com.selrivio.inappmarket.ui.screen.invitationinbox

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.ui.component.animation.bouncyClickable
import com.selrivio.inappmarket.ui.navigation.sdkBannerBottomPadding
import com.selrivio.inappmarket.ui.theme.SelriVioTheme
import com.selrivio.inappmarket.ui.theme.ComposeThemeHelper
import com.selrivio.sdk.entity.PlayerInfo
import com.selrivio.sdk.firebase.SDKAnalyticsCommon

/**
 * Uses the same ToolbarAndHeader as the loaded layout, so only the body under the header changes
 * when the state switches to Loaded.
 */
@Composable
private fun InvitationInboxLoadingContent(
    playerName: String,
    playerInfo: PlayerInfo,
    onBack: () -> Unit,
    tableId: String?,
    botWaitingScreenHeightDp: Int,
) {
    val dim = SelriVioTheme.dimension
    val loader = ComposeThemeHelper.color(26)
    Column(
        modifier = Modifier
            .fillMaxSize()
            .sdkBannerBottomPadding(),
    ) {
        ToolbarAndHeader(playerName, playerInfo, onBack, tableId, botWaitingScreenHeightDp)
        // weight(1f) gives this Box all the height left under the header, so the spinner is
        // centered in that space rather than in the whole screen.
        Box(
            Modifier
                .fillMaxWidth()
                .weight(1f),
        ) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = loader,
            )
        }
    }
}

/**
 * Collecting viewState with collectAsState recomposes this function on each new state, which picks
 * the branch again. tableId defaults to null, which keeps the toolbar title plain.
 */
@Composable
fun InvitationInboxScreenContent(
    viewModel: InvitationInboxViewModel,
    onBack: () -> Unit,
    onAcceptTap: (String) -> Unit,
    onDeclineTap: (String) -> Unit,
    tableId: String? = null,
    botWaitingScreenHeightDp: Int = 0,
) {
    val ui by viewModel.viewState.collectAsState()
    Box(Modifier.fillMaxSize()) {
        // The state is bound to a local in the when because ui is a delegated property, and Kotlin
        // cannot smart-cast delegated properties. Loading, UserMissing and Failed produce no
        // content, so only the empty full-size Box is drawn for them.
        when (val state = ui) {
            is InvitationInboxViewState.LoadingWithHeader -> InvitationInboxLoadingContent(
                playerName = state.playerName,
                playerInfo = state.playerInfo,
                onBack = onBack,
                tableId = tableId,
                botWaitingScreenHeightDp = botWaitingScreenHeightDp,
            )

            is InvitationInboxViewState.Loaded -> InvitationInboxLoadedContent(
                state = state,
                onBack = onBack,
                onAcceptTap = onAcceptTap,
                onDeclineTap = onDeclineTap,
                tableId = tableId,
                botWaitingScreenHeightDp = botWaitingScreenHeightDp,
            )

            is InvitationInboxViewState.Loading,
            is InvitationInboxViewState.UserMissing,
            is InvitationInboxViewState.Failed,
            -> Unit
        }
    }
}

/**
 * Has the same structure as the loading layout, with the invitation body in place of the spinner.
 * It takes a Loaded state directly, so the caller must already have narrowed the state.
 */
@Composable
fun InvitationInboxLoadedContent(
    state: InvitationInboxViewState.Loaded,
    onBack: () -> Unit,
    onAcceptTap: (String) -> Unit,
    onDeclineTap: (String) -> Unit,
    tableId: String?,
    botWaitingScreenHeightDp: Int,
) {
    val dim = SelriVioTheme.dimension
    Column(
        modifier = Modifier
            .fillMaxSize()
            .sdkBannerBottomPadding(),
    ) {
        ToolbarAndHeader(state.playerName, state.playerInfo, onBack, tableId, botWaitingScreenHeightDp)
        Box(
            Modifier
                .fillMaxWidth()
                .weight(1f),
        ) {
            // Passes both the list and emptyState, because InvitationsContent decides between the
            // list and an empty message.
            InvitationsContent(state.invitations, state.emptyState, onAcceptTap, onDeclineTap)
        }
    }
}

/**
 * Stacks a stretched background image, the toolbar row and a centered player block inside one Box,
 * so the toolbar and the player block overlap rather than sit one after the other.
 */
@Composable
private fun ToolbarAndHeader(
    playerName: String,
    playerInfo: PlayerInfo,
    onBack: () -> Unit,
    tableId: String?,
    botWaitingScreenHeightDp: Int,
) {
    val dim = SelriVioTheme.dimension
    val titleColor = ComposeThemeHelper.color(1)
    // The header content starts below the toolbar row.
    val headerTop = dim.top_safe_area + dim.back_button_size + dim.padding_10
    Box(Modifier.fillMaxWidth()) {
        // matchParentSize does not take part in measuring the Box, so the image takes the size set
        // by the row and the column. FillBounds stretches it to that size without keeping its
        // aspect ratio.
        Image(
            painter = ComposeThemeHelper.painter(4),
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.FillBounds,
        )
        Row(
            Modifier
                .fillMaxWidth()
                .padding(
                    start = dim.padding_12,
                    top = dim.top_safe_area,
                    end = dim.padding_12,
                    bottom = dim.padding_10,
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = ComposeThemeHelper.painter(7),
                contentDescription = null,
                modifier = Modifier
                    .size(dim.back_button_size)
                    .bouncyClickable(onClick = onBack),
            )
            Spacer(Modifier.width(dim.padding_10))
            val title = stringResource(R.string.sdk_invitations)
            // A non-empty tableId is appended after a hyphen, for example "<title> - T7". Null and
            // "" both show the title alone.
            Text(
                text = if (!tableId.isNullOrEmpty()) {
                    "$title - $tableId"
                } else {
                    title
                },
                color = titleColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = SelriVioTheme.typography.mSemiBoldText.copy(fontSize = dim.text_16.value.sp),
            )
        }
        // This column overlays the same Box. Its top padding of headerTop pushes it below the
        // toolbar, and it is also what makes the Box, and so the background, tall enough to cover
        // the player block.
        Column(
            Modifier
                .fillMaxWidth()
                .padding(top = headerTop),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            ComposeThemeHelper.PlayerImage(playerInfo, Modifier.size(dim.icon_70))
            Text(
                text = playerName,
                modifier = Modifier.fillMaxWidth(),
                color = titleColor,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = SelriVioTheme.typography.sRegularText.copy(fontSize = dim.text_14.value.sp),
            )
            // your_player_id is read with no format arguments, so the resource text is shown as it
            // is.
            Text(
                text = stringResource(R.string.your_player_id),
                modifier = Modifier.fillMaxWidth(),
                color = titleColor,
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = SelriVioTheme.typography.xsRegularText.copy(fontSize = dim.text_12.value.sp),
            )
            Spacer(Modifier.height(dim.padding_8))
        }
    }
}

/**
 * Checks are made in order. A non-empty list always wins over emptyState. Otherwise RematchWaiting
 * shows a spinner with the opponent's name, and any other emptyState shows a plain message.
 */
@Composable
private fun InvitationsContent(
    invitations: List<InvitationRowUi>,
    emptyState: EmptyState,
    onAcceptTap: (String) -> Unit,
    onDeclineTap: (String) -> Unit,
) {
    val dim = SelriVioTheme.dimension
    val emptyColor = ComposeThemeHelper.color(52)
    when {
        invitations.isNotEmpty() -> {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(
                    start = dim.padding_12,
                    top = dim.padding_6,
                    end = dim.padding_12,
                    bottom = dim.padding_6,
                ),
            ) {
                // Keying by roomId keeps each row's composition tied to its invitation when the
                // list changes. Compose's lazy lists throw if two items share a key, so roomId
                // must be unique within invitations.
                items(
                    items = invitations,
                    key = { it.roomId },
                ) { item ->
                    InvitationRow(item, onAcceptTap, onDeclineTap)
                }
            }
        }

        // The when subject is not fixed, so this is a smart-cast on the parameter that makes
        // opponentName readable for the format argument.
        emptyState is EmptyState.RematchWaiting -> {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Column(
                    Modifier.padding(horizontal = dim.padding_16),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    CircularProgressIndicator(color = emptyColor)
                    Spacer(Modifier.height(dim.padding_16))
                    Text(
                        text = stringResource(R.string.no_invitations_yet_rematch, emptyState.opponentName),
                        color = emptyColor,
                        textAlign = TextAlign.Center,
                        style = SelriVioTheme.typography.sRegularText.copy(fontSize = dim.text_12.value.sp),
                    )
                }
            }
        }

        else -> {
            // Reached for every emptyState other than RematchWaiting whenever the list is empty.
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(
                    text = stringResource(R.string.no_invitations_yet),
                    modifier = Modifier.padding(horizontal = dim.padding_16),
                    color = emptyColor,
                    textAlign = TextAlign.Center,
                    style = SelriVioTheme.typography.sRegularText.copy(fontSize = dim.text_12.value.sp),
                )
            }
        }
    }
}

/**
 * Lays out one invitation card with an optional variant title, then the owner's avatar and name,
 * then right-aligned decline and accept buttons.
 */
@Composable
private fun InvitationRow(
    invite: InvitationRowUi,
    onAcceptTap: (String) -> Unit,
    onDeclineTap: (String) -> Unit,
) {
    val dim = SelriVioTheme.dimension
    val titleColor = ComposeThemeHelper.color(5)
    // A fixed theme id that is passed to PlayerImage for this row's avatar.
    val playerNameColorID = 11
    Box(
        Modifier
            .fillMaxWidth()
            .padding(vertical = dim.padding_4)
            .then(ComposeThemeHelper.modifier(1003)),
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(dim.padding_10),
        ) {
            // The variant line is skipped when the title is null or empty, so the card then starts
            // directly with the owner row.
            invite.gameVariantTitle?.takeIf { it.isNotEmpty() }?.let { variantTitle ->
                Text(
                    text = variantTitle,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = dim.padding_4),
                    color = titleColor,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = SelriVioTheme.typography.sRegularText.copy(fontSize = dim.text_14.value.sp),
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                ComposeThemeHelper.PlayerImage(
                    playerInfo = invite.ownerPlayerInfo,
                    playerNameColorID = playerNameColorID,
                    modifier = Modifier.size(dim.icon_40),
                )
                // weight(1f) lets the name take the width left beside the avatar, and a long name
                // is cut to one line with an ellipsis.
                Text(
                    text = invite.ownerName,
                    modifier = Modifier
                        .padding(start = dim.padding_8)
                        .weight(1f),
                    color = titleColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = SelriVioTheme.typography.mSemiBoldText.copy(fontSize = dim.text_16.value.sp),
                )
            }
            // Arrangement.End pushes both buttons to the right edge, with decline placed before
            // accept.
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(top = dim.padding_10),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The analytics event is sent before the callback runs. The decline callback
                // receives the row's own roomId.
                ActionButton(
                    text = stringResource(R.string.sdk_decline),
                    symbolId = 40,
                    buttonStyleID = 22,
                    onClick = {
                        SDKAnalyticsCommon.sendCustomEvent(
                            "InvitationDeclineClick",
                            "Social",
                            "InvitationDeclineClick",
                            "InvitationDeclineClick",
                        )
                        onDeclineTap.invoke(invite.roomId)
                    },
                )
                Spacer(Modifier.width(dim.padding_4))
                // The accept callback receives invite.matchRoom.roomId, which is read from a
                // different property than the one passed on decline and the one used as the list
                // key.
                ActionButton(
                    text = stringResource(R.string.sdk_accept),
                    symbolId = 39,
                    buttonStyleID = 21,
                    onClick = {
                        SDKAnalyticsCommon.sendCustomEvent(
                            "InvitationAcceptClick",
                            "Social",
                            "InvitationAcceptClick",
                            "InvitationAcceptClick",
                        )
                        onAcceptTap.invoke(invite.matchRoom.roomId)
                    },
                )
            }
        }
    }
}

/**
 * Draws a fixed-size tappable button. The image chosen by symbolId is stretched behind centered
 * single-line text. The text color is looked up with buttonStyleID, so that one id decides the
 * label color.
 */
@Composable
private fun ActionButton(
    text: String,
    symbolId: Int,
    buttonStyleID: Int,
    onClick: () -> Unit,
) {
    val dim = SelriVioTheme.dimension
    val buttonTextColor = ComposeThemeHelper.color(buttonStyleID)
    Box(
        Modifier
            .size(width = dim.btn_width_80, height = dim.btn_height_36)
            .bouncyClickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = ComposeThemeHelper.painter(symbolId),
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.FillBounds,
        )
        Text(
            text = text,
            color = buttonTextColor,
            maxLines = 1,
            style = SelriVioTheme.typography.mSemiBoldText.copy(fontSize = dim.text_16.value.sp),
        )
    }
}
