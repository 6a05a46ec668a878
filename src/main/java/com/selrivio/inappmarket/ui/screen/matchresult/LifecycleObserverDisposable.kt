package com.selrivio.inappmarket.ui.screen.matchresult

import unnamed.kt1
import unnamed.xz3
import unnamed.zz3

internal class LifecycleObserverDisposable(
    private val lifecycleOwner: zz3,
    private val observer: xz3,
) : kt1 {
    /**
     * Detaches the observer from the owner's lifecycle on dispose, so it stops getting events.
     */
    override fun dispose() {
        lifecycleOwner.lifecycle.c(observer)
    }
}
