/*
 * Appends bytes and variable-length signed longs to a byte array that grows as needed. appendByte
 * and ensureCapacity advance and grow the shared buffer and position. The byte writers turn 0x00
 * and 0xFF into two-byte pairs, and the descending writer also inverts each byte. buffer must be
 * assigned before the first write.
 */
package unnamed;

import java.util.Arrays;

public final class OrderedCodeWriter {
  // Masks for the two leading bytes of an encoded signed number, indexed by its length in bytes.
  public static final byte[][] LENGTH_MASKS = {
    {0x00, 0x00}, {(byte) 0x80, 0x00}, {(byte) 0xC0, 0x00},
    {(byte) 0xE0, 0x00}, {(byte) 0xF0, 0x00},
    {(byte) 0xF8, 0x00}, {(byte) 0xFC, 0x00},
    {(byte) 0xFE, 0x00}, {(byte) 0xFF, 0x00},
    {(byte) 0xFF, (byte) 0x80}, {(byte) 0xFF, (byte) 0xC0},
  };

  public byte[] buffer;
  public int position;

  /**
   * Doubles the length, or grows to exactly the needed size if doubling falls short: length 8,
   * position 7, extra 4 gives 16. An empty array takes the needed size.
   */
  public void ensureCapacity(int extraLength) {
    if (position + extraLength <= buffer.length) return;
    int newSize = buffer.length * 2;
    if (newSize < (position + extraLength)) {
      newSize = (position + extraLength);
    }
    buffer = Arrays.copyOf(buffer, newSize);
  }

  public void writeAscendingByte(byte b) {
    if (b == 0) {
      appendByte((byte) 0x00);
      appendByte((byte) 0xFF);
    } else if (b == (byte) 0xFF) {
      appendByte((byte) 0xFF);
      appendByte((byte) 0x00);
    } else {
      appendByte(b);
    }
  }

  public void writeDescendingByte(byte b) {
    if (b == 0) {
      appendInvertedByte((byte) 0x00);
      appendInvertedByte((byte) 0xFF);
    } else if (b == (byte) 0xFF) {
      appendInvertedByte((byte) 0xFF);
      appendInvertedByte((byte) 0x00);
    } else {
      appendInvertedByte(b);
    }
  }

  public void appendByte(byte b) {
    ensureCapacity(1);
    buffer[position++] = b;
  }

  public void appendInvertedByte(byte b) {
    appendByte((byte) ~b);
  }

  public void writeSignedLong(long value) {
    // ~value maps negatives to a non-negative magnitude, so -5 becomes 4. Values below 0x40 fit in
    // one byte XORed with 0x80: 5 writes 0x85 and -5 writes 0x7B.
    long absValue = value < 0 ? ~value : value;
    if (absValue < 0x40) {
      appendByte((byte) (value ^ LENGTH_MASKS[1][0]));
      return;
    }

    int numBits = 64 - Long.numberOfLeadingZeros(absValue < 0 ? ~absValue : absValue);
    // Adds one sign bit and rounds up to 7-bit groups: 7 bits give 2 bytes, 56 to 62 bits give 9,
    // and 63 bits give 10.
    int encodedNumBits = IntDivision.ceilDivide(numBits + 1, 7);
    ensureCapacity(encodedNumBits);
    if (encodedNumBits < 2) {
      throw new AssertionError(
          String.format("Invalid length (%d) returned by signedNumLength", encodedNumBits));
    }

    int filler = value < 0L ? -1 : 0;
    int start = position;
    int lowIndex;

    // Nine and ten byte encodings begin with one or two filler bytes.
    if (encodedNumBits == (Long.BYTES + 2)) {
      lowIndex = start + 2;
      buffer[start] = (byte) filler;
      buffer[start + 1] = (byte) filler;
    } else if (encodedNumBits == (Long.BYTES + 1)) {
      lowIndex = start + 1;
      buffer[start] = (byte) filler;
    } else {
      lowIndex = start;
    }

    // Writes the value big-endian, ending at the last byte of the encoding.
    for (int i = start + encodedNumBits - 1; i >= lowIndex; i--) {
      buffer[i] = (byte) (value & 0xFF);
      value >>= 8;
    }

    // Sets the length prefix before position advances: 100 becomes C0 64, and -100 (FF 9C) becomes
    // 3F 9C.
    buffer[position] ^= LENGTH_MASKS[encodedNumBits][0];
    buffer[position + 1] ^= LENGTH_MASKS[encodedNumBits][1];

    position += encodedNumBits;
  }
}
