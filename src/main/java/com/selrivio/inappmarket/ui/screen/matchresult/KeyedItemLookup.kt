package com.selrivio.inappmarket.ui.screen.matchresult

/**
 * Maps a list index to the key of the item at that index.
 */
class KeyedItemLookup(
    private val key: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    /**
     * Throws for an index outside items; the key function receives the raw item.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
