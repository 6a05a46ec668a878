/*
 * Discards everything written to it: write advances the source buffer by j bytes through skip,
 * while close, flush and timeout do nothing.
 */
package unnamed;

public final class BlackholeSink implements ByteSink {
    @Override
    public final void close() {
    }

    @Override
    public final void flush() {
    }

    @Override
    public final void write(DataBuffer source, long j) {
        source.getClass();
        source.skip(j);
    }

    @Override
    public final TimeoutPolicy timeout() {
        return TimeoutPolicy.NONE;
    }
}
