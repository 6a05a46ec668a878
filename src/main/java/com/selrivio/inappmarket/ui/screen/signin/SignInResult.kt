/*
 * Models the three outcomes of the sign-in screen and turns each one into the forms the navigation
 * layer reads: a success flag, an Activity result code and a Bundle tagged with a kind string.
 * toBundle and fromBundle share the private KIND constants, so a value written by one is read back
 * as the same object by the other.
 */
package com.selrivio.inappmarket.ui.screen.signin

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.selrivio.inappmarket.ui.navigation.ScreenResult

/**
 * Typed result for [SignInScreen].
 */
sealed class SignInResult : ScreenResult {

    data object Success : SignInResult()
    data object Cancelled : SignInResult()
    data object Failed : SignInResult()

    override val hasSuccessfulResult: Boolean
        get() = this is Success

    /**
     * No outcome builds a legacy Intent, so callers always get null here.
     */
    override fun toLegacyResultIntent(): Intent? = null

    override val activityResultCode: Int
        get() = when (this) {
            Success -> Activity.RESULT_OK
            Cancelled -> Activity.RESULT_CANCELED
            // Result code reported for a failed sign-in
            Failed -> 102
        }

    override fun toBundle(): Bundle =
        Bundle().apply {
            putString(
                KEY_KIND,
                when (this@SignInResult) {
                    Success -> KIND_SUCCESS
                    Cancelled -> KIND_CANCELLED
                    Failed -> KIND_FAILED
                },
            )
        }

    companion object {
        const val SAVED_STATE_KEY = "screen_result_bundle"

        private const val KEY_KIND = "kind"
        private const val KIND_SUCCESS = "success"
        private const val KIND_CANCELLED = "cancelled"
        private const val KIND_FAILED = "failed"

        /**
         * A missing kind key, or any string other than success or cancelled, decodes as Failed
         * rather than throwing.
         */
        fun fromBundle(bundle: Bundle): SignInResult =
            when (bundle.getString(KEY_KIND)) {
                KIND_SUCCESS -> Success
                KIND_CANCELLED -> Cancelled
                else -> Failed
            }
    }
}
