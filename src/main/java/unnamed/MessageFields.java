/*
 * Keeps field values in a FieldMap, writes single field values in protobuf wire format, and
 * freezes its map on request. The static writeField emits a tag and then the encoding picked by
 * the FieldKind ordinal; nested messages are written by calling b(writer) on them. makeImmutable
 * freezes nested message values first, then wraps the map's overflow maps and sets the two
 * immutability flags, fieldMap's before this one's. equals and hashCode go purely through the
 * FieldMap. The int constructor, which the static initializer calls once, produces an instance
 * that is frozen from the start.
 */
package unnamed;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public final class MessageFields {
    public static final int SENTINEL = 0;
    /**
     * Set only at the end of makeImmutable; once it is true, later makeImmutable calls return at
     * once.
     */
    public boolean immutable;
    public final FieldMap fields;

    static {
        new MessageFields(0);
    }

    /**
     * Freezes the newly created map straight away; the second makeImmutable call returns at once
     * because the flag is already set.
     */
    public MessageFields(int i) {
        FieldMap fieldMap = FieldMap.create();
        this.fields = fieldMap;
        makeImmutable();
        makeImmutable();
    }

    public static void writeField(CodedWriter writer, FieldKind kind, int number, Object obj) throws IOException {
        // Groups carry no length prefix: a start tag with wire type 3, the message body, then an
        // end tag with wire type 4 and the same field number.
        if (kind == FieldKind.GROUP) {
            androidx.datastore.preferences.protobuf.a message = (androidx.datastore.preferences.protobuf.a) obj;
            writer.writeTag(number, 3);
            message.b(writer);
            writer.writeTag(number, 4);
            return;
        }
        writer.writeTag(number, kind.wireType);
        switch (kind.ordinal()) {
            case 0:
                // Raw bit conversion keeps NaN payloads as they are, instead of collapsing them to
                // one canonical NaN.
                writer.writeFixed64(Double.doubleToRawLongBits(((Double) obj).doubleValue()));
                return;
            case 1:
                writer.writeFixed32(Float.floatToRawIntBits(((Float) obj).floatValue()));
                return;
            case 2:
                writer.writeVarint64(((Long) obj).longValue());
                return;
            case 3:
                writer.writeVarint64(((Long) obj).longValue());
                return;
            case 4:
                writer.writeInt32(((Integer) obj).intValue());
                return;
            case 5:
                writer.writeFixed64(((Long) obj).longValue());
                return;
            case 6:
                writer.writeFixed32(((Integer) obj).intValue());
                return;
            case 7:
                writer.writeRawByte(((Boolean) obj).booleanValue() ? (byte) 1 : (byte) 0);
                return;
            case 8:
                if (obj instanceof ByteChunk) {
                    writer.writeBytes((ByteChunk) obj);
                    return;
                } else {
                    writer.writeString((String) obj);
                    return;
                }
            case 9:
                ((androidx.datastore.preferences.protobuf.a) obj).b(writer);
                return;
            case 10:
                androidx.datastore.preferences.protobuf.a message2 = (androidx.datastore.preferences.protobuf.a) obj;
                // The value of a(null) is written as a varint ahead of the message body.
                writer.writeVarint32(((androidx.datastore.preferences.protobuf.e) message2).a(null));
                message2.b(writer);
                return;
            case 11:
                if (obj instanceof ByteChunk) {
                    writer.writeBytes((ByteChunk) obj);
                    return;
                }
                // Plain arrays get a varint length followed by the raw bytes; an empty array
                // writes only a zero length.
                byte[] bytes = (byte[]) obj;
                int length = bytes.length;
                writer.writeVarint32(length);
                writer.writeRaw(bytes, 0, length);
                return;
            case 12:
                writer.writeVarint32(((Integer) obj).intValue());
                return;
            case 13:
                writer.writeInt32(((Integer) obj).intValue());
                return;
            case 14:
                writer.writeFixed32(((Integer) obj).intValue());
                return;
            case 15:
                writer.writeFixed64(((Long) obj).longValue());
                return;
            case 16:
                int intValue = ((Integer) obj).intValue();
                // Zigzag encoding keeps small negatives short: -1 gives (-1) ^ (-2) = 1, 1 gives 0
                // ^ 2 = 2, and -2 gives 3.
                writer.writeVarint32((intValue >> 31) ^ (intValue << 1));
                return;
            case 17:
                long longValue = ((Long) obj).longValue();
                writer.writeVarint64((longValue >> 63) ^ (longValue << 1));
                return;
            default:
                return;
        }
    }

    public final void makeImmutable() {
        if (this.immutable) {
            return;
        }
        // Only the map's array entries are walked here; nested messages found among them are
        // frozen through their schema, and then h() is called on them.
        FieldMap fieldMap = this.fields;
        int size = fieldMap.entries.size();
        for (int i = 0; i < size; i++) {
            Map.Entry entry = fieldMap.entryAt(i);
            if (entry.getValue() instanceof androidx.datastore.preferences.protobuf.e) {
                androidx.datastore.preferences.protobuf.e message = (androidx.datastore.preferences.protobuf.e) entry.getValue();
                SchemaRegistry registry = SchemaRegistry.INSTANCE;
                registry.schemaFor(message.getClass()).makeImmutable(message);
                message.h();
            }
        }
        // If the map is not yet frozen and holds any array or overflow entry, control goes to
        // FieldSetErrors.unsupported() and returns before either immutability flag is set.
        if (!fieldMap.immutable) {
            if (fieldMap.entries.size() > 0) {
                fieldMap.entryAt(0).getKey().getClass();
                FieldSetErrors.unsupported();
                return;
            }
            Iterator it = fieldMap.overflowEntries().iterator();
            if (it.hasNext()) {
                ((Map.Entry) it.next()).getKey().getClass();
                FieldSetErrors.unsupported();
                return;
            }
        }
        if (!fieldMap.immutable) {
            Map map = fieldMap.overflow;
            Map map2 = Collections.EMPTY_MAP;
            // An empty overflow map is replaced by the shared Collections.EMPTY_MAP, a non-empty
            // one by an unmodifiable view over the same map.
            fieldMap.overflow = map.isEmpty() ? map2 : Collections.unmodifiableMap(fieldMap.overflow);
            if (!fieldMap.descendingOverflow.isEmpty()) {
                map2 = Collections.unmodifiableMap(fieldMap.descendingOverflow);
            }
            fieldMap.descendingOverflow = map2;
            // The map's flag is set before this object's, so a frozen wrapper always has a frozen
            // map.
            fieldMap.immutable = true;
        }
        this.immutable = true;
    }

    @Override
    public final Object clone() {
        // The copy gets its own FieldMap and starts mutable.
        MessageFields copy = new MessageFields();
        FieldMap fieldMap = this.fields;
        // Only a map with no array and no overflow entries yields the fresh copy. Otherwise the
        // first entry decides: a null key throws a NullPointerException through throw null, and
        // any other key goes to FieldSetErrors.unsupported(), after which null is returned.
        if (fieldMap.entries.size() <= 0) {
            Iterator it = fieldMap.overflowEntries().iterator();
            if (!it.hasNext()) {
                return copy;
            }
            Map.Entry entry = (Map.Entry) it.next();
            if (entry.getKey() == null) {
                entry.getValue();
                throw null;
            }
            FieldSetErrors.unsupported();
            return null;
        }
        Map.Entry entry = fieldMap.entryAt(0);
        if (entry.getKey() == null) {
            entry.getValue();
            throw null;
        }
        FieldSetErrors.unsupported();
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MessageFields)) {
            return false;
        }
        // Equality depends only on the field maps, so a frozen instance and a mutable one with
        // equal maps compare equal.
        return this.fields.equals(((MessageFields) obj).fields);
    }

    @Override
    public final int hashCode() {
        return this.fields.hashCode();
    }

    public MessageFields() {
        this.fields = FieldMap.create();
    }
}
