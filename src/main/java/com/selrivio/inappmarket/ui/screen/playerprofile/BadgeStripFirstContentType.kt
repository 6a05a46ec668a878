package com.selrivio.inappmarket.ui.screen.playerprofile

/** Maps an index of the first badge grid to the content type of the badge at that index. */
class BadgeStripFirstContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Index must be within the items list captured at construction.
        return contentType.invoke(items[index])
    }
}
