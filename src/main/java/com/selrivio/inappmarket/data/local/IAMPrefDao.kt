/*
 * Reads and writes typed values in one private SharedPreferences file. Each call opens the file
 * through the application context, so no Activity is held.
 */
package com.selrivio.inappmarket.data.local

import android.content.Context
import android.content.SharedPreferences

/**
 * Key-value settings of the store and the SDK (sync times, one-time flags, counters), kept in
 * one private preferences file.
 */
object IAMPrefDao {

    private const val PREF_NAME = "iam_sdk_pref"

    private fun prefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    @JvmOverloads
    fun getBooleanValue(context: Context, key: String, defaultValue: Boolean = false): Boolean =
        prefs(context).getBoolean(key, defaultValue)

    fun saveBooleanValue(context: Context, key: String, value: Boolean) {
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // read right after the save sees the new value.
        prefs(context).edit().putBoolean(key, value).apply()
    }

    @JvmOverloads
    fun getLongValue(context: Context, key: String, defaultValue: Long = 0L): Long =
        prefs(context).getLong(key, defaultValue)

    fun saveLongVal(context: Context, key: String, value: Long) {
        prefs(context).edit().putLong(key, value).apply()
    }

    @JvmOverloads
    fun getIntValue(context: Context, key: String, defaultValue: Int = 0): Int =
        prefs(context).getInt(key, defaultValue)

    fun saveIntVal(context: Context, key: String, value: Int) {
        prefs(context).edit().putInt(key, value).apply()
    }
}
