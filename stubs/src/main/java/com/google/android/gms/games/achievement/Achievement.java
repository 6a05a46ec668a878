// Stand-in (see PlayGamesSdk): one achievement of the local Play Games account.
package com.google.android.gms.games.achievement;

/**
 * This stub has no STATE_HIDDEN, so every achievement is either unlocked or revealed.
 */
public interface Achievement {
    int STATE_UNLOCKED = 0;
    int STATE_REVEALED = 1;
    int TYPE_STANDARD = 0;
    int TYPE_INCREMENTAL = 1;

    String getAchievementId();


    int getState();

    int getType();

    int getTotalSteps();

    int getCurrentSteps();
}
