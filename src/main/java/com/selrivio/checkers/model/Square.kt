/*
 * Holds a square's fixed geometry and up to three views: a piece, a hint and a next-move hint.
 * Each add removes the square's previous view of that kind from the layout. It then places the new
 * view at the square's offset and size through FrameLayout margins.
 */
package com.selrivio.checkers.model

import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout

/**
 * One square of the board on screen: where it is drawn, its colour, and the piece and hint views
 * standing on it in the board's piece and hint layers.
 */
class Square(val startPoint: Point, val size: Int, val squareColor: SquareColor) {
    /**
     * Row and column stay 0 until assigned.
     */
    var row: Int = 0
    var col: Int = 0

    /** The view of the piece on this square, null when it is empty. */
    var piece: View? = null
    private var hintView: View? = null
    private var nextHintView: View? = null

    /**
     * Computed on each read from the top-left corner: start (100, 200) with size 61 gives (130.5,
     * 230.5).
     */
    val centerPoint: Point
        get() = Point(startPoint.x + size / 2f, startPoint.y + size / 2f)

    fun addPiece(view: View, layout: ViewGroup) {
        // Only this square's current piece is removed, so passing the same view again re-adds it.
        piece?.let { layout.removeView(it) }
        place(view, layout)
        piece = view
    }

    fun removePiece(layout: ViewGroup) {
        piece?.let { layout.removeView(it) }
        piece = null
    }

    /** Marks the square; with [animate] the mark fades in. */
    @JvmOverloads
    fun addHintView(view: View, layout: ViewGroup, animate: Boolean = true) {
        hintView?.let { layout.removeView(it) }
        place(view, layout)
        hintView = view
        if (animate) {
            view.startAnimation(AlphaAnimation(0f, 1f).apply { duration = 200L })
        }
    }

    /** Marks the square as a target of the selected piece. */
    fun addNextHintView(view: View, layout: ViewGroup) {
        nextHintView?.let { layout.removeView(it) }
        place(view, layout)
        nextHintView = view
    }

    fun removeHintView(layout: ViewGroup) {
        hintView?.let { layout.removeView(it) }
        nextHintView?.let { layout.removeView(it) }
        hintView = null
        nextHintView = null
    }

    /**
     * Detaching first matters because addView throws when a view already has a parent; the margins
     * truncate the float start to whole pixels.
     */
    private fun place(view: View, layout: ViewGroup) {
        (view.parent as? ViewGroup)?.removeView(view)
        val params = FrameLayout.LayoutParams(size, size)
        params.leftMargin = startPoint.x.toInt()
        params.topMargin = startPoint.y.toInt()
        layout.addView(view, params)
    }
}
