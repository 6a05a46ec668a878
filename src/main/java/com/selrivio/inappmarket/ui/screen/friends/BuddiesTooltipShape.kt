package com.selrivio.inappmarket.ui.screen.friends

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

/**
 * Rounded rectangle with a triangular arrow on its top edge, inset from the end side.
 */
private class BuddiesTooltipShape(
    private val arrowHeight: Dp,
    private val arrowWidth: Dp,
    private val arrowEndInset: Dp,
    private val cornerRadius: Dp
) : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val ah = with(density) { arrowHeight.toPx() }
        val aw = with(density) { arrowWidth.toPx() }
        val r = with(density) { cornerRadius.toPx() }
        val w = size.width
        val h = size.height
        // The body starts below the arrow, so the arrow occupies the top arrowHeight pixels.
        val bodyTop = ah
        val bodyBottom = h
        val bodyLeft = 0f
        val bodyRight = w
        val arrowHalf = aw / 2f
        // Corner radius may not exceed half of the body's smaller side
        val maxRadius = minOf(w, h - ah) / 2f
        // Example: 100x40 px with a 10 px arrow gives a body 30 px tall, so r is capped at 15 px.
        val effectiveR = if (r > maxRadius) maxRadius else r
        // The arrow tip is measured from the end edge: from the left in RTL, from the right in
        // LTR.
        val cx = if (layoutDirection == LayoutDirection.Rtl) with(density) { arrowEndInset.toPx() } else w - with(density) { arrowEndInset.toPx() }
        val path = Path().apply {
            moveTo(bodyLeft + effectiveR, bodyTop)
            // The arrow base is clamped so it never cuts into the top corners.
            lineTo((cx - arrowHalf).coerceAtLeast(bodyLeft + effectiveR), bodyTop)
            lineTo(cx, 0f)
            lineTo((cx + arrowHalf).coerceAtMost(bodyRight - effectiveR), bodyTop)
            lineTo(bodyRight - effectiveR, bodyTop)
            quadraticBezierTo(bodyRight, bodyTop, bodyRight, bodyTop + effectiveR)
            lineTo(bodyRight, bodyBottom - effectiveR)
            quadraticBezierTo(bodyRight, bodyBottom, bodyRight - effectiveR, bodyBottom)
            lineTo(bodyLeft + effectiveR, bodyBottom)
            quadraticBezierTo(bodyLeft, bodyBottom, bodyLeft, bodyBottom - effectiveR)
            lineTo(bodyLeft, bodyTop + effectiveR)
            quadraticBezierTo(bodyLeft, bodyTop, bodyLeft + effectiveR, bodyTop)
            close()
        }
        return Outline.Generic(path)
    }
}
