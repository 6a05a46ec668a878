/*
 * Coder for values that wrap a byte array. The array length is the value's size. newBuilder wraps
 * the existing bytes in a ByteArrayBuilder with position at the end, and readFrom appends one byte
 * per field read from the encode context. writeTo sends the first size bytes to the decode
 * context, one byte per field index.
 */
package unnamed;

public final class ByteArrayCoder extends AbstractCoder {
    public static final ByteArrayCoder EMPTY = new ByteArrayCoder(EmptyBytes.EMPTY_SPEC);

    public ByteArrayCoder(CoderSpec coder) {
        super(coder);
    }

    @Override
    public final int sizeOf(Object target) {
        return ((ByteArrayHolder) target).bytes.length;
    }

    @Override
    public final void readFrom(EncodeContext encoder, int fieldNumber, Object builder) {
        ByteArrayBuilder byteArrayBuilder = (ByteArrayBuilder) builder;
        byteArrayBuilder.getClass();
        byte b = encoder.getField(this.spec, fieldNumber).readByte();
        // Capacity is checked before the raw write at position, since the array itself is not
        // bounds-managed here.
        Preconditions2.checkCapacity(byteArrayBuilder);
        byte[] buffer = byteArrayBuilder.buffer;
        int position = byteArrayBuilder.position;
        byteArrayBuilder.position = position + 1;
        buffer[position] = b;
    }

    @Override
    public final Object newBuilder(Object target) {
        byte[] bytes = ((ByteArrayHolder) target).bytes;
        ByteArrayBuilder byteArrayBuilder = new ByteArrayBuilder();
        byteArrayBuilder.buffer = bytes;
        byteArrayBuilder.position = bytes.length;
        byteArrayBuilder.ensureCapacity(10);
        return byteArrayBuilder;
    }

    @Override
    public final Object getDefaultValue() {
        byte[] bytes = new byte[0];
        return new ByteArrayHolder(bytes);
    }

    @Override
    public final void writeTo(DecodeContext decoder, Object instance, int size) {
        byte[] bytes = ((ByteArrayHolder) instance).bytes;
        decoder.getClass();
        // size must not exceed the array length, or indexing bytes throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < size; i++) {
            decoder.getFieldAccessor(this.spec, i).writeByte(bytes[i]);
        }
    }
}
