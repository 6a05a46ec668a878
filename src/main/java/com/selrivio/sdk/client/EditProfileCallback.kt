/*
 * message defaults to null, so an implementation may receive the error with no server text.
 */
package com.selrivio.sdk.client

import com.selrivio.sdk.entity.User

/**
 * The outcome of a profile edit: the saved user, or the error (with the server's message, if any).
 */
interface EditProfileCallback {
    fun onSuccess(user: User)
    fun onFailure(error: EditProfileError, message: String? = null)
}
