package com.selrivio.inappmarket.ui.screen.friends

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.selrivio.inappmarket.ui.theme.SelriVioDimension
import com.selrivio.sdk.entity.PlayerInfo

/**
 * Draws one portrait row: a full-width box with side padding 12, top padding 16 for the first card
 * and 10 for the rest, and no bottom padding.
 */
class SocialPortraitItemContent(
    private val items: List<Any?>,
    private val dim: SelriVioDimension,
    private val onCardClick: (SocialPlayerCard) -> Unit,
    private val onPlayClick: (PlayerInfo, Boolean) -> Unit,
    private val state: SocialViewState.Loaded
) {
    @Composable
    fun Item(index: Int) {
        val card = items[index] as SocialPlayerCard
        // The first card gets a larger top padding than the rest
        Box(
            modifier = Modifier.fillMaxWidth().padding(
                start = dim.padding_12,
                top = if (index == 0) dim.padding_16 else dim.padding_10,
                end = dim.padding_12,
            )
        ) {
            // Click handlers are remembered and rebuilt only when their inputs change. State is
            // part of the key because the play handler reads the selected tab from it.
            val cardClick = remember(onCardClick, card) { SocialPortraitCardClickAction(onCardClick, card) }
            val playClick = remember(onPlayClick, card, state) { SocialPortraitPlayClickAction(onPlayClick, card, state) }
            SocialPlayerRowCard(card, cardClick, playClick, false, false)
        }
    }
}
