/*
 * Renders one unlocked-badge card for a given row index; its body matches the grid item, so card
 * changes belong in UnlockedBadgeCard.
 */
package com.selrivio.inappmarket.ui.screen.badges

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class UnlockedBadgesListRowItem(
    private val items: List<UnlockedBadgeRowUi>,
    private val primaryTextColor: Color,
    private val assets: BadgeListAssets,
    private val onBadgeTap: (BadgeRowUi) -> Unit
) {
    @Composable
    fun Item(index: Int) {
        // An index outside items throws, so it must come from the same list the row was sized
        // with.
        val item = items[index]
        UnlockedBadgeCard(
            item = item,
            primaryTextColor = primaryTextColor,
            assets = assets,
            onBadgeTap = onBadgeTap
        )
    }
}
