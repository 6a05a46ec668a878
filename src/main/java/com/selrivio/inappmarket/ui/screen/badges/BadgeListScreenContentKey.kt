/*
 * Turns a per-item key lambda into an index-based key function over the captured badge rows.
 */
package com.selrivio.inappmarket.ui.screen.badges

class BadgeListScreenContentKey(
    private val key: (item: BadgeRowUi) -> Any,
    private val items: List<BadgeRowUi>
) : ((Int) -> Any) {
    override fun invoke(index: Int): Any = key(items[index])
}
