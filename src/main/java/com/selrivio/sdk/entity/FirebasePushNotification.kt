package com.selrivio.sdk.entity

/**
 * A push as the server sends it (the message's JSON content). [extra] is optional JSON that the
 * notification type parses into its own [PushNotificationData].
 */
data class FirebasePushNotification(
    var title: String,
    var body: String,
    val summary: String?,
    val minAppVersion: Int,
    val maxAppVersion: Int,
    val minSdkVersion: Int,
    var type: Int,
    val priority: Int,
    val primaryCTA: String?,
    val screenId: Int,
    val extra: String?,
    val notificationId: Int = 0,
)
