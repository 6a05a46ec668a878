/*
 * Reads and writes cached server JSON in one SQLite table. Expiry is optional: it is checked at
 * read time when a time is given, and expired rows are purged in bulk by deleteAllExpired.
 */
package com.selrivio.inappmarket.data.local

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.selrivio.inappmarket.data.IAMSDKDatabase

/**
 * Short-lived JSON of server answers (leaders, past leagues, player profiles) in iam_cache_store,
 * keyed by CacheKey.key(...). A row with expires_at 0 has no expiry.
 */
object CacheDao {

    private const val TABLE = "iam_cache_store"
    private const val KEY = "cache_key"
    private const val VALUE = "cache_value"
    private const val EXPIRES_AT = "expires_at"

    /**
     * Every call asks the shared database helper for its writable handle, and the !! turns a null
     * handle into an exception.
     */
    private fun db(): SQLiteDatabase = IAMSDKDatabase.instance.writableDatabase!!

    /** The value under [key]; with [currentTime], only while it has not expired. */
    fun get(key: String, currentTime: Long? = null): String? {
        // With a time, a row passes only if it never expires (0) or expires later; for example,
        // expires_at 1000 is returned at 999 but not at 1000. Without a time, expiry is ignored.
        val selection = if (currentTime == null) "$KEY = ?" else "$KEY = ? AND ($EXPIRES_AT = 0 OR $EXPIRES_AT > ?)"
        val args = if (currentTime == null) arrayOf(key) else arrayOf(key, currentTime.toString())
        // use closes the cursor, and only the first matching row is read.
        return db().query(TABLE, arrayOf(VALUE), selection, args, null, null, null).use {
            if (it.moveToFirst()) it.getString(0) else null
        }
    }

    /** Stores [value] under [key] until [expiresAt], replacing what was there. */
    fun insert(key: String, value: String, expiresAt: Long) {
        val values = ContentValues()
        values.put(KEY, key)
        values.put(VALUE, value)
        values.put(EXPIRES_AT, expiresAt)
        db().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /** Stores [value] under [key] with no expiry. */
    fun upsert(key: String, value: String) {
        insert(key, value, 0L)
    }

    fun delete(key: String) {
        db().delete(TABLE, "$KEY = ?", arrayOf(key))
    }

    fun deleteAll() {
        db().delete(TABLE, null, null)
    }

    /** Removes every row that expired before [currentTime]. */
    fun deleteAllExpired(currentTime: Long) {
        // Skips the no-expiry rows (0). A row expiring exactly at currentTime is removed, which
        // matches get, since get already treats such a row as expired.
        db().delete(TABLE, "$EXPIRES_AT > 0 AND $EXPIRES_AT <= ?", arrayOf(currentTime.toString()))
    }
}
