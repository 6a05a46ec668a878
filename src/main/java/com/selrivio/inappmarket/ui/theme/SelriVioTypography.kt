package com.selrivio.inappmarket.ui.theme

import unnamed.TextStyle

/**
 * Every style is a required constructor parameter with no default, so each theme instance must
 * supply all of them. Because this is a data class, copy() can replace a single style while
 * keeping the rest, and equality compares every field.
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
