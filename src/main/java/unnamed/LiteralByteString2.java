/*
 * Concrete byte string that hands its array to ByteStringBase and adds nothing.
 */
package unnamed;

public final class LiteralByteString2 extends ByteStringBase {
    public LiteralByteString2(byte[] bytes) {
        super(bytes);
    }
}
