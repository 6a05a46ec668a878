/*
 * Declares one operation that turns a byte array, with a count and an offset, into a byte array
 * result.
 */
package unnamed;

public interface ByteTransform {
    byte[] transform(byte[] input, int count, int offset);
}
