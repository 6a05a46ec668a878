package unnamed

import java.util.concurrent.CancellationException

object FlowOperators {
    // Runs the block again and again while the context stays active. A cancellation thrown inside
    // the block is swallowed as long as the context itself is still active.
    suspend fun guardCancellation(
        scope: CoroutineContext2,
        block: BinaryFunction2,
        v: EventScope
    ) = guardCancellationLoop(
        scope = scope,
        block = block,
        v = v
    )

    // Waits for a press, notifies the tracker, then waits until that pointer is no longer pressed.
    suspend fun awaitSettled(j: PressTracker, v: EventScope) {
        // The loop below follows only this pointer's id; other pointers going down or up meanwhile
        // do not end the wait.
        val w = DownDetector.awaitDown(v, 2)
        val c = w.downTime
        j.onPress()
        while (true) {
            val lf = v.awaitEvent(Sink.Main)
            // The wait ends on the first event that does not show this pointer as pressed,
            // including an event that does not list it at all.
            val stillPressed = lf.changes.any { Ids.same(it.id, w.id) && it.pressed }
            if (!stillPressed) break
        }
        j.onRelease()
    }

    // Waits on the given pass until every pointer is up and stores the outcome in the holder.
    suspend fun pickSource(
        vt: ValueHolder,
        v: EventScope,
        sink: Sink
    ) {
        while (true) {
            val lf = v.awaitEvent(sink)
            val a = lf.changes
            val firstResource = a.firstOrNull { !ChangeChecks.isUp(it) }
            // Every pointer is up: the first change is the result.
            if (firstResource == null) {
                // Relies on the event holding at least one change.
                vt.value = GestureUp(a[0])
                return
            }
            // With a pointer still down, event type 2 ends the wait as skipped, before the
            // consumed and bounds checks run.
            if (lf.type == 2) {
                vt.value = GestureSkipped
                return
            }
            // A consumed change or one outside the bounds cancels.
            val cancelled = a.any { it.isConsumed() || ChangeChecks.isOutside(it, v.bounds.size, v.touchPadding()) }
            if (cancelled) {
                vt.value = GestureCancelled
                return
            }
            // A change consumed in the Final pass cancels too; otherwise wait for the next event.
            val lf2 = v.awaitEvent(Sink.Final)
            val consumedInFinal = lf2.changes.any { it.isConsumed() }
            if (consumedInFinal) {
                vt.value = GestureCancelled
                return
            }
        }
    }

    // Hands every value of the block to the scope until the block returns null.
    suspend fun emitUntilNull(w: YieldScope, block: Action) {
        while (true) {
            // A null result ends the loop and is not yielded; every non-null value is yielded in
            // order.
            val m = block()
            if (m != null) {
                w.yieldItem(m)
            } else {
                break
            }
        }
    }

    // Internal loop control logic
    private suspend fun guardCancellationLoop(
        scope: CoroutineContext2,
        block: BinaryFunction2,
        v: EventScope
    ) {
        // Checked before each round; once the context is inactive, the loop returns without
        // running the block again.
        while (ContextChecks.isActive(scope)) {
            try {
                block(v)
                // After a normal round, waits until every pointer is up on the Final pass before
                // the block runs again.
                DashboardLogger.awaitAllUp(v, Sink.Final)
            } catch (m: CancellationException) {
                // The cancellation is rethrown only once the context itself is no longer active.
                val shouldThrow = !ContextChecks.isActive(scope)

                if (shouldThrow) {
                    throw m
                }

                // Otherwise wait on the Final pass before the next round.
                DashboardLogger.awaitAllUp(v, Sink.Final)
            }
        }
    }
}
