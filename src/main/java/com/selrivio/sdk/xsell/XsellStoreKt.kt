/*
 * Routes cross-sell failures to the SDK logger; xsellSafely logs exceptions and linkage errors
 * from a block instead of throwing them, but still lets cancellation through.
 */
@file:JvmName("XsellStoreKt")

package com.selrivio.sdk.xsell

import com.selrivio.sdk.utils.SDKLoggingHelper

import java.util.concurrent.CancellationException


fun logXsellException(tag: String, e: Exception) {
    SDKLoggingHelper.logException(tag, e)
}

/**
 * Throwables that are not Exceptions are wrapped in a RuntimeException before logging.
 */
fun logXsellThrowable(tag: String, t: Throwable) =
    logXsellException(tag, t as? Exception ?: RuntimeException(t))

/** Runs [block], logging failures instead of propagating them; cancellation is rethrown. */
fun xsellSafely(block: () -> Unit) {
    try {
        block()
    } catch (e: CancellationException) {
        // Must come before the Exception catch, since CancellationException is itself an Exception
        // and would otherwise be logged and swallowed.
        throw e
    } catch (e: Exception) {
        logXsellException("CrossSell", e)
    } catch (e: LinkageError) {
        logXsellThrowable("CrossSell", e)
    }
}
