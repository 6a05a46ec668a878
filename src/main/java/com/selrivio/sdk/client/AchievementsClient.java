/*
 * Gives access to achievements: it keeps the context it was built with, returns an intent that
 * opens AchievementsActivity, and records a new achievement version on the current user, first in
 * local storage and then in the user's remote record.
 */
package com.selrivio.sdk.client;

import com.selrivio.SelriVioSDK;

import android.content.Context;
import android.content.Intent;

import com.selrivio.sdk.client.achievements.AchievementsActivity;
import com.selrivio.sdk.client.signin.SignInHelper;
import com.selrivio.sdk.entity.User;
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper;
import com.google.firebase.firestore.SetOptions;

public class AchievementsClient implements Client {
    private Context context;

    public AchievementsClient(Context context) {
        this.context = context;
    }

    public void unlockAchievement(String id) {
    }

    public void increaseAchievement(String id, int scoreToAdd) {
    }

    public void updateAchievementVersion(int newVersion) {
        User user = SelriVioSDK.getInstance().getUser();
        user.setAchVersion(newVersion);
        SignInHelper.INSTANCE.saveUser(context, user);
        // A merge write updates only the fields present in the user object and leaves the record's
        // other fields in place.
        SDKRemoteDatabaseHelper.playerRecord(user.getUid()).set(user, SetOptions.merge());
    }

    public Intent getAchievementIntent() {
        return new Intent(context, AchievementsActivity.class);
    }

}
