package com.selrivio.sdk.client.chat

import com.selrivio.sdk.entity.GameChatEntry

/**
 * Tracks which opponent messages arrived while the opponent was blocked,
 * so they can be hidden from the visible chat history.
 */
internal class GameChatBlock {
    var isBlocked: Boolean = false

    private val receivedWhileBlocked = HashSet<Long>()

    /**
     * Returns false only for opponent entries while blocked, recording their sequence; own
     * messages always pass.
     */
    fun admit(entry: GameChatEntry): Boolean {
        if (!isBlocked || entry.sender != GameChatEntry.Sender.OPPONENT) return true
        receivedWhileBlocked.add(entry.sequence)
        return false
    }

    val canSend: Boolean
        get() = !isBlocked

    val mutedSequences: Set<Long>
        get() = receivedWhileBlocked.toSet()

    fun visible(history: List<GameChatEntry>): List<GameChatEntry> {
        // Unblocking shows muted messages again, since the recorded sequences are kept.
        if (!isBlocked || receivedWhileBlocked.isEmpty()) return history
        return history.filter { entry -> entry.sequence !in receivedWhileBlocked }
    }
}
