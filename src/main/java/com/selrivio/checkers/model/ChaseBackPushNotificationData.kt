/*
 * Holds the cut-off, in seconds, used to validate a chase-back notification.
 */
package com.selrivio.checkers.model

data class ChaseBackPushNotificationData(val cutOffTime: Long) : PushNotificationData
