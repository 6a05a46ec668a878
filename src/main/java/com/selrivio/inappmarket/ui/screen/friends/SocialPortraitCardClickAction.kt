/*
 * Binds one card to a click callback so that invoking it passes that card on.
 */
package com.selrivio.inappmarket.ui.screen.friends

internal class SocialPortraitCardClickAction(
    private val onCardClick: (SocialPlayerCard) -> Unit,
    private val card: SocialPlayerCard
) : () -> Unit {
    override fun invoke() {
        onCardClick(card)
    }
}
