// Stand-in for the Facebook SDK's AccessToken: the current token is kept in the app's shared
// preferences, as the SDK's AccessTokenManager does. The token string is "<user id>|<name>||",
// which the FirebaseAuth stand-in reads as the account's profile.
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;

public final class AccessToken {
    private static final String PREFS = "com.facebook.AccessTokenManager.SharedPreferences";

    private final String userId;
    private final String name;
    private final long expires;

    public AccessToken(String userId, String name, long expires) {
        this.userId = userId;
        this.name = name;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        SharedPreferences p = prefs();
        if (!p.contains("userId")) return null;
        return new AccessToken(p.getString("userId", null), p.getString("name", null), p.getLong("expires", 0));
    }

    public static void setCurrentAccessToken(AccessToken token) {
        SharedPreferences.Editor e = prefs().edit();
        if (token == null) {
            e.clear();
        } else {
            e.putString("userId", token.userId).putString("name", token.name).putLong("expires", token.expires);
        }
        e.apply();
    }

    public static boolean isCurrentAccessTokenActive() {
        AccessToken t = getCurrentAccessToken();
        return t != null && !t.isExpired();
    }

    private static SharedPreferences prefs() {
        return FacebookSdk.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Unlike the SDK, where this is the token string Facebook issued, this stub builds it from the
     * user id and name.
     */
    public String getToken() {
        return userId + "|" + name + "||";
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expires;
    }
}
