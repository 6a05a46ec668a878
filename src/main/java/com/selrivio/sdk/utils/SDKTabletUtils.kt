package com.selrivio.sdk.utils

import android.content.res.Resources
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import kotlin.math.roundToInt
import androidx.constraintlayout.widget.ConstraintLayout

object SDKTabletUtils {

    /**
     * Caps a match-constraint view's width at [maxWidthPx] via [ConstraintLayout.LayoutParams.matchConstraintMaxWidth].
     */
    fun View.capMatchConstraintWidth(maxWidthPx: Int?) {
        // A null cap, as returned for phones, leaves the view untouched.
        maxWidthPx?.let { cap ->
            val lp = (layoutParams as? ConstraintLayout.LayoutParams) ?: return@let
            lp.matchConstraintMaxWidth = cap
            // Reassigned so the new max width triggers a relayout.
            layoutParams = lp
        }
    }

    /**
     * Sets the view's width to [maxWidthPx], no wider than the screen, and centres it horizontally
     * inside frame and linear layouts.
     */
    fun View.capWidthAndCentre(maxWidthPx: Int?) {
        maxWidthPx?.let { cap ->
            val lp = layoutParams ?: return@let
            // Never wider than the display, so a scaled cap on a narrow orientation cannot
            // overflow the screen.
            lp.width = cap.coerceAtMost(resources.displayMetrics.widthPixels)
            // Other layout param types keep their own positioning; only the width is set.
            when (lp) {
                is FrameLayout.LayoutParams -> lp.gravity = Gravity.CENTER_HORIZONTAL
                is LinearLayout.LayoutParams -> lp.gravity = Gravity.CENTER_HORIZONTAL
            }
            // Reassigning the params object is what makes the view request a new layout; changing
            // fields alone does not.
            layoutParams = lp
        }
    }

    /** Caps for the content column on sw600 and sw720 screens. */
    private const val CONTENT_MAX_WIDTH_SW600_DP = 598f
    private const val CONTENT_MAX_WIDTH_SW720_DP = 676f

    /** Caps for dialog popups. Only screens sw ≥ 600 dp have max width. */
    private const val POPUP_MAX_WIDTH_SW600_DP = 460f
    private const val POPUP_MAX_WIDTH_SW720_DP = 520f

    /**
     * sw720 cap scale = `clamp(screenW/744, 1.0, 1.25)`.
     */
    private const val SW720_REFERENCE_WIDTH_DP = 744f
    private const val SW720_MIN_SCALE = 1f
    private const val SW720_MAX_SCALE = 1.25f

    /**
     * Smallest-width thresholds in dp, matching the sw600/sw720 resource qualifiers.
     */
    private const val TABLET_MIN_SMALLEST_WIDTH_DP = 600
    private const val SW720_MIN_SMALLEST_WIDTH_DP = 720

    /** Returns the max content width in dp, or null to skip. */
    fun contentMaxWidthDp(smallestWidthDp: Int, screenWidthDp: Int): Float? =
        maxWidthDp(smallestWidthDp, screenWidthDp, CONTENT_MAX_WIDTH_SW600_DP, CONTENT_MAX_WIDTH_SW720_DP)

    /** Returns the px version of [contentMaxWidthDp] using the Resources density, or null to skip. */
    fun contentMaxWidthPx(resources: Resources): Int? =
        contentMaxWidthDp(resources.configuration.smallestScreenWidthDp, resources.configuration.screenWidthDp)
            ?.let { (it * resources.displayMetrics.density).roundToInt() }

    /** Returns the dp width for popup dialogs, or null to skip. */
    fun popupMaxWidthDp(smallestWidthDp: Int, screenWidthDp: Int): Float? =
        maxWidthDp(smallestWidthDp, screenWidthDp, POPUP_MAX_WIDTH_SW600_DP, POPUP_MAX_WIDTH_SW720_DP)

    /** Returns the px version of [popupMaxWidthDp] using the Resources density, or null to skip. */
    fun popupMaxWidthPx(resources: Resources): Int? =
        popupMaxWidthDp(resources.configuration.smallestScreenWidthDp, resources.configuration.screenWidthDp)
            ?.let { (it * resources.displayMetrics.density).roundToInt() }

    /**
     * Returns null below sw600, the fixed sw600 cap from 600 to 719, and a width-scaled sw720 cap
     * from 720 up; the band is picked by smallest width, the scale by current width.
     */
    private fun maxWidthDp(smallestWidthDp: Int, screenWidthDp: Int, sw600Dp: Float, sw720Dp: Float): Float? = when {
        smallestWidthDp < TABLET_MIN_SMALLEST_WIDTH_DP -> null
        smallestWidthDp < SW720_MIN_SMALLEST_WIDTH_DP -> sw600Dp
        else -> {
            // Scale grows with screen width past 744 dp and is held between 1.0 and 1.25, e.g. 900
            // dp gives 900/744 ≈ 1.21, so the content cap is 676 × 1.21 ≈ 818 dp; 1000 dp is held
            // at 1.25, giving 845 dp.
            val scale = (screenWidthDp / SW720_REFERENCE_WIDTH_DP).coerceIn(SW720_MIN_SCALE, SW720_MAX_SCALE)
            sw720Dp * scale
        }
    }
}
