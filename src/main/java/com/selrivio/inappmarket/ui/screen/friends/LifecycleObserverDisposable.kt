/*
 * Effect result that removes the given observer from the owner's lifecycle when the
 * DisposableEffect leaves composition or restarts, so observers do not pile up.
 */
package com.selrivio.inappmarket.ui.screen.friends

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
