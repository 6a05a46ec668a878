package com.selrivio.inappmarket.ui.theme.league

/**
 * A league icon's drawable resource plus an optional tint and tile background, both given
 * as colour resource ids. A null [tint] leaves the icon untinted; a null [tileBg] draws no tile.
 */
data class LeagueIcon(
    val res: Int,
    val tint: Int? = null,
    val tileBg: Int? = null,
)
