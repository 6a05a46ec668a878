@file:JvmName("LeagueThemeKt")

package com.selrivio.inappmarket.ui.theme.league

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import com.selrivio.inappmarket.data.entity.LeagueType
import com.selrivio.SelriVioSDK

/**
 * The league UI theme for [type], as returned by the SDK's registered client callback.
 * Callers fall back to [LeaguePalette.sdkDefault] / [LeaguePalette.sdkTitleBrush] when it is `null`.
 */
fun currentLeagueTheme(type: LeagueType): LeagueTheme? =
    SelriVioSDK.getInstance().clientCallback.leagueTheme(type)

/**
 * Resolves the theme's `@ColorRes` slots and builds the [LeaguePalette] the league screens read.
 * With a `null` [theme] the SDK defaults ([LeaguePalette.sdkDefault]) apply. Remembered per
 * [type], [theme] and context, so a changed theme re-resolves.
 */
@Composable
fun rememberLeaguePalette(type: LeagueType, theme: LeagueTheme?): LeaguePalette {
    // Read inside composition so the palette follows the current context rather than the
    // application one.
    val context = LocalContext.current
    // Keyed on context too, because the resource ids resolve against its configuration: a context
    // with another night mode or locale must re-resolve the same ids to different colors.
    return remember(type, theme, context) {
        // Resolved once per input, not once per slot read.
        val colorOf: (Int) -> Color = { Color(ContextCompat.getColor(context, it)) }
        // A null theme means the client supplied none for this type, so the SDK palette for that
        // type is built instead; no slot is ever resolved from a missing theme.
        if (theme == null) LeaguePalette.sdkDefault(type, colorOf)
        else LeaguePalette.fromTheme(theme, colorOf)
    }
}

/**
 * When themed, the palette's [title] brush; otherwise the SDK's default title brush, built
 * for [textSizePx].
 */
fun LeaguePalette.titleBrush(textSizePx: Float): Brush =
    if (isThemed) title else LeaguePalette.sdkTitleBrush(textSizePx)
