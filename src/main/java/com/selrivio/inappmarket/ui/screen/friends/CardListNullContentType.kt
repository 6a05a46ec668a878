/*
 * Content-type function that returns null for every item.
 */
package com.selrivio.inappmarket.ui.screen.friends

object CardListNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
