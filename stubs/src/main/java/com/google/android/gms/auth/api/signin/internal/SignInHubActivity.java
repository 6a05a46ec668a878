// Stand-in for Google Sign-In's SignInHubActivity (play-services-auth): the account chooser. The
// device has one local Google account, which is chosen at once and returned to the caller.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;

/**
 * Unlike the real screen, this stub never returns a cancelled or failed result.
 */
public class SignInHubActivity extends Activity {
    public static final String EXTRA_SERVER_CLIENT_ID = "serverClientId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, GoogleSignInClient.resultFor(this, getIntent().getStringExtra(EXTRA_SERVER_CLIENT_ID)));
        finish();
    }
}
