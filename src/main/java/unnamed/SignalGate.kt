/*
 * Combines a Density with a Mutex-based signal. awaitAndReset locks it and clears both flags.
 * complete or cancel sets its flag and unlocks. awaitReady waits for that unlock and returns true
 * only after complete.
 */
package unnamed

import androidx.compose.ui.unit.Density
import kotlinx.coroutines.sync.Mutex as GateLock

class SignalGate(val delegate: Density) : Density by delegate {
    val signal = GateLock()
    var completed = false
    var cancelled = false

    fun cancel() {
        cancelled = true
        if (signal.isLocked) signal.unlock(null)
    }

    fun complete() {
        completed = true
        if (signal.isLocked) signal.unlock(null)
    }

    suspend fun awaitAndReset() {
        signal.lock()
        completed = false
        cancelled = false
    }

    suspend fun awaitReady(): Boolean {
        if (!completed && !cancelled) {
            signal.lock()
            signal.unlock(null)
        }
        return completed
    }
}
