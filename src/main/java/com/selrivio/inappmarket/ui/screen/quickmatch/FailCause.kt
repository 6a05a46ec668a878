/*
 * Names the reasons a quick-match search can end without a match, as singleton cases of a sealed
 * class so that a when over them can be exhaustive.
 */
package com.selrivio.inappmarket.ui.screen.quickmatch

/** Why a quick-match search ended without a match. */
sealed class FailCause {
    /** No opponent came before the room or search expired. */
    data object NoPlayers : FailCause()

    /** The server time needed to scan rooms could not be read, or online play is off. */
    data object ServerTimeFailed : FailCause()

    data object CreatorError : FailCause()

    data object JoinerError : FailCause()
}
