/*
 * A Compose Painter that fills its draw area with a two-colour gradient running from top to
 * bottom, recomputed from the current size on every draw.
 */
package unnamed

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter

/**
 * A vertical gradient from [startColor] at the top to [endColor] at the bottom. It has no size of
 * its own, so it fills whatever area it is drawn in.
 */
class GradientPainter(private val startColor: Color, private val endColor: Color) : Painter() {

    override val intrinsicSize: Size
        get() = Size.Unspecified

    override fun DrawScope.onDraw() {
        // The brush's default start and end span the whole height, and drawRect with no size
        // covers the whole scope.
        drawRect(Brush.verticalGradient(listOf(startColor, endColor)))
    }
}
