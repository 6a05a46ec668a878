/*
 * Gives every item the same content type, "tab_card", after casting it to SocialPlayerCard.
 */
package com.selrivio.inappmarket.ui.screen.friends

class SocialPortraitContentTypeAdapter(
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val card = items[index] as SocialPlayerCard
        return "tab_card"
    }
}
