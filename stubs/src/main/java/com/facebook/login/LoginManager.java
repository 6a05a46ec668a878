// Stand-in for the Facebook SDK's LoginManager: logs the device's local Facebook account in at once
// (no Facebook app or web dialog) and reports it to the registered callbacks on the main thread.
// The account ("Player NNNN") is made once and kept with the device's accounts (AccountManager,
// type com.facebook), so it outlives the app's data, which a sign-out wipes; a login lasts 60 days.
// With cancelLogin set, the player closes the login instead (onCancel, no token).
package com.facebook.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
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
        // Callbacks add up per manager here and each one hears every login. In the SDK, a later
        // registration on the same manager replaces the earlier one.
        callbacks.computeIfAbsent(callbackManager, k -> new ArrayList<>()).add(callback);
    }

    /** A login from a LoginButton: only the callbacks registered with its manager hear of it. */
    public void logIn(CallbackManager callbackManager) {
        if (cancelLogin) {
            Handler main = new Handler(Looper.getMainLooper());
            for (FacebookCallback<LoginResult> cb : callbacksOf(callbackManager)) main.post(cb::onCancel);
            return;
        }
        String id = deviceAccount(FacebookSdk.getApplicationContext()).name;
        AccessToken token = new AccessToken(id, "Player " + id.substring(Math.max(0, id.length() - 4)),
                System.currentTimeMillis() + 60L * 24 * 3600 * 1000);
        AccessToken.setCurrentAccessToken(token);
        LoginResult result = new LoginResult(token);
        Handler main = new Handler(Looper.getMainLooper());
        for (FacebookCallback<LoginResult> cb : callbacksOf(callbackManager)) main.post(() -> cb.onSuccess(result));
    }

    /** The device's Facebook account, its name the account id; made at the first call. */
    public static Account deviceAccount(Context context) {
        AccountManager accounts = AccountManager.get(context);
        Account[] facebook = accounts.getAccountsByType("com.facebook");
        if (facebook.length > 0) return facebook[0];
        String id = String.valueOf(Math.floorMod(UUID.randomUUID().getLeastSignificantBits(), 1_000_000_000_000_000L));
        Account account = new Account(id, "com.facebook");
        accounts.addAccountExplicitly(account, null, null);
        return account;
    }

    private synchronized List<FacebookCallback<LoginResult>> callbacksOf(CallbackManager callbackManager) {
        List<FacebookCallback<LoginResult>> targets = new ArrayList<>();
        for (Map.Entry<CallbackManager, List<FacebookCallback<LoginResult>>> e : callbacks.entrySet()) {
            if (callbackManager == null || e.getKey() == callbackManager) targets.addAll(e.getValue());
        }
        return targets;
    }

    public void logOut() {
        // This clears only the token here, while the SDK's logOut also clears the current Profile.
        AccessToken.setCurrentAccessToken(null);
    }
}
