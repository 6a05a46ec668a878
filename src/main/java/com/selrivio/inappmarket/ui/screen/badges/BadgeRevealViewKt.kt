/*
 * Shows a full-screen overlay that turns a list of badges face up, one tap at a time or all at
 * once. BadgeRevealView keeps one revealed flag per card and passes it down. The flags go to
 * BadgeRevealCards or a single BadgeFlipCard, which animate the turn and swap BadgeLockedFace for
 * BadgeRevealedFace halfway through. The heading and the confetti follow a copy of the revealed
 * count that trails the flags by 500 ms, the length of the flip. onCardRevealed fires once for
 * each card whose flag turns true, and onContinue is called from the bottom button, the back
 * gesture or the close image.
 */
@file:JvmName("BadgeRevealViewKt")

package com.selrivio.inappmarket.ui.screen.badges

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import com.selrivio.badges.model.Badge
import com.selrivio.badges.model.BadgeData
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.ui.component.animation.ConfettiBurst
import com.selrivio.inappmarket.ui.component.animation.bouncyClickable
import com.selrivio.inappmarket.ui.theme.SelriVioTheme
import com.selrivio.inappmarket.ui.theme.ComposeThemeHelper
import kotlinx.coroutines.delay

/** Width / height ratio of a badge card. */
private const val BADGE_CARD_AR = 0.6978827f

/** Icon size as a fraction of the card width when the card also shows a title line. */
private const val BADGE_ICON_FRAC = 0.75f

/** Icon size as a fraction of the card width when the card shows only the icon. */
private const val BADGE_ICON_FRAC_SINGLE = 0.76f

/** The heading of the reveal overlay: before any card is turned, and after. */
enum class BadgeRevealTitle { AVAILABLE_ONE, AVAILABLE_COUNT, UNLOCKED_ONE, UNLOCKED_COUNT }

/** Picks which heading the reveal overlay shows for the given card count and revealed count. */
fun badgeRevealTitle(count: Int, revealedCount: Int): BadgeRevealTitle {
    // The count <= 1 test also covers zero. Examples: count 3 with 0 revealed gives
    // AVAILABLE_COUNT, count 3 with 2 revealed gives UNLOCKED_COUNT, and count 1 with 1 revealed
    // gives UNLOCKED_ONE.
    if (revealedCount == 0 && count <= 1) {
        return BadgeRevealTitle.AVAILABLE_ONE
    }
    if (revealedCount == 0) {
        return BadgeRevealTitle.AVAILABLE_COUNT
    }
    if (count <= 1) {
        return BadgeRevealTitle.UNLOCKED_ONE
    }
    return BadgeRevealTitle.UNLOCKED_COUNT
}

/**
 * Full-screen overlay that shows the given badges face down; each card flips open on tap, or all of them
 * at once through the "reveal all" button.
 */
@Composable
fun BadgeRevealView(cards: List<BadgeData>, onCardRevealed: (BadgeData) -> Unit, onContinue: () -> Unit) {
    // The return comes before any remember, effect or BackHandler call, so an empty list draws
    // nothing and leaves the back gesture alone.
    if (cards.isEmpty()) return
    val ad = SelriVioTheme.dimension
    val count = cards.size
    // Keyed on cards, so a list that is not equal to the last one gets a fresh set of false flags.
    // Index i of this list always pairs with cards[i].
    val revealed = remember(cards) { mutableStateListOf<Boolean>().apply { repeat(count) { add(false) } } }
    // Both values are read from the snapshot list, so each flag change recomposes and recounts
    // them.
    val allRevealed = revealed.all { it }
    val revealedCount = revealed.count { it }
    // The heading follows the revealed count only after the flip animation has had time to play.
    var shownRevealed by remember(cards) { mutableStateOf(0) }
    // The effect restarts whenever revealedCount changes, which cancels a pending delay. Two taps
    // within 500 ms therefore give a single update to the latest count. A drop to zero, when the
    // cards are reset, is applied at once with no wait.
    LaunchedEffect(revealedCount) {
        if (revealedCount == 0) {
            shownRevealed = 0
            return@LaunchedEffect
        }
        // 500 ms matches the flip tween in BadgeFlipCard, so the heading and the confetti change
        // as the card finishes turning.
        delay(500L)
        shownRevealed = revealedCount
    }
    // The range and already-revealed checks make sure onCardRevealed is called at most once per
    // card while these flags live, even if a card is tapped again.
    val revealCard: (Int) -> Unit = { idx ->
        if (idx in revealed.indices && !revealed[idx]) {
            revealed[idx] = true
            onCardRevealed(cards[idx])
        }
    }
    // Calls onCardRevealed in index order, and only for cards still hidden. All flags change in
    // the same frame, so revealedCount jumps once and only one heading update and one confetti
    // burst follow.
    val revealAll: () -> Unit = {
        for (idx in revealed.indices) {
            if (!revealed[idx]) {
                revealed[idx] = true
                onCardRevealed(cards[idx])
            }
        }
    }
    // The back gesture counts as continue and dismisses the overlay even when some cards are still
    // hidden.
    BackHandler { onContinue() }
    val interactionSource = remember { MutableInteractionSource() }
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .background(ComposeThemeHelper.color(41), RectangleShape)
            // Consumes taps so they do not reach the screen underneath.
            .clickable(interactionSource = interactionSource, indication = null, onClick = {}),
    ) {
        val spacing = ad.padding_4
        val sidePadding = ad.padding_16
        // This is the width that fits three cards and two gaps inside the side padding. For
        // example, a 360dp box with 16dp padding and 4dp spacing gives (360 - 32 - 8) / 3 ≈
        // 106.7dp.
        val fitWidth = (maxWidth - sidePadding * 2f - spacing * 2f) / 3f
        // With exactly two cards, each one gets 20% wider than the three-card width, which makes
        // about 128dp in the example above.
        val rowCardWidth = if (count == 2) fitWidth * 1.2f else fitWidth
        // The height cap keeps the card height at or below 30% of the box height, because the card
        // height is its width divided by BADGE_CARD_AR.
        val rowCardSize = minOf(rowCardWidth, maxHeight * 0.3f * BADGE_CARD_AR)
        // Used only to place the heading above the row of cards.
        val rowCardHeight = rowCardSize / BADGE_CARD_AR
        // A single card is at most 56% of the box width, and its height stays at or below 45% of
        // the box height.
        val singleCardSize = minOf(maxWidth * 0.56f, maxHeight * 0.45f * BADGE_CARD_AR)
        // Lifts the cards and the heading 10% of the box height above center, leaving room for the
        // bottom button.
        val lift = maxHeight * 0.1f
        // Content grows from 30% to full size when the overlay appears.
        val contentEntrance = remember { Animatable(0.3f) }
        // Keyed on Unit and remembered without a key, so the grow-in plays once when the overlay
        // enters and does not replay when the cards change.
        LaunchedEffect(Unit) { contentEntrance.animateTo(1.0f, tween(200)) }
        Box(Modifier.fillMaxSize().scale(contentEntrance.value)) {
            // A single card uses a column: heading, card, then either the badge text or a tap hint
            // underneath.
            if (count == 1) {
                Column(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .offset(y = -lift)
                        .fillMaxWidth()
                        .padding(horizontal = ad.padding_24),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    BadgeRevealTitle(count, shownRevealed)
                    Spacer(Modifier.height(ad.padding_16))
                    Box(contentAlignment = Alignment.Center) {
                        BadgeGlow()
                        // highlighted false picks the icon-only faces, sized with
                        // BADGE_ICON_FRAC_SINGLE. The title and description are shown below the
                        // card instead of on it.
                        BadgeFlipCard(cards[0].badge, revealed[0], singleCardSize, false) { revealCard(0) }
                    }
                    // Reads the flag directly rather than shownRevealed, so the text shows as soon
                    // as the flip starts.
                    if (revealed[0]) {
                        Spacer(Modifier.height(ad.padding_16))
                        Text(
                            text = cards[0].badge.title(),
                            modifier = Modifier.fillMaxWidth(),
                            style = SelriVioTheme.typography.xlSemiBoldText,
                            color = onScrimHighlightTextColor(),
                            textAlign = TextAlign.Center,
                            maxLines = 2,
                        )
                        Spacer(Modifier.height(ad.padding_8))
                        Text(
                            text = cards[0].badge.description(),
                            modifier = Modifier.fillMaxWidth().padding(horizontal = ad.padding_8),
                            style = SelriVioTheme.typography.sRegularText,
                            color = onScrimPrimaryTextColor(),
                            textAlign = TextAlign.Center,
                        )
                    } else {
                        Spacer(Modifier.height(ad.padding_16))
                        Text(
                            text = stringResource(R.string.tap_to_reveal),
                            modifier = Modifier.fillMaxWidth(),
                            style = SelriVioTheme.typography.mSemiBoldText,
                            color = onScrimPrimaryTextColor(),
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            } else {
                // The glow and the row are stacked in the same centered box, so the glow sits
                // behind the middle of the row.
                Box(
                    modifier = Modifier.align(Alignment.Center).offset(y = -lift),
                    contentAlignment = Alignment.Center,
                ) {
                    BadgeGlow()
                    BadgeRevealCards(cards, revealed, rowCardSize, revealCard)
                }
                // Moving the box up by half the card height plus padding_40 places the heading
                // above the top edge of the row. It also takes the same lift as the row.
                Box(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .offset(y = -(ad.padding_40 + rowCardHeight / 2f) - lift),
                    contentAlignment = Alignment.Center,
                ) {
                    BadgeRevealTitle(count, shownRevealed)
                }
            }
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .padding(bottom = ad.padding_24),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Only multiple cards show this hint. The single-card layout has its own hint
                // below its card.
                if (count > 1) {
                    val hint = if (allRevealed) {
                        stringResource(R.string.new_badges_unlocked)
                    } else {
                        stringResource(R.string.tap_to_reveal)
                    }
                    Text(
                        text = hint,
                        style = SelriVioTheme.typography.mSemiBoldText,
                        color = onScrimPrimaryTextColor(),
                        textAlign = TextAlign.Center,
                    )
                    Spacer(Modifier.height(ad.padding_16))
                }
                // REVEAL / REVEAL ALL, then CONTINUE once every card is open
                val revealCtaText = when {
                    allRevealed -> stringResource(R.string.cta_continue)
                    count > 1 -> stringResource(R.string.reveal_all)
                    else -> stringResource(R.string.reveal)
                }
                // The action uses allRevealed from the composition that built it. After every card
                // is open, the same button calls onContinue.
                RevealCta(revealCtaText) {
                    if (allRevealed) {
                        onContinue()
                    } else if (count > 1) {
                        revealAll()
                    } else {
                        revealCard(0)
                    }
                }
            }
            // A new burst is started each time the shown revealed count changes.
            if (shownRevealed > 0) {
                // key discards and recreates ConfettiBurst when shownRevealed changes, so each new
                // count restarts the burst from its beginning.
                key(shownRevealed) {
                    ConfettiBurst(
                        modifier = Modifier.fillMaxSize(),
                        particleCount = 90,
                        spread = 0.4f,
                        startDelayMs = 0L,
                    )
                }
            }
        }
        // Close button; dismisses without revealing the remaining cards.
        Image(
            painter = ComposeThemeHelper.painter(6),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = ad.top_safe_area, end = ad.padding_12)
                .size(ad.back_button_size)
                .bouncyClickable(onClick = onContinue),
        )
    }
}

/**
 * Fixed-width button with a minimum height. The background image is stretched to the button's full
 * size, and the label sits on top in a single line.
 */
@Composable
private fun RevealCta(text: String, onClick: () -> Unit) {
    val dimension = SelriVioTheme.dimension
    Box(
        modifier = Modifier
            .width(dimension.btn_width_180)
            .heightIn(min = dimension.btn_height_50)
            .bouncyClickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = ComposeThemeHelper.painter(56),
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.FillBounds,
        )
        Text(
            text = text,
            style = SelriVioTheme.typography.lSemiBoldText,
            color = ComposeThemeHelper.color(33),
            textAlign = TextAlign.Center,
            maxLines = 1,
        )
    }
}

/** Card that turns around its vertical axis: locked face up to 90 degrees, revealed face beyond. */
@Composable
private fun BadgeFlipCard(badge: Badge, revealed: Boolean, size: Dp, highlighted: Boolean, onClick: () -> Unit) {
    // Goes from 0 to 180 degrees over 500 ms when revealed becomes true. It turns back to 0 only
    // if the flag is reset, for example when the cards list changes.
    val rotation by animateFloatAsState(
        targetValue = if (revealed) 180f else 0f,
        animationSpec = tween(durationMillis = 500),
        label = "flip",
    )
    Box(
        modifier = Modifier
            .width(size)
            .aspectRatio(BADGE_CARD_AR)
            .graphicsLayer {
                rotationY = rotation
                // cameraDistance is in pixels, so scaling it by density keeps the perspective of
                // the turn alike on screens of different density.
                cameraDistance = 14f * density
            }
            .then(if (!revealed) Modifier.bouncyClickable(onClick = onClick) else Modifier),
        contentAlignment = Alignment.Center,
    ) {
        // The card background is drawn under both faces and turns with them.
        Image(
            painter = ComposeThemeHelper.painter(68),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds,
        )
        // The face switches at 90 degrees, when the card is edge-on and neither face can be seen,
        // so the swap does not show.
        if (rotation <= 90f) {
            BadgeLockedFace(badge, size, highlighted)
        } else {
            // Counter-rotated so the back face does not read mirrored.
            Box(
                modifier = Modifier.fillMaxSize().graphicsLayer { rotationY = 180f },
                contentAlignment = Alignment.Center,
            ) {
                BadgeRevealedFace(badge, size, highlighted)
            }
        }
    }
}

/**
 * A radial gradient behind the cards, sized icon_300. Its alpha falls from 0.33 at the center to
 * 0.2 and then to fully transparent at the edge, and the gradient radius follows from the box
 * size.
 */
@Composable
private fun BadgeGlow() {
    val glowInner = ComposeThemeHelper.color(43)
    val glowOuter = ComposeThemeHelper.color(44)
    Box(
        Modifier
            .size(SelriVioTheme.dimension.icon_300)
            .background(
                Brush.radialGradient(
                    listOf(glowInner.copy(alpha = 0.33f), glowOuter.copy(alpha = 0.2f), Color.Transparent),
                ),
            ),
    )
}

/**
 * The highlighted layout adds an empty title of exactly two lines below the icon. This puts the
 * icon at the same height as in BadgeRevealedFace, so it does not jump when the faces swap
 * mid-flip.
 */
@Composable
private fun BadgeLockedFace(badge: Badge, size: Dp, highlighted: Boolean) {
    if (highlighted) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            BadgeLockedIcon(badge, size, true)
            Spacer(Modifier.height(size * 0.05f))
            // Invisible two-line placeholder so the layout matches the revealed face's title.
            Text(
                text = "",
                style = SelriVioTheme.typography.lSemiBoldText,
                color = Color.Transparent,
                maxLines = 2,
                minLines = 2,
            )
        }
    } else {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            BadgeLockedIcon(badge, size, false)
        }
    }
}

@Composable
private fun BadgeLockedIcon(badge: Badge, size: Dp, highlighted: Boolean) {
    // Must use the same fraction as the matching revealed face: BADGE_ICON_FRAC with a title,
    // BADGE_ICON_FRAC_SINGLE without.
    val iconFrac = if (highlighted) BADGE_ICON_FRAC else BADGE_ICON_FRAC_SINGLE
    // The tint paints the whole icon in one color, so only its outline shows before the reveal.
    val lockedTint = ComposeThemeHelper.color(45)
    Box(contentAlignment = Alignment.Center) {
        val iconSize = size * iconFrac
        Image(
            painter = painterResource(badge.icon()),
            contentDescription = null,
            modifier = Modifier.size(iconSize),
            colorFilter = ColorFilter.tint(lockedTint),
        )
        // Drawn after the icon, so it sits on top, centered, at 47% of the icon's size.
        Image(
            painter = ComposeThemeHelper.painter(69),
            contentDescription = null,
            modifier = Modifier.size(iconSize * 0.47f),
        )
    }
}

/**
 * Lays out the highlighted and plain cases like BadgeLockedFace, with the untinted icon at the
 * same size.
 */
@Composable
private fun BadgeRevealedFace(badge: Badge, size: Dp, highlighted: Boolean) {
    if (highlighted) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(badge.icon()),
                contentDescription = null,
                modifier = Modifier.size(size * BADGE_ICON_FRAC),
            )
            Spacer(Modifier.height(size * 0.05f))
            // minLines and maxLines of 2 fix the title block at two lines, so short and long
            // titles keep the icon in the same place. optionalColor is used when it returns a
            // value, otherwise color(40).
            Text(
                text = badge.title(),
                modifier = Modifier.fillMaxWidth().padding(horizontal = size * 0.06f),
                style = SelriVioTheme.typography.lSemiBoldText,
                color = ComposeThemeHelper.optionalColor(54) ?: ComposeThemeHelper.color(40),
                textAlign = TextAlign.Center,
                maxLines = 2,
                minLines = 2,
            )
        }
    } else {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Image(
                painter = painterResource(badge.icon()),
                contentDescription = null,
                modifier = Modifier.size(size * BADGE_ICON_FRAC_SINGLE),
            )
        }
    }
}

/** Row of flip cards, laid out symmetrically around the center. */
@Composable
private fun BadgeRevealCards(cards: List<BadgeData>, revealed: List<Boolean>, cardW: Dp, onCardClick: (Int) -> Unit) {
    val count = cards.size
    val sp = SelriVioTheme.dimension.padding_4
    Box(contentAlignment = Alignment.Center) {
        // Every card is centered in one box and then moved sideways by its distance from the
        // middle index. For count 3 the factors are -1, 0 and 1; for count 2 they are -0.5 and
        // 0.5. Neighboring centers are always cardW + sp apart, which leaves a gap of sp.
        cards.forEachIndexed { rowI, data ->
            Box(Modifier.offset(x = (cardW + sp) * (rowI - (count - 1) / 2f))) {
                BadgeFlipCard(data.badge, revealed[rowI], cardW, true) { onCardClick(rowI) }
            }
        }
    }
}

/**
 * The unrevealed headings format with the total card count, and the unlocked heading with the
 * revealed count passed in, which BadgeRevealView gives as the delayed count.
 */
@Composable
private fun BadgeRevealTitle(count: Int, revealedCount: Int) {
    val titleText = when (badgeRevealTitle(count, revealedCount)) {
        BadgeRevealTitle.AVAILABLE_ONE -> stringResource(R.string.badge_available)
        BadgeRevealTitle.AVAILABLE_COUNT -> stringResource(R.string.badges_available_count, count)
        BadgeRevealTitle.UNLOCKED_ONE -> stringResource(R.string.badge_unlocked_new)
        BadgeRevealTitle.UNLOCKED_COUNT -> stringResource(R.string.badges_unlocked_count, revealedCount)
    }
    val starColor = ComposeThemeHelper.color(43)
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = SelriVioTheme.dimension.padding_16),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        BadgeSparkle(SelriVioTheme.dimension.icon_16, starColor)
        Spacer(Modifier.width(SelriVioTheme.dimension.padding_8))
        Text(
            text = titleText,
            style = SelriVioTheme.typography.xxxlSemiBoldText,
            color = onScrimHighlightTextColor(),
            textAlign = TextAlign.Center,
            maxLines = 1,
        )
        Spacer(Modifier.width(SelriVioTheme.dimension.padding_8))
        BadgeSparkle(SelriVioTheme.dimension.icon_16, starColor)
    }
}

/** Four-pointed star drawn as a filled path. */
@Composable
private fun BadgeSparkle(size: Dp, color: Color) {
    // Uses only the width and relies on Modifier.size making the canvas square. The tips touch the
    // middle of each edge, and the inner corners sit at waist from the center on each axis. For a
    // 16px canvas, mid is 8 and waist is 1.92, so the path runs (8,0), (9.92,6.08), (16,8) and so
    // on round the star.
    Canvas(Modifier.size(size)) {
        val extent = this.size.width
        val mid = extent / 2f
        val waist = 0.12f * extent
        val path = Path().apply {
            moveTo(mid, 0f)
            lineTo(mid + waist, mid - waist)
            lineTo(extent, mid)
            lineTo(mid + waist, mid + waist)
            lineTo(mid, extent)
            lineTo(mid - waist, mid + waist)
            lineTo(0f, mid)
            lineTo(mid - waist, mid - waist)
            close()
        }
        drawPath(path, color)
    }
}
