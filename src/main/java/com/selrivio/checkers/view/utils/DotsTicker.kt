/*
 * One step of DotsProgressBar's animation: it advances activeIndex by step modulo dotsCount,
 * redraws, and reposts itself, so it repeats until removed from tickHandler.
 */
package com.selrivio.checkers.view.utils

/**
 * The step of DotsProgressBar's animation: lights the next dot (back to the first after the last)
 * and runs again after [DELAY_MILLIS].
 */
internal class DotsTicker(private val bar: DotsProgressBar) : Runnable {
    override fun run() {
        bar.activeIndex = (bar.activeIndex + bar.step) % bar.dotsCount
        bar.invalidate()
        bar.tickHandler.postDelayed(this, DELAY_MILLIS)
    }

    companion object {
        const val DELAY_MILLIS = 300L
    }
}
