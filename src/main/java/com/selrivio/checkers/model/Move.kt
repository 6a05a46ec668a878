/*
 * Models a checkers move as a linked chain: each Move is one step or jump, a capture is marked by
 * captured coordinates other than -1, and further jumps follow nextCapture. The constructor taking
 * possibleCaptures scores a capture from its first continuation, so continuations must be built
 * before the move leading into them. Distance helpers and a backward history search complete it.
 */
package com.selrivio.checkers.model

import kotlin.math.abs

class Move {
    val fromRow: Int
    val fromCol: Int
    val toRow: Int
    val toCol: Int
    val capturedRow: Int
    val capturedCol: Int
    var nextCapture: Move? = null
    var player: Player = Player.NONE
    var isJustKing: Boolean = false
    var capturedPiece: Piece? = null
    var isKingCaptured: Boolean = false
    var isCaptureByKing: Boolean = false
    /**
     * Continuations from this landing square; only index 0 feeds the scores computed in the third
     * constructor.
     */
    var possibleCaptures: ArrayList<Move>? = null
    var captureLength = 0
    var capturedKings = 0
    var capturedKingPosition = 0

    constructor(
        fromRow: Int,
        fromCol: Int,
        toRow: Int,
        toCol: Int,
        capturedRow: Int,
        capturedCol: Int
    ) {
        this.fromRow = fromRow
        this.fromCol = fromCol
        this.toRow = toRow
        this.toCol = toCol
        this.capturedRow = capturedRow
        this.capturedCol = capturedCol
    }

    constructor(
        fromRow: Int,
        fromCol: Int,
        toRow: Int,
        toCol: Int,
        capturedRow: Int,
        capturedCol: Int,
        isJustKing: Boolean,
        capturedPiece: Piece?,
        player: Player
    ) {
        this.fromRow = fromRow
        this.fromCol = fromCol
        this.toRow = toRow
        this.toCol = toCol
        this.capturedRow = capturedRow
        this.capturedCol = capturedCol
        this.isJustKing = isJustKing
        this.capturedPiece = capturedPiece
        this.player = player
    }

    constructor(
        fromRow: Int,
        fromCol: Int,
        toRow: Int,
        toCol: Int,
        capturedRow: Int,
        capturedCol: Int,
        isKingCaptured: Boolean,
        isCaptureByKing: Boolean,
        possibleCaptures: ArrayList<Move>
    ) {
        this.fromRow = fromRow
        this.fromCol = fromCol
        this.toRow = toRow
        this.toCol = toCol
        this.capturedRow = capturedRow
        this.capturedCol = capturedCol
        this.isKingCaptured = isKingCaptured
        this.isCaptureByKing = isCaptureByKing
        this.possibleCaptures = possibleCaptures
        // Counts captures along the chain through possibleCaptures[0]: a capture whose first
        // continuation has length 2 gets 3, and one with no continuation gets 1.
        captureLength = if (!isCaptureMove) {
            0
        } else {
            if (possibleCaptures.size > 0) possibleCaptures[0].captureLength + 1 else 1
        }
        // Kings taken along that same chain, adding 1 here when isKingCaptured is set.
        capturedKings = if (isCaptureMove) {
            if (possibleCaptures.size != 0) {
                if (isKingCaptured) possibleCaptures[0].capturedKings + 1 else possibleCaptures[0].capturedKings
            }
            else {
                if (isKingCaptured) 1 else 0
            }
        }
        else {
            0
        }
        // Steps until the first captured king along the chain; 1000 when no king is captured
        capturedKingPosition = if (!isCaptureMove) {
            1000
        } else {
            // Example: if this capture takes a man and its first continuation takes a king
            // (position 0), the result here is 1.
            if (isKingCaptured) 0 else {
                if (possibleCaptures.size != 0) possibleCaptures[0].capturedKingPosition + 1 else 1000
            }
        }
    }

    /**
     * Copies the nextCapture chain recursively but goes through the second constructor, so
     * isKingCaptured, isCaptureByKing, possibleCaptures and the derived scores fall back to their
     * defaults in the copy.
     */
    fun cloneMove(): Move {
        val move = Move(
            fromRow,
            fromCol,
            toRow,
            toCol,
            capturedRow,
            capturedCol,
            isJustKing,
            capturedPiece,
            player
        )
        if (nextCapture != null) {
            move.nextCapture = nextCapture!!.cloneMove()
        }
        return move
    }

    val isCaptureMove: Boolean
        get() = capturedCol != -1 && capturedRow != -1

    fun lastSegment(): Move {
        var it = this
        while (it.nextCapture != null) {
            it = it.nextCapture!!
        }
        return it
    }

    fun moveLength(): Int {
        // On a diagonal the row and column distances match, so one axis is enough; from (2,3) to
        // (5,6) this gives 3.
        return abs(if (fromRow == toRow) fromCol - toCol else fromRow - toRow)
    }

    /**
     * Squares from the captured piece to the landing square, measured the same way as moveLength.
     */
    fun moveLengthAfterCaptured(): Int {
        return abs(if (toRow == capturedRow) toCol - capturedCol else toRow - capturedRow)
    }

    fun moveLengthToCaptured(): Int {
        return abs(if (fromRow == capturedRow) fromCol - capturedCol else fromRow - capturedRow)
    }

    companion object {
        /**
         * Walks the history from its end and returns the newest move whose player differs from the
         * given one, or null when the list is empty or every move has that player.
         */
        fun lastTurnNotBy(history: List<Move>, player: Player): Move? {
            val iterator = history.listIterator(history.size)
            while (iterator.hasPrevious()) {
                val move = iterator.previous()
                if (move.player != player) {
                    return move
                }
            }
            return null
        }
    }
}
