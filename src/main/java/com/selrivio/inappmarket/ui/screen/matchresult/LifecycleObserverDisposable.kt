/*
 * Removes a lifecycle observer from its owner when the Compose effect is disposed, so the observer
 * stops getting events once the effect leaves composition.
 */
package com.selrivio.inappmarket.ui.screen.matchresult

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class LifecycleObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
