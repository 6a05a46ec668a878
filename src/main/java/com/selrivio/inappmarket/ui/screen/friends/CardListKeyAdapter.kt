/*
 * Maps a list index to a key by applying key to the item at that index.
 */
package com.selrivio.inappmarket.ui.screen.friends

class CardListKeyAdapter(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
