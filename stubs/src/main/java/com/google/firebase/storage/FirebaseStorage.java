// Stand-in for Cloud Storage for Firebase's FirebaseStorage: a bucket kept as files under the
// app's cache folder (firebase-storage/), so a stored object's download URL is a file: URL.
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseStorage {
    private static FirebaseStorage instance;

    final FirebaseApp app;
    final File bucket;

    private FirebaseStorage(FirebaseApp app) {
        this.app = app;
        this.bucket = new File(app.getApplicationContext().getCacheDir(), "firebase-storage");
    }

    public static synchronized FirebaseStorage getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static synchronized FirebaseStorage getInstance(FirebaseApp app) {
        // One instance is kept and another app replaces it, while Firebase keeps one per app and
        // bucket.
        if (instance == null || instance.app != app) instance = new FirebaseStorage(app);
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }
}
