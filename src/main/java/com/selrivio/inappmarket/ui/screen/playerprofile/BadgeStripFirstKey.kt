package com.selrivio.inappmarket.ui.screen.playerprofile

/** Maps an index of the first badge grid to the key of the badge at that index. */
class BadgeStripFirstKey(
    private val key: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An index beyond the list size throws instead of yielding a key.
        return key.invoke(items[index])
    }
}
