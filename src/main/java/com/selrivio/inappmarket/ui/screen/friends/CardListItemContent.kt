/*
 * Renders the list row at an index as a SocialPlayerRowCard. Each item must be a SocialPlayerCard,
 * and the card and play handlers wrap the callbacks around that card.
 */
package com.selrivio.inappmarket.ui.screen.friends

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.selrivio.sdk.entity.PlayerInfo

class CardListItemContent(
    private val items: List<Any?>,
    private val onCardClick: (SocialPlayerCard) -> Unit,
    private val onPlayClick: (PlayerInfo) -> Unit,
) {
    @Composable
    fun Item(index: Int) {
        // A non-card item at this index throws ClassCastException.
        val card = items[index] as SocialPlayerCard
        // Click handlers are remembered and rebuilt only when their inputs change
        val cardClick = remember(onCardClick, card) { CardListCardClickAction(onCardClick, card) }
        val playClick = remember(onPlayClick, card) { CardListPlayClickAction(onPlayClick, card) }
        SocialPlayerRowCard(card, cardClick, playClick, false, false)
    }
}
