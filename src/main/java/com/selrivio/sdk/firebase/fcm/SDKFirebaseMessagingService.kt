/*
 * Forwards each incoming message's sender and content entry to the push handler. On a token change
 * it saves the new token and resets the topic sync.
 */
package com.selrivio.sdk.firebase.fcm

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.selrivio.SelriVioSDK

/**
 * Receives the game's push messages (declared for com.google.firebase.MESSAGING_EVENT in the
 * manifest): the message's "content" entry is the notification as JSON, handled by
 * SDKFirebasePushMessaging. A new registration token is saved and the topics are subscribed again.
 */
class SDKFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        // When the data has no "content" entry, null is passed on.
        SDKFirebasePushMessaging.handlePushNotification(message.from, message.data[KEY_CONTENT])
    }

    override fun onNewToken(token: String) {
        SelriVioSDK.getInstance().saveFcmToken(token)
        FcmTopicSyncManager.resetForNewToken()
    }

    companion object {
        const val KEY_CONTENT = "content"
    }
}
