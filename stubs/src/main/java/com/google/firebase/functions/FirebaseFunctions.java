// Stand-in for Cloud Functions for Firebase's FirebaseFunctions: callables are run by the local
// game server (com.selrivio.server.GameServer) against the in-memory Firebase data.
package com.google.firebase.functions;

import com.google.firebase.FirebaseApp;

public class FirebaseFunctions {
    private static FirebaseFunctions instance;

    final FirebaseApp app;

    private FirebaseFunctions(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseFunctions getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static synchronized FirebaseFunctions getInstance(FirebaseApp app) {
        // Only one instance at a time, unlike Cloud Functions, which keeps one per app.
        if (instance == null || instance.app != app) instance = new FirebaseFunctions(app);
        return instance;
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(this, name);
    }
}
