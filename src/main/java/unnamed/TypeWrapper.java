/*
 * Wraps a Payload as a typed value whose getType always returns one fixed code.
 */
package unnamed;

public final class TypeWrapper implements TypedValue2 {
    public final Payload delegate;
    public TypeWrapper(Payload byteBuffer) {
        this.delegate = byteBuffer;
    }
    @Override
    public final int getType() {
        return 1718776947;
    }

}
