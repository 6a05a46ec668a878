/*
 * Shared entry point for remote config reads: Java callers get the cached instance field as a
 * static and an int lookup that delegates entirely to RemoteConfigHelper.
 */
package unnamed

import com.selrivio.checkers.common.remoteconfig.RemoteConfigHelper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * The remote config instance, looked up once by the first reader and kept in [config]; the
 * typed reads go to RemoteConfigHelper, which falls back to the in-app defaults.
 */
object RemoteConfigHolder {
    @JvmField
    var config: FirebaseRemoteConfig? = null

    @JvmStatic
    fun getInt(key: String): Int = RemoteConfigHelper.getInt(key)
}
