/*
 * Provides a non-blocking lock over an int field of a LockableState through the given
 * AtomicIntegerFieldUpdater; tryLock claims the field atomically, and unlock frees it.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class FieldUpdaterLock extends MathUtils {
    public final AtomicIntegerFieldUpdater updater;

    public FieldUpdaterLock(AtomicIntegerFieldUpdater atomicIntegerFieldUpdater) {
        this.updater = atomicIntegerFieldUpdater;
    }

    // The state field holds 0 while free and -1 while held.
    @Override
    public final boolean tryLock(LockableState state) {
        // Fails at once, without waiting, when the field is not 0.
        return this.updater.compareAndSet(state, 0, -1);
    }

    @Override
    public final void unlock(LockableState state) {
        this.updater.set(state, 0);
    }
}
