/*
 * Renders one category chip for a given index, passing the shared selected-key flow down so each
 * chip observes the current selection itself.
 */
package com.selrivio.inappmarket.ui.screen.badges

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import kotlinx.coroutines.flow.StateFlow

class BadgeCategoriesStripItem(
    private val items: List<BadgeCategoryRowUi>,
    private val selectedCategoryKeyFlow: StateFlow<String?>,
    private val assets: BadgeListAssets,
    private val onCategoryClick: (categoryKey: String) -> Unit
) {
    @Composable
    fun Item(index: Int) {
        val item = items[index]
        BadgeCategoryChip(
            item = item,
            selectedCategoryKeyFlow = selectedCategoryKeyFlow,
            assets = assets,
            onClick = { onCategoryClick(item.categoryKey) }
        )
    }
}
