/*
 * Turns a per-item content-type lambda into an index-based function by looking up the item at that
 * index.
 */
package com.selrivio.inappmarket.ui.screen.badges

class BadgeCategoriesStripContentType(
    private val contentType: (item: BadgeCategoryRowUi) -> Any?,
    private val items: List<BadgeCategoryRowUi>
) : ((Int) -> Any?) {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
