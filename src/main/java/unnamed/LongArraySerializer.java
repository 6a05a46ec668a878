/*
 * Serializes UnsignedLongArray values element by element as longs. On decoding, a builder is
 * filled one value at a time through appendElement; on encoding, writeArray emits the first size
 * entries of the backing array.
 */
package unnamed;

public final class LongArraySerializer extends ArrayValueSerializer {
    public static final LongArraySerializer INSTANCE = new LongArraySerializer(UnsignedLongSerializer.INSTANCE);

    public LongArraySerializer(ValueSerializer elementSerializer) {
        super(elementSerializer);
    }

    @Override
    public final int getSize(Object obj) {
        return ((UnsignedLongArray) obj).storage.length;
    }

    @Override
    public final void appendElement(ElementDecoder decoder, int index, Object obj) {
        UnsignedLongArrayBuilder builder = (UnsignedLongArrayBuilder) obj;
        builder.getClass();
        long value = decoder.decodeInlineElement(descriptor, index).decodeLong();
        // Room is made before the store, and position advances after it, so appended values stay
        // in arrival order.
        ArrayBuilder.ensureDefaultCapacity(builder);
        builder.buffer[builder.position++] = value;
    }

    @Override
    public final Object toBuilder(Object obj) {
        long[] content = ((UnsignedLongArray) obj).storage;
        UnsignedLongArrayBuilder builder = new UnsignedLongArrayBuilder();
        // The builder starts on the existing array with position at its end, so later appends
        // follow the current elements.
        builder.buffer = content;
        builder.position = content.length;
        builder.ensureCapacity(10);
        return builder;
    }

    @Override
    public final Object newEmptyInstance() {
        long[] content = new long[0];
        return new UnsignedLongArray(content);
    }

    @Override
    public final void writeArray(ElementEncoder encoder, Object obj, int size) {
        long[] content = ((UnsignedLongArray) obj).storage;
        encoder.getClass();
        // size must not exceed the storage length, or content[i] throws.
        for (int i = 0; i < size; i++) {
            encoder.encodeInlineElement(descriptor, i).encodeLong(content[i]);
        }
    }
}
