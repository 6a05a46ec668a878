// Stand-in for Cloud Firestore's DocumentReference: one document of the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {
    final FirebaseFirestore firestore;
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : path.substring(slash + 1);
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + FirebaseFirestore.trim(collectionPath));
    }

    public Task<DocumentSnapshot> get() {
        // Reads the in-memory store at once; Firestore's get() completes later, from the server or
        // the cache.
        return Tasks.forResult(snapshot());
    }

    DocumentSnapshot snapshot() {
        synchronized (firestore) {
            Map<String, Object> data = firestore.documents.get(path);
            return new DocumentSnapshot(this, data == null ? null : new LinkedHashMap<>(data));
        }
    }

    /** The listener gets the document now and after every change to it, on the main thread. */
    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return firestore.listen(this, listener);
    }

    public Task<Void> set(Object data) {
        synchronized (firestore) {
            // The store changes before set returns, and the task is already complete; Firestore
            // completes it only when the server confirms the write.
            Store.set(firestore, path, data, false);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> set(Object data, SetOptions options) {
        synchronized (firestore) {
            Store.set(firestore, path, data, options.merge);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> update(Map<String, Object> data) {
        try {
            synchronized (firestore) {
                Store.update(firestore, path, data);
            }
            return Tasks.forResult(null);
        } catch (IllegalStateException e) {
            return Tasks.forException((Exception) e.getCause());
        }
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        return update(Transaction.pairs(field, value, moreFieldsAndValues));
    }

    public Task<Void> delete() {
        synchronized (firestore) {
            firestore.documents.remove(path);
        }
        return Tasks.forResult(null);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentReference && ((DocumentReference) o).path.equals(path) && ((DocumentReference) o).firestore == firestore;
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
