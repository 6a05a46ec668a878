package com.selrivio.inappmarket.ui.theme.badges

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter

/**
 * Fills the whole bounds with a rounded rectangle of a single colour, without a stroke.
 */
internal class RoundedFillPainter(
    private val fill: Color,
    private val cornerRadiusPx: Float,
) : Painter() {
    override val intrinsicSize: Size = Size.Unspecified

    /**
     * Draws across the full bounds; a radius larger than half the shorter side is clamped by the
     * round-rect drawing.
     */
    override fun DrawScope.onDraw() {
        drawRoundRect(
            color = fill,
            size = size,
            cornerRadius = CornerRadius(cornerRadiusPx),
        )
    }
}
