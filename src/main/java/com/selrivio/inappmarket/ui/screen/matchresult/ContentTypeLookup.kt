/*
 * Maps a list index to the content type that the supplied function gives for that item.
 */
package com.selrivio.inappmarket.ui.screen.matchresult

class ContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
