/*
 * Declares a sink for writing field values, with one method per value kind; most take the field
 * metadata and an index, while nested groups and messages also take the serializer that encodes
 * them.
 */
package unnamed;

public interface FieldWriter {
    FieldAccessor getFieldAccessor(FieldDescriptor field, int number);
    void writeBoolean(FieldInfo fieldInfo, int index, boolean value);
    void writeByte(FieldDescriptor field, int index, byte value);
    void writeChar(FieldDescriptor field, int index, char value);
    void writeDouble(FieldInfo fieldInfo, int index, double value);
    /**
     * Unlike its siblings, this takes the field number first and the field metadata last.
     */
    void writeFixedInt(int fieldNumber, int value, FieldInfo fieldInfo);
    void writeFloat(FieldInfo fieldInfo, int index, float value);
    /**
     * The nested value is handed over together with the serializer that writes its contents.
     */
    void writeGroup(FieldInfo fieldInfo, int index, Serializer serializer, Object value);
    void writeLong(FieldInfo fieldInfo, int index, long value);
    void writeMessage(FieldInfo fieldInfo, int index, Serializer serializer, Object value);
    void writeShort(FieldDescriptor field, int index, short value);
    void writeString(FieldInfo fieldInfo, int index, String value);
    boolean hasField(FieldInfo fieldInfo);
    void flushMessage(FieldInfo fieldInfo);
}
