package com.selrivio.sdk.firebase.fcm

/** One row of the fcm_topic table: an FCM topic, whether it is wanted and how its sync went. */
data class FcmTopic(
    val topic: String,
    val type: FcmTopicType,
    val state: FcmTopicState,
    val desired: Boolean,
    val createdAt: Long,
    val lastSubscribedAt: Long,
    val lastUnsubscribedAt: Long,
    val lastAttemptAt: Long,
    val lastFailureReason: String?,
)
