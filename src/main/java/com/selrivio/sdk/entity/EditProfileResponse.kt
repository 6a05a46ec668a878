/*
 * Reports a profile edit's outcome, where errorCode defaults to -1 and message and user default to
 * null.
 */
package com.selrivio.sdk.entity

data class EditProfileResponse(
    val isSuccess: Boolean,
    val message: String? = null,
    val errorCode: Int = -1,
    val user: User? = null
)
