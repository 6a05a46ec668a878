/*
 * Lets a click through only when its key has had no accepted click in the last 500 ms, timed on
 * the monotonic uptime clock.
 */
package com.selrivio.inappmarket.utils

import android.os.SystemClock

/**
 * Drops a second click on the same view (or key) that comes within [MIN_INTERVAL_MS] of the last
 * one it let through, so a double tap does not run an action twice.
 */
object ClickGuard {

    private const val MIN_INTERVAL_MS = 500L

    /**
     * Weak keys let an entry vanish once its view or key object is no longer referenced elsewhere,
     * so the guard never keeps views alive.
     */
    private val lastClickTimes = java.util.WeakHashMap<Any, Long>()

    @Synchronized
    fun allowClick(key: Any): Boolean {
        val now = SystemClock.elapsedRealtime()
        val last = lastClickTimes[key]
        if (last != null && now - last < MIN_INTERVAL_MS) {
            return false
        }
        lastClickTimes[key] = now
        return true
    }
}
