/*
 * check returns true only when the predicate passes and the lazily opened preferences file holds
 * one of the given keys. When keys is null, any stored entry counts.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

class PrefsCondition(
    val context: Context,
    val prefsName: String,
    keys: Set<String>,
    val predicate: LoadTaskFunction,
    val observer: ObserverListener
) {

    val prefs: LazyValue<SharedPreferences> = LazyValue(PrefsFactory(11, context, prefsName))

    // null means every key in the preferences file counts
    val keys: Set<String>? =
        if (keys === EmptySetHolder.ALL_KEYS) null else keys.toSet()

    suspend fun check(ctx: Any?): Boolean {
        if (!predicate.invoke(ctx)) return false
        val keys = keys
        val prefs = prefs.value
        if (keys == null) {
            return prefs.all.isNotEmpty()
        }
        // An empty key set makes check return false.
        for (key in keys) {
            if (prefs.contains(key)) return true
        }
        return false
    }
}
