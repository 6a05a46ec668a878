/*
 * Adapts a delegate to ValueMapper over byte arrays, picking one of two delegate methods by the
 * mode given at construction.
 */
package unnamed;

public final class ByteArrayFunction implements ValueMapper {
    public final int mode;
    public final dramerex.m03 delegate;

    public ByteArrayFunction(dramerex.m03 delegate, int i) {
        this.mode = i;
        this.delegate = delegate;
    }

    @Override // unnamed.ValueMapper
    public final Object apply(Object obj) {
        int mode = this.mode;
        dramerex.m03 delegate = this.delegate;
        byte[] bytes = (byte[]) obj;
        // Mode 0 calls b; every other mode value, not only 1, falls through to a.
        switch (mode) {
            case 0:
                return delegate.b(bytes);
            default:
                return delegate.a(bytes);
        }
    }
}
