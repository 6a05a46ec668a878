// Stand-in for the Realtime Database's Query: a location, its children in key order from an
// optional start key, read from the in-memory tree; its listeners fire on the main thread when the
// result changes.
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

    private boolean hasStart;
    private String startValue;

    Query(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.repo = database.repo;
        this.path = path;
    }

    private Query copy() {
        Query q = new Query(database, path);
        q.hasStart = hasStart;
        q.startValue = startValue;
        return q;
    }

    boolean isPlain() {
        return !hasStart;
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
        // Returns an already completed task read from the in-memory tree, so it never fails;
        // Firebase's get() completes later, after asking the server or falling back to the cache.
        return Tasks.forResult(new DataSnapshot(getRef(), filter(repo.getValue(path))));
    }

    public Query orderByKey() {
        return copy();
    }

    public Query startAt(String value) {
        Query q = copy();
        q.hasStart = true;
        q.startValue = value;
        return q;
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }

    /** The part of [value] this query selects, as a map in key order (or the leaf value). */
    @SuppressWarnings("unchecked")
    Object filter(Object value) {
        if (!(value instanceof Map)) return isPlain() ? value : null;
        Map<String, Object> children = (Map<String, Object>) value;
        List<String> keys = new ArrayList<>(children.keySet());
        keys.sort(Repo::compareKeys);
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : keys) {
            if (!hasStart || Repo.compareKeys(k, String.valueOf(startValue)) >= 0) out.put(k, children.get(k));
        }
        return out.isEmpty() ? null : out;
    }
}
