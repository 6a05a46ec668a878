package com.selrivio.sdk.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The SDK's key-value store (one shared-preferences file). Missing values read as null, 0 or false.
 */
object PrefDao {
    private const val PREF_NAME = "selrivio_sdk_pref"

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun saveStringVal(context: Context, key: String, value: String?) {
        prefs(context).edit().putString(key, value).apply()
    }

    @JvmStatic
    fun getStringVal(context: Context, key: String): String? = prefs(context).getString(key, null)

    @JvmStatic
    fun saveLongVal(context: Context, key: String, value: Long) {
        prefs(context).edit().putLong(key, value).apply()
    }

    @JvmStatic
    fun getLongValue(context: Context, key: String): Long = prefs(context).getLong(key, 0L)

    @JvmStatic
    fun saveIntVal(context: Context, key: String, value: Int) {
        prefs(context).edit().putInt(key, value).apply()
    }

    @JvmStatic
    fun getIntValue(context: Context, key: String): Int = prefs(context).getInt(key, 0)

    @JvmStatic
    fun saveBooleanValue(context: Context, key: String, value: Boolean) {
        prefs(context).edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun getBooleanValue(context: Context, key: String): Boolean = prefs(context).getBoolean(key, false)

    /**
     * Removes every stored value (used when the local account data is wiped).
     */
    @JvmStatic
    fun clear(context: Context) {
        prefs(context).edit().clear().apply()
    }
}
