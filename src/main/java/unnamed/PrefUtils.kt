/*
 * Typed read and write wrappers over one private SharedPreferences file. Getters return the given
 * default when a key is absent. Every write goes through apply, which updates the in-memory values
 * at once and saves to disk in the background.
 */
package unnamed

import android.content.Context

/**
 * The app's own preferences, all kept in the "pref_table" file. Note the argument order of
 * [putInt]: the value comes before the key.
 */
object PrefUtils {
    private const val PREF_TABLE = "pref_table"

    /**
     * Looking the file up on every call is cheap, since Android caches the SharedPreferences
     * instance for each file name within the process.
     */
    private fun prefs(context: Context) = context.getSharedPreferences(PREF_TABLE, Context.MODE_PRIVATE)

    @JvmStatic
    fun getInt(context: Context, key: String, defaultValue: Int): Int = prefs(context).getInt(key, defaultValue)

    @JvmStatic
    fun putInt(context: Context, value: Int, key: String) {
        prefs(context).edit().putInt(key, value).apply()
    }

    /**
     * JvmOverloads also gives Java callers a form without the default, which then reads as 0 here
     * and as false in getBoolean.
     */
    @JvmStatic
    @JvmOverloads
    fun getLong(context: Context, key: String, defaultValue: Long = 0L): Long = prefs(context).getLong(key, defaultValue)

    @JvmStatic
    fun putLong(context: Context, key: String, value: Long) {
        prefs(context).edit().putLong(key, value).apply()
    }

    @JvmStatic
    @JvmOverloads
    fun getBoolean(context: Context, key: String, defaultValue: Boolean = false): Boolean =
        prefs(context).getBoolean(key, defaultValue)

    @JvmStatic
    fun putBoolean(context: Context, key: String, value: Boolean) {
        prefs(context).edit().putBoolean(key, value).apply()
    }

    /** True once the flag was set (AppAnalytics.setPrefFlag writes it). */
    @JvmStatic
    fun isFlagSet(context: Context, key: String): Boolean = getBoolean(context, key)

    /**
     * The framework types getString as nullable, so the elvis operator guarantees a non-null
     * result even when the stored value is null.
     */
    @JvmStatic
    fun getString(context: Context, key: String, defaultValue: String): String =
        prefs(context).getString(key, defaultValue) ?: defaultValue

    @JvmStatic
    fun putString(context: Context, key: String, value: String) {
        prefs(context).edit().putString(key, value).apply()
    }
}
