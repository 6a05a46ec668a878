/*
 * Represents the two sides of a game plus a NONE value. Each side maps to its board piece through
 * myPiece and to its opponent through opponentTurn, and a companion map built once from values()
 * turns integer ids back into players.
 */
package com.selrivio.checkers.model

enum class Player(private val id: Int, private val description: String) {
    PLAYER_ONE(1, "PlayerOne") {
        override fun myPiece(king: Boolean): Piece {
            return if (king) Piece.PLAYER_ONE_KING else Piece.PLAYER_ONE
        }
    },

    PLAYER_TWO(2, "PlayerTwo") {
        override fun myPiece(king: Boolean): Piece {
            return if (king) Piece.PLAYER_TWO_KING else Piece.PLAYER_TWO
        }
    },

    NONE(3, "None") {
        override fun myPiece(king: Boolean): Piece {
            return Piece.EMPTY
        }
    };

    fun description(): String {
        return description
    }

    fun id(): Int {
        return id
    }

    /**
     * Any player other than PLAYER_ONE, NONE included, yields PLAYER_ONE.
     */
    fun opponentTurn(): Player {
        return if (this == PLAYER_ONE) PLAYER_TWO else PLAYER_ONE
    }

    abstract fun myPiece(king: Boolean): Piece

    companion object {
        private val players: HashMap<Int, Player> = HashMap()

        /**
         * Returns null for an id with no entry, such as 4.
         */
        fun valueOf(id: Int): Player? {
            return players[id]
        }

        init {
            Player.values().forEach { players[it.id] = it }
        }
    }
}
