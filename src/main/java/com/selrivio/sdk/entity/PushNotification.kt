/*
 * Mutable notification data made of text, ids, priority, scheduling numbers, a CTA, a path and an
 * extras map. Numbers start at 0 and the rest at null, and the companion holds fixed key strings.
 */
package com.selrivio.sdk.entity

class PushNotification {
    var title: String? = null
    var summary: String? = null
    var body: String? = null
    var channelId = 0
    var notificationId = 0
    var priority = 0
    var repeatDays = 0
    var notificationTime: Long = 0
    var primaryCTA: String? = null
    var extras: Map<String, Any>? = null
    var path: String? = null

    companion object {
        const val EXTRA_MY_UID = "my_uid"
        const val EXTRA_OPPONENT_UID = "opponent_uid"
        const val EXTRA_OPPONENT_PLAYER_NAME = "opponent_player_name"
        const val EXTRA_GAME_VARIANT = "game_variant"
    }
}
