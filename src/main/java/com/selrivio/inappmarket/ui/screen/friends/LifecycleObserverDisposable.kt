package com.selrivio.inappmarket.ui.screen.friends

import unnamed.kt1
import unnamed.xz3
import unnamed.zz3

/**
 * Removes the observer from the owner's lifecycle when this handle is disposed.
 */
class LifecycleObserverDisposable(
    private val lifecycleOwner: zz3,
    private val observer: xz3
) : kt1 {
    override fun dispose() {
        // Must run on dispose or the observer stays registered after the composable leaves.
        lifecycleOwner.lifecycle.c(observer)
    }
}
