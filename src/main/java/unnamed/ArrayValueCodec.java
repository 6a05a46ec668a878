/*
 * Codec for array values that builds them in a growable ArrayList. createContainer starts an empty
 * list, insertAt places decoded values at positions, and toArray copies the finished list into an
 * array whose type comes from the element descriptor. sizeOf reads the list, while elementIterator
 * and arrayLength work on an Object array.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public final class ArrayValueCodec extends AbstractCodec {
    public final Descriptor typeDescriptor;
    public final ElementDescriptor elementType;

    public ArrayValueCodec(ElementDescriptor elementDescriptor, Serializer serializer) {
        super(serializer);
        this.elementType = elementDescriptor;
        // requireNonNull makes construction fail with NullPointerException when the serializer has
        // no descriptor.
        this.typeDescriptor = new Descriptor(Objects.requireNonNull(serializer.getDescriptor()),0);
    }
    @Override
    public final Object createContainer() {
        return new ArrayList();
    }

    @Override
    public final int sizeOf(Object a) {
        return ((ArrayList)a).size();
    }

    @Override
    public final Iterator elementIterator(Object a) {
        return new ArrayIterator((Object[])a);
    }

    @Override
    public final int arrayLength(Object option) {
        return ((Object[])option).length;
    }

    @Override
    public final FieldInfo getDescriptor() {
        return this.typeDescriptor;
    }


    @Override
    public final Object toArray(Object a) {
        ArrayList propertyArray = (ArrayList) a;
        // The array is sized exactly to the list, so toArray fills it in place and returns it; if
        // the element class is String, three elements give a String[3].
        Object array = Array.newInstance(Types.toJavaClass(this.elementType), propertyArray.size());
        Object[] result = propertyArray.toArray((Object[]) array);
        return result;
    }

    @Override
    public final void insertAt(int index, Object o, Object value) {
        ArrayList a = (ArrayList) o;
        a.add(index, value);
    }

    @Override
    public final Object unwrap(Object value) {
        throw null;
    }
}
