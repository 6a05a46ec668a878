// Stand-in for Cloud Firestore's local write pipeline (firebase-firestore internals): applies set,
// merge, update and delete writes, with FieldValue sentinels, to the in-memory documents.
package com.google.firebase.firestore;

import com.google.firebase.database.core.utilities.encoding.CustomClassMapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {
    private Store() {
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> plainFields(Object data) {
        Object plain = CustomClassMapper.serialize(data);
        if (!(plain instanceof Map)) throw new IllegalArgumentException("Invalid data. Data must be a Map<String, Object> or a suitable POJO object");
        return (Map<String, Object>) plain;
    }

    static void set(FirebaseFirestore db, String path, Object data, boolean merge) {
        Map<String, Object> fields = merge && db.documents.containsKey(path)
                ? new LinkedHashMap<>(db.documents.get(path)) : new LinkedHashMap<>();
        apply(fields, rawFields(data), merge);
        db.documents.put(path, fields);
    }

    static void update(FirebaseFirestore db, String path, Map<String, Object> updates) {
        Map<String, Object> current = db.documents.get(path);
        if (current == null) {
            throw new IllegalStateException(new FirebaseFirestoreException("NOT_FOUND: No document to update: " + path, FirebaseFirestoreException.Code.NOT_FOUND));
        }
        Map<String, Object> fields = new LinkedHashMap<>(current);
        for (Map.Entry<String, Object> e : updates.entrySet()) {
            applyField(fields, e.getKey().split("\\."), 0, e.getValue());
        }
        db.documents.put(path, fields);
    }

    /** A map's sentinels are kept as they are; everything else is made plain. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> rawFields(Object data) {
        if (data instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) data).entrySet()) out.put(String.valueOf(e.getKey()), e.getValue());
            return out;
        }
        return plainFields(data);
    }

    @SuppressWarnings("unchecked")
    private static void apply(Map<String, Object> target, Map<String, Object> source, boolean merge) {
        for (Map.Entry<String, Object> e : source.entrySet()) {
            Object v = e.getValue();
            if (merge && v instanceof Map && target.get(e.getKey()) instanceof Map) {
                Map<String, Object> nested = new LinkedHashMap<>((Map<String, Object>) target.get(e.getKey()));
                apply(nested, (Map<String, Object>) v, true);
                target.put(e.getKey(), nested);
            } else {
                applyField(target, new String[]{e.getKey()}, 0, v);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void applyField(Map<String, Object> target, String[] path, int index, Object value) {
        String key = path[index];
        if (index < path.length - 1) {
            Object child = target.get(key);
            Map<String, Object> nested = child instanceof Map ? new LinkedHashMap<>((Map<String, Object>) child) : new LinkedHashMap<>();
            applyField(nested, path, index + 1, value);
            target.put(key, nested);
            return;
        }
        if (value instanceof FieldValue) {
            FieldValue fv = (FieldValue) value;
            Object current = target.get(key);
            switch (fv.kind) {
                case DELETE:
                    target.remove(key);
                    return;
                case SERVER_TIMESTAMP:
                    target.put(key, new com.google.firebase.Timestamp(new java.util.Date()));
                    return;
                case INCREMENT: {
                    Object delta = CustomClassMapper.serialize(fv.operand);
                    if (current instanceof Long && delta instanceof Long) target.put(key, (Long) current + (Long) delta);
                    else if (current instanceof Number) target.put(key, ((Number) current).doubleValue() + ((Number) delta).doubleValue());
                    else target.put(key, delta);
                    return;
                }
                case ARRAY_UNION: {
                    List<Object> list = current instanceof List ? new ArrayList<>((List<Object>) current) : new ArrayList<>();
                    for (Object o : (List<?>) fv.operand) {
                        Object plain = CustomClassMapper.serialize(o);
                        if (!list.contains(plain)) list.add(plain);
                    }
                    target.put(key, list);
                    return;
                }
                case ARRAY_REMOVE: {
                    List<Object> list = current instanceof List ? new ArrayList<>((List<Object>) current) : new ArrayList<>();
                    for (Object o : (List<?>) fv.operand) list.remove(CustomClassMapper.serialize(o));
                    target.put(key, list);
                    return;
                }
            }
        }
        if (value instanceof Map) {
            Map<String, Object> nested = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                applyField(nested, new String[]{String.valueOf(e.getKey())}, 0, e.getValue());
            }
            target.put(key, nested);
            return;
        }
        if (value instanceof com.google.firebase.Timestamp) {
            target.put(key, value);
            return;
        }
        target.put(key, CustomClassMapper.serialize(value));
    }
}
