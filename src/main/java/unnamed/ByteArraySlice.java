/*
 * Presents length bytes of a shared array, starting at offset, as a ByteArrayView. Every index
 * given to c is shifted by offset. Sub-ranges from f reuse the same array with a moved offset
 * instead of copying, and k writes only the window to the output. Equality in l compares bytes
 * through zzacr.u when the other side is a FullByteArray or another slice, and otherwise hands the
 * comparison to the other object.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzacr;
import com.google.android.gms.internal.measurement.zzada;
import com.google.android.gms.internal.measurement.zzaed;

import java.io.IOException;

public final class ByteArraySlice extends ByteArrayView {
    public final byte[] bytes;
    public final int offset;
    public final int length;

    public ByteArraySlice(byte[] bytes, int offset, int length) {
        // Passes the start, the exclusive end offset+length and the array length to zzacr.s before
        // any field is stored.
        zzacr.s(offset, offset + length, bytes.length);
        this.bytes = bytes;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final byte c(int index) {
        // Indexes relative to the window: with offset 4, c(2) reads bytes[6].
        return this.bytes[this.offset + index];
    }

    @Override
    public final int d() {
        return this.length;
    }

    @Override
    public final ByteArrayView f(int beginIndex, int endIndex) {
        // Bounds are relative to this slice, and the result of zzacr.s is used as the new size. A
        // size of 0 returns zzacr.b instead of a new slice. With offset 4, f(1, 3) gives a slice
        // of the same array at offset 5.
        int size = zzacr.s(beginIndex, endIndex, this.length);
        if (size == 0) {
            return zzacr.b;
        }
        int start = this.offset;
        return new ByteArraySlice(this.bytes, start + beginIndex, size);
    }

    @Override
    public final void h(int count, byte[] target) {
        int start = this.offset;
        // Copies count bytes from the start of the window into target, starting at target index 0.
        System.arraycopy(this.bytes, start, target, 0, count);
    }

    @Override
    public final void k(zzada output) throws IOException {
        int start = this.offset;
        int length = this.length;
        // Writes exactly the window, from offset for length bytes, to the output.
        output.a(this.bytes, start, length);
    }

    @Override
    public final boolean l(zzacr other) {
        boolean isFull = other instanceof FullByteArray;
        // For any other type, the other object decides equality and receives this slice as its
        // argument.
        if (!isFull && !(other instanceof ByteArraySlice)) {
            return other.l(this);
        }
        int otherSize = other.d();
        int length = this.length;
        // A slice longer than the other object is rejected with IllegalArgumentException instead
        // of being compared.
        if (length > otherSize) {
            StringBuilder message = new StringBuilder(String.valueOf(length).length() + 18 + String.valueOf(length).length());
            message.append("Length too large: ");
            message.append(length);
            message.append(length);
            throw new IllegalArgumentException(message.toString());
        }
        if (length > other.d()) {
            int currentSize = other.d();
            StringBuilder message = new StringBuilder(String.valueOf(length).length() + 27 + String.valueOf(currentSize).length());
            message.append("Ran off end of other: 0, ");
            message.append(length);
            message.append(", ");
            message.append(currentSize);
            throw new IllegalArgumentException(message.toString());
        }
        byte[] bytes = this.bytes;
        int start = this.offset;
        if (isFull) {
            byte[] otherBytes = ((FullByteArray) other).bytes;
            // A FullByteArray is compared from its index 0, over this slice's length.
            return zzacr.u(bytes, start, 0, otherBytes, length);
        }
        if (other instanceof ByteArraySlice) {
            ByteArraySlice otherSlice = (ByteArraySlice) other;
            byte[] otherBytes = otherSlice.bytes;
            // Another slice is compared from its own offset, so two windows on different arrays or
            // positions can still match.
            return zzacr.u(bytes, start, otherSlice.offset, otherBytes, length);
        }
        return other.f(0, length).equals(f(start, length + start));
    }

    @Override
    public final int o(int hash, int count) {
        byte[] bytes = this.bytes;
        int start = this.offset;
        return zzaed.a(hash, bytes, start, count);
    }
}
