/*
 * Encodes protocol-buffer wire data into a fixed byte array and pushes it to an OutputStream
 * whenever the next write would not fit. The overriding methods are the entry points. Most of them
 * first reserve a worst-case byte count through ensureSpace, which flushes if needed, and then
 * call the unchecked writeVarint and writeFixed helpers, which store straight into buffer at
 * position without bounds checks. buffer and position are the shared state, and flushBuffer
 * empties it by writing out the position bytes held. Field, message and string writers build on x,
 * the tag-free varint writer.
 */
package unnamed;

import com.google.android.gms.internal.consent_sdk.zzpm;
import com.google.android.gms.internal.consent_sdk.zzps;
import com.google.android.gms.internal.consent_sdk.zzpv;
import com.google.android.gms.internal.consent_sdk.zzrq;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Protobuf writer that collects output in a buffer and flushes it to a stream.
 */
public final class BufferedProtoWriter extends zzpv {
    /**
     * Holds pending bytes in the range [0, position); its length equals limit.
     */
    public final byte[] buffer;
    public final int limit;
    public final OutputStream out;
    /**
     * Index of the next free byte; the unchecked helpers assume the caller has already made room
     * from here.
     */
    public int position;

    public BufferedProtoWriter(OutputStream out, int bufferSize) {
        if (bufferSize < 0) {
            Logger3.throwIllegalArgument("bufferSize must be >= 0");
            throw null;
        }
        // Sizes below 20 are raised to 20, the largest count any method here passes to
        // ensureSpace, so one reservation always fits into a freshly flushed buffer; e.g.
        // bufferSize 8 still gives a 20-byte buffer.
        int max = Math.max(bufferSize, 20);
        buffer = new byte[max];
        limit = max;
        if (out != null) {
            this.out = out;
        } else {
            Assertions2.throwNullPointer("out");
            throw null;
        }
    }

    public final void flushBuffer() throws IOException {
        // Writes out exactly the pending bytes; with position 0 this issues a zero-length write.
        out.write(buffer, 0, position);
        position = 0;
    }

    public final void ensureSpace(int size) throws IOException {
        // Flushes only when fewer than size bytes remain; after a flush all limit bytes are free,
        // which covers every reservation made in this class.
        if (limit - position < size) {
            flushBuffer();
        }
    }

    /**
     * Stores the low byte first, e.g. 0x01020304 becomes 04 03 02 01; there is no bounds check, so
     * callers reserve four bytes beforehand.
     */
    public final void writeFixed32LE(int value) {
        byte[] buffer = this.buffer;
        int pos = this.position;
        buffer[pos] = (byte) value;
        buffer[pos + 1] = (byte) (value >> 8);
        buffer[pos + 2] = (byte) (value >> 16);
        buffer[pos + 3] = (byte) (value >> 24);
        position = pos + 4;
    }

    /**
     * Eight-byte little-endian counterpart of writeFixed32LE, needing eight reserved bytes.
     */
    public final void writeFixed64LE(long value) {
        byte[] buffer = this.buffer;
        int pos = this.position;
        buffer[pos] = (byte) value;
        buffer[pos + 1] = (byte) (value >> 8);
        buffer[pos + 2] = (byte) (value >> 16);
        buffer[pos + 3] = (byte) (value >> 24);
        buffer[pos + 4] = (byte) (value >> 32);
        buffer[pos + 5] = (byte) (value >> 40);
        buffer[pos + 6] = (byte) (value >> 48);
        buffer[pos + 7] = (byte) (value >> 56);
        position = pos + 8;
    }

    /**
     * Emits seven bits per byte, lowest group first, with the top bit set on every byte but the
     * last. 300 becomes 0xAC 0x02: 300 & 127 = 44, OR 128 gives 0xAC, then 300 >>> 7 = 2 fits in
     * one byte. The unsigned shift makes negative ints end after five bytes. The zzpv.c branch
     * stores through UnsafeBytes.putByte, the other through plain array writes.
     */
    public final void writeVarint32(int value) {
        if (zzpv.c) {
            int pos;
            while (true) {
                // -128 masks every bit above the low seven, so zero means what is left fits in
                // this final byte.
                if ((value & -128) == 0) {
                    byte[] target = this.buffer;
                    pos = this.position;
                    this.position = pos + 1;
                    UnsafeBytes.putByte(target, pos, (byte) value);
                    return;
                } else {
                    byte[] target = this.buffer;
                    pos = this.position;
                    this.position = pos + 1;
                    UnsafeBytes.putByte(target, pos, (byte) ((value & 127) | 128));
                    value >>>= 7;
                }
            }
        } else {
            int pos;
            while (true) {
                if ((value & -128) == 0) {
                    byte[] target = this.buffer;
                    pos = this.position;
                    this.position = pos + 1;
                    target[pos] = (byte) value;
                    return;
                } else {
                    byte[] target = this.buffer;
                    pos = this.position;
                    this.position = pos + 1;
                    target[pos] = (byte) ((value & 127) | 128);
                    value >>>= 7;
                }
            }
        }
    }

    /**
     * Same scheme for longs; a negative value keeps its high bits, so -1 takes ten bytes, nine
     * 0xFF then 0x01, which is why callers reserve ten.
     */
    public final void writeVarint64(long value) {
        if (zzpv.c) {
            int pos;
            while (true) {
                if ((value & -128) == 0) {
                    byte[] target = this.buffer;
                    pos = this.position;
                    this.position = pos + 1;
                    UnsafeBytes.putByte(target, pos, (byte) value);
                    return;
                } else {
                    byte[] target = this.buffer;
                    pos = this.position;
                    this.position = pos + 1;
                    UnsafeBytes.putByte(target, pos, (byte) ((value & 127) | 128));
                    value >>>= 7;
                }
            }
        } else {
            int pos;
            while (true) {
                if ((value & -128) == 0) {
                    byte[] target = this.buffer;
                    pos = this.position;
                    this.position = pos + 1;
                    target[pos] = (byte) value;
                    return;
                } else {
                    byte[] target = this.buffer;
                    pos = this.position;
                    this.position = pos + 1;
                    target[pos] = (byte) ((value & 127) | 128);
                    value >>>= 7;
                }
            }
        }
    }

    /**
     * Always copies from index 0 of bytes. With limit 20, position 15 and length 30, five bytes
     * fill the buffer and it is flushed; the remaining 25 exceed 20, so they go directly to out
     * and position is left at 0.
     */
    public final void writeRawBytes(int length, byte[] bytes) throws IOException {
        int capacity = limit;
        int pos = this.position;
        int free = capacity - pos;
        if (free >= length) {
            System.arraycopy(bytes, 0, buffer, pos, length);
            this.position += length;
            return;
        }
        // Fill the buffer, flush it, then buffer or write the rest directly
        System.arraycopy(bytes, 0, buffer, pos, free);
        int offset = free;
        int remaining = length - free;
        // position must equal capacity before flushBuffer so the whole filled buffer is written
        // out.
        this.position = capacity;
        flushBuffer();
        if (remaining <= capacity) {
            System.arraycopy(bytes, offset, buffer, 0, remaining);
            this.position = remaining;
        } else {
            out.write(bytes, offset, remaining);
        }
    }

    @Override
    public final void a(int length, byte[] bytes) throws IOException {
        writeRawBytes(length, bytes);
    }

    @Override
    public final void f(byte b) throws IOException {
        // Flushes only when completely full, so a single byte always has room.
        if (this.position == limit) {
            flushBuffer();
        }
        byte[] target = this.buffer;
        int pos = this.position;
        this.position = pos + 1;
        target[pos] = b;
    }

    @Override
    public final void g(int fieldNumber, boolean value) throws IOException {
        // Wire type 0 tag followed by a single 0 or 1 byte.
        ensureSpace(11);
        writeVarint32(fieldNumber << 3);
        byte[] target = this.buffer;
        int pos = this.position;
        this.position = pos + 1;
        target[pos] = value ? (byte) 1 : (byte) 0;
    }

    @Override
    public final void h(int length, byte[] value) throws IOException {
        // Varint length first, then the raw bytes.
        x(length);
        writeRawBytes(length, value);
    }

    @Override
    public final void i(int fieldNumber, zzpm message) throws IOException {
        // Wire type 2 (length-delimited) tag, then the message with its own length prefix.
        x((fieldNumber << 3) | 2);
        j(message);
    }

    @Override
    public final void j(zzpm message) throws IOException {
        // The prefix comes from message.h() and must match the byte count message.o then writes
        // into this writer, or the data that follows is misread.
        x(message.h());
        message.o(this);
    }

    @Override
    public final void k(int fieldNumber, int value) throws IOException {
        // Wire type 5 tag then four little-endian bytes; 14 covers a five-byte tag plus four.
        ensureSpace(14);
        writeVarint32((fieldNumber << 3) | 5);
        writeFixed32LE(value);
    }

    @Override
    public final void l(int value) throws IOException {
        ensureSpace(4);
        writeFixed32LE(value);
    }

    @Override
    public final void m(int fieldNumber, long value) throws IOException {
        // Wire type 1 tag then eight little-endian bytes; 18 leaves room for the tag and the
        // value.
        ensureSpace(18);
        writeVarint32((fieldNumber << 3) | 1);
        writeFixed64LE(value);
    }

    @Override
    public final void n(long value) throws IOException {
        ensureSpace(8);
        writeFixed64LE(value);
    }

    @Override
    public final void o(int fieldNumber, int value) throws IOException {
        // A negative int goes through writeVarint64 and is sign-extended to ten bytes; 20 covers
        // that plus the tag.
        ensureSpace(20);
        writeVarint32(fieldNumber << 3);
        if (value >= 0) {
            writeVarint32(value);
        } else {
            writeVarint64(value);
        }
    }

    @Override
    public final void p(int value) throws IOException {
        // Same sign rule without a tag: non-negative values via x, negatives via z as ten-byte
        // varints.
        if (value >= 0) {
            x(value);
        } else {
            z(value);
        }
    }

    @Override
    public final void q(zzrq message) throws IOException {
        // Length prefix from message.zzn(), then message.d writes the body into this writer.
        x(message.zzn());
        message.d(this);
    }

    @Override
    public final void r(int fieldNumber, zzrq message) throws IOException {
        // Group item layout: 11 is field 1 wire type 3 (start group), field 2 carries fieldNumber
        // as a varint, 26 is field 3 wire type 2 before the length-prefixed message, and 12 is
        // field 1 wire type 4, closing the group.
        x(11);
        w(2, fieldNumber);
        x(26);
        q(message);
        x(12);
    }

    @Override
    public final void s(int fieldNumber, zzpm message) throws IOException {
        // Same group layout as r, with the message written through i as field 3.
        x(11);
        w(2, fieldNumber);
        i(3, message);
        x(12);
    }

    @Override
    public final void t(int fieldNumber, String value) throws IOException {
        x((fieldNumber << 3) | 2);
        u(value);
    }

    @Override
    public final void v(int fieldNumber, int wireType) throws IOException {
        // Field number shifted left three bits, OR the wire type in the low three; field 2 with
        // wire type 2 gives 18.
        x(fieldNumber << 3 | wireType);
    }

    @Override
    public final void y(int fieldNumber, long value) throws IOException {
        // Wire type 0 field holding a 64-bit varint; 20 covers the tag plus up to ten value bytes.
        ensureSpace(20);
        writeVarint32(fieldNumber << 3);
        writeVarint64(value);
    }

    @Override
    public final void z(long value) throws IOException {
        // Ten bytes is the longest a 64-bit varint can be.
        ensureSpace(10);
        writeVarint64(value);
    }

    @Override
    public final void w(int fieldNumber, int value) throws IOException {
        // Tag and value both go through writeVarint32, so a negative value takes five bytes here,
        // unlike o.
        ensureSpace(20);
        writeVarint32(fieldNumber << 3);
        writeVarint32(value);
    }

    @Override
    public final void u(String value) throws IOException {
        try {
            // Three bytes per UTF-16 char is the UTF-8 worst case; totalMax adds the prefix room
            // zzpv.c gives for that bound.
            int maxBytes = value.length() * 3;
            int maxHeaderSize = zzpv.c(maxBytes);
            int totalMax = maxBytes + maxHeaderSize;
            int capacity = this.limit;
            // Too long for even an empty buffer, so the text is encoded into a temporary array
            // first. Starting at offset 0, the returned end position equals the byte count, and
            // nothing reaches the buffer if encoding throws.
            if (totalMax > capacity) {
                byte[] encoded = new byte[maxBytes];
                int encodedLength = Utf8Encoder.encodeUtf8Into(value, encoded, 0, maxBytes);
                x(encodedLength);
                writeRawBytes(encodedLength, encoded);
                return;
            }
            // Flushing here keeps the in-place encoding below from running past limit.
            if (totalMax > capacity - this.position) {
                flushBuffer();
            }
            int headerSize = zzpv.c(value.length());
            int start = this.position;
            try {
                // The real byte count lies between value.length() and maxBytes; this path is taken
                // when zzpv.c gives both bounds the same prefix size.
                if (headerSize == maxHeaderSize) {
                    // Encode after a reserved length prefix, then go back and write the real length
                    int dataStart = start + headerSize;
                    this.position = dataStart;
                    int end = Utf8Encoder.encodeUtf8Into(value, this.buffer, dataStart, this.limit - dataStart);
                    this.position = start;
                    // E.g. start 10, headerSize 1 and "abc": encoding runs from 11 and returns 14,
                    // so encodedSize = 14 - 10 - 1 = 3; the prefix goes at 10 and position moves
                    // to 14.
                    int encodedSize = (end - start) - headerSize;
                    writeVarint32(encodedSize);
                    this.position = end;
                    return;
                }
                // Otherwise the exact UTF-8 length is measured first so the prefix can be written
                // before the text.
                int utf8Length = Utf8Encoder.encodedUtf8Length(value);
                writeVarint32(utf8Length);
                this.position = Utf8Encoder.encodeUtf8Into(value, this.buffer, this.position, utf8Length);
            } catch (UnpairedSurrogateException2 unpaired) {
                // Drops any prefix and partial text already stored before the outer handler runs.
                this.position = start;
                throw unpaired;
            } catch (ArrayIndexOutOfBoundsException outOfBounds) {
                throw new zzps(outOfBounds);
            }
        } catch (UnpairedSurrogateException2 unpaired) {
            // An unpaired surrogate from either encoding path ends here and is passed with the
            // string to e.
            e(value, unpaired);
        }
    }

    @Override
    public final void x(int value) throws IOException {
        // Five bytes cover any int through writeVarint32, which writes a negative value as five
        // bytes, unlike p.
        ensureSpace(5);
        writeVarint32(value);
    }
}
