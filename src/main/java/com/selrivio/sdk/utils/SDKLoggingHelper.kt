package com.selrivio.sdk.utils

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * The SDK's log: messages go to logcat, exceptions are also reported to Crashlytics as non-fatals.
 */
object SDKLoggingHelper {
    @JvmStatic
    fun log(tag: String?, message: String) {
        Log.d(tag, message)
    }

    /**
     * A null exception (a task that failed without one) is ignored.
     */
    @JvmStatic
    fun logException(tag: String?, e: Throwable?) {
        if (e == null) return
        FirebaseCrashlytics.getInstance().recordException(e)
        Log.e(tag, e.message ?: "", e)
    }
}
