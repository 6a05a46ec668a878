/*
 * Turns a per-item content-type lambda into an index-based function by looking up the unlocked
 * badge at that index.
 */
package com.selrivio.inappmarket.ui.screen.badges

class UnlockedBadgesListContentType(
    private val contentType: (item: UnlockedBadgeRowUi) -> Any?,
    private val items: List<UnlockedBadgeRowUi>
) : ((Int) -> Any?) {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
