package com.selrivio.inappmarket.ui.theme.matchmaking

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/**
 * Theme bridge for matchmaking UI.
 * Only visual mapping: colors (and drawables if provided by host app).
 */
data class MatchmakingTheme(
    @ColorInt val surface: Int,
    @ColorInt val cardBorder: Int,
    @ColorInt val highlightBorder: Int,
    @ColorInt val accent: Int,
    @ColorInt val title: Int,
    @ColorInt val textPrimary: Int,
    @ColorInt val textSecondary: Int,

    @DrawableRes val background: Int? = null,
    @DrawableRes val closeIcon: Int? = null,
    @DrawableRes val vsBadgeBg: Int? = null,
    @DrawableRes val placeholderAvatar: Int? = null,
    @DrawableRes val tipIcon: Int? = null,
    @DrawableRes val searchingAvatars: List<Int>? = null,
    val headerUsesToolbar: Boolean = false,
    @ColorInt val headerBg: Int? = null,
    @ColorInt val headerTitle: Int? = null,
    /** Whether the client asks for stars on the matchmaking screen. */
    val showStars: Boolean = false,
)
