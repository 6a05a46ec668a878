/*
 * Immutable value for one chat line; as a data class, two entries with equal fields compare equal,
 * and the nested enums give sender and kind.
 */
package com.selrivio.sdk.entity

/**
 * One message of a match's chat history. [sequence] numbers the entries of one match from 1;
 * [content] is the text shown (the glyph or phrase for a quick chat); [emoji] is the quick chat it
 * came from, or null for free text.
 */
data class GameChatEntry(
    val sequence: Long,
    val sender: Sender,
    val type: Type,
    val content: String,
    val emoji: EmojiChat?,
) {
    enum class Sender { ME, OPPONENT }

    enum class Type { TEXT, EMOJI, QUICK_PHRASE }
}
