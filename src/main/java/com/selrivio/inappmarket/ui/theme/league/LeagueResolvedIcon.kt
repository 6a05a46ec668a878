package com.selrivio.inappmarket.ui.theme.league

import androidx.compose.ui.graphics.Color

/**
 * A [LeagueIcon] with its colours resolved to [Color]s.
 *
 * [tint] is null when the icon is not tinted; [tileBg] is null when no tile is drawn.
 */
data class LeagueResolvedIcon(
    val res: Int,
    val tint: Color?,
    val tileBg: Color?,
)
