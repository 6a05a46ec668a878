/*
 * Draws a centered close button: a filled disc, then an inset ring and a cross stroked with one
 * shared paint whose width is recomputed from the bounds on each draw.
 */
package com.selrivio.badges.view

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import kotlin.math.min

/**
 * The league-reveal popup's close glyph: a filled disc with an accent ring and an accent "x".
 */
class LeagueRevealCloseDrawable(val disc: Int, val accent: Int) : Drawable() {

    private val discPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL; color = disc }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeCap = Paint.Cap.ROUND; color = accent }

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        val size = min(bounds.width(), bounds.height()).toFloat()
        // Sizes follow a 24-unit grid on the shorter side; e.g. 48x60 bounds give unit 2, so the
        // disc radius is 24.
        val unit = size / 24f
        val cx = bounds.exactCenterX()
        val cy = bounds.exactCenterY()
        canvas.drawCircle(cx, cy, 12f * unit, discPaint)
        strokePaint.strokeWidth = 2.4f * unit
        // Inset by half the stroke width so the ring's outer edge meets the disc's edge.
        canvas.drawCircle(cx, cy, 12f * unit - 1.2f * unit, strokePaint)
        val arm = 4.5f * unit
        canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, strokePaint)
        canvas.drawLine(cx - arm, cy + arm, cx + arm, cy - arm, strokePaint)
    }

    override fun setAlpha(alpha: Int) {
        discPaint.alpha = alpha
        strokePaint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        discPaint.colorFilter = colorFilter
        strokePaint.colorFilter = colorFilter
        invalidateSelf()
    }

    /**
     * Translucent because the corners outside the disc stay transparent.
     */
    @Deprecated("Deprecated in Drawable")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
