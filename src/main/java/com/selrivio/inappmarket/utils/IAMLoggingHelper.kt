package com.selrivio.inappmarket.utils

import android.util.Log
import com.selrivio.sdk.utils.SDKLoggingHelper

internal object IAMLoggingHelper {
    fun log(
        tag: String?,
        message: String
    ) {
        // Every message goes out at error level, whatever it reports.
        Log.e(tag, message)
    }

    fun logException(
        tag: String?,
        e: String?
    ) {
        // Wraps the text in an Exception, so the SDK's log gets a single type.
        SDKLoggingHelper.logException(tag, Exception(e))
    }

    fun logException(
        tag: String?,
        e: Exception?
    ) {
        SDKLoggingHelper.logException(tag, e)
    }
}
