/*
 * Lists the topic kinds with their stored ids. valueOf returns null for any id outside 1 to 6, and
 * FcmTopicDao.getAll then skips that row.
 */
package com.selrivio.sdk.firebase.fcm

/** What an FCM topic is about; the id is its stored form in the fcm_topic table. */
enum class FcmTopicType(val id: Int) {
    ALL_USERS(1),
    TIMEZONE(2),
    COUNTRY(3),
    WEEKLY_LEAGUE(4),
    MONTHLY_LEAGUE(5),
    ONLINE_PLAYERS(6);

    companion object {
        fun valueOf(id: Int): FcmTopicType? = entries.find { it.id == id }
    }
}
