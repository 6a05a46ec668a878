/*
 * Drives the local two-player screen under Robolectric. One test plays a whole game by tapping the
 * first legal move each turn and following multi-jump captures. After each turn it checks who
 * moved and who moves next, and at the end it compares the game-over title with the result. The
 * other test saves after one move, reopens the screen with extra_resume, and checks the starting
 * side and the turn icon. The main looper is paused, so idle moves its clock forward to run
 * delayed UI such as popups.
 */
package com.selrivio.checkers.game

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.selrivio.checkers.R
import com.selrivio.checkers.model.GameResult
import com.selrivio.checkers.model.Player
import com.selrivio.checkers.view.activity.MultiPlayerActivity
import com.selrivio.testing.FreshApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MultiPlayerGameTest {
    @get:Rule val fresh = FreshApp()

    /**
     * Runs every main-looper task that falls due within the given number of seconds of virtual
     * time.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun twoPlayersTapTheirMovesInTurnToTheEnd() {
        val activity = Robolectric.buildActivity(MultiPlayerActivity::class.java, Intent()).setup().get()
        idle(3) // the coin toss popup closes by itself
        assertTrue(activity.binding.leftButton.isShown && activity.binding.rightButton.isShown)
        val board = activity.board!!
        var turns = 0
        // The 300-turn cap stops a game that never finishes, which then fails at the isFinished
        // assertion instead of looping forever.
        while (board.result == GameResult.IN_PROCESS && turns < 300) {
            val mover = board.currentPlayer
            // The test always takes the first legal move; first() throws if none is offered while
            // the game is still in progress.
            var step = board.availableMoves.first()
            activity.onSquareTapped(step.fromRow, step.fromCol)
            activity.onSquareTapped(step.toRow, step.toCol)
            idle(1)
            // a capture that can go on is continued by tapping its next square
            while (step.isCaptureMove && !step.possibleCaptures.isNullOrEmpty()) {
                // Each time, the test follows the first continuation until a step offers none.
                step = step.possibleCaptures!!.first()
                activity.onSquareTapped(step.toRow, step.toCol)
                idle(1)
            }
            // A whole capture chain counts as one turn by the mover.
            assertEquals(mover, board.moveHistory.last().player)
            // The turn is checked only while the game goes on; after the final move, the current
            // player is not checked.
            if (board.result == GameResult.IN_PROCESS) assertEquals(mover.opponentTurn(), board.currentPlayer)
            turns++
        }
        assertTrue(board.result.isFinished())
        // Lets the game-over popup appear before its title is read.
        idle(2)
        val title = activity.findViewById<TextView>(R.id.game_over_title)!!.text.toString()
        val expected = when (board.result) {
            GameResult.DRAW -> activity.getString(R.string.match_drawn)
            GameResult.PLAYER_ONE_WON -> activity.getString(R.string.player_one_won)
            else -> activity.getString(R.string.player_two_won)
        }
        assertEquals(expected, title)
    }

    @Test
    fun aResumedGameKeepsItsSidesAndGivesTheTurnToTheSideAfterTheLastMove() {
        val first = Robolectric.buildActivity(MultiPlayerActivity::class.java, Intent()).setup().get()
        idle(3)
        val move = first.board!!.availableMoves.first()
        first.onSquareTapped(move.fromRow, move.fromCol)
        first.onSquareTapped(move.toRow, move.toCol)
        idle(1)
        // Saves the one-move game so the second activity can resume it.
        first.saveGame(null, "saved")
        val resumed = Robolectric.buildActivity(MultiPlayerActivity::class.java, Intent().putExtra("extra_resume", true)).setup().get()
        idle(1)
        assertEquals(first.startingPlayer(), resumed.startingPlayer())
        val playerOneToMove = resumed.board!!.currentPlayer == Player.PLAYER_ONE
        // The turn icon must be visible exactly when player one is to move.
        assertEquals(playerOneToMove, resumed.binding.playerOneTurnIcon.visibility == View.VISIBLE)
    }
}
