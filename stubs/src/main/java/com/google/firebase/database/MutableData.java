// Stand-in for the Realtime Database's MutableData: the value a transaction reads and rewrites.
package com.google.firebase.database;

import com.google.firebase.database.core.utilities.encoding.CustomClassMapper;

/**
 * Firebase's MutableData also offers child, hasChildren and getChildren, which are left out.
 */
public class MutableData {
    private Object value;

    MutableData(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return DataSnapshot.toPlain(value);
    }

    public <T> T getValue(Class<T> valueType) {
        return CustomClassMapper.convertToCustomClass(DataSnapshot.toPlain(value), valueType);
    }

    public void setValue(Object newValue) {
        value = CustomClassMapper.serialize(newValue);
    }

    Object rawValue() {
        return value;
    }
}
