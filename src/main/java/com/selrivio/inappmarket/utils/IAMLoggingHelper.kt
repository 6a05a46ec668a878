package com.selrivio.inappmarket.utils

import android.util.Log
import com.selrivio.SelriVioSDK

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
        // Wraps the text in an Exception so the SDK callback gets a single type; with no callback
        // registered nothing is reported.
        SelriVioSDK.getCallback()?.logException(tag, Exception(e))
    }

    fun logException(
        tag: String?,
        e: Exception?
    ) {
        SelriVioSDK.getCallback()?.logException(tag, e)
    }
}
