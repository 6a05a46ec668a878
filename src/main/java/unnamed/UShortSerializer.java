/*
 * Serializes kotlin.UShort through one shared instance and primitive descriptor: deserialize wraps
 * decoder.k(descriptor).o() in a UShort, and serialize passes the stored field a to
 * encoder.i(descriptor).w.
 */
package unnamed;

public final class UShortSerializer implements Serializer {
    public static final UShortSerializer INSTANCE = new UShortSerializer();
    public static final PrimitiveDescriptor descriptor = Context2.createDescriptor(ej6.a, "kotlin.UShort");

    @Override
    public final Object deserialize(si1 decoder) {
        return new UShort(decoder.k(descriptor).o());
    }

    @Override
    public final cd6 getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(l52 encoder, Object obj) {
        encoder.i(descriptor).w(((UShort) obj).a);
    }
}
