/*
 * Lists the sync states of a topic row with stable stored ids, and maps a stored id back to its
 * state, giving null for an unknown id.
 */
package com.selrivio.sdk.firebase.fcm

/** Where an FCM topic row is in its sync; the id is its stored form in the fcm_topic table. */
enum class FcmTopicState(val id: Int) {
    /** Wanted and not subscribed yet. */
    NEW(1),

    /** Subscribed with FCM. */
    SUBSCRIBED(2),

    /** No longer wanted and still subscribed: to be unsubscribed. */
    UNSUBSCRIBE_PENDING(3),

    /** Not subscribed and not wanted. */
    INACTIVE(4);

    companion object {
        fun valueOf(id: Int): FcmTopicState? = entries.find { it.id == id }
    }
}
