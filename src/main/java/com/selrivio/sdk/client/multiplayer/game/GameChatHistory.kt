/*
 * Records one match's chat lines in arrival order, marking each as sent by this player or the
 * opponent and as text, emoji or quick phrase. Both record methods pass through record. It drops
 * blank and draw-protocol payloads, gives each kept entry a sequence number, stores it and
 * notifies listeners on the calling thread while the lock is still held. snapshot and lastEntry
 * read the list under the same lock.
 */
package com.selrivio.sdk.client.multiplayer.game

import com.selrivio.sdk.callback.GameChatHistoryListener
import com.selrivio.sdk.entity.EmojiChat
import com.selrivio.sdk.entity.GameChatEntry

import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashSet

/**
 * In-memory, per-match chat history. All access is serialized through [synchronized].
 */
internal class GameChatHistory {

    private val entries = ArrayList<GameChatEntry>()
    /**
     * A LinkedHashSet keeps listeners in registration order and ignores a second add of the same
     * listener.
     */
    private val listeners = LinkedHashSet<GameChatHistoryListener>()
    /**
     * Rises only when an entry is stored, so rejected payloads use no number.
     */
    private var nextSequence = 1L

    @Synchronized
    fun addListener(listener: GameChatHistoryListener) {
        listeners += listener
    }

    @Synchronized
    fun removeListener(listener: GameChatHistoryListener) {
        listeners.remove(listener)
    }

    @Synchronized
    fun snapshot(): List<GameChatEntry> {
        // Returns a copy, so callers can iterate it while new entries arrive.
        return Collections.unmodifiableList(ArrayList(entries))
    }

    /** The most recent entry, or null if empty. */
    @Synchronized
    fun lastEntry(): GameChatEntry? {
        return entries.lastOrNull()
    }

    @Synchronized
    fun recordOutgoing(payload: String?): GameChatEntry? {
        return record(GameChatEntry.Sender.ME, payload)
    }

    @Synchronized
    fun recordIncoming(payload: String?): GameChatEntry? {
        return record(GameChatEntry.Sender.OPPONENT, payload)
    }

    private fun record(sender: GameChatEntry.Sender, payload: String?): GameChatEntry? {
        if (payload.isNullOrBlank()) return null
        // The trimmed copy is used only for matching. A TEXT entry keeps the original payload,
        // surrounding spaces included.
        val message = payload.trim().toString()
        if (isProtocolPayload(message)) return null
        val matched = EmojiChat.values().firstOrNull { it.description().equals(message, ignoreCase = true) }
        // Chat type 1 is an emoji; any other type is a quick phrase.
        val (type, content) = when {
            matched == null -> GameChatEntry.Type.TEXT to payload
            matched.type() == 1 -> GameChatEntry.Type.EMOJI to matched.chat()
            else -> GameChatEntry.Type.QUICK_PHRASE to matched.chat()
        }
        val entry = GameChatEntry(nextSequence++, sender, type, content, matched)
        entries.add(entry)
        // Iterating a copy lets a listener add or remove listeners during its callback without a
        // ConcurrentModificationException.
        listeners.toList().forEach { it.onEntryAdded(entry) }
        return entry
    }

    /** Draw offers and replies are protocol messages and stay out of the history. */
    private fun isProtocolPayload(payload: String): Boolean {
        // The match is exact after trimming, so the double spaces in these strings must be
        // reproduced.
        return when (payload) {
            "Asking for  Draw!?",
            "Asking for without result moves Draw!?",
            "Asking for Threefold repetition Draw!?",
            "Declined Draw  Request!!" -> true
            else -> false
        }
    }
}
