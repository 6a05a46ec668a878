/*
 * Failure notices for room creation; only the old-app case carries data, the opponent's name.
 */
package com.selrivio.inappmarket.ui.screen.createroom

sealed class FailedToast {
    data class OpponentOldApp(val opponentName: String) : FailedToast()
    data object InvitationExpired : FailedToast()
    data object InvitationDeclined : FailedToast()
}
