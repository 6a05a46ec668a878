/*
 * Lists the fixed set of quick chats, each with a numeric id, a kind (1 emoji, 2 phrase), the text
 * shown and the key sent between players. The companion splits the entries by kind and keeps
 * declaration order, so the order written here is the order callers receive.
 */
package com.selrivio.sdk.entity

/**
 * The quick chats of an online game: emojis (type 1) and quick phrases (type 2). A chat travels
 * between the players as its [description]; [chat] is what is shown.
 */
enum class EmojiChat(
    private val id: Int,
    private val type: Int,
    private val chat: String,
    private val description: String,
) {
    /**
     * Quick phrases use ids 1 to 11 and type 2; textChats returns these eleven.
     */
    HELLO(1, 2, "Hello!", "hello"),
    GOOD_LUCK(2, 2, "Good luck!", "good_luck"),
    NICE_MOVE(3, 2, "Nice move!", "nice_move"),
    WELL_PLAYED(4, 2, "Well played!", "well_played"),
    THANK_YOU(5, 2, "Thank you!", "thank_you"),
    OOPS(6, 2, "Oops!", "oops"),
    SO_CLOSE(7, 2, "So close!", "so_close"),
    FASTER_PLEASE(8, 2, "Faster please!", "faster_please"),
    CONGRATS(9, 2, "Congrats!", "congrats"),
    YOU_WON(10, 2, "You won!", "you_won"),
    BYE(11, 2, "Bye!", "bye"),
    /**
     * Emojis use ids 21 to 36 and type 1, sixteen in all, which emojiChats returns; each chat
     * value is the glyph written as escapes.
     */
    THUMB_EMOJI(21, 1, "\uD83D\uDC4D", "thumb_emoji"),
    LAUGHING_EMOJI(22, 1, "\uD83D\uDE02", "laughing_emoji"),
    COOL_EMOJI(23, 1, "\uD83D\uDE0E", "cool_emoji"),
    THINKING_EMOJI(24, 1, "\uD83E\uDD14", "thinking_emoji"),
    SAD_EMOJI(25, 1, "\uD83D\uDE1E", "sad_emoji"),
    ANGRY_EMOJI(26, 1, "\uD83D\uDE20", "angry_emoji"),
    CRY_EMOJI(27, 1, "\uD83D\uDE22", "cry_emoji"),
    KISS_EMOJI(28, 1, "\uD83D\uDE18", "kiss_emoji"),
    PARTY_EMOJI(29, 1, "\uD83E\uDD73", "party_emoji"),
    SWEAT_EMOJI(30, 1, "\uD83D\uDE05", "sweat_emoji"),
    MASK_EMOJI(31, 1, "\uD83D\uDE37", "mask_emoji"),
    ZANY_FACE_EMOJI(32, 1, "\uD83E\uDD2A", "zany_face_emoji"),
    YAWN_FACE_EMOJI(33, 1, "\uD83E\uDD71", "yawn_face_emoji"),
    SHUSHING_EMOJI(34, 1, "\uD83E\uDD2B", "shushing_emoji"),
    FACE_PALM_EMOJI(35, 1, "\uD83E\uDD26", "face_palm_emoji"),
    ZIPPER_EMOJI(36, 1, "\uD83E\uDD10", "zipper_emoji");

    /**
     * Ids are distinct across both kinds as declared, but nothing here checks that when an entry
     * is added.
     */
    fun id(): Int = id

    /** 1 for an emoji, 2 for a quick phrase. */
    fun type(): Int = type

    fun chat(): String = chat

    fun description(): String = description

    companion object {
        /** The quick phrases, in declaration order. */
        @JvmStatic
        fun textChats(): List<EmojiChat> = entries.filter { it.type == 2 }

        /**
         * The emojis an opponent on [sdkVersion] can show. Every emoji is known to all versions
         * that play online, so the set is the same for any version.
         */
        @JvmStatic
        fun emojiChats(sdkVersion: Int): List<EmojiChat> = entries.filter { it.type == 1 }
    }
}
