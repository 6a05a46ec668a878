/*
 * Reasons a profile edit fails, from name checks and identity checks to network and unknown
 * errors.
 */
package com.selrivio.sdk.client

/**
 * Why a profile edit was refused or failed.
 */
enum class EditProfileError {
    USER_NOT_FOUND,
    INVALID_NAME,
    NAME_TOO_SHORT,
    NAME_TOO_LONG,
    USERNAME_ALREADY_EXISTS,
    UID_MISMATCH,
    NETWORK_ERROR,
    UNKNOWN_ERROR,
}
