/*
 * Maps an index to a key by passing both the index and its item to key.
 */
package com.selrivio.inappmarket.ui.screen.friends

class SocialPortraitKeyAdapter(
    private val key: (Int, Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(index, items[index])
    }
}
