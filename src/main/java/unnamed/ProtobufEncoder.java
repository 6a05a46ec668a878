/*
 * Writes values in Protocol Buffers wire format to an output stream, taking each field's number
 * and integer encoding from its @Protobuf annotation. writeObject dispatches on the runtime type:
 * strings, bytes and numbers are written directly, collections and maps are repeated, and other
 * objects go to a registered or default encoder. Nested messages are encoded twice, first into a
 * counting stream to learn their length and then for real, by swapping the shared out field. Each
 * key is a varint of the field number shifted left three bits, ORed with the wire type: 0 varint,
 * 1 fixed 64-bit, 2 length-delimited, 5 fixed 32-bit.
 */
package unnamed;

import com.google.firebase.encoders.EncodingException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ProtobufEncoder implements ValueEncoder {
    public static final NullFallbackEncoder nullFallback;
    public static final FieldDescriptor keyField;
    public static final FieldDescriptor valueField;
    public static final Charset utf8Charset;
    public final HashMap objectEncoders;
    public final HashMap typedEncoders;
    public OutputStream out;
    /**
     * One context is reused for every typed-encoder call; writeObject overwrites its fields before
     * each use.
     */
    public final ProtobufContext fieldWriter;

    public ProtobufEncoder(ByteArrayOutputStream outputStream, HashMap objectEncoders, HashMap typedEncoders) {
        this.objectEncoders = objectEncoders;
        this.typedEncoders = typedEncoders;
        this.out = (OutputStream) outputStream;
        this.fieldWriter = new ProtobufContext(this);
    }

    @Override
    public ValueEncoder encodeField(FieldDescriptor fieldDescriptor, Object value) throws IOException {
        // With skipDefault true, empty strings, zero numbers and zero-length nested messages write
        // nothing.
        this.writeObject(fieldDescriptor, value, true);
        return this;
    }

    public void writeInt(FieldDescriptor field, int value, boolean skipDefault) throws IOException {
        if (!skipDefault || value != 0) {
            Protobuf annotation = (Protobuf) field.annotations.get(Protobuf.class);
            if (annotation == null) {
                throw new EncodingException("Field has no @Protobuf config");
            } else {
                // Case 0 is a plain varint, case 1 a zigzag varint, case 2 four little-endian
                // bytes with wire type 5; any other ordinal writes nothing, not even the key.
                switch (annotation.intEncoding().ordinal()) {
                    case 0:
                        this.writeVarint32(annotation.tag() << 3);
                        // A negative int goes through writeVarint32's unsigned shift, so it takes
                        // five bytes.
                        this.writeVarint32(value);
                        return;
                    case 1:
                        this.writeVarint32(annotation.tag() << 3);
                        // Zigzag gives small magnitudes small varints: 0 becomes 0, -1 becomes 1,
                        // 1 becomes 2 and -2 becomes 3.
                        this.writeVarint32(value << 1 ^ value >> 31);
                        return;
                    case 2:
                        this.writeVarint32(annotation.tag() << 3 | 5);
                        byte[] buffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
                        this.out.write(buffer);
                        return;
                    default:
                }
            }
        }
    }

    public void writeDouble(FieldDescriptor field, double value, boolean skipDefault) throws IOException {
        // With skipDefault, both 0.0 and -0.0 are skipped, since -0.0 == 0.0 in Java; NaN is
        // written.
        if (!skipDefault || !(value == 0.0D)) {
            this.writeVarint32(getTag(field) << 3 | 1);
            byte[] buffer = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(value).array();
            this.out.write(buffer);
        }
    }

    public void writeLong(FieldDescriptor field, long value, boolean skipDefault) throws IOException {
        if (!skipDefault || value != 0L) {
            Protobuf annotation = (Protobuf) field.annotations.get(Protobuf.class);
            if (annotation == null) {
                throw new EncodingException("Field has no @Protobuf config");
            } else {
                switch (annotation.intEncoding().ordinal()) {
                    case 0:
                        this.writeVarint32(annotation.tag() << 3);
                        this.writeVarint64(value);
                        return;
                    case 1:
                        this.writeVarint32(annotation.tag() << 3);
                        // The arithmetic shift by 63 gives all ones for negatives, so -3 becomes
                        // -6 ^ -1 = 5.
                        this.writeVarint64(value << 1 ^ value >> 63);
                        return;
                    case 2:
                        this.writeVarint32(annotation.tag() << 3 | 1);
                        byte[] buffer = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(value).array();
                        this.out.write(buffer);
                        return;
                    default:
                }
            }
        }
    }

    public void writeObject(FieldDescriptor field, Object object, boolean skipDefault) throws IOException {
        // A null object writes nothing, whatever skipDefault is.
        if (object != null) {
            byte[] bytesValue;
            if (object instanceof CharSequence) {
                CharSequence charSequence = (CharSequence) object;
                if (skipDefault && charSequence.length() == 0) {
                    return;
                }

                this.writeVarint32(getTag(field) << 3 | 2);
                bytesValue = charSequence.toString().getBytes(utf8Charset);
                this.writeVarint32(bytesValue.length);
                this.out.write(bytesValue);
            } else {
                if (object instanceof Collection) {
                    // Each element is written under the same field key with skipDefault false, so
                    // zero or empty elements are kept and the element count is preserved.
                    for (Object element : (Collection) object) {
                        this.writeObject(field, element, false);
                    }
                } else {
                    if (object instanceof Map) {
                        // Each map entry becomes its own nested message written with the shared
                        // fallback encoder, and is never skipped even when empty.
                        for (Map.Entry entry : (Set<Map.Entry>) ((Map) object).entrySet()) {
                            this.writeNested(nullFallback, field, entry, false);
                        }
                    } else if (object instanceof Double) {
                        this.writeDouble(field, (Double) object, skipDefault);
                    } else if (object instanceof Float) {
                        float floatValue = (Float) object;
                        if (skipDefault && floatValue == 0.0F) {
                            return;
                        }

                        this.writeVarint32(getTag(field) << 3 | 5);
                        bytesValue = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(floatValue).array();
                        this.out.write(bytesValue);
                    } else if (object instanceof Number) {
                        // Other Numbers, such as Integer, Short or Byte, are widened to long and
                        // follow the field's integer encoding.
                        this.writeLong(field, ((Number) object).longValue(), skipDefault);
                    } else if (object instanceof Boolean) {
                        boolean booleanValue = (Boolean) object;
                        this.writeInt(field, booleanValue ? 1 : 0, skipDefault);
                    } else if (object instanceof byte[]) {
                        byte[] byteArray = (byte[]) object;
                        if (skipDefault && byteArray.length == 0) {
                            return;
                        }

                        this.writeVarint32(getTag(field) << 3 | 2);
                        this.writeVarint32(byteArray.length);
                        this.out.write(byteArray);
                    } else {
                        // The lookup uses the exact runtime class, so a subclass of a registered
                        // type does not match.
                        ObjectEncoder encoder = (ObjectEncoder) this.objectEncoders.get(object.getClass());
                        if (encoder != null) {
                            this.writeNested(encoder, field, object, skipDefault);
                        } else {
                            StructEncoder valueEncoder = (TypedEncoder) this.typedEncoders.get(object.getClass());
                            if (valueEncoder != null) {
                                ProtobufContext fieldWriter = this.fieldWriter;
                                // Because the context is shared, it is reconfigured before each
                                // use to tell the typed encoder which field and skip rule apply.
                                fieldWriter.isNested = false;
                                fieldWriter.fieldDescriptor = field;
                                fieldWriter.skipDefault = skipDefault;
                                valueEncoder.encode(object, fieldWriter);
                            } else if (object instanceof ProtoEnum) {
                                // Enums are always written with skipDefault true, so number or
                                // ordinal 0 is omitted even inside a collection.
                                this.writeInt(field, ((ProtoEnum) object).getNumber(), true);
                            } else if (object instanceof Enum) {
                                this.writeInt(field, ((Enum) object).ordinal(), true);
                            } else {
                                // Anything left is written as a nested message by the default
                                // encoder.
                                this.writeNested(AdErrorFactory.DEFAULT_ENCODER, field, object, skipDefault);
                            }
                        }
                    }
                }
            }
        }
    }

    public void writeNested(ObjectEncoder encoder, FieldDescriptor field, Object object, boolean skipDefault) throws IOException {
        // the message is encoded once into a counting stream to learn its length
        CountingStream countingOutputStream = new CountingStream();
        countingOutputStream.count = 0L;

        long bytes;
        try {
            OutputStream proxyOutputStream = this.out;
            this.out = countingOutputStream;
            try {
                encoder.encode(object, this);
            } finally {
                // out is restored in finally, so a failing encoder cannot leave the counting
                // stream in place for later writes.
                this.out = proxyOutputStream;
            }

            bytes = countingOutputStream.count;
        } catch (Throwable t) {
            try {
                countingOutputStream.close();
            } catch (Throwable suppressed) {
                t.addSuppressed(suppressed);
            }

            throw t;
        }

        countingOutputStream.close();
        // With skipDefault, a message that encodes to zero bytes is left out entirely. Otherwise
        // the key and byte length come before a second encode pass, which must write the same
        // bytes as the first for the length to be right.
        if (!skipDefault || bytes != 0L) {
            this.writeVarint32(getTag(field) << 3 | 2);
            this.writeVarint64(bytes);
            encoder.encode(object, this);
        }
    }

    public void writeVarint32(int value) throws IOException {
        // Emits seven bits at a time, lowest group first, with the high bit set on every byte but
        // the last: 300 gives 0xAC then 0x02. The unsigned shift makes a negative value end after
        // five bytes.
        while ((value & -128) != 0) {
            this.out.write(value & 127 | 128);
            value >>>= 7;
        }

        this.out.write(value & 127);
    }

    public void writeVarint64(long value) throws IOException {
        // Uses the same scheme for longs; a negative long takes ten bytes.
        while ((value & -128L) != 0L) {
            this.out.write((int) value & 127 | 128);
            value >>>= 7;
        }

        this.out.write((int) value & 127);
    }

    /**
     * Every key needs the annotation; without it an EncodingException is thrown before any byte of
     * the field is written.
     */
    public static int getTag(FieldDescriptor field) {
        Protobuf protobuf = (Protobuf) field.annotations.get(Protobuf.class);
        if (protobuf != null) {
            return protobuf.tag();
        } else {
            throw new EncodingException("Field has no @Protobuf config");
        }
    }

    @Override
    public ValueEncoder encodeInt(FieldDescriptor fieldDescriptor, int value) throws IOException {
        this.writeInt(fieldDescriptor, value, true);
        return this;
    }

    @Override
    public ValueEncoder encodeLong(FieldDescriptor fieldDescriptor, long value) throws IOException {
        this.writeLong(fieldDescriptor, value, true);
        return this;
    }

    @Override
    public ValueEncoder encodeBoolean(FieldDescriptor fieldDescriptor, boolean value) throws IOException {
        this.writeInt(fieldDescriptor, value ? 1 : 0, true);
        return this;
    }

    @Override
    public ValueEncoder encodeDouble(FieldDescriptor fieldDescriptor, double value) throws IOException {
        this.writeDouble(fieldDescriptor, value, true);
        return this;
    }

    static {
        // keyField and valueField carry field numbers 1 and 2, the layout of a map entry message.
        HashMap keyAnnotations = MoveLists.hashMapOf(Protobuf.class, new ProtobufImpl(1));
        keyField = new FieldDescriptor("key", MoveLists.readOnlyMap(keyAnnotations));
        HashMap valueAnnotations = MoveLists.hashMapOf(Protobuf.class, new ProtobufImpl(2));
        valueField = new FieldDescriptor("value", MoveLists.readOnlyMap(valueAnnotations));
        nullFallback = new NullFallbackEncoder(1);
        utf8Charset = Charset.forName("UTF-8");
    }
}
