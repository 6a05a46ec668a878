package com.selrivio.inappmarket.ui.screen.friends

import com.selrivio.inappmarket.ui.theme.SelriVioDimension
import com.selrivio.sdk.entity.PlayerInfo
import unnamed.bg1
import unnamed.e01
import unnamed.el4
import unnamed.f01
import unnamed.he6
import unnamed.hv2
import unnamed.lh0
import unnamed.lx2
import unnamed.ol6
import unnamed.v08
import unnamed.xz0
import unnamed.yu3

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
) : (yu3, Int, f01, Int) -> Unit {
    override fun invoke(scope: yu3, index: Int, composer: f01, changed: Int) {
        var changed = changed
        if ((changed and 6) == 0) {
            changed = changed or if ((composer as hv2).f(scope)) 4 else 2
        }
        if ((changed and 0x30) == 0) {
            changed = changed or if ((composer as hv2).d(index)) 32 else 16
        }
        val composerImpl = composer as hv2
        // Same skip rule as the card list: the row is redrawn unless scope and index are both
        // unchanged.
        if (composerImpl.O(changed and 1, (changed and 0x93) != 146)) {
            val card = items[index] as SocialPlayerCard
            composerImpl.X(1450774458)
            // The first card gets a larger top padding than the rest
            val modifier = v08.H(
                ol6.b(el4.a, 1.0f),
                dim.getPadding_12_D9Ej5fM(),
                if (index == 0) dim.getPadding_16_D9Ej5fM() else dim.getPadding_10_D9Ej5fM(),
                dim.getPadding_12_D9Ej5fM(),
                0.0f,
                8,
            )
            // Box node wrapping the row card
            val measurePolicy = lh0.c(lx2.c, false)
            val compositeKeyHash = composerImpl.T.hashCode()
            val localMap = composerImpl.l()
            val materializedModifier = bg1.W(composerImpl, modifier)
            val nodeConstructor = xz0.b
            composerImpl.b0()
            // S is true while inserting, so a new node is created; otherwise the existing node is
            // reused.
            if (composerImpl.S) {
                composerImpl.k(nodeConstructor)
            } else {
                composerImpl.l0()
            }
            // Sets the node's measure policy, locals, key hash and modifier in order.
            he6.F(composerImpl, xz0.f, measurePolicy)
            he6.F(composerImpl, xz0.e, localMap)
            he6.F(composerImpl, xz0.g, compositeKeyHash)
            he6.A(composerImpl, xz0.h)
            he6.F(composerImpl, xz0.d, materializedModifier)
            // Click handlers are remembered and rebuilt only when their inputs change
            val cardClickChanged = composerImpl.f(onCardClick) or composerImpl.h(card)
            var cardClick: Any? = composerImpl.L()
            if (cardClickChanged || cardClick === e01.a) {
                cardClick = SocialPortraitCardClickAction(onCardClick, card)
                composerImpl.i0(cardClick)
            }
            // State is part of the key because the play handler reads the selected tab from it.
            val playClickChanged = composerImpl.f(onPlayClick) or composerImpl.h(card) or composerImpl.h(state)
            var playClick: Any? = composerImpl.L()
            if (playClickChanged || playClick === e01.a) {
                playClick = SocialPortraitPlayClickAction(onPlayClick, card, state)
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
            // First p closes the box node, the second closes the group from X; both are required.
            composerImpl.p(true)
            composerImpl.p(false)
            return
        }
        composerImpl.R()
    }
}
