package com.selrivio.inappmarket.ui.theme.league

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance

/**
 * Shading helpers for the league section colours.
 *
 *  - [LIGHT_SURFACE_LUMINANCE] — a colour counts as light when its relative luminance exceeds this.
 */
object LeagueShades {
    const val DEEPEST = 0.55f

    /**
     * Compared with a strict greater-than, so a colour at exactly 0.5 counts as dark.
     */
    const val LIGHT_SURFACE_LUMINANCE = 0.5f
    const val DEEP = 0.16f

    const val RING_ALPHA = 0.2f

    /**
     * Section fill derived from the surface: light surfaces are darkened by 4 %, dark ones by 30 %.
     */
    fun sectionFill(surface: Color): Color =
        darken(surface, if (isLight(surface)) 0.04f else 0.3f)

    /** True when the colour's relative luminance is above [LIGHT_SURFACE_LUMINANCE]. */
    fun isLight(color: Color): Boolean = color.luminance() > LIGHT_SURFACE_LUMINANCE

    /** Scales the RGB channels by `1 - fraction` (clamped to 0..1), keeping alpha and colour space. */
    fun darken(color: Color, fraction: Float): Color {
        // Clamping keeps negative fractions from brightening and fractions over 1 from going below
        // black; 0.3 keeps 70 % of each channel.
        val keep = (1f - fraction).coerceIn(0f, 1f)
        return Color(
            red = color.red * keep,
            green = color.green * keep,
            blue = color.blue * keep,
            alpha = color.alpha,
            colorSpace = color.colorSpace,
        )
    }
}
