package com.selrivio.inappmarket.ui.screen.waitingroom

/**
 * Visible needs non-null primary content; the subtitle and hint may be null, and both click callbacks are
 * required.
 */
internal sealed class ShareCardState {
    data object Hidden : ShareCardState()
    data class Visible(
        val subTitle: String?,
        val primaryContent: String,
        val shareHint: String?,
        val onWhatsappShared: () -> Unit,
        val onNormalShared: () -> Unit,
    ) : ShareCardState()
}
