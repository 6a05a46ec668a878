package com.selrivio.inappmarket.ui.theme.badges

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.painter.Painter

/**
 * A rounded fill under a stroke of the same corner radius; the stroke is inset by half
 * its width so it stays inside the bounds.
 */
internal class RoundedFillStrokePainter(
    private val fill: Color,
    private val strokeColor: Color,
    private val strokeWidthPx: Float,
    private val cornerRadiusPx: Float,
) : Painter() {
    override val intrinsicSize: Size = Size.Unspecified

    override fun DrawScope.onDraw() {
        val radius = CornerRadius(cornerRadiusPx)
        // The fill is drawn first so the stroke paints over its edge.
        drawRoundRect(color = fill, size = size, cornerRadius = radius)
        // Same corner radius on the inset outline, so with a 4 px stroke the outline sits 2 px in
        // and is 4 px smaller each way, its outer edge on the bounds.
        val inset = strokeWidthPx / 2f
        drawRoundRect(
            color = strokeColor,
            topLeft = Offset(inset, inset),
            size = Size(size.width - strokeWidthPx, size.height - strokeWidthPx),
            cornerRadius = radius,
            style = Stroke(width = strokeWidthPx),
        )
    }
}
