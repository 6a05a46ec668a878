/*
 * Growable byte buffer in which size counts the bytes in use. getValue returns a trimmed copy
 * wrapped in WrappedBytes.
 */
package unnamed;

import java.util.Arrays;

public final class WrappedBytesBuilder extends Counter {
    public byte[] buffer;
    public int size;

    @Override
    public final int getCurrentSize() {
        return this.size;
    }

    @Override
    public final Object getValue() {
        // Only the first size bytes are copied, so later writes to buffer do not reach the
        // returned value.
        byte[] copyOf = Arrays.copyOf(this.buffer, this.size);
        return new WrappedBytes(copyOf);
    }

    // Grows to at least double the current length.
    @Override
    public final void ensureCapacity(int requiredCapacity) {
        byte[] bArr = this.buffer;
        if (bArr.length < requiredCapacity) {
            // For example, a length of 8 with 10 required grows to 16, while 20 required grows to
            // exactly 20. A zero-length buffer grows straight to the required size.
            int length = bArr.length * 2;
            this.buffer = Arrays.copyOf(bArr, requiredCapacity < length ? length : requiredCapacity);
        }
    }
}
