/*
 * Deletion outcome holding a success flag and a non-null message.
 */
package com.selrivio.sdk.entity

data class DeleteAccountResponse(
    val isSuccess: Boolean,
    val message: String
)
