/*
 * Turns a per-item content-type lambda into an index-based function for the unlocked-badge row.
 */
package com.selrivio.inappmarket.ui.screen.badges

class UnlockedBadgesListRowContentType(
    private val contentType: (item: UnlockedBadgeRowUi) -> Any?,
    private val items: List<UnlockedBadgeRowUi>
) : ((Int) -> Any?) {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
