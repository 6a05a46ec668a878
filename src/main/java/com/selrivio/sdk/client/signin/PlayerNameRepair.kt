package com.selrivio.sdk.client.signin

import android.app.Activity
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.sdk.client.UserClient
import com.selrivio.sdk.entity.User
import com.selrivio.sdk.social.SocialSyncManager
import kotlinx.coroutines.launch

/** Fills missing profile fields from the server copy, reports the outcome, then pre-populates and pushes the user. */
private suspend fun SignInHelper.playerNameRepair(
    user: User,
    activity: Activity,
    callback: SignInHelper.SignInCallback,
    attempt: Int
) { // Pull the server copy and heal missing fields; report whether the player name is now present.
    // A null server copy skips healing; the name check below then reflects local data only.
    val heal = SocialSyncManager.fetchServerUser(user.uid)
    if (heal != null) healMissingProfileFields(user, heal)

    val missing = user.playerName.isNullOrEmpty()
    // The attempt counter is reset only on a present name, so repeated failures keep accumulating.
    if (!missing) UserClient.resetPlayerNameHealAttempts(activity) // name present → reset the heal attempt counter
    IAMGoogleAnalytics.sendAdEvent(
        "PlayerNameRepair", mapOf(
            "State" to "Missing", "Category" to "SignIn", "Label" to if (missing) "Failed" else "Healed",
            "extra_data" to "a=$attempt;uid=${user.uid}"
        ), "PlayerNameRepair_Missing"
    )
    // Pushing runs in the application scope, so it continues after this call returns and
    // independently of the caller's coroutine.
    SelriVioSDK.getInstance().externalScope.launch { prePopulateAndPushUser(user, activity, callback) }
}
