/*
 * A single-method callback through which InvitationReceiver hands a screen an in-app invitation.
 */
package com.selrivio.sdk.client.multiplayer.friends.inbox

import com.selrivio.sdk.entity.PushNotification

/** Told of a friend's invitation that arrived while the app is in front. */
fun interface InvitationCallback {
    fun onInvitationReceived(notification: PushNotification)
}
