/*
 * Gives a lite protobuf builder over a Firestore ArrayValue so its list of values can be read and
 * changed. Reads go straight to the current instance, and getValuesList wraps the list in a
 * read-only view.
 */
package unnamed;

import com.google.firestore.v1.ArrayValue;
import com.google.firestore.v1.Value;
import com.google.protobuf.GeneratedMessageLite;

import java.util.Collections;
import java.util.List;

/**
 * Mutable {@link ArrayValue} builder
 */
public final class ArrayValueBuilder extends GeneratedMessageLite.Builder implements ArrayValueAccessor {

    public ArrayValueBuilder(GeneratedMessageLite parent) {
        super(parent);
    }

    @Override
    public List<Value> getValuesList() {
        return Collections.unmodifiableList(((ArrayValue) instance).getValuesList());
    }

    public Value getValueAt(int index) {
        return ((ArrayValue) instance).getValues(index);
    }

    public int getValueCount() {
        return ((ArrayValue) instance).getValuesCount();
    }

    public void removeValueAt(int i) {
        // copyOnWrite runs before each mutation so the builder changes its own copy of the message
        // rather than the instance it was built from.
        copyOnWrite();
        ((ArrayValue) instance).removeValues(i);
    }

    public void addAllValues2(Iterable values) {
        copyOnWrite();
        ((ArrayValue) instance).addAllValues(values);
    }

    public void addValue(Value element) {
        copyOnWrite();
        ((ArrayValue) instance).addValues(element);
    }
}
