// Stand-in (see PlayGamesSdk): the clients of the local Play Games account.
package com.google.android.gms.games;

import android.app.Activity;

/**
 * The activity passed in is ignored in this stub.
 */
public final class PlayGames {
    private PlayGames() {}

    public static AchievementsClient getAchievementsClient(Activity activity) {
        return new AchievementsClient();
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient();
    }
}
