/*
 * Turns a per-item key lambda into an index-based key function over the captured list.
 */
package com.selrivio.inappmarket.ui.screen.badges

class BadgeCategoriesStripKey(
    private val key: (item: BadgeCategoryRowUi) -> Any,
    private val items: List<BadgeCategoryRowUi>
) : ((Int) -> Any) {
    override fun invoke(index: Int): Any = key(items[index])
}
