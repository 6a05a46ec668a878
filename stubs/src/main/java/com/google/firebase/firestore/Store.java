// Stand-in for Cloud Firestore's local write pipeline (firebase-firestore internals): applies set,
// merge and update writes to the in-memory documents.
package com.google.firebase.firestore;

import com.google.firebase.database.core.utilities.encoding.CustomClassMapper;

import java.util.LinkedHashMap;
import java.util.Map;

final class Store {
    private Store() {
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> plainFields(Object data) {
        // The conversion uses the Realtime Database's CustomClassMapper, while Firestore converts
        // with a mapper of its own.
        Object plain = CustomClassMapper.serialize(data);
        if (!(plain instanceof Map)) throw new IllegalArgumentException("Invalid data. Data must be a Map<String, Object> or a suitable POJO object");
        return (Map<String, Object>) plain;
    }

    static void set(FirebaseFirestore db, String path, Object data, boolean merge) {
        Map<String, Object> fields = merge && db.documents.containsKey(path)
                ? new LinkedHashMap<>(db.documents.get(path)) : new LinkedHashMap<>();
        apply(fields, plainFields(data), merge);
        db.documents.put(path, fields);
    }

    static void update(FirebaseFirestore db, String path, Map<String, Object> updates) {
        Map<String, Object> current = db.documents.get(path);
        if (current == null) {
            throw new IllegalStateException(new FirebaseFirestoreException("NOT_FOUND: No document to update: " + path));
        }
        Map<String, Object> fields = new LinkedHashMap<>(current);
        for (Map.Entry<String, Object> e : updates.entrySet()) {
            applyField(fields, e.getKey().split("\\."), 0, e.getValue());
        }
        db.documents.put(path, fields);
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
        target.put(key, CustomClassMapper.serialize(value));
    }
}
