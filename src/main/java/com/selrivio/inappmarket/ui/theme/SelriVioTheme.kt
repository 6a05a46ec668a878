/*
 * Single access point for theme values; only dimension lacks @Composable, so non-composable code
 * such as jumpingEffect's default can read it.
 */
package com.selrivio.inappmarket.ui.theme

import androidx.compose.runtime.Composable

object SelriVioTheme {

    val colors: SelriVioColors
        @Composable
        get() = selriVioColors

    val dimension
        get() = selriVioDimension

    val typography: SelriVioTypography
        @Composable
        get() = selriVioTypography

    val shapes: SelriVioShapes
        @Composable
        get() = selriVioShapes
}
