/*
 * Reads from a delegate source while counting down a fixed byte budget, giving -1 once it is spent
 * and treating an earlier end from the delegate as an error.
 */
package unnamed;

import java.io.IOException;

public final class FixedLengthSource extends AbstractSource {
    public final ElementListHolder source;
    public long bytesRemaining;

    public FixedLengthSource(ElementListHolder source, long bytesRemaining) {
        super(source);
        this.source = source;
        this.bytesRemaining = bytesRemaining;
        // A zero-length source is completed before any read.
        if (bytesRemaining == 0) {
            completeSource();
        }
    }

    @Override
    public final void close() {
        if (this.closed) {
            return;
        }
        // Leftover bytes are discarded; a false result or an IOException leads to closeSource,
        // while other exceptions escape with closed still false.
        if (this.bytesRemaining != 0) {
            boolean success = false;
            try {
                success = Util.discard(this, 100);
            } catch (Exception e) {
                if (!(e instanceof IOException)) {
                    throw e;
                }
            }
            if (!success) {
                closeSource();
            }
        }
        this.closed = true;
    }

    @Override
    public final long read(SinkBuffer sink, long byteCount) {
        if (byteCount < 0) {
            Logger3.failArgument(StringFormat.format(byteCount, "byteCount < 0: "));
            return 0;
        }
        if (this.closed) {
            Logger3.failState("closed");
            return 0;
        }
        if (this.bytesRemaining == 0) return -1;
        // Requests are capped at the budget: with 10 left and byteCount 8192, only 10 are asked
        // for, and reading 4 leaves 6.
        long read = ((ByteSource) source.delegate).read(sink, Math.min(this.bytesRemaining, byteCount));
        if (read != -1) {
            this.bytesRemaining -= read;
            if (this.bytesRemaining == 0) {
                completeSource();
            }
            return read;
        }
        closeSource();
        Logger3.failEnd("unexpected end of stream");
        return 0;
    }
}
