/*
 * Hashes a byte stream fed in pieces: update copies bytes into a little-endian staging buffer, and
 * once 16-byte blocks are ready processBlock mixes each into two 64-bit states. The buffer, both
 * states and totalLength are state shared by every call; totalLength counts only bytes consumed as
 * whole blocks.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Incremental hash over little-endian input using MurmurHash3-style 128-bit block mixing;
 * bytes that do not fill a whole block wait in a small buffer.
 */
public final class StreamingHasher {
    private static final int CHUNK_SIZE = 16;
    public int totalLength;
    public long v1State;
    public long v2State;
    /**
     * Declared as Object so the second constructor can take a PayloadHolder; update and
     * flushBuffer cast it to ByteBuffer.
     */
    public final Object buffer;

    public StreamingHasher() {
        // 23 bytes holds one 16-byte block plus up to 7 leftover bytes, because update flushes as
        // soon as fewer than 8 bytes are free.
        this.buffer = ByteBuffer.allocate(23).order(ByteOrder.LITTLE_ENDIAN);
        this.v1State = 0L;
        this.v2State = 0L;
        this.totalLength = 0;
    }

    public StreamingHasher(int totalLength, PayloadHolder buffer, long v1State, long v2State) {
        this.totalLength = totalLength;
        this.buffer = buffer;
        this.v1State = v1State;
        this.v2State = v2State;
    }

    public void flushBuffer() {
        ByteBuffer buffer = (ByteBuffer) this.buffer;
        // flip switches to reading what was written and compact moves unread leftovers to the
        // front for writing; 20 staged bytes give one block and leave 4 at the start.
        buffer.flip();
        while (buffer.remaining() >= 16) {
            processBlock(buffer);
        }
        buffer.compact();
    }

    public void processBlock(ByteBuffer buffer) {
        long k1 = buffer.getLong();
        long k2 = buffer.getLong();

        // Each half of the block is multiplied, rotated and multiplied again before being folded
        // into its state, and each state then adds in the other, so the two lanes depend on each
        // other.
        this.v1State ^= Long.rotateLeft(k1 * -8663945395140668459L, 31) * 5545529020109919103L;
        this.v1State = Long.rotateLeft(this.v1State, 27) + this.v2State;
        this.v1State = (this.v1State * 5) + 1390208809L;

        this.v2State ^= Long.rotateLeft(k2 * 5545529020109919103L, 33) * -8663945395140668459L;
        this.v2State = Long.rotateLeft(this.v2State, 31) + this.v1State;
        this.v2State = (this.v2State * 5) + 944331445L;

        totalLength += 16;
    }

    public StreamingHasher update(byte[] input) {
        ByteBuffer buffer = (ByteBuffer) this.buffer;

        ByteBuffer wrappedBuffer = ByteBuffer.wrap(input, 0, input.length).order(ByteOrder.LITTLE_ENDIAN);
        int inputLen = wrappedBuffer.remaining();

        // Input larger than the free space: top the buffer up to 16 bytes, flush it, hash whole
        // blocks straight from the input, then stage the rest; with 10 staged and 30 in, 6 fill
        // the block, 16 go direct and 8 are staged.
        if (inputLen > buffer.remaining()) {
            int needed = 16 - buffer.position();
            for (int i = 0; i < needed; i++) {
                buffer.put(wrappedBuffer.get());
            }
            flushBuffer();

            while (wrappedBuffer.remaining() >= CHUNK_SIZE) {
                processBlock(wrappedBuffer);
            }

            buffer.put(wrappedBuffer);
        } else {
            buffer.put(wrappedBuffer);

            // Fewer than 8 free bytes means at least 16 are staged, so a full block is ready.
            if (buffer.remaining() < 8) {
                flushBuffer();
            }
        }

        return this;
    }

}
