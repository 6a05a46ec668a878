// Stand-in for Firebase's FirebaseApp (firebase-common): the default app of the process, made by
// FirebaseInitProvider from the application context. Each Firebase stand-in keeps its in-memory
// state per app, so a new application (a new test) starts from empty services.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp defaultApp;

    private final Context applicationContext;

    private FirebaseApp(Context context) {
        Context app = context.getApplicationContext();
        this.applicationContext = app != null ? app : context;
    }

    /**
     * Firebase keeps the first default app for the process and reads FirebaseOptions from
     * resources; here a different application context replaces the app and no options are read.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (defaultApp == null || defaultApp.applicationContext != app) {
            defaultApp = new FirebaseApp(app);
        }
        return defaultApp;
    }

    public static FirebaseApp getInstance() {
        // On a device FirebaseInitProvider makes the default app before Application.onCreate;
        // Robolectric creates manifest providers only after it, so until the provider has run for
        // the process's application the default app is made here from that application. The
        // application is asked for outside the lock: a thread asking while the next application
        // is being made would otherwise hold the lock that application's onCreate waits for.
        Context current = currentApplication();
        synchronized (FirebaseApp.class) {
            if (current != null && (defaultApp == null || defaultApp.applicationContext != current)) {
                defaultApp = new FirebaseApp(current);
            }
            if (defaultApp == null) {
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process. "
                        + "Make sure to call FirebaseApp.initializeApp(Context) first.");
            }
            return defaultApp;
        }
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
