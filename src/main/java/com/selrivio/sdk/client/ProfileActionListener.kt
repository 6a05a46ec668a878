/*
 * The two endings of a profile popup; only an update carries the saved User.
 */
package com.selrivio.sdk.client

import com.selrivio.sdk.entity.User

/**
 * What became of a profile popup opened for the client: the profile was saved (with the saved
 * user), or the popup closed without a change.
 */
interface ProfileActionListener {
    fun onProfileUpdated(user: User)
    fun onClosed()
}
