/*
 * Turns a per-item key lambda into an index-based key function for the unlocked-badge row.
 */
package com.selrivio.inappmarket.ui.screen.badges

class UnlockedBadgesListRowKey(
    private val key: (item: UnlockedBadgeRowUi) -> Any,
    private val items: List<UnlockedBadgeRowUi>
) : ((Int) -> Any) {
    override fun invoke(index: Int): Any = key(items[index])
}
