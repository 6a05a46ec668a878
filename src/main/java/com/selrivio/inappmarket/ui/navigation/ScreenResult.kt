/*
 * Describes a screen's closing result in the two forms its receivers take. Implementers supply
 * hasSuccessfulResult, the legacy intent and the bundle. activityResultCode is derived from
 * hasSuccessfulResult, so a result is RESULT_OK exactly when it reports success.
 */
package com.selrivio.inappmarket.ui.navigation

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * What a screen hands back when it closes: to the screen below it through
 * [SelriVioNavigator.popBackStackWithResult] (as a bundle), or to the host activity's caller
 * through [Platform.finishWithResult] (as a result code and intent).
 */
interface ScreenResult {

    /**
     * The only input to activityResultCode; each implementation decides what counts as success.
     */
    val hasSuccessfulResult: Boolean

    /** The extras older, intent-based callers read; null when there are none. */
    fun toLegacyResultIntent(): Intent?

    /** [Activity.RESULT_OK] for a successful result, else [Activity.RESULT_CANCELED]. */
    val activityResultCode: Int
        get() = if (hasSuccessfulResult) Activity.RESULT_OK else Activity.RESULT_CANCELED

    /** The result as a bundle, which the receiving screen parses back. */
    fun toBundle(): Bundle?
}
