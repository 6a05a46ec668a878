/*
 * Deletion request: required user id and SDK version, optional email and name.
 */
package com.selrivio.sdk.entity

data class DeleteAccountRequest(
    val userId: String,
    val emailId: String?,
    val playerName: String?,
    val sdkVersion: Int
)
