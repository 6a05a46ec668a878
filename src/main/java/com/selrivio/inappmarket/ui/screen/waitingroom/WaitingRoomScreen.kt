/*
 * Draws the matchmaking waiting room in Compose. It shows a header with a close button, an
 * optional game-variant line, and the player's card and the opponent's card around a vs badge.
 * Below them come the status lines, optional search dots and an optional share card. Colours,
 * painters and card modifiers come from the MatchmakingStyle returned by rememberMatchmakingStyle,
 * and sizes from MatchmakingSpec helpers fed the theme dimensions. The style is passed down to the
 * private pieces instead of each one reading it again. The screen keeps no state: the caller
 * supplies every text and callback, and only the searching ring and the dots animate, through
 * their own infinite transitions.
 */
package com.selrivio.inappmarket.ui.screen.waitingroom

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import coil.compose.AsyncImage
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.ui.component.animation.bouncyClickable
import com.selrivio.inappmarket.ui.theme.ComposeThemeHelper
import com.selrivio.inappmarket.ui.theme.SelriVioTheme
import com.selrivio.inappmarket.ui.theme.matchmaking.MatchmakingSpec
import com.selrivio.inappmarket.ui.theme.matchmaking.MatchmakingStyle
import com.selrivio.inappmarket.ui.theme.matchmaking.rememberMatchmakingStyle
import com.selrivio.sdk.entity.PlayerInfo

/**
 * Shared waiting room of quick match and play-with-friends: the player's card against the
 * opponent slot, the status lines, and the share card of a room that can be shared.
 *
 * [screenSubStatus] is a second status line under [screenStatus]; [showSearchDots] adds the
 * pulsing dots of an open search.
 */
@Composable
internal fun WaitingRoomScreen(
    screenTitle: String,
    onBack: () -> Unit,
    gameVariantTitle: String?,
    gameVariantIcon: Int,
    selfPlayerInfo: PlayerInfo,
    selfPlayerName: String,
    opponent: OpponentSlot,
    opponentName: String,
    opponentStatus: String,
    shareCardState: ShareCardState?,
    screenStatus: String,
    screenSubStatus: String? = null,
    showSearchDots: Boolean = false,
) {
    val style = rememberMatchmakingStyle()
    val dim = SelriVioTheme.dimension
    // A style without a background leaves the column unpainted, so whatever lies behind the screen
    // shows through.
    val surface = style.background?.let { Modifier.background(it) } ?: Modifier
    Column(
        modifier = Modifier.fillMaxSize().then(surface),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Header(style, screenTitle, onBack)
        Spacer(Modifier.height(dim.padding_16))
        // A null title drops the whole variant row and its gap. An icon id of 0 drops only the
        // icon and its spacer.
        if (gameVariantTitle != null) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (gameVariantIcon != 0) {
                    Image(
                        painter = painterResource(gameVariantIcon),
                        contentDescription = null,
                        modifier = Modifier.size(MatchmakingSpec.infoIcon(dim)),
                    )
                    Spacer(Modifier.width(dim.padding_6))
                }
                Text(text = gameVariantTitle, color = style.subtitle, style = SelriVioTheme.typography.mSemiBoldText)
            }
            Spacer(Modifier.height(dim.padding_16))
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = MatchmakingSpec.rowInset(dim)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
        ) {
            // A null status means the player's own card shows no status line.
            PlayerCard(
                style = style,
                modifier = Modifier.weight(1f).then(style.selfCard),
                name = selfPlayerName,
                status = null,
            ) { Portrait(style, selfPlayerInfo) }
            // The badge's horizontal padding is the gap on both sides between it and the two
            // cards, which share the remaining width equally through their weights.
            Box(
                modifier = Modifier
                    .padding(horizontal = MatchmakingSpec.vsGap(dim))
                    .size(MatchmakingSpec.vsSize(dim))
                    .then(style.vsBadge),
                contentAlignment = Alignment.Center,
            ) {
                Text(text = stringResource(R.string.sdk_vs), color = style.vsText, style = SelriVioTheme.typography.sSemiBoldText)
            }
            PlayerCard(
                style = style,
                modifier = Modifier.weight(1f).then(style.opponentCard),
                name = opponentName,
                status = opponentStatus,
            ) {
                // A RealAvatar slot shows its player. A Searching slot shows its matched player
                // once one is known, and the turning ring until then.
                when (opponent) {
                    is OpponentSlot.RealAvatar -> Portrait(style, opponent.playerInfo)
                    is OpponentSlot.Searching ->
                        if (opponent.matchedPlayer != null) Portrait(style, opponent.matchedPlayer)
                        else SearchingPortrait(style)
                }
            }
        }
        Spacer(Modifier.height(dim.padding_24))
        Text(
            text = screenStatus,
            color = ComposeThemeHelper.color(35),
            textAlign = TextAlign.Center,
            style = SelriVioTheme.typography.lSemiBoldText,
            modifier = Modifier.padding(horizontal = MatchmakingSpec.rowInset(dim)),
        )
        // The sub-status is skipped only when it is null; an empty string still adds its gap.
        if (screenSubStatus != null) {
            Spacer(Modifier.height(MatchmakingSpec.subLineGap(dim)))
            Text(
                text = screenSubStatus,
                color = style.subtitle,
                textAlign = TextAlign.Center,
                style = SelriVioTheme.typography.sRegularText,
                modifier = Modifier.padding(horizontal = MatchmakingSpec.rowInset(dim)),
            )
        }
        if (showSearchDots) {
            Spacer(Modifier.height(MatchmakingSpec.dotsTopGap(dim)))
            SearchDots(style)
        }
        // Only the Visible state draws the share card; null or any other state leaves nothing
        // below the status lines.
        if (shareCardState is ShareCardState.Visible) {
            Spacer(Modifier.height(dim.padding_24))
            ShareCard(style, shareCardState)
        }
    }
}

@Composable
private fun Header(style: MatchmakingStyle, title: String, onBack: () -> Unit) {
    val dim = SelriVioTheme.dimension
    // The title is centred over the full width, not the space after the close button. The close
    // button is aligned to the start and sits on top.
    Box(modifier = Modifier.fillMaxWidth().height(dim.icon_52)) {
        style.headerBg?.let {
            Image(painter = it, contentDescription = null, modifier = Modifier.fillMaxSize())
        }
        Text(
            text = title,
            color = style.headerTitle,
            style = SelriVioTheme.typography.xlSemiBoldText,
            modifier = Modifier.align(Alignment.Center),
        )
        Image(
            painter = style.close,
            contentDescription = stringResource(R.string.sdk_close),
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = dim.padding_12)
                .size(dim.icon_32)
                .bouncyClickable { onBack() },
        )
    }
    // The divider is drawn only when the style defines one, with its height taken from topEdge.
    style.divider?.let {
        Box(Modifier.fillMaxWidth().height(MatchmakingSpec.topEdge(SelriVioTheme.dimension)).background(it))
    }
}

@Composable
private fun PlayerCard(
    style: MatchmakingStyle,
    modifier: Modifier,
    name: String,
    status: String?,
    portrait: @Composable () -> Unit,
) {
    val dim = SelriVioTheme.dimension
    // The padding comes after the caller's modifier, which includes the style's card modifier, so
    // it sits inside the card's surface.
    Column(
        modifier = modifier.padding(
            top = MatchmakingSpec.cardTopPadding(dim),
            start = MatchmakingSpec.cardSidePadding(dim),
            end = MatchmakingSpec.cardSidePadding(dim),
            bottom = MatchmakingSpec.cardBottomPadding(dim),
        ),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        portrait()
        Spacer(Modifier.height(MatchmakingSpec.nameGap(dim)))
        // Names are kept to one line and ellipsised, so a long name never changes the card's
        // height.
        Text(
            text = name,
            color = style.cardText,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = SelriVioTheme.typography.mSemiBoldText,
        )
        if (status != null) {
            Text(
                text = status,
                color = style.cardSecondaryText,
                maxLines = 1,
                style = SelriVioTheme.typography.xsRegularText,
            )
        }
    }
}

/** The player's picture, or the silhouette when the player has none. */
@Composable
private fun Portrait(style: MatchmakingStyle, player: PlayerInfo) {
    val size = MatchmakingSpec.avatar(SelriVioTheme.dimension)
    val image = player.imgUri
    // A null or empty URI draws the tinted silhouette on a disc. A URI that fails to load shows
    // the style's placeholder through error.
    if (!image.isNullOrEmpty()) {
        AsyncImage(
            model = image,
            contentDescription = player.playerName,
            placeholder = style.placeholder,
            error = style.placeholder,
            modifier = Modifier.size(size).clip(CircleShape),
        )
    } else {
        Box(Modifier.size(size).clip(CircleShape).background(style.disc), contentAlignment = Alignment.Center) {
            // The silhouette uses the searchingPortrait size, the same as the one inside the
            // searching ring.
            Image(
                painter = style.placeholder,
                contentDescription = player.playerName,
                colorFilter = style.placeholderTint?.let { ColorFilter.tint(it) },
                modifier = Modifier.size(MatchmakingSpec.searchingPortrait(SelriVioTheme.dimension)),
            )
        }
    }
}

/** Silhouette inside a turning two-arc ring while no opponent is known. */
@Composable
private fun SearchingPortrait(style: MatchmakingStyle) {
    val dim = SelriVioTheme.dimension
    val transition = rememberInfiniteTransition(label = "ring")
    // The angle runs linearly from 0 to 360 and restarts. Since 360 and 0 are the same angle, the
    // ring turns at a steady speed with no jump.
    val angle by transition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(tween(MatchmakingSpec.RING_ROTATION_MS, easing = LinearEasing)),
        label = "ringAngle",
    )
    Box(Modifier.size(MatchmakingSpec.searchingGroup(dim)), contentAlignment = Alignment.Center) {
        val stroke = MatchmakingSpec.ringStroke(dim)
        Canvas(Modifier.fillMaxSize()) {
            val width = stroke.toPx()
            // A faint full circle is drawn first as the track, and the coloured arcs are painted
            // over it.
            drawCircle(style.ring.copy(alpha = MatchmakingSpec.TRACK_ALPHA), style = Stroke(width))
            // The segments are spaced evenly around the circle; for example, with two segments and
            // an angle of 30, the arcs start at 30 and 210 degrees.
            for (i in 0 until MatchmakingSpec.RING_SEGMENTS) {
                drawArc(
                    color = style.searchSegments,
                    startAngle = angle + i * 360f / MatchmakingSpec.RING_SEGMENTS,
                    sweepAngle = MatchmakingSpec.RING_SEGMENT_DEGREES,
                    useCenter = false,
                    style = Stroke(width),
                )
            }
        }
        Box(
            Modifier.size(MatchmakingSpec.searchingPortrait(dim)).clip(CircleShape).background(style.disc),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = style.placeholder,
                contentDescription = null,
                colorFilter = style.placeholderTint?.let { ColorFilter.tint(it) },
                modifier = Modifier.alpha(1f - MatchmakingSpec.SILHOUETTE_ALPHA).fillMaxSize(),
            )
        }
    }
}

/** Three dots pulsing one after the other. */
@Composable
private fun SearchDots(style: MatchmakingStyle) {
    val dim = SelriVioTheme.dimension
    val transition = rememberInfiniteTransition(label = "dots")
    // The phase runs linearly from 0 to 1 and then jumps back to 0, so the pulse sweeps the dots
    // in one direction only.
    val phase by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(MatchmakingSpec.DOTS_CYCLE_MS, easing = LinearEasing), RepeatMode.Restart),
        label = "dotsPhase",
    )
    Row(horizontalArrangement = Arrangement.spacedBy(MatchmakingSpec.dotGap(dim))) {
        for (i in 0 until 3) {
            // The dots' centres sit at 0.25, 0.5 and 0.75 of the cycle.
            val centre = (i + 1) / 4f
            val distance = kotlin.math.abs(phase - centre)
            // Pulse falls linearly from 1 at a dot's centre to 0 at DOT_PULSE_HALF_WIDTH away from
            // it. For example, with a half width of 0.25 and a phase of 0.3, the first dot gets
            // 0.8, the second 0.2 and the third 0.
            val pulse = (1f - distance / MatchmakingSpec.DOT_PULSE_HALF_WIDTH).coerceIn(0f, 1f)
            // Scale and alpha are interpolated between their minimum and their maximum by pulse.
            // Because the size itself changes, the row's width changes as the dots pulse.
            val scale = MatchmakingSpec.DOT_MIN_SCALE + (MatchmakingSpec.DOT_MAX_SCALE - MatchmakingSpec.DOT_MIN_SCALE) * pulse
            val alpha = MatchmakingSpec.DOT_MIN_ALPHA + (1f - MatchmakingSpec.DOT_MIN_ALPHA) * pulse
            Box(
                Modifier
                    .size(MatchmakingSpec.dotSize(dim) * scale)
                    .alpha(alpha)
                    .clip(CircleShape)
                    .background(style.dots),
            )
        }
    }
}

/** The room's code or the invited friend, with the two share buttons. */
@Composable
private fun ShareCard(style: MatchmakingStyle, state: ShareCardState.Visible) {
    val dim = SelriVioTheme.dimension
    // The outer padding insets the card from the screen edges. The card modifier comes next, and
    // the inner padding then spaces the content from the card's edges.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = MatchmakingSpec.infoInset(dim))
            .then(style.infoCard)
            .padding(
                top = MatchmakingSpec.infoTopPadding(dim),
                start = dim.padding_12,
                end = dim.padding_12,
                bottom = MatchmakingSpec.shareBottomPadding(dim),
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The label and the hint are optional, each with its own gap; primaryContent is always
        // shown.
        if (state.subTitle != null) {
            Text(text = state.subTitle, color = style.infoLabel, style = SelriVioTheme.typography.xsSemiBoldText)
            Spacer(Modifier.height(MatchmakingSpec.shareLabelGap(dim)))
        }
        Text(text = state.primaryContent, color = style.infoLine, style = SelriVioTheme.typography.xxlSemiBoldText)
        if (state.shareHint != null) {
            Spacer(Modifier.height(MatchmakingSpec.shareBodyGap(dim)))
            Text(
                text = state.shareHint,
                color = style.infoBody,
                textAlign = TextAlign.Center,
                style = SelriVioTheme.typography.xsRegularText,
            )
        }
        Spacer(Modifier.height(MatchmakingSpec.shareLineGap(dim)))
        // Both buttons are always shown, wired to the state's WhatsApp and normal share callbacks.
        Row(horizontalArrangement = Arrangement.spacedBy(MatchmakingSpec.shareCoinsGap(dim))) {
            ShareButton(style, stringResource(R.string.sdk_whatsapp), state.onWhatsappShared)
            ShareButton(style, stringResource(R.string.sdk_share), state.onNormalShared)
        }
    }
}

@Composable
private fun ShareButton(style: MatchmakingStyle, label: String, onClick: () -> Unit) {
    val dim = SelriVioTheme.dimension
    // Clipping comes before the background so the tint fills a pill shape. The click comes before
    // the padding, so the whole pill, padding included, responds to a tap.
    Row(
        modifier = Modifier
            .clip(CircleShape)
            .background(style.shareIconTint.copy(alpha = MatchmakingSpec.TOKEN_DISC_ALPHA))
            .bouncyClickable { onClick() }
            .padding(horizontal = dim.padding_12, vertical = dim.padding_6),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = style.shareIcon,
            contentDescription = null,
            colorFilter = ColorFilter.tint(style.shareIconTint),
            modifier = Modifier.size(MatchmakingSpec.shareIcon(dim)),
        )
        Spacer(Modifier.width(dim.padding_4))
        Text(text = label, color = style.shareIconTint, style = SelriVioTheme.typography.sSemiBoldText)
    }
}
