/*
 * Handles an argument whose value is a list of enum constants: reads it from and writes it to a
 * Bundle, parses text into list elements, compares lists by content and turns them into string
 * lists for serialization. All element parsing goes through the wrapped EnumArgType, which also
 * supplies the enum class.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Argument type for a list of enum values; each element is parsed through the wrapped enum type.
 */
public final class ListArgType extends ArgType {
    /**
     * Parses single elements and provides the enum class used in the type name and the class-level
     * type used by hashCode.
     */
    public final EnumArgType typeHolder;

    public ListArgType(Class clazz) {
        super(true);
        this.typeHolder = new EnumArgType(clazz);
    }

    @Override
    public final Object getValue(Bundle bundle, String key) {
        // getClass on bundle and key makes a null argument fail at once with NullPointerException.
        bundle.getClass();
        key.getClass();
        Object obj = bundle.get(key);
        // Any stored value that is not a List, including a missing key, yields null.
        if (obj instanceof List) {
            return (List) obj;
        }
        return null;
    }

    @Override
    public final String getTypeName() {
        return "List<" + typeHolder.enumClass.getName() + "}>";
    }

    @Override
    public final Object fromBundle(Object value, String key) {
        List value2 = (List) value;

        // The key string is parsed as one enum element; a null existing list gives a one-element
        // list, otherwise the element and the existing list are combined through ListOps.concat.
        Object parsedValue = typeHolder.parseValue(key);
        if (value2 != null) {
            Object result = ListOps.concat((Iterable) ArrayUtils2.listOf(parsedValue), (Collection) value2);
            return result;
        } else {
            Object nullableListOfEnums = ArrayUtils2.listOf(parsedValue);
            return nullableListOfEnums;
        }
    }

    @Override
    public final Object getDefaultValue(String key) {
        key.getClass();
        Object parsedValue = typeHolder.parseValue(key);
        Object nullableListOfEnums = ArrayUtils2.listOf(parsedValue);
        return nullableListOfEnums;
    }

    @Override
    public final void putValue(String key, Object value, Bundle bundle) {
        List value2 = (List) value;
        key.getClass();

        ArrayList list;
        if (value2 != null) {
            // Copied into an ArrayList because putSerializable needs a Serializable value; a null
            // list is stored as null under the key.
            list = new ArrayList((Collection) value2);
        } else {
            list = null;
        }

        bundle.putSerializable(key, list);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;

        ListArgType that = (ListArgType) other;
        return typeHolder.equals(that.typeHolder);
    }

    @Override
    public final boolean valuesEqual(Object value1, Object value2) {
        List list1 = (List) value1;
        List list2 = (List) value2;

        // Both sides are copied into ArrayLists so equality compares elements in order whatever
        // List class each value is; a null side stays null for areEqual.
        ArrayList a = list1 != null ? new ArrayList((Collection) list1) : null;
        ArrayList b = list2 != null ? new ArrayList((Collection) list2) : null;

        return RuntimeChecks.areEqual(a, b);
    }

    @Override
    public final Object getNullValue() {
        // The null value for this type is the shared empty list, not null.
        return Defaults2.EMPTY_LIST;
    }

    @Override
    public final int hashCode() {
        // Depends only on the wrapped type, in line with equals, which compares only typeHolder.
        return typeHolder.type.hashCode();
    }

    @Override
    public final List toSerializable(Object value) {
        List value2 = (List) value;
        if (value2 != null) {
            // Pre-sizes the result from the list's size, or 10 when sizeOrDefault cannot tell.
            List result = new ArrayList(CollectionSizes.sizeOrDefault((Iterable) value2, 10));
            Iterator iterator = ((Iterable) value2).iterator();
            while (iterator.hasNext()) {
                Object nextElement = iterator.next();
                // Each element becomes its toString; a null element throws NullPointerException
                // here.
                String str = nextElement.toString();
                result.add(str);
            }
            return result;
        } else {
            // A null list serializes as the shared empty list.
            return Defaults2.EMPTY_LIST;
        }
    }
}
