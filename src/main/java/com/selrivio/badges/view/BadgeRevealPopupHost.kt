/*
 * Wraps BadgeRevealView in a ComposeView, shows it through PopupViewUtils and keeps it in
 * composeView until dismiss removes it. The reveal view's close callback dismisses first and then
 * tells the caller.
 */
package com.selrivio.badges.view

import android.content.Context
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.selrivio.badges.model.BadgeData
import com.selrivio.inappmarket.ui.screen.badges.BadgeRevealView
import com.selrivio.inappmarket.ui.theme.SelriVioTheme
import com.selrivio.sdk.utils.PopupViewUtils

/**
 * Shows newly unlocked badges face down in [BadgeRevealView] inside a host screen's popup
 * container; the player turns them and continues.
 */
class BadgeRevealPopupHost(
    private val context: Context,
    private val rootView: ViewGroup,
) {
    private var composeView: ComposeView? = null

    fun show(cards: List<BadgeData>, onClosed: () -> Unit) {
        // With no cards nothing is shown, and the caller continues at once.
        if (cards.isEmpty()) {
            onClosed()
            return
        }
        val view = ComposeView(context).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                SelriVioTheme {
                    BadgeRevealView(cards, onCardRevealed = {}) {
                        dismiss()
                        onClosed()
                    }
                }
            }
        }
        // Kept so dismiss can find the view; a second dismiss finds null and returns.
        composeView = view
        PopupViewUtils.showPopupView(rootView, view)
    }

    fun dismiss() {
        val view = composeView ?: return
        composeView = null
        if (view.parent === rootView) {
            PopupViewUtils.hidePopupView(rootView) {}
        }
    }

    /**
     * The key pairs the type id with the badge id, so leaderboard badge 101 gives "2:101" and
     * cannot clash with a game badge that also has id 101.
     */
    companion object {
        /** The key a revealed card is remembered by. */
        @JvmStatic
        fun revealKey(data: BadgeData): String = "${data.badge.badgeType().id()}:${data.badge.id()}"
    }
}
