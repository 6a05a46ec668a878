/*
 * Serializes short arrays element by element: writeContent writes each short inline by index,
 * readElement appends decoded shorts to a growable builder, and toBuilder starts a builder from an
 * existing array so decoding can extend it. INSTANCE is the shared adapter built over
 * UShortSerializer.
 */
package unnamed;

public final class ShortArrayAdapter extends PrimitiveArrayAdapter {
    public static final ShortArrayAdapter INSTANCE = new ShortArrayAdapter(UShortSerializer.INSTANCE);

    @Override
    public final int collectionSize(Object obj) {
        return ((ShortArrayValue) obj).values.length;
    }

    @Override
    public final void readElement(CompositeReader decoder, int index, Object obj) {
        ShortArrayBuilder builder = (ShortArrayBuilder) obj;
        builder.getClass();
        short value = decoder.inlineReader(descriptor, index).readShort();
        // Counter.increment runs before the slot at the current position is written.
        Counter.increment(builder);

        short[] values = builder.buffer;
        // Post-increment writes at the current position and then moves one past it; position 3
        // stores at index 3 and becomes 4.
        int bufferPosition = builder.position++;
        values[bufferPosition] = value;
    }

    @Override
    public final Object toBuilder(Object obj) {
        short[] toBuilder = ((ShortArrayValue) obj).values;

        ShortArrayBuilder builder = new ShortArrayBuilder();
        // The builder takes the array itself and starts with position at its end, so new elements
        // go after the existing ones.
        builder.buffer = toBuilder;
        builder.position = toBuilder.length;
        builder.ensureCapacity(10);
        return builder;
    }

    @Override
    public final Object empty() {
        short[] emptyArray = new short[0];
        short[] shorts = emptyArray;
        return new ShortArrayValue(shorts);
    }

    @Override
    public final void writeContent(CompositeWriter encoder, Object obj, int size) {
        short[] content = ((ShortArrayValue) obj).values;
        encoder.getClass();

        // Only the first size elements are written; size above the array length makes content[i]
        // throw.
        for (int i = 0; i < size; i++) {
            short value = content[i];
            encoder.inlineWriter(descriptor, i).writeShort(value);
        }
    }

    public ShortArrayAdapter(Serializer primitiveSerializer) {
        super(primitiveSerializer);
    }
}
