// Stand-in for the Facebook SDK's LoginManager: logs the device's local Facebook account in at once
// (no Facebook app or web dialog) and reports it to the registered callbacks on the main thread.
// The account ("Player NNNN") is made once per install and kept in the app's preferences; a login
// lasts 60 days. With cancelLogin set, the player closes the login instead (onCancel, no token).
package com.facebook.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    /** When true, the player cancels the login: the callbacks hear onCancel and no token is set. */
    public static volatile boolean cancelLogin;

    private final Map<CallbackManager, List<FacebookCallback<LoginResult>>> callbacks = new IdentityHashMap<>();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbacks.computeIfAbsent(callbackManager, k -> new ArrayList<>()).add(callback);
    }

    /** A login from a LoginButton: only the callbacks registered with its manager hear of it. */
    public void logIn(Collection<String> permissions, CallbackManager callbackManager) {
        if (cancelLogin) {
            Handler main = new Handler(Looper.getMainLooper());
            for (FacebookCallback<LoginResult> cb : callbacksOf(callbackManager)) main.post(cb::onCancel);
            return;
        }
        SharedPreferences p = FacebookSdk.getApplicationContext().getSharedPreferences("com.facebook.accounts", Context.MODE_PRIVATE);
        String id = p.getString("userId", null);
        if (id == null) {
            id = String.valueOf(Math.floorMod(UUID.randomUUID().getLeastSignificantBits(), 1_000_000_000_000_000L));
            p.edit().putString("userId", id).apply();
        }
        AccessToken token = new AccessToken(id, "Player " + id.substring(Math.max(0, id.length() - 4)),
                new HashSet<>(permissions), System.currentTimeMillis() + 60L * 24 * 3600 * 1000);
        AccessToken.setCurrentAccessToken(token);
        LoginResult result = new LoginResult(token);
        Handler main = new Handler(Looper.getMainLooper());
        for (FacebookCallback<LoginResult> cb : callbacksOf(callbackManager)) main.post(() -> cb.onSuccess(result));
    }

    private synchronized List<FacebookCallback<LoginResult>> callbacksOf(CallbackManager callbackManager) {
        List<FacebookCallback<LoginResult>> targets = new ArrayList<>();
        for (Map.Entry<CallbackManager, List<FacebookCallback<LoginResult>>> e : callbacks.entrySet()) {
            if (callbackManager == null || e.getKey() == callbackManager) targets.addAll(e.getValue());
        }
        return targets;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
