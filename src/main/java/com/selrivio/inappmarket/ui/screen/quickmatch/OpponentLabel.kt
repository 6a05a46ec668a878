/*
 * Holds the opponent slot's label as either the generic auto-pick case or a known player's name.
 */
package com.selrivio.inappmarket.ui.screen.quickmatch

/** Name shown in the opponent slot of the quick-match waiting room. */
sealed class OpponentLabel {
    /** No opponent picked yet: a generic label is shown. */
    data object AutoPick : OpponentLabel()

    data class PlayerName(val name: String) : OpponentLabel()
}
