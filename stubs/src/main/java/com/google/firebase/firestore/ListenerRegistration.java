// Stand-in for Cloud Firestore's ListenerRegistration: removes the snapshot listener it was
// returned for.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
