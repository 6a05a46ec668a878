/*
 * Holds a sign-in outcome: success flag, message and error code (default -1), plus an optional
 * merge status string and a merge error code that defaults to 0.
 */
package com.selrivio.sdk.entity

data class SignInResponse(
    val isSuccess: Boolean,
    val message: String,
    val errorCode: Int = -1,
    val merge: String? = null,
    val mergeError: Int = 0
) {
    companion object {
        const val MERGE_NONE = "none"
        const val MERGE_DONE = "merged"
        const val MERGE_REFUSED = "refused"
        const val MERGE_ERROR_SOURCE_NOT_ANONYMOUS = 1
        const val MERGE_ERROR_TOKEN_MISSING = 2
        const val MERGE_ERROR_TOKEN_INVALID = 3
        const val MERGE_ERROR_TOKEN_UID_MISMATCH = 4
        const val MERGE_ERROR_SOURCE_NOT_FOUND = 5
    }
}
