package com.selrivio.sdk.client.signin.v2

import android.content.Context
import com.selrivio.sdk.utils.SDKLoggingHelper

/**
 * Writes a string preference synchronously with commit(); a failed commit is logged.
 */
fun commitPref(context: Context, key: String, value: String?): Boolean {
    // Every key shares the private "SDK_DATA" file; commit blocks until the write lands on disk.
    val ok = context.getSharedPreferences("SDK_DATA", Context.MODE_PRIVATE)
        .edit()
        .putString(key, value)
        .commit()
    // A failed write is only logged, not thrown, so callers must check the result.
    if (!ok) {
        SDKLoggingHelper.logException("SessionStoreV2", IllegalStateException("commit failed for $key"))
    }
    return ok
}
