/*
 * Carries the title, body, summary, app version bounds, type, priority, call-to-action and
 * optional extra of one push notification.
 */
package com.selrivio.checkers.model

data class FirebasePushNotification(
        val title: String,
        val body: String,
        val summary: String,
        val minAppVersion: Int,
        val maxAppVersion: Int,
        val type: Int,
        val priority: Int,
        val primaryCTA: String,
        val extra: String?
)
