package com.selrivio.inappmarket.ui.screen.waitingroom

/**
 * Visible needs a non-null line; label and body may be null, and both click callbacks are
 * required.
 */
internal sealed class ShareCardState {
    data object Hidden : ShareCardState()
    data class Visible(
        val label: String?,
        val line: String,
        val body: String?,
        val onWhatsAppClick: () -> Unit,
        val onShareClick: () -> Unit,
    ) : ShareCardState()
}
