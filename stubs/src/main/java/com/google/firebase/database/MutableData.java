// Stand-in for the Realtime Database's MutableData: the value a transaction reads and rewrites.
package com.google.firebase.database;

import com.google.firebase.database.core.utilities.encoding.CustomClassMapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MutableData {
    private final String key;
    private final MutableData parent;
    private Object value;

    MutableData(String key, Object value) {
        this(key, value, null);
    }

    private MutableData(String key, Object value, MutableData parent) {
        this.key = key;
        this.value = value;
        this.parent = parent;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return DataSnapshot.toPlain(value);
    }

    public <T> T getValue(Class<T> valueType) {
        return CustomClassMapper.convertToCustomClass(DataSnapshot.toPlain(value), valueType);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(GenericTypeIndicator<T> t) {
        return (T) CustomClassMapper.convert(DataSnapshot.toPlain(value), t.type());
    }

    public void setValue(Object newValue) {
        value = CustomClassMapper.serialize(newValue);
        if (parent != null) parent.putChild(key, value);
    }

    public boolean hasChildren() {
        return value instanceof Map && !((Map<?, ?>) value).isEmpty();
    }

    public boolean hasChild(String path) {
        return value instanceof Map && ((Map<?, ?>) value).containsKey(path);
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    public MutableData child(String path) {
        Object v = value instanceof Map ? ((Map<?, ?>) value).get(path) : null;
        return new MutableData(path, v, this);
    }

    public Iterable<MutableData> getChildren() {
        List<MutableData> out = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.add(new MutableData((String) e.getKey(), e.getValue(), this));
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private void putChild(String childKey, Object childValue) {
        Map<String, Object> map = value instanceof Map ? new LinkedHashMap<>((Map<String, Object>) value) : new LinkedHashMap<>();
        if (childValue == null) map.remove(childKey);
        else map.put(childKey, childValue);
        value = map.isEmpty() ? null : map;
        if (parent != null) parent.putChild(key, value);
    }

    Object rawValue() {
        return value;
    }
}
