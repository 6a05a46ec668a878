/*
 * Shows a quick-chat popup beside an anchor rectangle and reports the phrase or emoji the user
 * taps. The popup is placed by a position provider whose callback records the popup's origin and
 * marks it placed. Only after that does a shared progress value animate from 0 to 1, widening a
 * circular clip centred on the anchor. Every close path first sets a pending choice or none, then
 * animates the progress back to 0, reports any pending choice and finally calls onDismiss. In
 * landscape, phrases are measured in pixels and packed into a fixed number of balanced rows, so
 * that they share one width with a nine-column emoji grid.
 */
package com.selrivio.inappmarket.ui.screen.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.ui.component.animation.bouncyClickable
import com.selrivio.inappmarket.ui.theme.SelriVioTheme
import com.selrivio.sdk.entity.EmojiChat
import com.selrivio.sdk.entity.EmojiChatDirection

/** A single tappable emoji in the emoji grid. */
@Composable
private fun EmojiCell(chat: EmojiChat, onChatPicked: (EmojiChat) -> Unit) {
    // Padding comes before the click modifier, so the 4dp ring around the glyph lies outside the
    // area that bouncyClickable wraps.
    Text(
        text = chat.chat(),
        modifier =
            Modifier
                .padding(SelriVioTheme.dimension.padding_4)
                .bouncyClickable { onChatPicked(chat) },
        textAlign = TextAlign.Center,
        style =
            SelriVioTheme.typography.xxxlSemiBoldText,
    )
}

/**
 * Quick-chat popup placed next to the anchor rect. The card is revealed by a circular clip growing
 * from the anchor centre and shrinks back before the picked chat is reported and [onDismiss] runs.
 */
@Composable
fun EmojiChatTooltip(
    backgroundColor: Color,
    borderColor: Color,
    contentColor: Color,
    anchorLeft: Float,
    anchorTop: Float,
    anchorRight: Float,
    anchorBottom: Float,
    direction: EmojiChatDirection,
    emojiVariant: Int,
    closeIconRes: Int,
    externalClose: Boolean,
    onRevealProgress: (Float) -> Unit,
    onChatSelected: (EmojiChat) -> Unit,
    onDismiss: () -> Unit,
) {
    val density = LocalDensity.current
    // The gap and margin go to the position provider as whole pixels, matching the integer window
    // positions it reports.
    val gapPx = with(density) { SelriVioTheme.dimension.padding_6.roundToPx() }
    val marginPx = with(density) { SelriVioTheme.dimension.padding_16.roundToPx() }
    // The origin is the popup's window position as reported by the provider; subtracting it turns
    // anchor coordinates into card coordinates.
    var popupOrigin by remember { mutableStateOf(Offset.Zero) }
    // Gates the open animation, so the reveal never starts before a real origin exists.
    var placed by remember { mutableStateOf(false) }
    val anchorRect = Rect(anchorLeft, anchorTop, anchorRight, anchorBottom)
    // Rect is compared by value, so the provider is rebuilt only when the anchor's edges, the
    // direction or the pixel sizes change.
    val positionProvider =
        remember(direction, anchorRect, gapPx, marginPx) {
            EmojiTooltipPositionProvider(anchorRect, direction, gapPx, marginPx) { position ->
                popupOrigin = Offset(position.x.toFloat(), position.y.toFloat())
                placed = true
            }
        }
    // Shared progress, where 0 means fully hidden and 1 fully revealed; it drives the clip radius
    // and onRevealProgress.
    val reveal = remember { Animatable(0f) }
    // Once true, closing is never reset, so repeated close requests cannot restart the close
    // sequence.
    var closing by remember { mutableStateOf(false) }
    // Holds the tapped chat until the close animation ends; it stays null when the popup is closed
    // without a pick.
    var pending by remember { mutableStateOf<EmojiChat?>(null) }

    // Keyed on placed, so later placements, which keep it true, do not replay the opening.
    LaunchedEffect(placed) {
        if (placed) {
            reveal.animateTo(1f, tween(durationMillis = REVEAL_OPEN_MS, easing = REVEAL_EASING))
        }
    }
    // Forwards every change of the progress, in both directions, for as long as the popup is
    // composed.
    LaunchedEffect(Unit) {
        snapshotFlow { reveal.value }.collect { onRevealProgress(it) }
    }
    // Lets the caller use the same animated close path; setting the flag back to false does not
    // reopen the popup.
    LaunchedEffect(externalClose) {
        if (externalClose) {
            closing = true
        }
    }
    // A new animateTo on the same Animatable cancels an unfinished opening, so closing mid-reveal
    // shrinks from the current radius. The choice is reported before onDismiss.
    LaunchedEffect(closing) {
        if (!closing) return@LaunchedEffect
        reveal.animateTo(0f, tween(durationMillis = REVEAL_CLOSE_MS, easing = REVEAL_EASING))
        // Copying the delegated state into a local gives a stable value for the null check.
        val chat = pending
        if (chat != null) {
            onChatSelected(chat)
        }
        onDismiss()
    }

    // Outside taps, the close icon and chip or emoji picks all end up here.
    val requestClose = { closing = true }
    val centerY = (anchorTop + anchorBottom) / 2f
    val closeSize = SelriVioTheme.dimension.back_button_size
    // For example, a 40dp button gives a 12dp inset. The outer Box pads the top and end by this
    // amount, which leaves room for the icon that is pushed out by the same offset.
    val closeInset = 0.3f * closeSize
    val closeInsetPx = with(density) { closeInset.toPx() }
    val centerX = (anchorLeft + anchorRight) / 2f
    // Because the popup is focusable, the back key and taps outside reach onDismissRequest, which
    // animates the close instead of removing the popup at once.
    Popup(
        popupPositionProvider = positionProvider,
        onDismissRequest = requestClose,
        properties = PopupProperties(focusable = true),
    ) {
        Box(modifier = Modifier.padding(top = closeInset, end = closeInset)) {
            Box(
                modifier =
                    Modifier.drawWithContent {
                        // At progress 0 nothing is drawn, so the card stays invisible before
                        // placement and after the close animation.
                        val progress = reveal.value.coerceIn(0f, 1f)
                        if (progress <= 0f) return@drawWithContent
                        // Anchor centre in card coordinates; the card sits below the close-button inset.
                        val origin = Offset(centerX - popupOrigin.x, centerY - (popupOrigin.y + closeInsetPx))
                        // The circle must reach the corner farthest from the anchor centre to
                        // cover the whole card, wherever the anchor lies.
                        val farthest =
                            maxOf(
                                (Offset(0f, 0f) - origin).getDistance(),
                                (Offset(size.width, 0f) - origin).getDistance(),
                                (Offset(0f, size.height) - origin).getDistance(),
                                (Offset(size.width, size.height) - origin).getDistance(),
                            )
                        // The extra 25% makes the card fully shown before the animation ends: with
                        // a farthest corner at 200, the final radius is 250, and the corner is
                        // reached at progress 0.8.
                        val radius = progress * (farthest * 1.25f)
                        val revealPath = Path().apply { addOval(Rect(center = origin, radius = radius)) }
                        clipPath(revealPath) {
                            this@drawWithContent.drawContent()
                        }
                    },
            ) {
                // Gives the anchor centre in card coordinates along the axis of the edge facing
                // the anchor: x for ABOVE and BELOW, y for LEFT and RIGHT, corrected by the
                // close-button inset.
                val tailCenter =
                    when (direction) {
                        EmojiChatDirection.ABOVE, EmojiChatDirection.BELOW -> centerX - popupOrigin.x
                        EmojiChatDirection.LEFT, EmojiChatDirection.RIGHT ->
                            centerY - (popupOrigin.y + closeInsetPx)
                    }
                ChatTailCard(direction, backgroundColor, borderColor, tailCenter) {
                    // A pick only stores the chat and starts closing; onChatSelected runs after
                    // the shrink finishes.
                    TooltipContent(emojiVariant, contentColor) { chat ->
                        pending = chat
                        requestClose()
                    }
                }
                // Aligned to the top end and then shifted out by the inset, the icon lands in the
                // outer padding and overlaps the card's corner.
                Image(
                    painter = painterResource(closeIconRes),
                    contentDescription = null,
                    modifier =
                        Modifier
                            .align(Alignment.TopEnd)
                            .offset(x = closeInset, y = -closeInset)
                            .size(closeSize)
                            .bouncyClickable { requestClose() },
                )
            }
        }
    }
}

/**
 * Portrait emoji rows hold six glyphs and landscape rows nine; the landscape phrase packing uses
 * three rows.
 */
private const val EMOJIS_PER_ROW = 6
const val EMOJIS_PER_ROW_LANDSCAPE = 9
const val QUICK_CHAT_LANDSCAPE_ROWS = 3
/**
 * Closing is 40ms shorter than opening, and both use the same easing.
 */
private const val REVEAL_CLOSE_MS = 360
private const val REVEAL_OPEN_MS = 400
/**
 * Control points (0.25, 0.8) and (0.25, 1.0) start fast and settle gently. Neither y value exceeds
 * 1, so the curve does not overshoot.
 */
private val REVEAL_EASING = CubicBezierEasing(0.25f, 0.8f, 0.25f, 1.0f)

@Composable
private fun TextChip(
    chat: EmojiChat,
    color: Color,
    onChatSelected: (EmojiChat) -> Unit,
) {
    val typography = SelriVioTheme.typography
    val dimension = SelriVioTheme.dimension
    // The click modifier is outermost, so the border and the inner padding are both part of the
    // tap target.
    Text(
        text = chat.chat(),
        modifier =
            Modifier
                .bouncyClickable { onChatSelected(chat) }
                .border(dimension.border_1, color, RoundedCornerShape(dimension.radius_8))
                .padding(horizontal = dimension.padding_6, vertical = dimension.padding_3),
        color = color,
        textAlign = TextAlign.Center,
        style = typography.xsSemiBoldText,
    )
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun TooltipContent(
    emojiVariant: Int,
    color: Color,
    onChatSelected: (EmojiChat) -> Unit,
) {
    // Phrases are sorted by character count, shortest first, and fetched once. Emojis are fetched
    // again whenever emojiVariant changes.
    val phrases = remember { EmojiChat.textChats().sortedBy { it.chat().length } }
    val glyphs = remember(emojiVariant) { EmojiChat.emojiChats(emojiVariant) }
    val configuration = LocalConfiguration.current

    // Landscape is chosen only when the screen is strictly wider than tall in dp; a square screen
    // takes the portrait layout.
    if (configuration.screenWidthDp > configuration.screenHeightDp) {
        LandscapeTooltipContent(phrases, glyphs, color, onChatSelected)
        return
    }

    val dimension = SelriVioTheme.dimension
    // Caps the portrait card at 65% of the screen width; for example, a 400dp screen gives at most
    // 260dp.
    Column(
        modifier =
            Modifier
                .widthIn(max = (configuration.screenWidthDp * 0.65f).dp)
                .padding(
                    start = dimension.padding_8,
                    top = dimension.padding_2,
                    end = dimension.padding_8,
                    bottom = dimension.padding_8,
                ),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.sdk_quick_chat),
            modifier = Modifier.padding(bottom = dimension.padding_6),
            color = color,
            textAlign = TextAlign.Center,
            style = SelriVioTheme.typography.mSemiBoldText,
        )
        // A row takes at most four chips and wraps sooner when they do not fit the capped width.
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(dimension.padding_6, Alignment.CenterHorizontally),
            verticalArrangement = Arrangement.spacedBy(dimension.padding_6),
            maxItemsInEachRow = 4,
        ) {
            phrases.forEach { chat -> TextChip(chat, color, onChatSelected) }
        }
        Spacer(modifier = Modifier.height(dimension.padding_8))

        // The last emoji row may be short; it keeps its content width and is centred by the
        // column. A spacer also follows the final row.
        glyphs.chunked(EMOJIS_PER_ROW).forEach { rowChats ->
            Row(
                modifier = Modifier.wrapContentWidth(),
                horizontalArrangement = Arrangement.spacedBy(dimension.padding_4),
            ) {
                rowChats.forEach { chat -> EmojiCell(chat, onChatSelected) }
            }
            Spacer(modifier = Modifier.height(dimension.padding_6))
        }
    }
}

/** Landscape layout: phrases packed into a few balanced rows above a wide emoji grid of equal width. */
@Composable
private fun LandscapeTooltipContent(
    phrases: List<EmojiChat>,
    glyphs: List<EmojiChat>,
    color: Color,
    onChatSelected: (EmojiChat) -> Unit,
) {
    val dimension = SelriVioTheme.dimension
    val density = LocalDensity.current
    val textMeasurer = rememberTextMeasurer()
    val chipStyle = SelriVioTheme.typography.xsSemiBoldText
    val glyphStyle = SelriVioTheme.typography.xxxlSemiBoldText
    val rowGapPx = with(density) { dimension.padding_6.roundToPx() }
    val glyphGapPx = with(density) { dimension.padding_4.roundToPx() }
    // Each chip's width is its unwrapped text width plus padding_6 on both sides, the same
    // horizontal padding TextChip applies.
    val chipWidths =
        remember(phrases, chipStyle, density) {
            val chipPaddingPx = with(density) { dimension.padding_6.roundToPx() } * 2
            phrases.map { chat ->
                textMeasurer.measure(chat.chat(), chipStyle, softWrap = false, maxLines = 1).size.width + chipPaddingPx
            }
        }
    // Each row is a list of indices into phrases, not the phrases themselves.
    val rows = remember(chipWidths, rowGapPx) { packPhraseRows(chipWidths, QUICK_CHAT_LANDSCAPE_ROWS, rowGapPx) }
    // Every emoji cell is sized for the widest glyph; with no glyphs the width is 0.
    val glyphWidthPx =
        remember(glyphs, glyphStyle, density) {
            glyphs.maxOfOrNull { chat ->
                textMeasurer.measure(chat.chat(), glyphStyle, softWrap = false, maxLines = 1).size.width
            } ?: 0
        }
    val rowWidths = rows.map { row -> phraseRowWidth(row.map { chipWidths[it] }, rowGapPx) }
    // Both the phrase rows and the emoji rows get this single dp width, so the two blocks line up
    // at both edges.
    val blockWidth =
        with(density) {
            quickChatBlockWidth(rowWidths, glyphWidthPx, EMOJIS_PER_ROW_LANDSCAPE, glyphGapPx).toDp()
        }

    Column(
        modifier =
            Modifier.padding(
                start = dimension.padding_12,
                top = dimension.padding_2,
                end = dimension.padding_12,
                bottom = dimension.padding_8,
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.sdk_quick_chat),
            modifier = Modifier.padding(bottom = dimension.padding_6),
            color = color,
            textAlign = TextAlign.Center,
            style = SelriVioTheme.typography.mSemiBoldText,
        )
        // SpaceBetween spreads each packed row across the shared width, so a narrower row gets
        // wider gaps and a single-chip row sits at the start.
        Column(verticalArrangement = Arrangement.spacedBy(dimension.padding_6)) {
            rows.forEach { row ->
                Row(
                    modifier = Modifier.width(blockWidth),
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    row.forEach { index -> TextChip(phrases[index], color, onChatSelected) }
                }
            }
        }
        Spacer(modifier = Modifier.height(dimension.padding_8))
        Column(verticalArrangement = Arrangement.spacedBy(dimension.padding_6)) {
            // Weighted cells split the shared width evenly among nine columns, whatever each glyph
            // measures.
            glyphs.chunked(EMOJIS_PER_ROW_LANDSCAPE).forEach { rowChats ->
                Row(
                    modifier = Modifier.width(blockWidth),
                    horizontalArrangement = Arrangement.spacedBy(dimension.padding_4),
                ) {
                    rowChats.forEach { chat ->
                        Text(
                            text = chat.chat(),
                            modifier =
                                Modifier
                                    .weight(1f)
                                    .padding(vertical = dimension.padding_4)
                                    .bouncyClickable { onChatSelected(chat) },
                            textAlign = TextAlign.Center,
                            softWrap = false,
                            maxLines = 1,
                            style = glyphStyle,
                        )
                    }
                    // Keep cells of a short last row aligned with the full rows above.
                    repeat(EMOJIS_PER_ROW_LANDSCAPE - rowChats.size) {
                        Spacer(modifier = Modifier.weight(1f))
                    }
                }
            }
        }
    }
}

/** Greedy balanced pack (longest first into the shortest row), each row sorted by ascending width. */
fun packPhraseRows(
    widths: List<Int>,
    rows: Int,
    gap: Int,
): List<List<Int>> {
    // Rows must be at least 1: with zero rows, minBy throws on the empty index range as soon as
    // there is a width to place.
    val buckets = List(rows) { mutableListOf<Int>() }
    val used = IntArray(rows) { -gap } // -gap so the first pick costs exactly its width
    // With widths [50, 30, 40, 20], 2 rows and gap 5, indices 0, 2, 1, 3 land in rows 0, 1, 1, 0,
    // so both row totals reach 75.
    for (i in widths.indices.sortedByDescending { widths[it] }) {
        // On equal totals, minBy returns the lowest row index, so ties fill the earlier rows
        // first.
        val r = used.indices.minBy { used[it] }
        buckets[r] += i
        used[r] += widths[i] + gap
    }
    // Rows left empty, for example when there are fewer phrases than rows, are dropped. The
    // example above returns [[3, 0], [1, 2]].
    return buckets.filter { it.isNotEmpty() }.map { bucket -> bucket.sortedBy { widths[it] } }
}

/** Width of one phrase row: its chips side by side with the inter-chip gap. */
fun phraseRowWidth(
    widths: List<Int>,
    gap: Int,
): Int = if (widths.isEmpty()) 0 else widths.sum() + gap * (widths.size - 1)

/** Width shared by the phrase rows and the emoji grid: the widest phrase row or a full emoji row, whichever is larger. */
fun quickChatBlockWidth(
    rowWidths: List<Int>,
    glyphWidth: Int,
    perRow: Int,
    gap: Int,
): Int = maxOf(rowWidths.maxOrNull() ?: 0, (perRow - 1) * gap + glyphWidth * perRow)
