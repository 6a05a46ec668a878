/*
 * Builds the remembered Compose painters that draw badge and chip backgrounds as shapes instead of
 * bitmaps. Each function reads the theme dimensions, the local density and colour resources,
 * converts the dp dimensions to pixels, and builds its painter inside remember. Because remember
 * is keyed on all of these inputs, a new painter is made only when the theme, the density or a
 * resolved colour changes. The painters take pixel values, so the dp-to-px conversion has to
 * happen here.
 */
package com.selrivio.inappmarket.ui.theme.badges

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.ui.theme.SelriVioDimension
import com.selrivio.inappmarket.ui.theme.SelriVioTheme

/**
 * Themed painters for static badge chrome, drawn from theme colours and dimensions
 * instead of bitmaps.
 */
@Composable
internal fun rememberBadgeCountCircleBgPainter(): Painter {
    val dimension = SelriVioTheme.dimension
    val density = LocalDensity.current
    val fill = colorResource(R.color.sdk_badge_black)
    val border = colorResource(R.color.sdk_white)
    // Density is a key because the stroke width depends on it: a 1 dp border at density 3 becomes
    // a 3 px stroke, which the painter insets by 1.5 px.
    return remember(dimension, density, fill, border) {
        OvalFillStrokePainter(
            fill = fill,
            strokeColor = border,
            strokeWidthPx = with(density) { dimension.border_1.toPx() },
        )
    }
}

@Composable
internal fun rememberBadgeProgressTrackPainter(): Painter {
    val dimension = SelriVioTheme.dimension
    val density = LocalDensity.current
    val track = colorResource(R.color.sdk_grey)
    // The track is a fill with no stroke, and its corners come from radius_6.
    return remember(dimension, density, track) {
        RoundedFillPainter(
            fill = track,
            cornerRadiusPx = with(density) { dimension.radius_6.toPx() },
        )
    }
}

/**
 * Chip backgrounds: a `mid_light_transparent` rounded fill with a `border_2` stroke —
 * `white` when selected, `disabled_text_color` when not.
 */
@Composable
internal fun rememberChipSelectedBgPainter(): Painter {
    val dimension = SelriVioTheme.dimension
    val density = LocalDensity.current
    val fill = colorResource(R.color.sdk_mid_light_transparent)
    val stroke = colorResource(R.color.sdk_white)
    // The corner radius comes from padding_10, not from a radius dimension, and it is converted
    // with the same density as the stroke.
    return remember(dimension, density, fill, stroke) {
        RoundedFillStrokePainter(
            fill = fill,
            strokeColor = stroke,
            strokeWidthPx = with(density) { dimension.border_2.toPx() },
            cornerRadiusPx = with(density) { dimension.padding_10.toPx() },
        )
    }
}

@Composable
internal fun rememberChipUnselectedBgPainter(): Painter {
    val dimension = SelriVioTheme.dimension
    val density = LocalDensity.current
    val fill = colorResource(R.color.sdk_mid_light_transparent)
    val stroke = colorResource(R.color.sdk_disabled_text_color)
    // The fill, stroke width and radius all match the selected chip, so switching between the two
    // states changes only the border colour, never the size.
    return remember(dimension, density, fill, stroke) {
        RoundedFillStrokePainter(
            fill = fill,
            strokeColor = stroke,
            strokeWidthPx = with(density) { dimension.border_2.toPx() },
            cornerRadiusPx = with(density) { dimension.padding_10.toPx() },
        )
    }
}

/**
 * Rounded plate filled with `mid_light_transparent` and `radius_12` corners.
 */
@Composable
internal fun rememberRoundedLightTransparentPainter(): Painter {
    val dimension = SelriVioTheme.dimension
    val density = LocalDensity.current
    val fill = colorResource(R.color.sdk_mid_light_transparent)
    // The corners come from radius_12, and like the other fill-only painters it draws no border.
    return remember(dimension, density, fill) {
        RoundedFillPainter(
            fill = fill,
            cornerRadiusPx = with(density) { dimension.radius_12.toPx() },
        )
    }
}
