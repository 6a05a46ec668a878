/*
 * Builds the map-entry metadata for string-keyed maps of Firestore Value messages once, at class
 * load.
 */
package unnamed;

import com.google.firestore.v1.Value;

public abstract class ValueTypeHolder {

    // Default map entry metadata: string keys, Value message values
    public static final MapEntryMetadata VALUE_SCHEMA;

    static {
        StringFieldType fieldType = WireFieldType.STRING;
        MessageFieldType messageType = WireFieldType.MESSAGE;
        // Value's default instance is passed as the value's default.
        Value messageDefaultInstance = Value.getDefaultInstance();
        VALUE_SCHEMA = new MapEntryMetadata(
                fieldType,
                messageType,
                messageDefaultInstance
        );
    }
}
