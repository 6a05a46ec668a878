package unnamed

import com.selrivio.checkers.common.remoteconfig.RemoteConfigDefaults
import com.selrivio.checkers.model.GameResult
import com.selrivio.checkers.model.GameVariant
import com.selrivio.checkers.model.Level
import com.selrivio.checkers.model.Move
import com.selrivio.checkers.model.Player
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Random

class EngineBotTest {

    private fun path(chain: Move): List<Int> =
        generateSequence(chain) { it.nextCapture }.flatMap { listOf(it.fromRow, it.fromCol, it.toRow, it.toCol) }.toList()

    @Test
    fun botPlaysALegalMoveAtEveryLevel() {
        for (level in Level.levels()) {
            val board = Board2.create(GameVariant.RUSSIAN_CHECKERS)
            // a few opening moves so the position is not the start one
            val searcher = { seed: Long -> MoveSearcher(board, SearchSettingsFactory.create(level.id(), 500, GameVariant.RUSSIAN_CHECKERS), Random(seed)) }
            var player = Player.PLAYER_ONE
            repeat(6) {
                val legal = board.legalMoves(player).flatMap { MoveUtils.expand(it as Move) }.map(::path)
                val move = searcher(it.toLong()).chooseMove(player)
                assertNotNull("level $level", move)
                assertTrue("level $level played ${path(move!!)}", path(move) in legal)
                generateSequence(move) { m -> m.nextCapture }.forEach(board::applyMove)
                player = player.opponentTurn()
            }
        }
    }

    @Test
    fun twoBotsPlayEveryVariantToAResult() {
        val drawAfter = RemoteConfigDefaults.getInt("draw_max_move_count")
        for (variant in GameVariant.entries) {
            val board = Board2.create(variant)
            val random = Random(variant.id.toLong())
            var player = Player.PLAYER_ONE
            var quietMoves = 0
            var result = GameResult.IN_PROCESS
            while (result == GameResult.IN_PROCESS) {
                val config = SearchConfig(baseDepth = 2, quiescenceDepth = 2, timeLimitMs = 200L)
                val move = MoveSearcher(board, config, random).chooseMove(player)
                if (move == null) {
                    // no move left: that side has lost
                    result = if (player == Player.PLAYER_ONE) GameResult.PLAYER_TWO_WON else GameResult.PLAYER_ONE_WON
                    break
                }
                generateSequence(move) { it.nextCapture }.forEach(board::applyMove)
                quietMoves = if (move.isCaptureMove || move.isJustKing) 0 else quietMoves + 1
                result = if (board.result != GameResult.IN_PROCESS) board.result
                else if (quietMoves > drawAfter) GameResult.DRAW else GameResult.IN_PROCESS
                player = player.opponentTurn()
            }
            assertTrue("$variant ended $result", result.isFinished())
        }
    }
}
