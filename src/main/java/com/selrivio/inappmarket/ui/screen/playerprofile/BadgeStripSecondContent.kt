package com.selrivio.inappmarket.ui.screen.playerprofile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** Draws the badge cell at an index of the second badge list. */
class BadgeStripSecondContent(
    private val items: List<*>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Same cast as the grid cell; a foreign item type throws here instead of drawing.
        val item = items[index] as PlayerProfileBadgeUi
        PlayerBadgeCell(item)
    }
}
