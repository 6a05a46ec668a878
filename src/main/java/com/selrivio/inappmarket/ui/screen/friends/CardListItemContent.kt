package com.selrivio.inappmarket.ui.screen.friends

import com.selrivio.sdk.entity.PlayerInfo
import unnamed.e01
import unnamed.f01
import unnamed.hv2
import unnamed.yu3

/**
 * Draws one row of the card list; every item must be a SocialPlayerCard or the cast throws.
 */
class CardListItemContent(
    private val items: List<Any?>,
    private val onCardClick: (SocialPlayerCard) -> Unit,
    private val onPlayClick: (PlayerInfo) -> Unit,
) : (yu3, Int, f01, Int) -> Unit {
    override fun invoke(scope: yu3, index: Int, composer: f01, changed: Int) {
        var changed = changed
        // Bits 1-2 record whether scope changed: 4 means changed, 2 means the same.
        if ((changed and 6) == 0) {
            changed = changed or if ((composer as hv2).f(scope)) 4 else 2
        }
        // Bits 5-6 record the same for index: 32 changed, 16 the same.
        if ((changed and 0x30) == 0) {
            changed = changed or if ((composer as hv2).d(index)) 32 else 16
        }
        val composerImpl = composer as hv2
        // The row is skipped only when both scope and index are known unchanged (0x93 masked to
        // 146).
        if (composerImpl.O(changed and 1, (changed and 0x93) != 146)) {
            val card = items[index] as SocialPlayerCard
            composerImpl.X(-964295686)
            // Click handlers are remembered and rebuilt only when their inputs change
            val cardClickChanged = composerImpl.f(onCardClick) or composerImpl.h(card)
            // L returns e01.a when nothing is stored yet, so a handler is always built on first
            // use.
            var cardClick: Any? = composerImpl.L()
            if (cardClickChanged || cardClick === e01.a) {
                cardClick = CardListCardClickAction(onCardClick, card)
                composerImpl.i0(cardClick)
            }
            val playClickChanged = composerImpl.f(onPlayClick) or composerImpl.h(card)
            var playClick: Any? = composerImpl.L()
            if (playClickChanged || playClick === e01.a) {
                playClick = CardListPlayClickAction(onPlayClick, card)
                composerImpl.i0(playClick)
            }
            SocialPlayerRowCard(
                card,
                cardClick as () -> Unit,
                playClick as () -> Unit,
                false,
                false,
                composerImpl,
                0,
                24,
            )
            // Closes the group opened by X; it must pair with it or the slot table is misaligned.
            composerImpl.p(false)
            return
        }
        // Skip path: the previous output is kept as is.
        composerImpl.R()
    }
}
