// Stand-in (see PlayGamesSdk): the achievements of the local Play Games account.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * This stub ignores forceReload and adds unknown achievement ids instead of rejecting them as Play
 * Games does.
 */
public class AchievementsClient {
    /** The Play Games achievements screen is not part of the stand-in; this intent opens nothing. */
    public static final String ACTION_VIEW_ACHIEVEMENTS = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";

    AchievementsClient() {}

    public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
        return Tasks.forResult(new AnnotatedData<>(new AchievementBuffer(PlayGamesStandIn.achievements())));
    }

    public Task<Void> unlockImmediate(String id) {
        PlayGamesStandIn.unlock(id);
        return Tasks.forResult(null);
    }

    public Task<Boolean> setStepsImmediate(String id, int numSteps) {
        return Tasks.forResult(PlayGamesStandIn.setSteps(id, numSteps));
    }

    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent(ACTION_VIEW_ACHIEVEMENTS));
    }
}
