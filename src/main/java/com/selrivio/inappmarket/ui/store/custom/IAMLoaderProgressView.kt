/*
 * Draws a white three-quarter ring with a stroke 6 dp wide and spins it around its own centre
 * using a view animation. startAnimation begins an endless 800 ms turn at even speed, and
 * stopAnimation removes it.
 */
package com.selrivio.inappmarket.ui.store.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

/**
 * The spinning arc of the store's loading overlay.
 */
class IAMLoaderProgressView(context: Context, attributeSet: AttributeSet?) : View(context, attributeSet) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 6 * resources.displayMetrics.density
        color = 0xFFFFFFFF.toInt()
    }
    private val bounds = RectF()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Each side is inset by half the stroke width, because the stroke is centred on the oval.
        // With a 6 dp stroke at density 2, the stroke is 12 px wide and the inset is 6 px.
        val inset = paint.strokeWidth / 2
        bounds.set(inset, inset, width - inset, height - inset)
        canvas.drawArc(bounds, 0f, 270f, false, paint)
    }

    fun startAnimation() {
        startAnimation(RotateAnimation(
            0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 800
            repeatCount = Animation.INFINITE
            interpolator = LinearInterpolator()
        })
    }

    fun stopAnimation() {
        clearAnimation()
    }
}
