/*
 * Background tasks that run MoveSearcher and hand results to the single-player screen. The search
 * runs on the calling thread, and everything that touches views goes through the board layout's
 * queue or runOnUiThread. For the bot, a guard rechecks the screen after the wait, then
 * GameplayRunnable highlights the move and plays it 350 ms later. Hints skip both the delay and
 * the guard.
 */
package unnamed

import com.selrivio.checkers.model.Player
import com.selrivio.checkers.view.activity.SinglePlayerGamePlayActivity

/**
 * Runs the bot's search on the pool thread and hands its move to the game screen, no sooner than
 * 500 ms after the search began. The move is dropped if the screen, the game or its position
 * changed meanwhile. A bot left with no move gives the game up.
 */
class SearchTask(
    private val searcher: MoveSearcher,
    private val player: Player,
    private val activity: SinglePlayerGamePlayActivity,
    private val board: Board2,
    private val game: GameBoard,
    private val kind: Int,
) : Runnable {
    override fun run() {
        val start = System.currentTimeMillis()
        // Blocking search. A null result means the searcher found no move for this player.
        val move = searcher.chooseMove(player)
        val layout = activity.binding.boardLayout
        if (move != null) {
            val play = Runnable {
                // Rechecked on the UI thread after the wait. The game is compared by identity, so
                // even an equal new game object counts as changed and the move is dropped
                // silently.
                if (activity.isFinishing || activity.isDestroyed || activity.board !== game ||
                    game.currentPlayer != player || !board.isTracking(game)
                ) return@Runnable
                activity.runOnUiThread(GameplayRunnable(activity, move, 0))
                // The 350 ms gap leaves the highlight on screen before the move is played.
                layout.postDelayed(GameplayRunnable(activity, move, 1), 350L)
            }
            val elapsed = System.currentTimeMillis() - start
            // Example: a 120 ms search waits 380 ms more, and a 700 ms search is posted at once. A
            // search of exactly 500 ms takes the delayed branch with a 0 ms delay.
            if (elapsed > 500L) layout.post(play) else layout.postDelayed(play, 500L - elapsed)
        } else if (!searcher.forcedFlag) {
            // With no move and the searcher's forcedFlag unset, the bot may resign. The decision
            // is made on the UI thread.
            layout.post {
                if (activity.isFinishing || activity.isDestroyed) return@post
                // Resigns only while the game is still on and the side to move has no legal move,
                // so a null result from a position that has changed since does not end a live
                // game.
                if (game.isNotInProgress() || game.getLegalMoves(game.currentPlayer).isNotEmpty()) return@post
                game.surrender()
                // The surrender is recorded first, then the screen is told the game is over.
                activity.finishGame("BGF_C")
            }
        }
    }
}

/** Searches a hint for the player and hands it to the game screen with the hint's generation. */
class HintSearchTask(
    private val searcher: MoveSearcher,
    private val activity: SinglePlayerGamePlayActivity,
    private val generation: Int,
    private val kind: Int,
) : Runnable {
    override fun run() {
        // Hints are always searched for PLAYER_ONE, with whatever searcher the caller set up.
        val move = searcher.chooseMove(Player.PLAYER_ONE)
        // A null move reaches onHintResult as null. The generation is passed back unchanged so the
        // screen can match the result to its request.
        activity.runOnUiThread { activity.onHintResult(generation, move?.let { MoveUtils.toHintMove(it) }) }
    }
}

/**
 * One step of playing the bot's move on the screen: 0 marks the piece that moves, 1 plays the
 * move, 2 does both (a move handed to the screen from elsewhere).
 */
class GameplayRunnable(
    private val activity: SinglePlayerGamePlayActivity,
    private val move: com.selrivio.checkers.model.Move,
    private val kind: Int,
) : Runnable {
    override fun run() {
        if (activity.isFinishing || activity.isDestroyed) return
        // Any kind other than 0 or 1 takes the else branch, so 2 and every other value highlight
        // the move and then schedule kind 1.
        when (kind) {
            // activity.board may be null here, in which case the highlight is simply skipped.
            0 -> activity.board?.showMoveHighlight(move)
            1 -> activity.playMove(move)
            else -> {
                activity.board?.showMoveHighlight(move)
                // The chained play step gets the same 350 ms gap as the bot's path.
                activity.binding.boardLayout.postDelayed(GameplayRunnable(activity, move, 1), 350L)
            }
        }
    }
}
