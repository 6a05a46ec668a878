/*
 * Draws a horizontal row of filled circles as a progress indicator, highlighting the one at
 * activeIndex. Setup loads the radius and colors, then restart clears the highlight and posts a
 * DotsTicker on tickHandler. onDraw picks each dot's paint by comparing its index with
 * activeIndex.
 */
package com.selrivio.checkers.view.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import com.selrivio.checkers.R

class DotsProgressBar(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private var radius: Float = 0f
    internal var activeIndex: Int = 0
    private var width: Int = 0
    private var height: Int = 0
    private val activePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val inactivePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    internal val tickHandler = Handler()
    private val spacing = 4
    var dotsCount = 3
    internal var step = 1
    private val ticker = DotsTicker(this)

    init {
        init(context)
    }

    private fun init(context: Context) {
        radius = context.resources.getDimension(R.dimen.circle_indicator_radius)

        activePaint.style = Paint.Style.FILL
        activePaint.color = context.resources.getColor(R.color.button_color)

        inactivePaint.style = Paint.Style.FILL
        inactivePaint.color = 0x33000000

        restart()
    }

    fun restart() {
        // At -1 no dot matches, so none is highlighted until activeIndex changes; removing before
        // posting leaves only one pending ticker.
        activeIndex = -1
        tickHandler.removeCallbacks(ticker)
        tickHandler.post(ticker)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Centers the row: with width 100, three dots of radius 5 and spacing 4, (100 - 30 - 8) /
        // 2 gives 31.
        var initialOffset =
            (this.width - this.dotsCount * this.radius * 2 - (this.dotsCount - 1) * this.spacing) / 2
        val yPos = (height / 2).toFloat()

        for (i in 0 until dotsCount) {

            val paint = if (i == activeIndex) {
                activePaint
            } else {
                inactivePaint
            }

            canvas.drawCircle(initialOffset, yPos, radius, paint)
            initialOffset += radius * 2 + this.spacing
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        width = MeasureSpec.getSize(widthMeasureSpec)
        // Only vertical padding is added; width takes the spec size whatever its mode.
        height = radius.toInt() * 2 + paddingBottom + paddingTop
        setMeasuredDimension(width, height)
    }

}
