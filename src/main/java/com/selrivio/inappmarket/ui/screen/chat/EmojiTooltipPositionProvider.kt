/*
 * Computes the popup origin from the anchor rectangle given to the constructor; the anchorBounds
 * that Compose passes are ignored. The popup is centred on the anchor along one axis and pushed
 * gapPx clear of it along the other. The result is then clamped into the window, and the caller
 * receives the same origin before Compose does.
 */
package com.selrivio.inappmarket.ui.screen.chat

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider
import com.selrivio.sdk.entity.EmojiChatDirection
import kotlin.math.roundToInt

/**
 * Places the emoji chat tooltip on the [direction] side of the anchor (window pixels), [gapPx]
 * away from it and centred on it, kept [marginPx] inside the window; the chosen origin is reported
 * through [onPositioned].
 */
class EmojiTooltipPositionProvider(
    private val anchor: Rect,
    private val direction: EmojiChatDirection,
    private val gapPx: Int,
    private val marginPx: Int,
    private val onPositioned: (IntOffset) -> Unit,
) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        val width = popupContentSize.width
        val height = popupContentSize.height
        // Centring example: an anchor centre x of 100 and a popup width of 60 give x 70.
        val centredX = (anchor.center.x - width / 2f).roundToInt()
        val centredY = (anchor.center.y - height / 2f).roundToInt()
        val (x, y) = when (direction) {
            EmojiChatDirection.ABOVE -> centredX to (anchor.top.roundToInt() - gapPx - height)
            EmojiChatDirection.BELOW -> centredX to (anchor.bottom.roundToInt() + gapPx)
            EmojiChatDirection.LEFT -> (anchor.left.roundToInt() - gapPx - width) to centredY
            EmojiChatDirection.RIGHT -> (anchor.right.roundToInt() + gapPx) to centredY
        }
        // Each axis is kept between marginPx and the window size minus popup size minus marginPx.
        // maxOf pins the popup at marginPx when it is too big to fit, instead of letting coerceIn
        // throw. For example, window 400, width 120 and margin 16 allow x from 16 to 264, so an x
        // of 300 becomes 264.
        val position = IntOffset(
            x.coerceIn(marginPx, maxOf(marginPx, windowSize.width - width - marginPx)),
            y.coerceIn(marginPx, maxOf(marginPx, windowSize.height - height - marginPx)),
        )
        // The callback runs each time Compose asks for a position, before the value is returned.
        onPositioned(position)
        return position
    }
}
