package com.selrivio.inappmarket.ui.screen.friends

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.ui.component.animation.bouncyClickable
import com.selrivio.inappmarket.ui.theme.SelriVioTheme
import com.selrivio.inappmarket.ui.theme.social.rememberBuddiesCountPillBackgroundModifier
import com.selrivio.inappmarket.ui.theme.social.rememberSocialBuddyBadgeModifier
import com.selrivio.inappmarket.ui.theme.social.rememberSocialChallengeButtonBackgroundModifier
import com.selrivio.inappmarket.ui.theme.social.rememberSocialCreateRoomButtonBackgroundModifier
import java.util.Locale

private const val SOCIAL_FOLLOWERS_PREFETCH_THRESHOLD = 5

@Composable
private fun BuddiesCountPill(count: Int) {
    val dimension = SelriVioTheme.dimension
    val greenText = Color(0xFF5DCAA5)
    // Only a count of exactly 1 picks the singular string. Zero, negative and larger counts all
    // use the plural string. The count is also passed as a format argument.
    val pillLabel =
        stringResource(
            if (count == 1) R.string.sdk_buddy_count_singular else R.string.sdk_buddy_count_plural,
            count
        )

    val pillBg = rememberBuddiesCountPillBackgroundModifier()
    // The tooltip flag is remembered per pill, so it resets to hidden when the pill leaves the
    // composition.
    var showTooltip by remember { mutableStateOf(false) }

    Box(
        modifier = Modifier.bouncyClickable(onClick = { showTooltip = true }).then(pillBg),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = pillLabel,
            modifier = Modifier.padding(horizontal = dimension.padding_12, vertical = dimension.padding_4),
            color = greenText,
            maxLines = 1,
            style = SelriVioTheme.typography.mSemiBoldText.copy(fontSize = dimension.text_12.value.sp)
        )

        // The popup is placed inside the pill's Box, so the pill becomes its anchor and supplies
        // the anchorBounds that calculatePosition receives.
        if (showTooltip) {
            BuddiesTooltipPopup(onDismiss = { showTooltip = false })
        }
    }
}

@Composable
private fun BuddiesTooltipCard() {
    val dimension = SelriVioTheme.dimension
    val cardBg = Color(0xFF241C4D)
    val cardBorder = Color(0x735DCAA5)
    val titleColor = Color.White
    val messageColor = Color(0xFFCECBF6)
    val tipSize = dimension.icon_12

    // The width is bounded between 200dp and 280dp. The End alignment keeps the card flush with
    // the popup's right edge, which is the edge aligned under the pill.
    Column(
        modifier = Modifier.widthIn(min = 200.dp, max = 280.dp),
        horizontalAlignment = Alignment.End
    ) {
        // The shape is remembered on the tip size, corner radius and tip offset, so it is rebuilt
        // only when one of those theme dimensions changes.
        val tooltipShape = remember(tipSize, dimension.radius_12, dimension.padding_24) {
            // The tip width and height both use tipSize, and the card's top padding adds the same
            // tipSize so that the text clears the tip.
            BuddiesTooltipShape(tipSize, tipSize, dimension.padding_24, dimension.radius_12)
        }
        // The top padding leaves room for the tip drawn by the shape.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(cardBg, tooltipShape)
                .border(dimension.padding_1, cardBorder, tooltipShape)
                .padding(
                    start = dimension.padding_16,
                    top = dimension.padding_12 + tipSize,
                    end = dimension.padding_16,
                    bottom = dimension.padding_16
                )
        ) {
            Column(modifier = Modifier.fillMaxWidth()) {
                Text(
                    text = stringResource(R.string.sdk_buddies_tooltip_title),
                    color = titleColor,
                    style = SelriVioTheme.typography.mSemiBoldText.copy(fontSize = dimension.text_14.value.sp)
                )
                Spacer(modifier = Modifier.height(dimension.padding_8))
                Text(
                    text = stringResource(R.string.sdk_buddies_tooltip_message),
                    color = messageColor,
                    style = SelriVioTheme.typography.sRegularText.copy(fontSize = dimension.text_12.value.sp)
                )
            }
        }
    }
}

@Composable
private fun BuddiesTooltipPopup(onDismiss: () -> Unit) {
    val dimension = SelriVioTheme.dimension
    // The gap is converted to whole pixels once per composition because calculatePosition works in
    // integer window pixels and has no density of its own.
    val verticalGapPx = with(LocalDensity.current) { dimension.padding_4.toPx() }.toInt()

    Popup(
        popupPositionProvider = object : PopupPositionProvider {
            override fun calculatePosition(
                anchorBounds: IntRect,
                windowSize: IntSize,
                layoutDirection: LayoutDirection,
                popupContentSize: IntSize
            ): IntOffset {
                // Align the popup's end with the anchor's end, just below it, never past the left edge.
                val x = (anchorBounds.right - popupContentSize.width).coerceAtLeast(0)
                // The popup sits verticalGapPx below the anchor's bottom edge; e.g. with a 4dp gap
                // at density 2.5 the gap is 10px (the product is truncated by toInt).
                return IntOffset(x, anchorBounds.bottom + verticalGapPx)
            }
        },
        onDismissRequest = onDismiss,
        properties = PopupProperties(focusable = true)
    ) {
        BuddiesTooltipCard()
    }
}

@Composable
fun BuddyBadge() {
    val dimension = SelriVioTheme.dimension
    val badgeBg = rememberSocialBuddyBadgeModifier()
    val greenText = Color(0xFF04342C)

    Box(modifier = badgeBg, contentAlignment = Alignment.TopStart) {
        Row(
            modifier = Modifier.padding(horizontal = dimension.padding_3, vertical = dimension.padding_1),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.sdk_ic_buddy_gem),
                contentDescription = null,
                modifier = Modifier.size(dimension.text_8),
                colorFilter = ColorFilter.tint(greenText)
            )
            Spacer(modifier = Modifier.width(dimension.padding_1))
            Text(
                text = stringResource(R.string.sdk_buddy_badge),
                color = greenText,
                maxLines = 1,
                style = SelriVioTheme.typography.mSemiBoldText.copy(fontSize = dimension.text_8.value.sp)
            )
        }
    }
}

@Composable
private fun ChallengeCta(onClick: () -> Unit) {
    val dimension = SelriVioTheme.dimension
    val textColor = Color(0xFFEF9F27)
    val btnBg = rememberSocialChallengeButtonBackgroundModifier()

    Box(
        modifier = Modifier.bouncyClickable(onClick = onClick).then(btnBg),
        contentAlignment = Alignment.TopStart
    ) {
        // The label is uppercased with the device's default locale, so the casing rules follow the
        // user's language.
        Text(
            text = stringResource(R.string.sdk_play).uppercase(Locale.getDefault()),
            modifier = Modifier.padding(horizontal = dimension.padding_20, vertical = dimension.padding_6),
            color = textColor,
            maxLines = 2,
            style = SelriVioTheme.typography.mSemiBoldText.copy(fontSize = dimension.text_12.value.sp)
        )
    }
}

@Composable
private fun CreateRoomButton(onClick: () -> Unit, modifier: Modifier = Modifier) {
    val bg = rememberSocialCreateRoomButtonBackgroundModifier()
    val textColor = Color(0xFF15102B)
    // The same color is passed both as the icon tint and as the label color, and the arguments are
    // positional, so their order must match the RoomBarButton parameters.
    RoomBarButton(
        bg,
        painterResource(R.drawable.sdk_ic_plus),
        textColor,
        stringResource(R.string.sdk_create_room),
        textColor,
        onClick,
        modifier
    )
}
