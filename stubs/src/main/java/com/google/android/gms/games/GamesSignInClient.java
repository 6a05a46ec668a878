// Stand-in (see PlayGamesSdk): sign-in to the local Play Games account.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesSignInClient {
    GamesSignInClient() {}

    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(PlayGamesStandIn.authenticated));
    }

    /** Signs in unless PlayGamesStandIn.declineSignIn is set. */
    public Task<AuthenticationResult> signIn() {
        // This stub signs in without showing any Play Games screen, unless declineSignIn is set.
        if (!PlayGamesStandIn.declineSignIn) PlayGamesStandIn.authenticated = true;
        return Tasks.forResult(new AuthenticationResult(PlayGamesStandIn.authenticated));
    }
}
