/*
 * Enumerates the five things a board square can hold, and each constant overrides three abstract
 * queries, so callers ask a piece for its king status, promotion target and owner instead of
 * switching on it.
 */
package com.selrivio.checkers.model

enum class Piece(private val description: String) {
    EMPTY("Empty") {
        override fun king(): Boolean {
            return false
        }

        // Kings and EMPTY return themselves, so promotion can be applied to any square without
        // checking it first.
        override fun kingPiece(): Piece {
            return this
        }

        // EMPTY is owned by Player.NONE, so playerPiece(Player.NONE) also works as an empty-square
        // test.
        override fun playerPiece(player: Player): Boolean {
            return player === Player.NONE
        }
    },

    PLAYER_ONE("PlayerOne") {
        override fun king(): Boolean {
            return false
        }

        // A plain piece promotes to its own player's king: PLAYER_ONE gives PLAYER_ONE_KING.
        override fun kingPiece(): Piece {
            return PLAYER_ONE_KING
        }

        override fun playerPiece(player: Player): Boolean {
            return player === Player.PLAYER_ONE
        }
    },
    PLAYER_TWO("PlayerTwo") {
        override fun king(): Boolean {
            return false
        }

        override fun kingPiece(): Piece {
            return PLAYER_TWO_KING
        }

        override fun playerPiece(player: Player): Boolean {
            return player === Player.PLAYER_TWO
        }
    },
    PLAYER_ONE_KING("PlayerOneKing") {
        override fun king(): Boolean {
            return true
        }

        override fun kingPiece(): Piece {
            return this
        }

        override fun playerPiece(player: Player): Boolean {
            return player === Player.PLAYER_ONE
        }
    },
    PLAYER_TWO_KING("PlayerTwoKing") {
        override fun king(): Boolean {
            return true
        }

        override fun kingPiece(): Piece {
            return this
        }

        override fun playerPiece(player: Player): Boolean {
            return player === Player.PLAYER_TWO
        }
    };

    /**
     * Returns the constructor label, such as "PlayerOneKing" for PLAYER_ONE_KING.
     */
    fun description(): String = description

    abstract fun king(): Boolean
    abstract fun kingPiece(): Piece
    abstract fun playerPiece(player: Player): Boolean
}
