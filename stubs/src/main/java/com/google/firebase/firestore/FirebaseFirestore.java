// Stand-in for Cloud Firestore's FirebaseFirestore: one in-memory document store per FirebaseApp
// (document path -> field map), with queries and atomic transactions over it.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    final FirebaseApp app;
    /** Every stored document: its path ("players/abc") to its fields; a change tells the document's listeners. */
    final Map<String, Map<String, Object>> documents = new LinkedHashMap<String, Map<String, Object>>() {
        @Override
        public Map<String, Object> put(String path, Map<String, Object> fields) {
            Map<String, Object> old = super.put(path, fields);
            changed(path);
            return old;
        }

        @Override
        public Map<String, Object> remove(Object path) {
            Map<String, Object> old = super.remove(path);
            if (old != null) changed((String) path);
            return old;
        }
    };
    /** Snapshot listeners by document path. */
    private final Map<String, List<EventListener<DocumentSnapshot>>> documentListeners = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FirebaseFirestore(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseFirestore getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static synchronized FirebaseFirestore getInstance(FirebaseApp app) {
        // Only one instance lives at a time: another app replaces it along with all stored
        // documents, where Firestore keeps one instance per app.
        if (instance == null || instance.app != app) instance = new FirebaseFirestore(app);
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, trim(collectionPath));
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(this, trim(documentPath));
    }

    public <TResult> Task<TResult> runTransaction(Transaction.Function<TResult> updateFunction) {
        // The function runs once, on the calling thread while the store is locked, and the Task
        // comes back finished; Firestore runs it in the background and may retry it.
        synchronized (this) {
            Transaction transaction = new Transaction(this);
            try {
                TResult result = updateFunction.apply(transaction);
                transaction.commit();
                return Tasks.forResult(result);
            } catch (Exception e) {
                return Tasks.forException(e);
            }
        }
    }

    /** Registers [listener] for [ref] and sends it the document as it is now, as Firestore does. */
    ListenerRegistration listen(DocumentReference ref, EventListener<DocumentSnapshot> listener) {
        synchronized (this) {
            documentListeners.computeIfAbsent(ref.path, p -> new ArrayList<>()).add(listener);
        }
        mainHandler.post(() -> deliver(ref.path, listener));
        return () -> {
            synchronized (FirebaseFirestore.this) {
                List<EventListener<DocumentSnapshot>> list = documentListeners.get(ref.path);
                if (list != null) list.remove(listener);
            }
        };
    }

    /** Snapshots reach their listeners on the main thread, after the write that made them. */
    private void changed(String path) {
        List<EventListener<DocumentSnapshot>> list = documentListeners.get(path);
        if (list == null || list.isEmpty()) return;
        for (EventListener<DocumentSnapshot> listener : new ArrayList<>(list)) {
            mainHandler.post(() -> deliver(path, listener));
        }
    }

    private void deliver(String path, EventListener<DocumentSnapshot> listener) {
        DocumentSnapshot snapshot;
        synchronized (this) {
            List<EventListener<DocumentSnapshot>> list = documentListeners.get(path);
            if (list == null || !list.contains(listener)) return;
            snapshot = document(path).snapshot();
        }
        listener.onEvent(snapshot, null);
    }

    static String trim(String path) {
        String p = path;
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }
}
