package com.selrivio.sdk.entity

/** Smart chase-back pushes carry no validation data; the type works from the last play time. */
object SmartChaseBackPushNotificationData : PushNotificationData
