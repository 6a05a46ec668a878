package com.selrivio.sdk.entity

/**
 * The validation data a push notification type reads from the push's "extra" JSON.
 */
interface PushNotificationData
