/*
 * The card is hidden, generating, or sharing, and only the sharing state holds the room id, link
 * and rematch flag.
 */
package com.selrivio.inappmarket.ui.screen.createroom

/** Share-card lifecycle. */
sealed class WaitingShareCardState {
    data object Hidden : WaitingShareCardState()
    data object Generating : WaitingShareCardState()
    data class Sharing(
        val roomId: String,
        val shareUrl: String,
        val isRematch: Boolean
    ) : WaitingShareCardState()
}
