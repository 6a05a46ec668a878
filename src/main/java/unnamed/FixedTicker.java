/*
 * A clock whose nanoTime always returns the value it was built with.
 */
package unnamed;

public final class FixedTicker implements NanoClock {
    public final long nanos;

    public FixedTicker(long nanos) {
        this.nanos = nanos;
    }

    @Override
    public final long nanoTime() {
        return this.nanos;
    }
}
