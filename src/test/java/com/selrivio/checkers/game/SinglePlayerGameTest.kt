/*
 * These Robolectric tests check SinglePlayerGamePlayActivity. One plays a whole game against the
 * bot by tapping the first available move whenever the player may move, and waits for the bot
 * otherwise. One resigns in each theme and checks the contrast of the result popup.
 * resumeAtForcedCapture writes a crafted paused game into the database and resumes it, so one test
 * can check that a forced capture refuses a plain step and that undo takes both the capture and
 * the bot's reply back.
 */
package com.selrivio.checkers.game

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.selrivio.checkers.R
import com.google.gson.Gson
import com.selrivio.checkers.model.GameData
import com.selrivio.checkers.model.GameResult
import com.selrivio.checkers.model.GameVariant
import com.selrivio.checkers.model.Level
import com.selrivio.checkers.model.Move
import com.selrivio.checkers.model.PausedGame
import com.selrivio.checkers.model.Piece
import com.selrivio.testing.FreshApp
import com.selrivio.testing.Steps
import org.junit.Rule
import unnamed.DatabaseProvider
import com.selrivio.checkers.model.Player
import com.selrivio.checkers.view.activity.SinglePlayerGamePlayActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.Theme
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SinglePlayerGameTest {
    @get:Rule val fresh = FreshApp()

    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun playerTapsAndTheBotRepliesToTheEnd() {
        val activity = Robolectric.buildActivity(SinglePlayerGamePlayActivity::class.java, Intent()).setup().get()
        idle(3000)
        // no Restart or Leave here: the screen acts on neither
        assertFalse(activity.binding.leftButton.isShown || activity.binding.rightButton.isShown)
        val board = activity.board!!
        var turns = 0
        val end = System.nanoTime() + 120_000_000_000 // a bot that never replies fails the test
        while (board.result == GameResult.IN_PROCESS && turns < 400 && System.nanoTime() < end) {
            // The test taps only when it is player one's turn and the board is paused. Any other
            // state means the bot is still thinking.
            if (board.currentPlayer == Player.PLAYER_ONE && board.isPaused) {
                var step = board.availableMoves.first()
                activity.onSquareTapped(step.fromRow, step.fromCol)
                activity.onSquareTapped(step.toRow, step.toCol)
                idle(1500)
                // A capture that can go on is continued by tapping each next square, with 1.5 s
                // per hop.
                while (step.isCaptureMove && !step.possibleCaptures.isNullOrEmpty()) {
                    step = step.possibleCaptures!!.first()
                    activity.onSquareTapped(step.toRow, step.toCol)
                    idle(1500)
                }
                turns++
            } else {
                // Real time passes here so the bot's work off the main thread can advance, then
                // the looper runs what it posted.
                Thread.sleep(50)
                idle(500)
            }
        }
        assertTrue(board.result.isFinished())
        // Three seconds give the end-of-game popups time to appear.
        idle(3000)
    }

    @Test
    fun theResultPopupsHeaderAndPlayAgainReadInBothThemes() {
        for (theme in Theme.entries) {
            // The theme is set before the activity is built so the popup takes that theme's
            // colours.
            Theme.setTheme(theme)
            val activity = Robolectric.buildActivity(SinglePlayerGamePlayActivity::class.java, Intent()).setup().get()
            idle(3000)
            activity.resign()
            idle(3000)
            // Resigning ends the game, and pendingDialog holds the result popup that it shows.
            val popup = activity.pendingDialog!!
            val card = (popup.container.background as GradientDrawable).color!!.defaultColor
            // The button background is a state drawable, so current gives the GradientDrawable for
            // its present state.
            val button = (popup.playAgainButton.background.current as GradientDrawable).color!!.defaultColor
            // Both the header and the play-again label must reach at least 4.5:1 contrast against
            // their backgrounds.
            assertTrue(theme.name, ColorUtils.calculateContrast(popup.headerText.currentTextColor, card) >= 4.5)
            assertTrue(theme.name, ColorUtils.calculateContrast(popup.playAgainButton.currentTextColor, button) >= 4.5)
        }
    }

    /** A paused game is resumed at a position where the player must capture. */
    private fun resumeAtForcedCapture(): SinglePlayerGamePlayActivity {
        val variant = GameVariant.AMERICAN_CHECKERS
        GameVariant.setSelectedGameVariant(variant)
        variant.setDifficultyLevel(Level.LEVEL_1)
        // The board is an empty 8×8 grid, indexed as [row][col].
        val pieces = Array(8) { Array(8) { Piece.EMPTY } }
        // Player one's man at (2,2) faces player two's at (3,3) with (4,4) empty, so a capture is
        // available and the plain step must be refused. The pieces at (0,0), (7,7) and (7,5) keep
        // both sides on the board.
        pieces[2][2] = Piece.PLAYER_ONE
        pieces[0][0] = Piece.PLAYER_ONE
        pieces[3][3] = Piece.PLAYER_TWO
        pieces[7][7] = Piece.PLAYER_TWO
        pieces[7][5] = Piece.PLAYER_TWO
        // These two moves form the history that led to this position.
        val played = arrayListOf(Move(1, 1, 2, 2, -1, -1, false, null, Player.PLAYER_ONE), Move(4, 4, 3, 3, -1, -1, false, null, Player.PLAYER_TWO))
        val data = GameData(Level.LEVEL_1, played, pieces, GameResult.IN_PROCESS)
        // The row is written straight into paused_game. INSERT OR REPLACE overwrites any saved
        // game with the same id.
        DatabaseProvider.get().writableDatabase.execSQL(
            "INSERT OR REPLACE INTO paused_game (id, game_variant, game_mode, game_data, saved_time) VALUES (?, ?, ?, ?, ?)",
            arrayOf<Any>(PausedGame.gameId(1, variant, Level.LEVEL_1), variant.id, 1, Gson().toJson(data), 0L)
        )
        // The extra_resume extra makes the activity start from the saved game rather than a new
        // one.
        val intent = Intent().putExtra("extra_resume", true)
        val activity = Robolectric.buildActivity(SinglePlayerGamePlayActivity::class.java, intent).setup().get()
        idle(1000)
        return activity
    }

    @Test
    fun forcedCaptureRefusesAPlainMoveAndUndoTakesTheCaptureBack() {
        val activity = resumeAtForcedCapture()
        val board = activity.board!!
        // Rows are copied to lists because arrays compare by identity, and lists compare by
        // content.
        val before = board.getCurrentPieces().map { it.toList() }
        // a plain step of the capturing man is not a legal move: nothing happens
        activity.onSquareTapped(2, 2)
        activity.onSquareTapped(3, 1)
        idle(1500)
        assertEquals(before, board.getCurrentPieces().map { it.toList() })
        assertTrue(board.availableMoves.all { it.isCaptureMove })
        // the capture is played, the bot replies
        activity.onSquareTapped(2, 2)
        activity.onSquareTapped(4, 4)
        idle(1500)
        // This waits for the bot's reply to end and the turn to return to player one.
        Steps.idleUntil(Duration.ofMillis(500)) { board.currentPlayer == Player.PLAYER_ONE && board.isPaused }
        assertEquals(Player.PLAYER_ONE, board.currentPlayer)
        // The captured piece at (3,3) has been removed.
        assertEquals(Piece.EMPTY, board.getCurrentPieces()[3][3])
        // undo takes back the bot's reply and the capture
        activity.binding.undoButton.performClick()
        idle(3000)
        // One undo restores the position from before the capture, with player one to move.
        assertEquals(before, board.getCurrentPieces().map { it.toList() })
        assertEquals(Player.PLAYER_ONE, board.currentPlayer)
    }
}
