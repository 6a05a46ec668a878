/*
 * Reads and writes topic subscription rows in the SDK's SQLite database. Whole rows go in through
 * upsertAll in one transaction. The mark methods change only the status and timing columns of a
 * topic after an attempt. All updates find their row by topic name.
 */
package com.selrivio.sdk.firebase.fcm

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.selrivio.sdk.dao.SDKDatabaseHelper

/** The FCM topic rows of the SDK database (table fcm_topic). */
object FcmTopicDao {
    private const val TABLE = "fcm_topic"

    fun getAll(): List<FcmTopic> {
        val rows = ArrayList<FcmTopic>()
        SDKDatabaseHelper.getInstance().readableDatabase.rawQuery(
            "SELECT topic, type, state, desired, created_at, last_subscribed_at, last_unsubscribed_at, " +
                "last_attempt_at, last_error FROM fcm_topic",
            null
        ).use { cursor ->
            while (cursor.moveToNext()) {
                // Columns are read by position, so these indexes must stay in step with the SELECT
                // list. Rows with a type or state id unknown to this code are skipped rather than
                // failing the whole read, so getAll can return fewer rows than the table holds.
                val type = FcmTopicType.valueOf(cursor.getInt(1)) ?: continue
                val state = FcmTopicState.valueOf(cursor.getInt(2)) ?: continue
                rows.add(
                    FcmTopic(
                        cursor.getString(0), type, state, cursor.getInt(3) != 0, cursor.getLong(4),
                        cursor.getLong(5), cursor.getLong(6), cursor.getLong(7),
                        if (cursor.isNull(8)) null else cursor.getString(8)
                    )
                )
            }
        }
        return rows
    }

    /** Writes [topics], replacing the rows of the same topics. */
    fun upsertAll(topics: List<FcmTopic>) {
        val db = SDKDatabaseHelper.getInstance().writableDatabase
        // One transaction covers the batch. If an insert throws, endTransaction runs without
        // setTransactionSuccessful and every row written so far is rolled back.
        db.beginTransaction()
        try {
            topics.forEach { topic ->
                val values = ContentValues().apply {
                    put("topic", topic.topic)
                    put("type", topic.type.id)
                    put("state", topic.state.id)
                    put("desired", if (topic.desired) 1 else 0)
                    put("created_at", topic.createdAt)
                    put("last_subscribed_at", topic.lastSubscribedAt)
                    put("last_unsubscribed_at", topic.lastUnsubscribedAt)
                    put("last_attempt_at", topic.lastAttemptAt)
                    put("last_error", topic.lastFailureReason)
                }
                // CONFLICT_REPLACE removes a conflicting row and inserts the new one. Every column
                // therefore comes from the passed object, and none is kept from the old row.
                db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun markSubscribed(topic: String, now: Long) {
        update(topic, ContentValues().apply {
            put("state", FcmTopicState.SUBSCRIBED.id)
            put("last_subscribed_at", now)
            put("last_attempt_at", now)
            // Clearing last_error records that the latest attempt succeeded. desired is left
            // untouched.
            putNull("last_error")
        })
    }

    fun markUnsubscribed(topic: String, now: Long) {
        update(topic, ContentValues().apply {
            put("state", FcmTopicState.INACTIVE.id)
            put("last_unsubscribed_at", now)
            put("last_attempt_at", now)
            putNull("last_error")
        })
    }

    /** A subscribe or unsubscribe failed: the state stays, so the next sync tries again. */
    fun markAttemptFailed(topic: String, reason: String?, now: Long) {
        update(topic, ContentValues().apply {
            put("last_attempt_at", now)
            put("last_error", reason)
        })
    }

    private fun update(topic: String, values: ContentValues) {
        // Matches by topic through a bound argument. An unknown topic updates nothing and raises
        // no error.
        SDKDatabaseHelper.getInstance().writableDatabase.update(TABLE, values, "topic = ?", arrayOf(topic))
    }
}
