package com.selrivio.sdk.entity

/** League pushes carry no validation data. */
object LeagueNotificationData : PushNotificationData
