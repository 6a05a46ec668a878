package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible

class MutexGuardedRunner(
    private val name: NameSource,
    private val cache: TemporaryCache,
    private val mutex: SuspendingMutex
) {
    suspend fun run(): Result {
        mutex.lock()
        try {
            // Blocking work runs off the caller's thread while the lock is held
            return runInterruptible(Dispatchers.IO, IndexedTask(this, 11))
        } finally {
            mutex.unlock()
        }
    }
}
