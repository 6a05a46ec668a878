/*
 * Sound kinds keyed by integer ids 1 to 7, with a companion map filled from values() so a kind can
 * be looked up by its id.
 */
package com.selrivio.checkers.model

enum class SoundType(private val id: Int, private val description: String) {
    MOVE(1, "Move Piece"),

    WIN_GAME(2, "win Game"),

    LOOSE_GAME(3, "Loose Game"),

    CAPTURE_PIECE(4, "Capture Piece"),

    KING(5, "King"),

    CHAT(6, "Chat"),

    CLOCK(7, "Clock");

    fun description(): String {
        return description
    }

    fun id(): Int {
        return id
    }

    companion object {
        private val sounds: HashMap<Int, SoundType> = HashMap()

        /**
         * Unlike the other id lookups this one returns a non-null value, so an id outside 1 to 7
         * makes the !! throw.
         */
        fun valueOf(id: Int): SoundType {
            return sounds[id]!!
        }

        init {
            SoundType.values().forEach { sounds[it.id] = it }
        }
    }
}
