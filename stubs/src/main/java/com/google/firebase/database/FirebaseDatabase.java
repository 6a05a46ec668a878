// Stand-in for the Realtime Database's FirebaseDatabase: one in-memory database per FirebaseApp.
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    final Repo repo = new Repo();
    final FirebaseApp app;
    final String url;

    private FirebaseDatabase(FirebaseApp app, String url) {
        this.app = app;
        this.url = url;
    }

    public static synchronized FirebaseDatabase getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static synchronized FirebaseDatabase getInstance(FirebaseApp app) {
        if (instance == null || instance.app != app) {
            // A local name from the package stands in for the database URL Firebase reads from its
            // options.
            instance = new FirebaseDatabase(app, "local-database:" + app.getApplicationContext().getPackageName());
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    public void goOnline() {
        repo.goOnline();
    }

    public void goOffline() {
        repo.goOffline();
    }
}
