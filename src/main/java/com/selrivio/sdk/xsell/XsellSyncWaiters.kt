package com.selrivio.sdk.xsell

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Sync bookkeeping: who is awaiting the next sync and who is listening for stored rules.
 * Every field is private; only the methods below touch the [waiters]/[listeners] lists.
 *
 * [await] and [listen] register their bookkeeping on the caller's thread; only the
 * callbacks are handed to [post].
 *
 * Injected:
 *  - [trigger] nudges the sync. It is invoked only when an `await` call is what
 *    started waiting, so a second pending await never nudges again;
 *  - [schedule] arms a deadline of `timeoutMs` that runs the given callback;
 *  - [post] runs a callback, and every callback made here goes through it.
 *
 * An await always gets an answer:
 *  - [notify] answers it with its `synced` value;
 *  - `timeoutMs` elapsed → `onDone(false)`.
 *
 * Cancelling (the returned callback) abandons the callback only; it never aborts the sync.
 */
internal class XsellSyncWaiters(
    private val trigger: () -> Unit,
    private val schedule: (Long, () -> Unit) -> Unit,
    private val post: (() -> Unit) -> Unit,
) {
    private val waiters = mutableListOf<Waiter>()
    private val listeners = mutableListOf<Waiter>()

    fun await(timeoutMs: Long, onDone: (Boolean) -> Unit): () -> Unit {
        val waiter = Waiter(onDone)
        val first = synchronized(waiters) {
            val first = waiters.isEmpty()
            waiters.add(waiter)
            first
        }
        // The deadline is armed for every await, even one joining a wait already in progress; if
        // notify answers first, the later firing finds done set and does nothing.
        schedule.invoke(timeoutMs) { answer(waiter, synced = false) }
        // Only the await that found the list empty nudges the sync; later awaits ride on the same
        // pending sync.
        if (first) trigger.invoke()
        return {
            // Set before removal so a notify or deadline already holding this waiter still skips
            // its callback.
            waiter.done.set(true)
            synchronized(waiters) { waiters.remove(waiter) }
        }
    }

    fun listen(onStored: () -> Unit): () -> Unit {
        val waiter = Waiter { onStored() }
        // Listeners are guarded by the waiters lock too, so notify can snapshot both lists
        // atomically.
        synchronized(waiters) { listeners.add(waiter) }
        return {
            waiter.done.set(true)
            synchronized(waiters) { listeners.remove(waiter) }
        }
    }

    /**
     * Answers every pending awaiter with [synced]. Listeners hear it only when [synced]
     * is true, and are then removed.
     */
    fun notify(synced: Boolean) {
        val awaiting: List<Waiter>
        val heard: List<Waiter>
        synchronized(waiters) {
            awaiting = waiters.toList()
            // Snapshot and clear under the lock, then call back outside it, so a callback that
            // awaits again starts a fresh wait instead of joining this one.
            waiters.clear()
            // An unsuccessful sync leaves listeners registered for a later successful one.
            heard = if (synced) listeners.toList() else emptyList()
            if (synced) listeners.clear()
        }
        for (waiter in awaiting) answer(waiter, synced)
        for (waiter in heard) answer(waiter, true)
    }

    private fun answer(waiter: Waiter, synced: Boolean) {
        synchronized(waiters) { waiters.remove(waiter) }
        // Exactly-once, on the timeout side too: whichever of notify / deadline / cancel
        // reaches the callback first wins, and nothing scheduled afterwards can fire it again.
        if (waiter.done.compareAndSet(false, true)) post { waiter.onDone(synced) }
    }

    /** Number of pending awaiters and registered listeners. */
    val pending: Int get() = synchronized(waiters) { waiters.size }
    val listening: Int get() = synchronized(waiters) { listeners.size }

    class Waiter(val onDone: (Boolean) -> Unit) {
        val done = AtomicBoolean(false)
    }
}
