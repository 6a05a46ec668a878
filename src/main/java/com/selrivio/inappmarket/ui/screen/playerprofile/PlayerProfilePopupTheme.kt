/*
 * Defines the hooks through which the player profile popup gets its colours, section cards,
 * background, close button and call-to-action buttons. A composition local supplies
 * ClientPlayerProfilePopupTheme unless a provider overrides it. The file also draws the plus glyph
 * and the single-line button labels.
 */
package com.selrivio.inappmarket.ui.screen.playerprofile

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import com.selrivio.inappmarket.ui.theme.SelriVioTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * UI theme hooks for [PlayerProfilePopup].
 */
interface PlayerProfilePopupTheme {
    @Composable
    fun primaryTextColor(): Color

    @Composable
    fun secondaryTextColor(): Color

    @Composable
    fun sectionCardModifier(): Modifier

    @Composable
    fun SurfaceBackground(modifier: Modifier)

    @Composable
    fun CloseButton(modifier: Modifier, onClick: () -> Unit)

    @Composable
    fun Cta(kind: ProfileCtaKind, label: String, enabled: Boolean, onClick: () -> Unit)
}

/** The theme the popup's parts draw with; the client's look unless the popup provides another. */
internal val LocalPlayerProfilePopupTheme = staticCompositionLocalOf<PlayerProfilePopupTheme> { ClientPlayerProfilePopupTheme }

/** The plus before "Follow". */
@Composable
internal fun PlusGlyph(tint: Color, size: Dp) {
    Canvas(modifier = Modifier.size(size)) {
        // Stroke and arms both scale with the canvas's smaller side: on a 20 dp square the stroke
        // is 3.2 dp wide and each arm reaches 8 dp from the centre, so with round caps the plus
        // spans about 19.2 dp.
        val stroke = this.size.minDimension * 0.16f
        val c = center
        val arm = this.size.minDimension * 0.4f
        drawLine(tint, Offset(c.x - arm, c.y), Offset(c.x + arm, c.y), stroke, StrokeCap.Round)
        drawLine(tint, Offset(c.x, c.y - arm), Offset(c.x, c.y + arm), stroke, StrokeCap.Round)
    }
}

/** A popup button's label: one line, ellipsised. */
@Composable
internal fun CtaLabel(label: String, color: Color) {
    // Takes the semi-bold text style and overrides only its font size, reusing the numeric value
    // of the theme's text_14 dimension as sp.
    val dimension = SelriVioTheme.dimension
    Text(
        text = label,
        color = color,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        style = SelriVioTheme.typography.mSemiBoldText.copy(fontSize = dimension.text_14.value.sp),
    )
}
