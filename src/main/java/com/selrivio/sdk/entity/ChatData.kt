/*
 * Mutable nullable message and sender id; @JvmOverloads gives Java a no-argument constructor.
 */
package com.selrivio.sdk.entity

data class ChatData @JvmOverloads constructor(
    var chatMessage: String? = null,
    var chatSenderId: String? = null
)
