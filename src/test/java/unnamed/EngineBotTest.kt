/*
 * Plays the move searcher against the board's own rules. Each chain it chooses must be one of the
 * chains that legalMoves gives after MoveUtils.expand, checked at every level on a Russian board
 * and, at fixed shallow settings, through whole games in every variant. Chains are compared as
 * flat coordinate lists built by following nextCapture. A chosen chain is applied one segment at a
 * time in that order. Seeded Random instances make every run pick the same moves, and a last test
 * checks one position with a single king on each side.
 */
package unnamed

import com.selrivio.checkers.common.remoteconfig.RemoteConfigDefaults
import com.selrivio.checkers.model.GameResult
import com.selrivio.checkers.model.GameVariant
import com.selrivio.checkers.model.Level
import com.selrivio.checkers.model.Move
import com.selrivio.checkers.model.Piece
import com.selrivio.checkers.model.Player
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Random

class EngineBotTest {

    /**
     * Flattens a chain into fromRow, fromCol, toRow, toCol for each segment. For example, a double
     * jump from (2,2) through (4,4) to (6,6) gives [2, 2, 4, 4, 4, 4, 6, 6], so two chains are
     * equal only if every hop matches.
     */
    private fun path(chain: Move): List<Int> =
        generateSequence(chain) { it.nextCapture }.flatMap { listOf(it.fromRow, it.fromCol, it.toRow, it.toCol) }.toList()

    @Test
    fun botPlaysALegalMoveAtEveryLevel() {
        // Every level starts from a fresh board, so no level sees a position changed by another.
        for (level in Level.levels()) {
            val board = Board2.create(GameVariant.RUSSIAN_CHECKERS)
            // a few opening moves so the position is not the start one
            val searcher = { seed: Long -> MoveSearcher(board, SearchSettingsFactory.create(level.id(), 500, GameVariant.RUSSIAN_CHECKERS), Random(seed)) }
            var player = Player.PLAYER_ONE
            // Six plies with the sides alternating. Each ply builds a new searcher seeded with the
            // ply index (0 to 5) on the board as the earlier plies left it.
            repeat(6) {
                // The legal set is taken from the same position the searcher is about to search,
                // before any move is applied.
                val legal = board.legalMoves(player).flatMap { MoveUtils.expand(it as Move) }.map(::path)
                val move = searcher(it.toLong()).chooseMove(player)
                assertNotNull("level $level", move)
                assertTrue("level $level played ${path(move!!)}", path(move) in legal)
                // Segments are applied first hop first, since each later hop starts where the one
                // before it landed.
                generateSequence(move) { m -> m.nextCapture }.forEach(board::applyMove)
                player = player.opponentTurn()
            }
        }
    }

    /**
     * Two bots play each variant's rules to its end (a result, no move left, or the game screen's
     * draw after many quiet moves): every move a bot picks is legal and a bot gives up only with no
     * move left.
     */
    @Test
    fun twoBotsPlayEveryVariantToAResult() {
        // drawAfter counts moves in a row with no capture and no isJustKing move. The loop runs
        // while the count is at most drawAfter, so with a limit of 30 it stops after the 31st such
        // move.
        val drawAfter = RemoteConfigDefaults.getInt("draw_max_move_count")
        for (variant in GameVariant.entries) {
            val board = Board2.create(variant)
            // Seeding with the variant's id fixes each variant's game. The one Random is shared by
            // every searcher in that game, rather than each move restarting from the same seed.
            val random = Random(variant.id.toLong())
            var player = Player.PLAYER_ONE
            var quietMoves = 0
            while (board.result == GameResult.IN_PROCESS && quietMoves <= drawAfter) {
                // Shallow settings (depth 2, quiescence 2, 200 ms) keep a whole game per variant
                // short to run.
                val config = SearchConfig(baseDepth = 2, quiescenceDepth = 2, timeLimitMs = 200L)
                val legal = board.legalMoves(player).flatMap { MoveUtils.expand(it as Move) }.map(::path)
                val move = MoveSearcher(board, config, random).chooseMove(player)
                // A null choice is accepted only when the expanded legal set is empty, and it ends
                // this variant's game.
                if (move == null) {
                    assertTrue("$variant: $player gave up with moves left", legal.isEmpty())
                    break
                }
                assertTrue("$variant: $player played ${path(move)}", path(move) in legal)
                generateSequence(move) { it.nextCapture }.forEach(board::applyMove)
                // A capture or an isJustKing move resets the count to 0; any other move adds one.
                quietMoves = if (move.isCaptureMove || move.isJustKing) 0 else quietMoves + 1
                player = player.opponentTurn()
            }
            // The running piece counts the result is decided on are the pieces left on the board.
            val counts = board.playerOneCount to board.playerTwoCount
            // countPieces overwrites the running counts with a fresh count of the squares, so the
            // pair saved just before must equal it.
            board.countPieces()
            assertEquals(variant.toString(), board.playerOneCount to board.playerTwoCount, counts)
        }
    }

    @Test
    fun withOneKingEachTheBotKeepsItsKingOutOfReach() {
        val board = Board2.create(GameVariant.AMERICAN_CHECKERS)
        // Emptying every row leaves only the two kings, on (3,3) and (5,5) of one diagonal.
        // countPieces then brings the counts in line with these direct writes.
        board.board.forEach { it.fill(Piece.EMPTY) }
        board.board[3][3] = Piece.PLAYER_ONE_KING
        board.board[5][5] = Piece.PLAYER_TWO_KING
        board.countPieces()
        // Default SearchConfig with seed 0 makes the choice repeatable, and move!! fails the test
        // outright if no move is chosen.
        val move = MoveSearcher(board, SearchConfig(), Random(0)).chooseMove(Player.PLAYER_ONE)
        // the step to (4, 4) is the one move after which the other king jumps this one
        assertNotEquals(listOf(3, 3, 4, 4), path(move!!))
    }
}
