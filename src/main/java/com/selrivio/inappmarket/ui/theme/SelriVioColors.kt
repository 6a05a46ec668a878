/*
 * Holds the single immutable colour set that SDK screens use outside client theming.
 */
package com.selrivio.inappmarket.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/** Colours of the SDK screens that no client theme id covers. */
@Immutable
data class SelriVioColors(
    /** Scrim drawn behind popups. */
    val semiTransparent: Color,
)

/**
 * 0x99 in the top byte is alpha 153 of 255, a black scrim at about 60 % opacity.
 */
val selriVioColors = SelriVioColors(semiTransparent = Color(0x99000000))
