package com.selrivio.inappmarket.ui.theme.league

import androidx.compose.ui.graphics.Color

/**
 * Podium ink colors for the gold, silver and bronze ranks.
 */
data class LeagueTierInks(
    val gold: Color,
    val silver: Color,
    val bronze: Color,
) {
    /**
     * Only ranks 1 to 3 map to an ink; null, zero, negative and ranks above 3 give null, so
     * callers must handle the no-color case.
     */
    fun forRank(rank: Long?): Color? = when (rank) {
        1L -> gold
        2L -> silver
        3L -> bronze
        else -> null
    }
}
