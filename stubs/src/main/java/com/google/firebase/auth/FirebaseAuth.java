// Stand-in for Firebase Authentication's FirebaseAuth: signs in local accounts (anonymous, or by a
// Google/Facebook credential from the sign-in stand-ins) kept in memory per FirebaseApp; a
// credential's provider account always maps to the same uid, as on the real service.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static FirebaseAuth instance;

    private final FirebaseApp app;
    private final List<AuthStateListener> listeners = new ArrayList<>();
    /** "provider:providerUid" of every linked account to its Firebase user. */
    final Map<String, FirebaseUser> accounts = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseAuth getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static synchronized FirebaseAuth getInstance(FirebaseApp app) {
        if (instance == null || instance.app != app) instance = new FirebaseAuth(app);
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * The task is already complete when returned and nothing goes over the network, where
     * Firebase's sign-in tasks finish later.
     */
    public Task<AuthResult> signInAnonymously() {
        FirebaseUser user;
        synchronized (this) {
            user = currentUser == null || !currentUser.isAnonymous() ? new FirebaseUser(this, newUid(), true) : currentUser;
        }
        setCurrentUser(user);
        return Tasks.forResult(new AuthResult(user));
    }

    /**
     * Any credential is accepted, and an unknown provider account gets a new user; Firebase
     * verifies the token with its server and can fail.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        FirebaseUser user;
        synchronized (this) {
            user = accounts.get(credential.accountKey());
            if (user == null) {
                user = new FirebaseUser(this, newUid(), false);
                user.addProvider(credential);
                accounts.put(credential.accountKey(), user);
            }
        }
        setCurrentUser(user);
        return Tasks.forResult(new AuthResult(user));
    }

    public void signOut() {
        setCurrentUser(null);
    }

    public synchronized void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        post(listener);
    }

    public synchronized void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    void setCurrentUser(FirebaseUser user) {
        List<AuthStateListener> toNotify;
        synchronized (this) {
            currentUser = user;
            toNotify = new ArrayList<>(listeners);
        }
        for (AuthStateListener l : toNotify) post(l);
    }

    synchronized void deleteUser(FirebaseUser user) {
        accounts.values().removeIf(u -> u == user);
        if (currentUser == user) currentUser = null;
    }

    private void post(AuthStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (FirebaseAuth.this) {
                if (!listeners.contains(listener)) return;
            }
            listener.onAuthStateChanged(FirebaseAuth.this);
        });
    }

    private static String newUid() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 28);
    }
}
