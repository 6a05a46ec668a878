/*
 * Casts the stored receiver to PlayerProfilePopupCallback on each call and invokes its onDismiss.
 */
package com.selrivio.inappmarket.ui.screen.playerprofile

/** Bound reference to [PlayerProfilePopupCallback.onDismiss]. */
class PlayerProfilePopupDismissReference(
    private val receiver: Any?,
) : () -> Unit {
    override fun invoke() {
        (receiver as PlayerProfilePopupCallback).onDismiss()
    }
}
