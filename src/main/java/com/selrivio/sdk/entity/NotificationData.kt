/*
 * Mutable holder pairing a player's uid and name with an FCM token.
 */
package com.selrivio.sdk.entity

class NotificationData @JvmOverloads constructor(
    var playerUid: String? = null,
    var playerName: String? = null,
    var fcmToken: String? = null
)
