package com.selrivio.checkers.model

/**
 * [ChatMessage] represents a single chat message in the game
 */
data class ChatMessage(
    val id: Long = System.currentTimeMillis(),
    val message: String,
    val isMine: Boolean,
    val timestamp: Long = System.currentTimeMillis()
)
