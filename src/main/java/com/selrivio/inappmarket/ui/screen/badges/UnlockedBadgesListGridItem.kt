/*
 * Renders one unlocked-badge card for a given grid index, forwarding the shared text colour,
 * assets and tap handler.
 */
package com.selrivio.inappmarket.ui.screen.badges

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class UnlockedBadgesListGridItem(
    private val items: List<UnlockedBadgeRowUi>,
    private val primaryTextColor: Color,
    private val assets: BadgeListAssets,
    private val onBadgeTap: (BadgeRowUi) -> Unit
) {
    @Composable
    fun Item(index: Int) {
        val item = items[index]
        // This is the same card the row variant draws; only the containing layout differs.
        UnlockedBadgeCard(
            item = item,
            primaryTextColor = primaryTextColor,
            assets = assets,
            onBadgeTap = onBadgeTap
        )
    }
}
