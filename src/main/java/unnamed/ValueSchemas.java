/*
 * Holds one shared entry schema, built once at class load, that pairs the string and message wire
 * types with the default Firestore Value.
 */
package unnamed;

import com.google.firestore.v1.Value;

public abstract class ValueSchemas {
    public static final MapEntryDefaults valueSchema;

    static {
        MapEntryDefaults schema;
        StringWireType stringType = WireFieldType.STRING;
        MessageWireType messageType = WireFieldType.MESSAGE;
        Value value = Value.getDefaultInstance();
        schema = new MapEntryDefaults(stringType, messageType, value);
        valueSchema = schema;
    }
}
