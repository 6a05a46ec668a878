// Stand-in for Cloud Firestore's Transaction: reads then writes applied together when the update
// function returns (FirebaseFirestore.runTransaction holds the store meanwhile).
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Transaction {
    public interface Function<TResult> {
        TResult apply(Transaction transaction) throws FirebaseFirestoreException;
    }

    private final FirebaseFirestore firestore;
    private final List<Runnable> writes = new ArrayList<>();

    Transaction(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public DocumentSnapshot get(DocumentReference documentRef) throws FirebaseFirestoreException {
        if (!writes.isEmpty()) {
            throw new FirebaseFirestoreException("Firestore transactions require all reads to be executed before all writes.");
        }
        return documentRef.snapshot();
    }

    public Transaction set(DocumentReference documentRef, Object data) {
        writes.add(() -> Store.set(firestore, documentRef.path, data, false));
        return this;
    }

    public Transaction update(DocumentReference documentRef, Map<String, Object> data) {
        writes.add(() -> Store.update(firestore, documentRef.path, data));
        return this;
    }

    public Transaction update(DocumentReference documentRef, String field, Object value, Object... moreFieldsAndValues) {
        return update(documentRef, pairs(field, value, moreFieldsAndValues));
    }

    void commit() throws FirebaseFirestoreException {
        try {
            // Writes are stored one at a time, so one that fails keeps those before it; Firestore
            // commits all or none.
            for (Runnable w : writes) w.run();
        } catch (IllegalStateException e) {
            if (e.getCause() instanceof FirebaseFirestoreException) throw (FirebaseFirestoreException) e.getCause();
            throw e;
        }
    }

    static Map<String, Object> pairs(String field, Object value, Object... more) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(field, value);
        // An unpaired last argument is dropped, where Firestore throws IllegalArgumentException.
        for (int i = 0; i + 1 < more.length; i += 2) map.put((String) more[i], more[i + 1]);
        return map;
    }
}
