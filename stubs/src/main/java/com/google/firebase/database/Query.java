// Stand-in for the Realtime Database's Query: a location with an optional order, range and limit,
// read from the in-memory tree; its listeners fire on the main thread when the result changes.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final Repo repo;
    final FirebaseDatabase database;
    final List<String> path;

    private enum Order { KEY, CHILD, VALUE }

    private Order order = Order.KEY;
    private String orderChild;
    private Object startValue, endValue;
    private String startKey, endKey;
    private boolean hasStart, hasEnd;
    private int limitFirst = -1, limitLast = -1;

    Query(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.repo = database.repo;
        this.path = path;
    }

    private Query copy() {
        Query q = new Query(database, path);
        q.order = order;
        q.orderChild = orderChild;
        q.startValue = startValue;
        q.endValue = endValue;
        q.startKey = startKey;
        q.endKey = endKey;
        q.hasStart = hasStart;
        q.hasEnd = hasEnd;
        q.limitFirst = limitFirst;
        q.limitLast = limitLast;
        return q;
    }

    boolean isPlain() {
        return order == Order.KEY && !hasStart && !hasEnd && limitFirst < 0 && limitLast < 0;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        repo.addRegistration(this, listener, null, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        repo.addRegistration(this, listener, null, true);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        repo.addRegistration(this, null, listener, false);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        repo.removeValueListener(this, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        repo.removeChildListener(this, listener);
    }

    public Task<DataSnapshot> get() {
        return Tasks.forResult(new DataSnapshot(getRef(), filter(repo.getValue(path))));
    }

    public void keepSynced(boolean keepSynced) {
    }

    public Query orderByKey() {
        Query q = copy();
        q.order = Order.KEY;
        return q;
    }

    public Query orderByChild(String child) {
        Query q = copy();
        q.order = Order.CHILD;
        q.orderChild = child;
        return q;
    }

    public Query orderByValue() {
        Query q = copy();
        q.order = Order.VALUE;
        return q;
    }

    public Query startAt(String value) {
        return start(value, null);
    }

    public Query startAt(double value) {
        return start(value, null);
    }

    public Query startAt(boolean value) {
        return start(value, null);
    }

    public Query startAt(String value, String key) {
        return start(value, key);
    }

    public Query startAt(double value, String key) {
        return start(value, key);
    }

    public Query endAt(String value) {
        return end(value, null);
    }

    public Query endAt(double value) {
        return end(value, null);
    }

    public Query endAt(boolean value) {
        return end(value, null);
    }

    public Query endAt(String value, String key) {
        return end(value, key);
    }

    public Query endAt(double value, String key) {
        return end(value, key);
    }

    public Query equalTo(String value) {
        return start(value, null).end(value, null);
    }

    public Query equalTo(double value) {
        return start(value, null).end(value, null);
    }

    public Query equalTo(boolean value) {
        return start(value, null).end(value, null);
    }

    public Query limitToFirst(int limit) {
        Query q = copy();
        q.limitFirst = limit;
        return q;
    }

    public Query limitToLast(int limit) {
        Query q = copy();
        q.limitLast = limit;
        return q;
    }

    private Query start(Object value, String key) {
        Query q = copy();
        q.hasStart = true;
        q.startValue = value;
        q.startKey = key;
        return q;
    }

    private Query end(Object value, String key) {
        Query q = copy();
        q.hasEnd = true;
        q.endValue = value;
        q.endKey = key;
        return q;
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }

    private Object orderValue(String key, Object child) {
        switch (order) {
            case KEY:
                return key;
            case VALUE:
                return child instanceof Map ? null : child;
            default:
                Object v = child;
                for (String s : Repo.segments(orderChild)) {
                    v = v instanceof Map ? ((Map<?, ?>) v).get(s) : null;
                }
                return v instanceof Map ? null : v;
        }
    }

    private int compare(String keyA, Object valueA, String keyB, Object valueB) {
        if (order == Order.KEY) return Repo.compareKeys(keyA, keyB);
        int c = Repo.compareValues(valueA, valueB);
        return c != 0 ? c : Repo.compareKeys(keyA, keyB);
    }

    /** The part of [value] this query selects, as a map in the query's order (or the leaf value). */
    @SuppressWarnings("unchecked")
    Object filter(Object value) {
        if (!(value instanceof Map)) return isPlain() ? value : null;
        Map<String, Object> children = (Map<String, Object>) value;
        List<String> keys = new ArrayList<>(children.keySet());
        keys.sort((a, b) -> compare(a, orderValue(a, children.get(a)), b, orderValue(b, children.get(b))));
        List<String> selected = new ArrayList<>();
        for (String k : keys) {
            Object ov = orderValue(k, children.get(k));
            if (hasStart) {
                int c = order == Order.KEY ? Repo.compareKeys(k, String.valueOf(startValue)) : Repo.compareValues(ov, startValue);
                if (c < 0 || (c == 0 && startKey != null && Repo.compareKeys(k, startKey) < 0)) continue;
            }
            if (hasEnd) {
                int c = order == Order.KEY ? Repo.compareKeys(k, String.valueOf(endValue)) : Repo.compareValues(ov, endValue);
                if (c > 0 || (c == 0 && endKey != null && Repo.compareKeys(k, endKey) > 0)) continue;
            }
            selected.add(k);
        }
        if (limitFirst >= 0 && selected.size() > limitFirst) selected = selected.subList(0, limitFirst);
        if (limitLast >= 0 && selected.size() > limitLast) selected = selected.subList(selected.size() - limitLast, selected.size());
        if (selected.isEmpty()) return null;
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : selected) out.put(k, children.get(k));
        return out;
    }
}
