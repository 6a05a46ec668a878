/*
 * Declares the fixed dp steps the SDK's Compose screens use for spacing, sizes, corner radii and
 * text sizes. These are exposed two ways: as one shared instance, and as a composition local whose
 * default is that same instance. Every property is a constant and the class holds no state, so any
 * number of readers can share one object.
 */
package com.selrivio.inappmarket.ui.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The spacing, size and text-size steps of the SDK screens. Each name carries its value in dp
 * (text sizes are read back as sp by the callers through `.value.sp`).
 */
@Suppress("PropertyName")
class SelriVioDimension {
    /**
     * In border_05 and border_105 the digits read as 0.5 and 1.05 dp, as the values show, not as 5
     * and 105.
     */
    val border_05: Dp = 0.5.dp
    val border_1: Dp = 1.dp
    val border_105: Dp = 1.05.dp
    val border_2: Dp = 2.dp
    val border_3: Dp = 3.dp

    val btn_height_36: Dp = 36.dp
    val btn_height_40: Dp = 40.dp
    val btn_height_50: Dp = 50.dp
    val btn_height_60: Dp = 60.dp

    val btn_width_80: Dp = 80.dp
    val btn_width_100: Dp = 100.dp
    val btn_width_120: Dp = 120.dp
    val btn_width_140: Dp = 140.dp
    val btn_width_160: Dp = 160.dp
    val btn_width_180: Dp = 180.dp
    val btn_width_200: Dp = 200.dp
    val btn_width_220: Dp = 220.dp

    /**
     * button_height_52 is a separate step from the btn_height_ series. Changing one series leaves
     * the other alone.
     */
    val button_height_52: Dp = 52.dp

    val elevation_4: Dp = 4.dp

    val icon_12: Dp = 12.dp
    val icon_14: Dp = 14.dp
    val icon_16: Dp = 16.dp
    val icon_18: Dp = 18.dp
    val icon_20: Dp = 20.dp
    val icon_24: Dp = 24.dp
    val icon_28: Dp = 28.dp
    val icon_32: Dp = 32.dp
    val icon_36: Dp = 36.dp
    val icon_40: Dp = 40.dp
    val icon_44: Dp = 44.dp
    val icon_45: Dp = 45.dp
    val icon_48: Dp = 48.dp
    val icon_52: Dp = 52.dp
    val icon_70: Dp = 70.dp
    val icon_75: Dp = 75.dp
    val icon_90: Dp = 90.dp
    val icon_100: Dp = 100.dp
    val icon_120: Dp = 120.dp
    val icon_160: Dp = 160.dp
    val icon_180: Dp = 180.dp
    val icon_200: Dp = 200.dp
    val icon_300: Dp = 300.dp

    val padding_1: Dp = 1.dp
    val padding_2: Dp = 2.dp
    val padding_3: Dp = 3.dp
    val padding_4: Dp = 4.dp
    val padding_5: Dp = 5.dp
    val padding_6: Dp = 6.dp
    val padding_8: Dp = 8.dp
    val padding_10: Dp = 10.dp
    val padding_12: Dp = 12.dp
    val padding_14: Dp = 14.dp
    val padding_16: Dp = 16.dp
    val padding_20: Dp = 20.dp
    val padding_22: Dp = 22.dp
    val padding_24: Dp = 24.dp
    val padding_28: Dp = 28.dp
    val padding_32: Dp = 32.dp
    val padding_36: Dp = 36.dp
    val padding_40: Dp = 40.dp
    val padding_44: Dp = 44.dp
    val padding_48: Dp = 48.dp
    val padding_56: Dp = 56.dp
    val padding_60: Dp = 60.dp

    val radius_4: Dp = 4.dp
    val radius_6: Dp = 6.dp
    val radius_8: Dp = 8.dp
    val radius_10: Dp = 10.dp
    val radius_12: Dp = 12.dp
    val radius_16: Dp = 16.dp

    /**
     * The text steps are stored as Dp, so a caller needs .value.sp to use one as a font size. For
     * example, text_14 becomes 14.sp.
     */
    val text_8: Dp = 8.dp
    val text_9: Dp = 9.dp
    val text_10: Dp = 10.dp
    val text_12: Dp = 12.dp
    val text_14: Dp = 14.dp
    val text_16: Dp = 16.dp
    val text_18: Dp = 18.dp
    val text_20: Dp = 20.dp
    val text_22: Dp = 22.dp
    val text_24: Dp = 24.dp

    /** Top inset above the screens' title bars. */
    val top_safe_area: Dp = 16.dp
    /**
     * back_button_size has the same value as btn_height_40 but is its own property, so changing
     * one does not change the other.
     */
    val back_button_size: Dp = 40.dp
}

/** The one dimension set of the SDK; [SelriVioTheme.dimension] reads it outside composition too. */
val selriVioDimension = SelriVioDimension()

/**
 * The default is the shared instance, so readers outside any provider still get the same steps.
 * Because the local is static, providing a different value recomposes the whole subtree below the
 * provider.
 */
val LocalSelriVioDimension = staticCompositionLocalOf { selriVioDimension }
