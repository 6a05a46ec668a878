package com.selrivio.checkers.model

/**
 * Helpers that map a bot strength to levels and rate game moments.
 */
object BotStrength {
    const val FALLBACK_STRENGTH = 500

    /** Rates a move line: 9 when player two won, else 5 with a king or several captures, 3 with one capture, 0 otherwise. */
    fun momentLevel(move: Move?, result: GameResult): Int =
        when {
            // A win for player two rates 9 before the move line is read at all, even when the move
            // is null.
            result == GameResult.PLAYER_TWO_WON -> 9

            else -> {
                var captures = 0
                var kings = false
                // The capture chain is followed hop by hop, so a double jump counts two captures
                // and rates 5.
                var m: Move? = move
                while (m != null) {
                    if (m.isCaptureMove) captures++
                    if (m.isJustKing) kings = true
                    m = m.nextCapture
                }
                when {
                    kings || captures > 1 -> 5
                    captures == 1 -> 3
                    else -> 0
                }
            }
        }

    /**
     * The strength when it lies in (0, 1000]; anything out of range gives null.
     */
    fun servedStrengthOrNull(strength: Int): Int? = strength.takeIf { it in 1..1000 }

    /**
     * Clamps the strength to the range 1..1000.
     */
    fun strengthFor(strength: Int): Int = strength.coerceIn(1, 1000)

    /**
     * Returns 1 when player one holds under 45% of the pieces, -1 over 55%, else 0. For example 4
     * against 6 is 40% and gives 1. No pieces gives 0, which avoids a divide by zero.
     */
    fun standing(playerOnePieces: Int, playerTwoPieces: Int): Int {
        val total = playerOnePieces + playerTwoPieces
        return when {
            total <= 0 -> 0
            playerOnePieces.toFloat() / total < 0.45f -> 1
            playerOnePieces.toFloat() / total > 0.55f -> -1
            else -> 0
        }
    }

    /**
     * Maps the clamped strength to a difficulty level.
     */
    fun levelFor(strength: Int): Level =
        when (strengthFor(strength)) {
            in 1..250 -> Level.LEVEL_4
            in 251..500 -> Level.LEVEL_5
            in 501..750 -> Level.LEVEL_6
            else -> Level.LEVEL_7
        }
}
