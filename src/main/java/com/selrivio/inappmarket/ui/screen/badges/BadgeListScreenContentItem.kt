/*
 * Renders one badge row for a given index, wrapping it in a top-start box with theme padding so
 * neighbouring rows are spaced apart.
 */
package com.selrivio.inappmarket.ui.screen.badges

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.selrivio.inappmarket.ui.theme.SelriVioTheme

class BadgeListScreenContentItem(
    private val items: List<BadgeRowUi>,
    private val primaryTextColor: Color,
    private val assets: BadgeListAssets,
    private val onBadgeTap: (BadgeRowUi) -> Unit
) {
    @Composable
    fun Item(index: Int) {
        val item = items[index]
        // The padding comes from the theme's dimension set, so row spacing follows SelriVioTheme
        // rather than fixed values.
        val dim = SelriVioTheme.dimension
        Box(
            modifier = Modifier.padding(horizontal = dim.padding_12, vertical = dim.padding_4),
            contentAlignment = Alignment.TopStart
        ) {
            // The tap callback is passed through unchanged, so the caller receives the whole
            // BadgeRowUi.
            BadgeListRow(
                item = item,
                primaryTextColor = primaryTextColor,
                assets = assets,
                onBadgeTap = onBadgeTap
            )
        }
    }
}
