/*
 * Holds three corner shapes for the theme, built below as rounded corners.
 */
package com.selrivio.inappmarket.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Shape

@Immutable
data class SelriVioShapes(
    val small: Shape,
    val medium: Shape,
    val large: Shape,
)

/**
 * Each size rounds all corners by the matching selriVioDimension radius.
 */
val selriVioShapes = SelriVioShapes(
    small = RoundedCornerShape(selriVioDimension.radius_4),
    medium = RoundedCornerShape(selriVioDimension.radius_8),
    large = RoundedCornerShape(selriVioDimension.radius_16),
)
