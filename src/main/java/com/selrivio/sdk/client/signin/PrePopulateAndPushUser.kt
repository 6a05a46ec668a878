/*
 * Draws the player image into the user in advance, then pushes that user to the server through the
 * shared callback.
 */
package com.selrivio.sdk.client.signin

import android.app.Activity
import com.selrivio.sdk.entity.User

internal suspend fun SignInHelper.prePopulateAndPushUser(
    user: User,
    activityInstance: Activity,
    callback: SignInHelper.SignInCallback
) {
    prePopulatePlayerImg(user)
    pushUserToServer(user, false, activityInstance, callback)
}
