/*
 * Builds the SDK's full set of text styles from a single font family and hands it to composable
 * code. The getter reads the font from a composition local, then remembers one SelriVioTypography
 * per font, filled in by buildTypography. Each style is a size and weight in that font, and some
 * add a decoration or italic. Only the emoji and plain styles ignore the font and keep the
 * platform default.
 */
package com.selrivio.inappmarket.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * As a data class, two instances built from the same font compare equal, and copy() can swap a
 * single style while keeping the rest.
 */
data class SelriVioTypography(
    @Suppress("PropertyName")
    val emojiGlyphText: TextStyle,
    @Suppress("PropertyName")
    val xxxxlSemiBoldText: TextStyle,
    @Suppress("PropertyName")
    val xxxlSemiBoldText: TextStyle,
    @Suppress("PropertyName")
    val xxlSemiBoldText: TextStyle,
    @Suppress("PropertyName")
    val xlSemiBoldText: TextStyle,
    @Suppress("PropertyName")
    val lSemiBoldText: TextStyle,
    @Suppress("PropertyName")
    val mSemiBoldText: TextStyle,
    @Suppress("PropertyName")
    val mSemiBoldTextWithLine: TextStyle,
    @Suppress("PropertyName")
    val sSemiBoldText: TextStyle,
    @Suppress("PropertyName")
    val xsSemiBoldText: TextStyle,
    @Suppress("PropertyName")
    val xsSemiBoldTextWithLine: TextStyle,
    @Suppress("PropertyName")
    val xxsSemiBoldText: TextStyle,
    @Suppress("PropertyName")
    val xsRegularText: TextStyle,
    @Suppress("PropertyName")
    val xxsRegularText: TextStyle,
    @Suppress("PropertyName")
    val sRegularText: TextStyle,
    @Suppress("PropertyName")
    val mRegularText: TextStyle,
    @Suppress("PropertyName")
    val lRegularText: TextStyle,
    @Suppress("PropertyName")
    val lUnderlineRegularText: TextStyle,
    @Suppress("PropertyName")
    val xlRegularText: TextStyle,
    val xlPlainText: TextStyle,
    @Suppress("PropertyName")
    val mItalicRegularText: TextStyle,
    @Suppress("PropertyName")
    val xlItalicRegularText: TextStyle,
    @Suppress("PropertyName")
    val xlItalicSemiBoldText: TextStyle
)

/**
 * The font of the SDK's text: the client's ([com.selrivio.sdk.entity.SDKTheme.fontTypeface]) inside
 * [SelriVioTheme] content, the platform font elsewhere.
 */
val LocalSelriVioFontFamily = staticCompositionLocalOf<FontFamily> { FontFamily.Default }

/**
 * The SDK's text styles in [LocalSelriVioFontFamily]. Sizes step by 2 sp from xxs (10 sp) to
 * xxxl (28 sp) and 32 sp for xxxxl.
 */
val selriVioTypography: SelriVioTypography
    /**
     * Reading a CompositionLocal makes this getter composable, so it can only be read during
     * composition.
     */
    @Composable
    get() {
        // A static local means a newly provided font recomposes everything under the provider, not
        // only the readers.
        val font = LocalSelriVioFontFamily.current
        // Keyed on font, the 23 styles are built once per call site and rebuilt only when a
        // different FontFamily arrives.
        return remember(font) { buildTypography(font) }
    }

/**
 * Actual sizes are xxs 10, xs 12, s 14, m 16, l 18 and xl 20 sp, then xxl 24, xxxl 28 and xxxxl 32
 * sp.
 */
private fun buildTypography(font: FontFamily): SelriVioTypography {
    // The default argument takes the outer font, so only callers passing a family, such as
    // FontFamily.Default for emojiGlyphText and xlPlainText, skip it.
    fun style(size: TextUnit, weight: FontWeight, family: FontFamily = font) =
        TextStyle(fontFamily = family, fontWeight = weight, fontSize = size)
    // SemiBold is weight 600 and Normal is 400, the only two weights these styles use.
    val semiBold = FontWeight.SemiBold
    val regular = FontWeight.Normal
    // Decorated and italic variants copy their base style, so they share its size and weight. For
    // example, mSemiBoldTextWithLine is 16 sp SemiBold plus LineThrough.
    return SelriVioTypography(
        emojiGlyphText = style(20.sp, regular, FontFamily.Default),
        xxxxlSemiBoldText = style(32.sp, semiBold),
        xxxlSemiBoldText = style(28.sp, semiBold),
        xxlSemiBoldText = style(24.sp, semiBold),
        xlSemiBoldText = style(20.sp, semiBold),
        lSemiBoldText = style(18.sp, semiBold),
        mSemiBoldText = style(16.sp, semiBold),
        mSemiBoldTextWithLine = style(16.sp, semiBold).copy(textDecoration = TextDecoration.LineThrough),
        sSemiBoldText = style(14.sp, semiBold),
        xsSemiBoldText = style(12.sp, semiBold),
        xsSemiBoldTextWithLine = style(12.sp, semiBold).copy(textDecoration = TextDecoration.LineThrough),
        xxsSemiBoldText = style(10.sp, semiBold),
        xsRegularText = style(12.sp, regular),
        xxsRegularText = style(10.sp, regular),
        sRegularText = style(14.sp, regular),
        mRegularText = style(16.sp, regular),
        lRegularText = style(18.sp, regular),
        lUnderlineRegularText = style(18.sp, regular).copy(textDecoration = TextDecoration.Underline),
        xlRegularText = style(20.sp, regular),
        xlPlainText = style(20.sp, regular, FontFamily.Default),
        mItalicRegularText = style(16.sp, regular).copy(fontStyle = FontStyle.Italic),
        xlItalicRegularText = style(20.sp, regular).copy(fontStyle = FontStyle.Italic),
        xlItalicSemiBoldText = style(20.sp, semiBold).copy(fontStyle = FontStyle.Italic),
    )
}
