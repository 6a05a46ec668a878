/*
 * Enumerates game outcomes, each with a numeric id and a text key, plus predicates and localized
 * result text. Each constant overrides only the predicates that hold for it. DRAW is finished and
 * a draw. A "left" result counts as a win for the player who stayed. CONNECTION_LOST is finished
 * with no winner. NONE and IN_PROCESS are unfinished and show empty text. The companion builds an
 * id-to-result map once, so numeric lookups need no scan.
 */
package com.selrivio.checkers.model

import android.content.Context
import com.selrivio.checkers.R

enum class GameResult(
    private val id: Int,
    private val key: String
) {
    NONE(1, "None") {
        override fun resultText(context: Context, gameMode: Int): String = ""
    },
    IN_PROCESS(2, "In Process") {
        override fun resultText(context: Context, gameMode: Int): String = ""
    },
    DRAW(3, "Draw") {
        override fun isDraw(): Boolean = true
        override fun isFinished(): Boolean = true
        override fun resultText(context: Context, gameMode: Int): String =
            context.resources.getString(R.string.draw_agreed)
    },
    PLAYER_ONE_WON(4, "Player One Won") {
        override fun isFinished(): Boolean = true
        override fun playerOneWon(): Boolean = true
        override fun resultText(context: Context, gameMode: Int): String =
            if (gameMode != 1 && gameMode != 3) {
                context.resources.getString(R.string.player_one_won)
            } else {
                context.resources.getString(R.string.you_won)
            }
    },
    PLAYER_TWO_WON(5, "Player Two Won") {
        override fun isFinished(): Boolean = true
        override fun playerTwoWon(): Boolean = true
        override fun resultText(context: Context, gameMode: Int): String =
            if (gameMode != 1 && gameMode != 3) {
                context.resources.getString(R.string.player_two_won)
            } else {
                context.resources.getString(R.string.you_lost)
            }
    },
    CONNECTION_LOST(6, "Connection Lost") {
        override fun isFinished(): Boolean = true
        override fun resultText(context: Context, gameMode: Int): String =
            context.resources.getString(com.selrivio.inappmarket.R.string.sdk_connection_lost)
    },
    PLAYER_TWO_LEFT(7, "Player Two Left") {
        override fun isFinished(): Boolean = true
        // The opponent leaving reports playerOneWon as true.
        override fun playerOneWon(): Boolean = true
        override fun resultText(context: Context, gameMode: Int): String =
            context.resources.getString(R.string.opponent_left_result)
    },
    PLAYER_ONE_LEFT(8, "Player One Left") {
        override fun isFinished(): Boolean = true
        override fun playerTwoWon(): Boolean = true
        override fun resultText(context: Context, gameMode: Int): String =
            context.resources.getString(com.selrivio.inappmarket.R.string.sdk_you_left)
    };

    abstract fun resultText(context: Context, gameMode: Int): String

    /**
     * The id is the key the companion's lookup map uses.
     */
    fun id(): Int = id

    fun key(): String = key

    open fun isDraw(): Boolean = false

    open fun isFinished(): Boolean = false

    open fun playerOneWon(): Boolean = false

    open fun playerTwoWon(): Boolean = false

    companion object {
        /**
         * Filled once in the companion init. Ids 1 to 8 are distinct, so no entry overwrites
         * another.
         */
        private val results = HashMap<Int, GameResult>()
        init {
            for (result in entries) {
                results[result.id] = result
            }
        }

        /**
         * Takes an Int, unlike the built-in valueOf(String), and returns null for ids with no
         * entry, such as 0.
         */
        fun valueOf(id: Int): GameResult? = results[id]
    }
}
