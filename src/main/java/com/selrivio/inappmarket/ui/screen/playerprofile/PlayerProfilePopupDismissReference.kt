package com.selrivio.inappmarket.ui.screen.playerprofile

import unnamed.et2

/** Bound reference to [PlayerProfilePopupCallback.onDismiss]. */
class PlayerProfilePopupDismissReference(
    callback: Any?,
) : et2(
    0,
    0,
    PlayerProfilePopupCallback::class.java,
    callback,
    "onDismiss",
    "onDismiss()V",
), () -> Unit {
    /**
     * The receiver passed to the constructor must be a PlayerProfilePopupCallback, or this cast
     * throws on dismiss.
     */
    override fun invoke() {
        (receiver as PlayerProfilePopupCallback).onDismiss()
    }
}
