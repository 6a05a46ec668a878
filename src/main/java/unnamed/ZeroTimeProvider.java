/*
 * Frozen clock: elapsed nanos are always zero, and each new timer is a ZeroTimer.
 */
package unnamed;

public final class ZeroTimeProvider extends Dispatcher {

    @Override
    public final Timer newTimer() {
        return new ZeroTimer();
    }

    @Override
    public final long getElapsedNanos() {
        return 0L;
    }

}
