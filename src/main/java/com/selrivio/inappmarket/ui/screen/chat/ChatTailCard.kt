/*
 * Draws a chat card whose outline is a rounded rectangle joined to a triangular tail, and uses
 * that one outline as both the background and the border shape. The shape reserves a strip as deep
 * as the tail on the edge facing the anchor. It clamps the tail so it never reaches into the
 * rounded corners. The content is padded by the same depth so it stays over the body.
 */
package com.selrivio.inappmarket.ui.screen.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathOperation
import androidx.compose.ui.platform.LocalDensity
import com.selrivio.inappmarket.ui.theme.SelriVioTheme
import com.selrivio.sdk.entity.EmojiChatDirection

/**
 * A rounded card with a small tail on the edge that faces the anchor: the bottom edge when the
 * card opens [EmojiChatDirection.ABOVE] its anchor, the top edge for BELOW, the right edge for
 * LEFT and the left edge for RIGHT. [tailCenter] is the tail's position along that edge, in card
 * pixels.
 */
@Composable
fun ChatTailCard(
    direction: EmojiChatDirection,
    backgroundColor: Color,
    borderColor: Color,
    tailCenter: Float,
    content: @Composable () -> Unit,
) {
    val dimension = SelriVioTheme.dimension
    val density = LocalDensity.current
    val tail = dimension.padding_8
    // tailPx is both the depth of the reserved strip and half the width of the tail's base, so the
    // tail is twice as wide as it is deep.
    val tailPx = with(density) { tail.toPx() }
    val radiusPx = with(density) { dimension.radius_12.toPx() }
    val shape = GenericShape { size, _ ->
        val body = when (direction) {
            EmojiChatDirection.ABOVE -> Rect(0f, 0f, size.width, size.height - tailPx)
            EmojiChatDirection.BELOW -> Rect(0f, tailPx, size.width, size.height)
            EmojiChatDirection.LEFT -> Rect(0f, 0f, size.width - tailPx, size.height)
            EmojiChatDirection.RIGHT -> Rect(tailPx, 0f, size.width, size.height)
        }
        val card = Path().apply { addRoundRect(RoundRect(body, CornerRadius(radiusPx))) }
        val tip = Path().apply {
            when (direction) {
                EmojiChatDirection.ABOVE, EmojiChatDirection.BELOW -> {
                    val lo = body.left + radiusPx + tailPx
                    // The tail centre is kept at least radius plus tail from each end, so the base
                    // never overlaps a corner arc. maxOf stops the range from inverting on a card
                    // too narrow for that, because coerceIn throws when min exceeds max. For
                    // example, width 60, radius 12 and tail 8 give the range 20 to 40, so a
                    // tailCenter of 5 becomes 20 and the base runs from 12 to 28.
                    val c = tailCenter.coerceIn(lo, maxOf(lo, body.right - radiusPx - tailPx))
                    val edge = if (direction == EmojiChatDirection.ABOVE) body.bottom else body.top
                    // The tip sits on the outer edge of the whole canvas, tailPx beyond the body's
                    // edge.
                    val point = if (direction == EmojiChatDirection.ABOVE) size.height else 0f
                    moveTo(c - tailPx, edge)
                    lineTo(c, point)
                    lineTo(c + tailPx, edge)
                }
                EmojiChatDirection.LEFT, EmojiChatDirection.RIGHT -> {
                    val lo = body.top + radiusPx + tailPx
                    val c = tailCenter.coerceIn(lo, maxOf(lo, body.bottom - radiusPx - tailPx))
                    val edge = if (direction == EmojiChatDirection.LEFT) body.right else body.left
                    val point = if (direction == EmojiChatDirection.LEFT) size.width else 0f
                    moveTo(edge, c - tailPx)
                    lineTo(point, c)
                    lineTo(edge, c + tailPx)
                }
            }
            // close() draws the base back along the body edge, so the triangle is a filled region
            // that can be unioned.
            close()
        }
        // The union turns card and tail into one outline, so the border strokes around the tail
        // instead of drawing a line across its base.
        op(card, tip, PathOperation.Union)
    }
    // The padding equals the tail depth, which keeps the content off the strip reserved for the
    // tail.
    val contentPadding = when (direction) {
        EmojiChatDirection.ABOVE -> Modifier.padding(bottom = tail)
        EmojiChatDirection.BELOW -> Modifier.padding(top = tail)
        EmojiChatDirection.LEFT -> Modifier.padding(end = tail)
        EmojiChatDirection.RIGHT -> Modifier.padding(start = tail)
    }
    Box(
        modifier = Modifier
            .background(backgroundColor, shape)
            .border(dimension.border_1, borderColor, shape)
            .then(contentPadding),
    ) {
        content()
    }
}
