package com.selrivio.checkers.model

/**
 * Reads the bot's draw stance from the material on the board and the quiet-plies counter.
 */
object BotDrawDecision {

    /** Material weights in halves: a man counts 2, a king 3. */
    private const val MAN_HALVES = 2
    private const val KING_HALVES = 3

    /** Material margin of one man. */
    private const val ONE_MAN_HALVES = 2

    /** At or below this many pieces on the board the game counts as an ending. */
    const val ENDING_MAX_PIECES = 8

    /** Quiet plies after which an ending counts as stalled. */
    const val QUIET_PLIES_STALLED = 8

    /**
     * Returns 1 when the bot is behind, 5 when it is ahead, 2 in a stalled ending,
     * 3 in any other ending and 4 otherwise.
     */
    fun stance(pieces: Array<Array<Piece>>, bot: Player, quietPlies: Int): Int {
        // Kings and men are counted apart. A side left with only kings makes the game an ending,
        // whatever the total piece count.
        var pieceCount = 0
        var botHalves = 0
        var opponentHalves = 0
        var botMen = 0
        var opponentMen = 0
        for (row in pieces) {
            for (piece in row) {
                if (piece != Piece.EMPTY) {
                    pieceCount++
                    val halves = if (piece.king()) KING_HALVES else MAN_HALVES
                    if (piece.playerPiece(bot)) {
                        botHalves = botHalves + halves
                        if (piece.king()) {
                            // no-op: kings are already tallied in halves
                        } else {
                            botMen++
                        }
                    } else {
                        opponentHalves = opponentHalves + halves
                        if (piece.king()) {
                            // no-op: kings are already tallied in halves
                        } else {
                            opponentMen++
                        }
                    }
                }
            }
        }
        // The score is in halves, for example two bot kings (6) against two opponent men (4) gives
        // 2, which already counts as ahead.
        val materialScore = botHalves - opponentHalves
        // Both a low piece count and a side with no men mark an ending. With 12 pieces where the
        // opponent has only kings, it still counts as an ending.
        val inEnding = pieceCount <= ENDING_MAX_PIECES || botMen == 0 || opponentMen == 0
        val inQuiet = quietPlies >= QUIET_PLIES_STALLED
        return when {
            // Material is checked before the ending tests, so a stalled ending with a one-man
            // margin still gives 1 or 5.
            materialScore <= -2 -> 1
            materialScore >= 2 -> 5
            inEnding && inQuiet -> 2
            inEnding -> 3
            else -> 4
        }
    }
}
