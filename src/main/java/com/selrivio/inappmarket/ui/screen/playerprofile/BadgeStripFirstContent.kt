package com.selrivio.inappmarket.ui.screen.playerprofile

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

/** Draws the badge cell at an index of the first badge grid. */
class BadgeStripFirstContent(
    private val items: List<*>,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        // The cast fails if the list holds anything but PlayerProfileBadgeUi; the scope goes
        // unused.
        val item = items[index] as PlayerProfileBadgeUi
        PlayerBadgeCell(item)
    }
}
