// Stand-in for Google Sign-In's GoogleSignIn (play-services-auth): the signed-in account is kept
// in the app's shared preferences, as the real store does.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * In this stub, a sign-in result without an account bundle, including a null intent, always fails
 * with status 12501 (cancelled); the real library can also fail with other codes, such as a
 * network or developer error.
 */
public final class GoogleSignIn {
    static final String EXTRA_ACCOUNT = "googleSignInAccount";
    private static final String PREFS = "com.google.android.gms.signin";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains("id")) return null;
        return new GoogleSignInAccount(prefs.getString("id", null), prefs.getString("displayName", null),
                prefs.getString("email", null), prefs.getString("serverClientId", null));
    }

    /** The account the sign-in screen returned; a cancelled sign-in (no data) fails with status 12501. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        Bundle extra = data == null ? null : data.getBundleExtra(EXTRA_ACCOUNT);
        GoogleSignInAccount account = GoogleSignInAccount.fromBundle(extra);
        if (account == null) {
            return Tasks.forException(new ApiException(new Status(12501, "Sign in cancelled")));
        }
        return Tasks.forResult(account);
    }

    static void store(Context context, GoogleSignInAccount account) {
        SharedPreferences.Editor e = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        if (account == null) {
            e.clear();
        } else {
            e.putString("id", account.getId()).putString("displayName", account.getDisplayName())
                    .putString("email", account.getEmail()).putString("serverClientId", account.toBundle().getString("serverClientId"));
        }
        e.apply();
    }
}
