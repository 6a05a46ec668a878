// Stand-in for Google Sign-In's GoogleSignInClient (play-services-auth): the sign-in intent opens
// the local account chooser (SignInHubActivity); silent sign-in returns the stored account.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * In this stub, the sign-in intent returns the device's account with no chooser or consent screen.
 * silentSignIn returns the stored account without contacting a server. The real client may show
 * its own screens and refresh the account online.
 */
public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(context, SignInHubActivity.class);
        intent.putExtra(SignInHubActivity.EXTRA_SERVER_CLIENT_ID, options.serverClientId);
        return intent;
    }

    /** The stored account, or status 4 (SIGN_IN_REQUIRED) when none is signed in. */
    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        if (account == null) return Tasks.forException(new ApiException(new Status(4, "Sign in required")));
        return Tasks.forResult(account);
    }

    public Task<Void> signOut() {
        GoogleSignIn.store(context, null);
        return Tasks.forResult(null);
    }

    /** Called by the sign-in screen: this device's one Google account, stored as signed in. */
    public static Intent resultFor(Context context, String serverClientId) {
        GoogleSignInAccount account = localAccount(context, serverClientId);
        GoogleSignIn.store(context, account);
        return new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, account.toBundle());
    }

    /**
     * The device's local Google account: its id is made once and kept as the name of the
     * device's account of type "com.google" (AccountManager), so it outlives the app's data, which
     * a sign-out wipes; the name and address are made from it ("Player 1234",
     * player1234@device.local).
     */
    static GoogleSignInAccount localAccount(Context context, String serverClientId) {
        AccountManager accounts = AccountManager.get(context.getApplicationContext());
        Account[] google = accounts.getAccountsByType("com.google");
        String id = google.length > 0 ? google[0].name : null;
        if (id == null) {
            id = String.valueOf(Math.floorMod(UUID.randomUUID().getMostSignificantBits(), 1_000_000_000_000_000_000L));
            accounts.addAccountExplicitly(new Account(id, "com.google"), null, null);
        }
        String tag = id.substring(Math.max(0, id.length() - 4));
        return new GoogleSignInAccount(id, "Player " + tag, "player" + tag + "@device.local", serverClientId);
    }
}
