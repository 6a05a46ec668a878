/*
 * Fixed motion values returned as constants on every call: enter duration 300, exit duration 400,
 * no delay and a corner radius of 16.
 */
package unnamed;

public final class DefaultMotionSpec implements MotionSpec {
    @Override
    public final long getEnterDuration() {
        return 300L;
    }

    @Override
    public final float getCornerRadius() {
        return 16;
    }

    @Override
    public final long getDelay() {
        return 0L;
    }

    @Override
    public final long getExitDuration() {
        return 400L;
    }
}
