/*
 * Builds five-byte sequences: a tag byte of 0 or 1, then the int in big-endian order.
 * withOnePrefix(258) gives 01 00 00 01 02.
 */
package unnamed;

import java.nio.ByteBuffer;

public abstract class PrefixedBytes {
  public static final ByteSequence EMPTY_BYTES = ByteSequence.wrap(new byte[0]);

  public static final ByteSequence withZeroPrefix(int value) {
    return ByteSequence.wrap(ByteBuffer.allocate(1 + 4).put((byte) 0).putInt(value).array());
  }

  public static final ByteSequence withOnePrefix(int value) {
    return ByteSequence.wrap(ByteBuffer.allocate(1 + 4).put((byte) 1).putInt(value).array());
  }
}
