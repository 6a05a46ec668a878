package com.selrivio.sdk.entity

/** Online pushes carry no validation data; the type checks the player's online history. */
object OnlinePushNotificationData : PushNotificationData
