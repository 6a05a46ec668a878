/*
 * Shows a popup that asks who takes the first turn, with three tappable avatar tiles and a next
 * button. SelectFirstTurnPopup places the content inside SelriVioPopup. SelectFirstTurnContent
 * keeps the chosen value in saveable state, and each AvatarTile click overwrites that value.
 * NextButton's handler sends an analytics event and then passes the value to onNext. Because the
 * state uses rememberSaveable, the choice survives recomposition and saved-state restore.
 */
package com.selrivio.inappmarket.ui.screen.friends

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.ui.component.animation.bouncyClickable
import com.selrivio.inappmarket.ui.component.popup.SelriVioPopup
import com.selrivio.inappmarket.ui.theme.SelriVioTheme
import com.selrivio.inappmarket.ui.theme.ComposeThemeHelper
import com.selrivio.sdk.entity.PlayerInfo
import com.selrivio.sdk.firebase.SDKAnalyticsCommon

/**
 * onNext receives the raw selection value (1, -1 or 2), while onDismiss goes only to the popup
 * wrapper.
 */
@Composable
fun SelectFirstTurnPopup(
    player1Info: PlayerInfo,
    opponentPlayerInfo: PlayerInfo?,
    onNext: (Int) -> Unit,
    onDismiss: () -> Unit
) {
    SelriVioPopup(onDismiss, true) {
        SelectFirstTurnContent(player1Info, opponentPlayerInfo, onNext)
    }
}

@Composable
private fun SelectFirstTurnContent(
    player1Info: PlayerInfo,
    opponentPlayerInfo: PlayerInfo?,
    onNext: (Int) -> Unit
) {
    val dimension = SelriVioTheme.dimension
    val textColor = ComposeThemeHelper.color(40)

    // 1: "You" tile, -1: random, 2: the other player's tile
    var selected by rememberSaveable {
        // Starting at -1 highlights the middle random tile, so onNext gets -1 if the user taps
        // next without choosing.
        mutableIntStateOf(-1)
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.height(dimension.padding_16))

        Text(
            stringResource(id = R.string.who_will_take_first_turn),
            color = textColor,
            textAlign = TextAlign.Center,
            style = SelriVioTheme.typography.mSemiBoldText.copy(fontSize = dimension.text_20.value.sp),
            modifier = Modifier.padding(horizontal = dimension.padding_16)
        )

        Spacer(Modifier.height(dimension.padding_16))

        // SpaceAround spreads the three tiles evenly, and AvatarTile adds its own 8-unit
        // horizontal padding to each one.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimension.padding_8),
            horizontalArrangement = Arrangement.SpaceAround
        ) {
            // The avatar id and image link come from the nullable opponentPlayerInfo, and the
            // label is the sdk_you string; if both values are null, the tile falls back to the
            // user drawable.
            AvatarTile(opponentPlayerInfo?.avatarId, opponentPlayerInfo?.imgUri, R.drawable.user, stringResource(R.string.sdk_you), selected == 1, { selected = 1 })
            // Passing null for both ids always makes AvatarTile draw the coin toss drawable.
            AvatarTile(null, null, R.drawable.coin_toss, stringResource(R.string.sdk_random), selected == -1, { selected = -1 })
            // The avatar, image link and label all come from player1Info.
            AvatarTile(player1Info.avatarId, player1Info.imgUri,  R.drawable.user, player1Info.playerName, selected == 2, { selected = 2 })
        }

        Spacer(Modifier.height(dimension.padding_32))

        NextButton(onClick = {
            val selectedTurn = when (selected) {
                1 -> "You"
                -1 -> "Random"
                2 -> "Opponent"
                else -> "Random"
            }
            SDKAnalyticsCommon.sendCustomEvent("FirstTurnNextClick", "Social", "FirstTurnNextClick", "FirstTurn_${selectedTurn}")
            onNext(selected)
        })

        Spacer(Modifier.height(dimension.padding_16))
    }
}

@Composable
private fun AvatarTile(
    playerId: String?,
    profileLink: String?,
    @DrawableRes placeholder: Int,
    label: String,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    val dimension = SelriVioTheme.dimension
    val textColor = ComposeThemeHelper.color(40)

    // The click handler sits on the whole column, so tapping the label also selects the tile.
    Column(
        modifier = Modifier
            .padding(horizontal = dimension.padding_8)
            .bouncyClickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(modifier = Modifier.size(dimension.icon_70), contentAlignment = Alignment.Center) {
            // The placeholder is drawn only when both values are null or empty; if either one is
            // present, PlayerImage is used instead.
            if (playerId.isNullOrEmpty() && profileLink.isNullOrEmpty()) {
                Image(
                    painter = painterResource(placeholder),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.FillBounds
                )
            } else ComposeThemeHelper.PlayerImage(
                playerId,
                profileLink,
                true,
                false,
                0,
                Modifier.fillMaxSize()
            )

            // Because the overlay is drawn after the image in the same Box, it stacks on top: a
            // light green filled circle with a green border covers the tile, and the tick is
            // centred by the Box's content alignment.
            if (isSelected) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(colorResource(R.color.sdk_light_green), CircleShape)
                        .border(dimension.border_1, colorResource(R.color.sdk_green), CircleShape)
                )
                Image(
                    painter = painterResource(R.drawable.iv_tick),
                    contentDescription = null,
                    modifier = Modifier.size(dimension.icon_20),
                    contentScale = ContentScale.FillBounds
                )
            }
        }
        Spacer(Modifier.height(dimension.padding_4))
        Text(
            text = label,
            color = textColor,
            textAlign = TextAlign.Center,
            style = SelriVioTheme.typography.sRegularText.copy(fontSize = dimension.text_14.value.sp),
        )
    }
}

@Composable
private fun NextButton(onClick : () -> Unit) {
    val dimension = SelriVioTheme.dimension
    val textColor = ComposeThemeHelper.color(33)
    // A minimum height rather than a fixed one lets the button grow when the text wraps to its
    // second line.
    Box(
        modifier = Modifier
            .width(dimension.btn_width_140)
            .heightIn(min = dimension.btn_height_40)
            .bouncyClickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // matchParentSize stretches the background to whatever size the Box measures from its
        // width, height and text, without affecting that measurement.
        Image(
            painter = ComposeThemeHelper.painter(56),
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.FillBounds
        )
        Text(
            stringResource(R.string.sdk_next),
            color = textColor,
            textAlign = TextAlign.Center,
            maxLines = 2,
            style = SelriVioTheme.typography.mSemiBoldText.copy(fontSize = dimension.text_16.value.sp),
            modifier = Modifier.padding(bottom = dimension.padding_2)
        )
    }
}
