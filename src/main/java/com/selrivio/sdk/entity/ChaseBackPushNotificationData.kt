/*
 * Push payload that carries only a cut-off time as Long.
 */
package com.selrivio.sdk.entity

data class ChaseBackPushNotificationData(val cutOffTime: Long) : PushNotificationData
