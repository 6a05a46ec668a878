package com.selrivio.inappmarket.ui.screen.friends

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.ui.component.animation.bouncyClickable
import com.selrivio.inappmarket.ui.screen.joinroom.RoomCodeInput
import com.selrivio.inappmarket.ui.theme.SelriVioTheme
import com.selrivio.inappmarket.ui.theme.social.rememberSocialChallengeButtonBackgroundModifier
import com.selrivio.inappmarket.ui.theme.social.rememberSocialJoinRoomButtonBackgroundModifier
import com.selrivio.inappmarket.ui.theme.social.rememberSocialRoomBarBackgroundModifier

@Composable
private fun JoinRoomSheetContent(
    sheetMaxHeight: Dp,
    useFullSheet: Boolean,
    onJoinRoomClick: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // Both values use rememberSaveable, so a typed code and the focus flag outlive configuration
    // changes such as rotation while the sheet is open.
    var joinRoomCode by rememberSaveable { mutableStateOf("") }
    var isFieldFocused by rememberSaveable { mutableStateOf(false) }
    val dimens = SelriVioTheme.dimension
    val typo = SelriVioTheme.typography
    val placeholderColor = Color.Gray
    // A full sheet gets 16-step spacing and a 22 title; the compact sheet drops to 8 and 14 so the
    // content fits under sheetMaxHeight.
    val sectionSpacing = if (useFullSheet) dimens.padding_16 else dimens.padding_8

    // heightIn caps the column at sheetMaxHeight but sets no minimum, so short content stays
    // compact.
    Column(
        Modifier
            .fillMaxWidth()
            .heightIn(max = sheetMaxHeight)
            .padding(horizontal = dimens.padding_16),
    ) {
        Text(
            text = stringResource(R.string.sdk_join_with_code_title),
            modifier = Modifier.fillMaxWidth(),
            style = typo.mSemiBoldText.copy(
                fontSize = (if (useFullSheet) dimens.text_22 else dimens.text_14).value.sp,
            ),
        )
        Spacer(Modifier.height(sectionSpacing))
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            BasicTextField(
                value = joinRoomCode,
                onValueChange = { value -> joinRoomCode = RoomCodeInput.sanitize(value) },
                modifier = Modifier
                    .weight(1f)
                    .border(
                        dimens.border_2,
                        if (isFieldFocused) Color(0xFF5DCAA5) else placeholderColor,
                        RoundedCornerShape(percent = 50),
                    )
                    .onFocusChanged { focusState -> isFieldFocused = focusState.isFocused },
                singleLine = true,
                textStyle = typo.mSemiBoldText.copy(fontSize = dimens.text_22.value.sp),
                decorationBox = { innerTextField ->
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Placeholder is shown only while no code has been typed
                        if (joinRoomCode.isEmpty()) {
                            Text(
                                text = stringResource(R.string.sdk_room_code_placeholder),
                                color = placeholderColor,
                                style = SelriVioTheme.typography.mSemiBoldText.copy(
                                    fontSize = dimens.text_22.value.sp,
                                ),
                            )
                        }
                        // innerTextField is drawn after the placeholder, so typed text sits on top
                        // within the same centered box.
                        innerTextField()
                    }
                },
            )
            Box(
                modifier = Modifier.bouncyClickable(onClick = { onJoinRoomClick(joinRoomCode) }),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = Icons.Outlined.Check,
                    contentDescription = stringResource(R.string.sdk_join),
                )
            }
        }
        Spacer(Modifier.height(sectionSpacing))
    }
}

@Composable
private fun OutlinedTealPlayOnlineButton(onClick: () -> Unit) {
    val theme = SelriVioTheme
    val dimension = theme.dimension
    val accentColor = Color(0xFFEF9F27)
    val background = rememberSocialChallengeButtonBackgroundModifier()
    // The click modifier is applied before the background modifier, so the background sits inside
    // the clickable node.
    Box(
        modifier = Modifier
            .bouncyClickable(onClick = onClick)
            .then(background),
    ) {
        Row(
            modifier = Modifier.padding(vertical = dimension.padding_10, horizontal = dimension.padding_14),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            PlayTriangle(color = accentColor, iconSize = dimension.icon_12)
            Spacer(Modifier.width(dimension.padding_8))
            Text(
                text = stringResource(R.string.sdk_play_online_action),
                color = accentColor,
                maxLines = 1,
                style = theme.typography.mSemiBoldText.copy(fontSize = dimension.text_12.value.sp),
            )
        }
    }
}

@Composable
private fun OutlinedTealSearchButton(onClick: () -> Unit) {
    val theme = SelriVioTheme
    val dimension = theme.dimension
    val tealColor = Color(0xFF5DCAA5)
    // Modifier order matters here: the border is drawn before padding, so it hugs the full 40-high
    // pill, and padding only insets the icon and label.
    Row(
        modifier = Modifier
            .height(dimension.btn_height_40)
            .border(dimension.border_2, tealColor, RoundedCornerShape(percent = 50))
            .bouncyClickable(onClick = onClick)
            .padding(horizontal = dimension.padding_16),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(R.drawable.sdk_ic_search),
            contentDescription = null,
            modifier = Modifier.size(dimension.icon_18),
            colorFilter = ColorFilter.tint(tealColor),
        )
        Spacer(Modifier.width(dimension.padding_8))
        Text(
            text = stringResource(R.string.sdk_search),
            color = tealColor,
            maxLines = 2,
            style = theme.typography.mSemiBoldText.copy(fontSize = dimension.text_14.value.sp),
        )
    }
}

/** Filled triangle pointing right, sized to [iconSize]. */
@Composable
private fun PlayTriangle(color: Color, iconSize: Dp) {
    Canvas(modifier = Modifier.size(iconSize)) {
        val width = size.width
        val height = size.height
        val path = Path().apply {
            moveTo(0f, 0f)
            lineTo(width, height / 2f)
            lineTo(0f, height)
            close()
        }
        drawPath(path, color)
    }
}

/**
 * Uses smaller text and icon than JoinRoomButton, and uneven padding (14 on start and top, 10 on
 * end and bottom).
 */
@Composable
private fun CreateRoomButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val dimens = SelriVioTheme.dimension
    IconTextButton(
        iconResId = R.drawable.sdk_ic_create_room,
        iconSize = dimens.icon_12,
        title = stringResource(R.string.sdk_create_room),
        description = null,
        onClick = onClick,
        modifier = modifier.then(
            rememberSocialChallengeButtonBackgroundModifier(),
        ),
        textStyle = SelriVioTheme.typography.mSemiBoldText.copy(
            fontSize = dimens.text_12.value.sp,
            fontWeight = FontWeight.SemiBold,
        ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
        contentPadding = PaddingValues(
            start = dimens.padding_14,
            top = dimens.padding_14,
            end = dimens.padding_10,
            bottom = dimens.padding_10
        ),
        spacingContent = dimens.padding_8,
        cornerShape = RoundedCornerShape(16.dp),
    )
}

@Composable
private fun JoinRoomButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val dimens = SelriVioTheme.dimension
    IconTextButton(
        iconResId = R.drawable.sdk_ic_join_room,
        iconSize = dimens.icon_14,
        title = stringResource(R.string.sdk_join_room),
        description =
            stringResource(R.string.sdk_a11y_open_join_room),
        onClick = onClick,
        modifier = modifier.then(
            rememberSocialJoinRoomButtonBackgroundModifier(),
        ),
        textStyle = SelriVioTheme.typography.mSemiBoldText.copy(fontSize = dimens.text_14.value.sp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
        contentPadding = PaddingValues(
            start = dimens.padding_12,
            top = dimens.padding_12,
            end = dimens.padding_12,
            bottom = dimens.padding_12
        ),
        spacingContent = dimens.padding_8,
        cornerShape = RoundedCornerShape(16.dp),
    )
}

@Composable
private fun RoomBar(
    onCreateRoom: () -> Unit,
    onJoinRoom: () -> Unit,
) {
    val dimension = SelriVioTheme.dimension
    // The bar background spans the full width, and the bottom padding of 20 is larger than the 16
    // on the other sides.
    val background = rememberSocialRoomBarBackgroundModifier()
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .then(background),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = dimension.padding_16,
                    top = dimension.padding_16,
                    end = dimension.padding_16,
                    bottom = dimension.padding_20,
                ),
            horizontalArrangement = Arrangement.spacedBy(dimension.padding_10),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Equal weights split the row evenly after the 10-step gap, so both buttons keep the
            // same width whatever their labels.
            CreateRoomButton(onClick = onCreateRoom, modifier = Modifier.weight(1f))
            JoinRoomButton(onClick = onJoinRoom, modifier = Modifier.weight(1f))
        }
    }
}
