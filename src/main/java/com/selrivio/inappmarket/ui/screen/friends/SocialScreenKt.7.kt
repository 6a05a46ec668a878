package com.selrivio.inappmarket.ui.screen.friends

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.ui.theme.SelriVioDimension
import com.selrivio.inappmarket.ui.theme.LocalSelriVioDimension
import com.selrivio.sdk.firebase.SDKAnalyticsCommon

// Tab-strip sliding indicator gradient.
private val SocialTabIndicatorGradientBrush = Brush.linearGradient(
    colors = listOf(
        Color(0xFF3E938B),
        Color(0xFF305C58),
    ),
)

@Composable
private fun TabStrip(
    selectedTab: SocialTab,
    onTabSelected: (SocialTab) -> Unit,
    followersCount: Int,
    followingCount: Int,
    recentCount: Int,
    modifier: Modifier = Modifier,
) {
    val dimension: SelriVioDimension = LocalSelriVioDimension.current
    val tabs = SocialTab.entries
    // The result is used as the indicator's target and to mark the selected cell. It stays valid
    // because selectedTab is always one of SocialTab.entries.
    val selectedIndex = tabs.indexOf(selectedTab)
    val indicatorPosition by animateFloatAsState(
        targetValue = selectedIndex.toFloat(),
        label = "tab_indicator",
    )
    val indicatorModifier = Modifier.background(SocialTabIndicatorGradientBrush)
    BoxWithConstraints(modifier = modifier) {
        val padding = dimension.padding_5
        // Three equal cells separated by two gaps; the indicator slides by one cell plus one gap per tab.
        val cellWidth = (maxWidth - 2f * padding) / 3f
        // indicatorPosition animates between tab indexes, so the offset moves smoothly. For
        // example, a cellWidth of 100dp with a 5dp gap puts the bar 105dp right at index 1 and
        // 210dp right at index 2.
        val indicatorOffset = (cellWidth + padding) * indicatorPosition
        // The indicator is drawn first and fills the Row's bounds, so it sits behind the labels.
        // Both layers use the same padding spacing to stay aligned.
        Box(Modifier.matchParentSize()) {
            Box(
                Modifier
                    .fillMaxHeight()
                    .width(cellWidth)
                    .offset(x = indicatorOffset)
                    .then(indicatorModifier)
            )
        }
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.spacedBy(padding),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            tabs.forEachIndexed { index, tab ->
                val count = when (tab) {
                    SocialTab.Followers -> followersCount
                    SocialTab.Following -> followingCount
                    SocialTab.RecentPlayers -> recentCount
                }
                TabCell(
                    labelFor(tab),
                    count,
                    index == selectedIndex,
                    {
                        // The analytics event fires before the selection callback, once per click,
                        // even when the clicked tab is already selected.
                        SDKAnalyticsCommon.sendCustomEvent(
                            "SocialTabClick",
                            "Social",
                            "SocialTabClick",
                            "SocialTab_" + tab.name,
                        )
                        onTabSelected(tab)
                    },
                    Modifier.weight(1f),
                )
            }
        }
    }
}

// Base vertical gradient plus three soft radial glows, shifted up by the overlay's screen offset.
private fun DrawScope.drawSocialScreenBgLayers(
    screenWidthPx: Float,
    screenHeightPx: Float,
    radiusFullPx: Float,
    overlayScreenYPx: Float,
) {
    // Every layer is offset by -overlayScreenYPx. This keeps the gradients fixed to screen
    // coordinates, so they line up with the screen behind this overlay.
    drawRect(
        brush = Brush.linearGradient(
            0f to Color(0xFF1F1840),
            0.5f to Color(0xFF15102B),
            1f to Color(0xFF15102B),
            start = Offset(0f, -overlayScreenYPx),
            end = Offset(0f, screenHeightPx - overlayScreenYPx),
        ),
    )
    // The glow centres sit at or beyond the top and right edges, with negative y or x above 1.0 of
    // the width. Only the faded outer parts of each glow show.
    drawRect(
        brush = Brush.radialGradient(
            0f to Color(0x4D7F77DD),
            1f to Color(0x007F77DD),
            center = Offset(0.12f * screenWidthPx, -0.05f * screenHeightPx - overlayScreenYPx),
            radius = radiusFullPx,
        ),
    )
    drawRect(
        brush = Brush.radialGradient(
            0f to Color(0x2E5DCAA5),
            1f to Color(0x005DCAA5),
            center = Offset(0.95f * screenWidthPx, 0.08f * screenHeightPx - overlayScreenYPx),
            radius = 0.9f * radiusFullPx,
        ),
    )
    // The smallest glow uses half the full radius. Its centre is off-screen to the top right.
    drawRect(
        brush = Brush.radialGradient(
            0f to Color(0x29EF9F27),
            1f to Color(0x00EF9F27),
            center = Offset(1.1f * screenWidthPx, -0.1f * screenHeightPx - overlayScreenYPx),
            radius = radiusFullPx * 0.5f,
        ),
    )
}

@Composable
private fun labelFor(tab: SocialTab): String =
    when (tab) {
        SocialTab.Followers -> stringResource(R.string.sdk_followers)
        SocialTab.Following -> stringResource(R.string.sdk_following)
        SocialTab.RecentPlayers -> stringResource(R.string.sdk_recent)
    }

@Composable
private fun rememberSocialScrimPainter(): Painter =
    remember { SolidColorPainter(Color(0xB3080820), null) }

/**
 * Head-to-head record when any match was played (the part from the first digit on is
 * highlighted), a "first match awaits" line for related players, and null otherwise.
 */
@Composable
private fun subtitleText(card: SocialPlayerCard): AnnotatedString? {
    // Draws count as neither a win nor a loss. A card with only draws therefore falls through to
    // the relation check.
    val matchesPlayed = card.headToHeadLosses + card.headToHeadWins
    if (matchesPlayed > 0) {
        val text = stringResource(R.string.sdk_head_to_head, card.headToHeadWins, card.headToHeadLosses)
        // Index of the first digit, so only the part from the win count onward turns white. With
        // no digit in the text, highlightStart is text.length, and everything is left unstyled.
        val highlightStart = text.indexOfFirst { it.isDigit() }.takeIf { it >= 0 } ?: text.length
        return buildAnnotatedString {
            append(text.substring(0, highlightStart))
            withStyle(SpanStyle(color = Color.White)) {
                append(text.substring(highlightStart))
            }
        }
    }
    // Only players with some relation get the "first match awaits" line. Unrelated players with no
    // matches get no subtitle.
    if (card.relation == SocialRelationKind.None) {
        return null
    }
    return AnnotatedString(stringResource(R.string.sdk_first_match_awaits))
}
