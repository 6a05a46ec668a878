/*
 * Pairs a lock with a counter. withLock only tries the lock and tells the block whether it got it,
 * while lockAndInvoke waits for the lock; each releases the lock only if it holds it. Counter
 * reads and increments go through the AtomicInteger held by counter.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger

class LockedCounter(s: String) : ArrayIterator {

    val mutex = ThemeSemaphore()
    val counter = TypedDelegate(9)
    override val dataFlow: ImmutableList = FlowCollectorAdapter(FlowSource(2, null, 5), 5)

    // Runs the block without waiting; it receives whether the lock could be taken.
    override suspend fun <T> withLock(block: suspend (Boolean) -> T): T {
        val locked = mutex.tryLock()
        try {
            return block(locked)
        } finally {
            if (locked) {
                mutex.unlock(null)
            }
        }
    }

    /**
     * The key is not used; every call increments the same shared counter.
     */
    override fun nextId(key: CounterKey): Int = (counter.value as AtomicInteger).incrementAndGet()

    override suspend fun currentCount(): Int = (counter.value as AtomicInteger).get()

    override suspend fun <T> lockAndInvoke(block: suspend () -> T): T {
        mutex.lock()
        try {
            return block()
        } finally {
            mutex.unlock(null)
        }
    }
}
