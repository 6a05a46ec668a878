/*
 * Pairs a view with end translations, start and end scales, duration and delay.
 */
package com.selrivio.badges.view

import android.view.View

data class WeeklyGemSpec(
    val view: View,
    val endTranslationX: Float,
    val endTranslationY: Float,
    val duration: Long,
    val delay: Long,
    val startScale: Float,
    val endScale: Float,
)
