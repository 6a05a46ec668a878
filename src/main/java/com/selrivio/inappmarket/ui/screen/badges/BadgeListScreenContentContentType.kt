/*
 * Turns a per-item content-type lambda into an index-based function by looking up the badge row at
 * that index.
 */
package com.selrivio.inappmarket.ui.screen.badges

class BadgeListScreenContentContentType(
    private val contentType: (item: BadgeRowUi) -> Any?,
    private val items: List<BadgeRowUi>
) : ((Int) -> Any?) {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
