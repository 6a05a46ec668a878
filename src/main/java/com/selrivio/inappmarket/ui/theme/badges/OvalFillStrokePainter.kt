package com.selrivio.inappmarket.ui.theme.badges

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.painter.Painter

/** Fills an oval and strokes its outline, inset by half the stroke width so it stays inside the bounds. */
internal class OvalFillStrokePainter(
    private val fill: Color,
    private val strokeColor: Color,
    private val strokeWidthPx: Float,
) : Painter() {
    /**
     * Unspecified size lets the painter take whatever bounds the caller gives it.
     */
    override val intrinsicSize: Size = Size.Unspecified

    override fun DrawScope.onDraw() {
        drawOval(color = fill, size = size)
        // A stroke is centred on its path; with a 2 px stroke the oval is offset by 1 px and
        // shrunk by 2 px, so the outer edge meets the bounds exactly.
        val inset = strokeWidthPx / 2f
        drawOval(
            color = strokeColor,
            topLeft = Offset(inset, inset),
            size = Size(size.width - strokeWidthPx, size.height - strokeWidthPx),
            style = Stroke(width = strokeWidthPx),
        )
    }
}
