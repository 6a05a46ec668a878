/*
 * Builds hand-made positions and checks, per variant, the exact set of chains legalMoves offers,
 * written as flat coordinate lists, along with what playing them does to squares, counts and the
 * result. A position is written straight into board.board and then countPieces is called, which
 * the count and result checks rely on. Chains are played segment by segment in nextCapture order
 * and undone newest first, so the board must return exactly to its snapshot.
 */
package unnamed

import com.selrivio.checkers.model.GameResult
import com.selrivio.checkers.model.GameVariant
import com.selrivio.checkers.model.Move
import com.selrivio.checkers.model.Piece
import com.selrivio.checkers.model.Piece.EMPTY
import com.selrivio.checkers.model.Piece.PLAYER_ONE
import com.selrivio.checkers.model.Piece.PLAYER_ONE_KING
import com.selrivio.checkers.model.Piece.PLAYER_TWO
import com.selrivio.checkers.model.Piece.PLAYER_TWO_KING
import com.selrivio.checkers.model.Player
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Each variant family's rules through Board2.create: legal moves of a position, chains played and undone. */
class EngineRulesTest {

    /**
     * Starts from the variant's fresh board so its size and rules come from create, then empties
     * every row, so only the listed pieces exist. A square listed twice keeps the last piece
     * given.
     */
    private fun position(variant: GameVariant, vararg pieces: Triple<Int, Int, Piece>): Board2 {
        val board = Board2.create(variant)
        board.board.forEach { it.fill(EMPTY) }
        pieces.forEach { (r, c, p) -> board.board[r][c] = p }
        board.countPieces()
        return board
    }

    /**
     * Every full chain the side can play. Tests that expect exactly one use single(), which fails
     * on zero or on several.
     */
    private fun chains(board: Board2, player: Player): List<Move> =
        board.legalMoves(player).flatMap { MoveUtils.expand(it as Move) }

    private fun path(chain: Move): List<Int> =
        generateSequence(chain) { it.nextCapture }.flatMap { listOf(it.fromRow, it.fromCol, it.toRow, it.toCol) }.toList()

    /**
     * Applies the segments in order and returns them, so a caller can undo them newest first.
     */
    private fun play(board: Board2, chain: Move): List<Move> =
        generateSequence(chain) { it.nextCapture }.toList().onEach { board.applyMove(it) }

    /**
     * Copies each row into a list, so later writes to board.board leave the snapshot unchanged and
     * two snapshots compare by content.
     */
    private fun snapshot(board: Board2) = board.board.map { it.toList() }

    @Test
    fun americanMenJumpForwardInChainsThatUndo() {
        val board = position(GameVariant.AMERICAN_CHECKERS,
            Triple(2, 2, PLAYER_ONE), Triple(3, 3, PLAYER_TWO), Triple(5, 5, PLAYER_TWO), Triple(1, 1, PLAYER_TWO))
        val before = snapshot(board)
        // capture is forced: the double jump is the only move; the man behind cannot be taken
        val only = chains(board, Player.PLAYER_ONE).single()
        // The first segment jumps (3,3) to land on (4,4), and the second jumps (5,5) to land on
        // (6,6). The piece on (1,1) lies behind the man, so no other chain exists.
        assertEquals(listOf(2, 2, 4, 4, 4, 4, 6, 6), path(only))
        val played = play(board, only)
        // Row 6 is short of row 7, where the promotion test below crowns a man, so the piece stays
        // a plain man.
        assertEquals(PLAYER_ONE, board.board[6][6])
        // Three opposing pieces minus the two taken leaves 1.
        assertEquals(1, board.playerTwoCount)
        // Undoing the segments newest first must restore both captured men, bringing the snapshot
        // back and the count back to 3.
        played.asReversed().forEach { board.undoMove(it) }
        assertEquals(before, snapshot(board))
        assertEquals(3, board.playerTwoCount)
        // with optional jumps the plain moves are offered too
        val optional = position(GameVariant.AMERICAN_CHECKERS_OPTIONAL_JUMP,
            Triple(2, 2, PLAYER_ONE), Triple(3, 3, PLAYER_TWO), Triple(5, 5, PLAYER_TWO))
        // This is the same jump without (1,1). With optional jumps, at least one non-capture move
        // is offered beside it.
        assertTrue(optional.legalMoves(Player.PLAYER_ONE).any { !(it as Move).isCaptureMove })
    }

    @Test
    fun internationalTakesTheMostAndKingsFly() {
        val majority = position(GameVariant.INTERNATIONAL_CHECKERS,
            Triple(2, 2, PLAYER_ONE), Triple(3, 1, PLAYER_TWO),
            Triple(2, 6, PLAYER_ONE), Triple(3, 7, PLAYER_TWO), Triple(5, 7, PLAYER_TWO))
        // Two captures are open. (2,2) can take (3,1) once, while (2,6) can take (3,7) to land on
        // (4,8) and then (5,7) to land on (6,6). Only the two-piece chain is kept.
        assertEquals(listOf(listOf(2, 6, 4, 8, 4, 8, 6, 6)), chains(majority, Player.PLAYER_ONE).map(::path))
        // men capture backwards
        val backwards = position(GameVariant.INTERNATIONAL_CHECKERS,
            Triple(4, 4, PLAYER_ONE), Triple(3, 3, PLAYER_TWO), Triple(8, 8, PLAYER_TWO))
        // The jump over (3,3) goes toward row 0 and lands on (2,2). There is no forward capture,
        // so this is the only chain, and (8,8) is only there so player two has more than one
        // piece.
        assertEquals(listOf(listOf(4, 4, 2, 2)), chains(backwards, Player.PLAYER_ONE).map(::path))
        // a king takes from afar and may stop on any square behind
        val king = position(GameVariant.INTERNATIONAL_CHECKERS, Triple(0, 0, PLAYER_ONE_KING), Triple(4, 4, PLAYER_TWO))
        // The king passes the empty squares (1,1) to (3,3), takes (4,4), and may land on any of
        // (5,5) to (9,9). That gives five one-segment chains, sorted by landing row before the
        // comparison.
        assertEquals((5..9).map { listOf(0, 0, it, it) }, chains(king, Player.PLAYER_ONE).map(::path).sortedBy { it[2] })
    }

    @Test
    fun russianManCrownedMidCaptureGoesOnAsKing() {
        val board = position(GameVariant.RUSSIAN_CHECKERS,
            Triple(5, 3, PLAYER_ONE), Triple(6, 4, PLAYER_TWO), Triple(6, 6, PLAYER_TWO), Triple(0, 0, PLAYER_TWO))
        // The chain worth 2 goes from (5,3) over (6,4) to (7,5), then over (6,6) to (5,7). maxBy
        // picks it over any smaller capture.
        val chain = chains(board, Player.PLAYER_ONE).maxBy { MoveSearcher.captureValue(it) }
        assertEquals(2, MoveSearcher.captureValue(chain))
        play(board, chain)
        // The piece that ends the chain on (5,7) must be a king, so the crowning on row 7 held for
        // the rest of the chain.
        assertEquals(PLAYER_ONE_KING, board.board[chain.lastSegment().toRow][chain.lastSegment().toCol])
    }

    @Test
    fun italianManMayNotTakeAKing() {
        val king = position(GameVariant.ITALIAN_CHECKERS, Triple(2, 3, PLAYER_ONE), Triple(3, 4, PLAYER_TWO_KING))
        // With a king on (3,4), the man on (2,3) is offered no capture at all.
        assertTrue(chains(king, Player.PLAYER_ONE).none { it.isCaptureMove })
        val man = position(GameVariant.ITALIAN_CHECKERS, Triple(2, 3, PLAYER_ONE), Triple(3, 4, PLAYER_TWO))
        // With a man there, the jump to (4,5) is the only chain. Capture is forced, so no plain
        // move appears.
        assertEquals(listOf(listOf(2, 3, 4, 5)), chains(man, Player.PLAYER_ONE).map(::path))
    }

    @Test
    fun turkishMenCaptureForwardAndSideways() {
        val board = position(GameVariant.TURKISH_CHECKERS,
            Triple(2, 3, PLAYER_ONE), Triple(3, 3, PLAYER_TWO), Triple(2, 4, PLAYER_TWO), Triple(1, 3, PLAYER_TWO))
        // The man takes (3,3) forward to land on (4,3), or (2,4) sideways to land on (2,5). The
        // piece on (1,3) is behind it and is not taken, so exactly these two one-jump chains
        // remain.
        assertEquals(setOf(listOf(2, 3, 4, 3), listOf(2, 3, 2, 5)), chains(board, Player.PLAYER_ONE).map(::path).toSet())
    }

    @Test
    fun ghanaianSideLosesWithOnePieceLeft() {
        val board = position(GameVariant.GHANAIAN_CHECKERS,
            Triple(4, 3, PLAYER_ONE), Triple(0, 1, PLAYER_ONE), Triple(5, 4, PLAYER_TWO), Triple(9, 8, PLAYER_TWO))
        // Player two's man on (5,4) takes (4,3), leaving player one only the piece on (0,1). The
        // result is read straight after play, so applyMove itself must set it.
        play(board, chains(board, Player.PLAYER_TWO).single { it.isCaptureMove })
        assertEquals(GameResult.PLAYER_TWO_WON, board.result)
    }

    @Test
    fun promotionEndsAnAmericanCaptureButNotAnInternationalOneThatJumpsOn() {
        // American: a man crowned by a jump stops there, though a king could jump on backwards
        val american = position(GameVariant.AMERICAN_CHECKERS,
            Triple(5, 3, PLAYER_ONE), Triple(6, 4, PLAYER_TWO), Triple(6, 6, PLAYER_TWO), Triple(0, 0, PLAYER_TWO))
        val crowned = chains(american, Player.PLAYER_ONE).single()
        // The jump over (6,4) lands on row 7 and crowns the man. A single segment shows no second
        // jump over (6,6) is offered.
        assertEquals(listOf(5, 3, 7, 5), path(crowned))
        play(american, crowned)
        assertEquals(PLAYER_ONE_KING, american.board[7][5])
        // International: a man passing over the far row during a capture is not crowned
        val international = position(GameVariant.INTERNATIONAL_CHECKERS,
            Triple(7, 3, PLAYER_ONE), Triple(8, 4, PLAYER_TWO), Triple(8, 6, PLAYER_TWO), Triple(0, 0, PLAYER_TWO))
        val passing = chains(international, Player.PLAYER_ONE).single()
        // The man jumps (8,4) to land on row 9, then jumps (8,6) to land on (7,7). Taking two
        // pieces, this is the one chain the majority rule allows.
        assertEquals(listOf(7, 3, 9, 5, 9, 5, 7, 7), path(passing))
        play(international, passing)
        assertEquals(PLAYER_ONE, international.board[7][7])
    }
}
