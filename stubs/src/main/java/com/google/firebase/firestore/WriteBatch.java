// Stand-in for Cloud Firestore's WriteBatch: writes applied together on commit().
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WriteBatch {
    private final FirebaseFirestore firestore;
    private final List<Runnable> writes = new ArrayList<>();

    WriteBatch(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public WriteBatch set(DocumentReference ref, Object data) {
        writes.add(() -> Store.set(firestore, ref.path, data, false));
        return this;
    }

    public WriteBatch set(DocumentReference ref, Object data, SetOptions options) {
        writes.add(() -> Store.set(firestore, ref.path, data, options.merge));
        return this;
    }

    public WriteBatch update(DocumentReference ref, Map<String, Object> data) {
        writes.add(() -> Store.update(firestore, ref.path, data));
        return this;
    }

    public WriteBatch delete(DocumentReference ref) {
        writes.add(() -> firestore.documents.remove(ref.path));
        return this;
    }

    public Task<Void> commit() {
        synchronized (firestore) {
            try {
                for (Runnable w : writes) w.run();
            } catch (IllegalStateException e) {
                return Tasks.forException(e.getCause() instanceof Exception ? (Exception) e.getCause() : e);
            }
        }
        return Tasks.forResult(null);
    }
}
