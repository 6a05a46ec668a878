/*
 * Drives the saved-games flow end to end under Robolectric. A single-player International game is
 * started, a few moves are played by tapping the activity, and the game is left through the back
 * button's save choice. The saved-games list is then opened to check its row, the replay screen
 * and the resume path. The main looper only moves when a test idles it, so bot replies, dialogs
 * and replay ticks happen only after a long enough idle. Each step builds the next screen from the
 * Intent the list started.
 */
package com.selrivio.checkers.saved

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.selrivio.checkers.R
import com.selrivio.checkers.model.GameVariant
import com.selrivio.checkers.model.Level
import com.selrivio.checkers.model.Piece
import com.selrivio.checkers.model.Player
import com.selrivio.checkers.view.activity.SavedGameReviewActivity
import com.selrivio.checkers.view.activity.SavedGamesActivity
import com.selrivio.checkers.view.activity.SinglePlayerGamePlayActivity
import com.selrivio.testing.FreshApp
import com.selrivio.testing.Steps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class SavedGamesTest {
    @get:Rule val fresh = FreshApp()

    /**
     * Advances the paused main looper by the given virtual time and runs every task due in it. The
     * bot's replies and the replay's playback progress only through these calls.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun noSavedGamesShowsTheEmptyText() {
        val activity = Robolectric.buildActivity(SavedGamesActivity::class.java, Intent()).setup().get()
        assertEquals(View.VISIBLE, activity.binding.tvNoSavedGames.visibility)
        assertEquals(0, activity.binding.gameList.childCount)
    }

    @Test
    fun aGameSavedMidwayIsListedReplayedAndResumed() {
        GameVariant.setSelectedGameVariant(GameVariant.INTERNATIONAL_CHECKERS)
        GameVariant.INTERNATIONAL_CHECKERS.setDifficultyLevel(Level.LEVEL_1)
        val game = Robolectric.buildActivity(SinglePlayerGamePlayActivity::class.java, Intent()).setup().get()
        // Gives the new game screen time to finish its opening before the first tap is made.
        idle(3000)
        val board = game.board!!
        // three moves of the player, each answered by the bot
        var played = 0
        // A turn is taken only when it is player one's and the board is paused waiting for input.
        // Otherwise the loop lets time pass so the bot's reply can land. played counts the
        // player's turns, not entries in the history.
        while (played < 3) {
            if (board.currentPlayer == Player.PLAYER_ONE && board.isPaused) {
                // The first legal move is taken: tapping its from square selects the piece, and
                // tapping its to square plays it.
                var step = board.availableMoves.first()
                game.onSquareTapped(step.fromRow, step.fromCol)
                game.onSquareTapped(step.toRow, step.toCol)
                idle(1500)
                // A capture that can go on is followed hop by hop. Each further capture in
                // possibleCaptures is played by tapping only its landing square, until a hop has
                // no further captures.
                while (step.isCaptureMove && !step.possibleCaptures.isNullOrEmpty()) {
                    step = step.possibleCaptures!!.first()
                    game.onSquareTapped(step.toRow, step.toCol)
                    idle(1500)
                }
                played++
            } else {
                // The real sleep gives threads other than the main looper a moment to run before
                // the looper is idled again.
                Thread.sleep(50)
                idle(500)
            }
        }
        // Waits until the bot's last reply has landed, so the snapshot below is the position the
        // player would be asked to move from.
        Steps.idleUntil(Duration.ofMillis(500)) { board.currentPlayer == Player.PLAYER_ONE && board.isPaused }
        // Each row is copied into a list so the position can be compared by value later. moves is
        // the history length the replay must match.
        val leftAt = board.getCurrentPieces().map { it.toList() }
        val moves = board.moveHistory.size
        // back, then "Save game" in the leave dialog
        game.onBackPressedDispatcher.onBackPressed()
        idle(500)
        // The leave dialog's secondaryButton is the save choice, and the game screen finishes
        // after it.
        game.dialogBinding!!.secondaryButton.performClick()
        idle(500)
        assertTrue(game.isFinishing)

        val list = Robolectric.buildActivity(SavedGamesActivity::class.java, Intent()).setup().get()
        assertEquals(View.GONE, list.binding.tvNoSavedGames.visibility)
        assertEquals(1, list.binding.gameList.childCount)
        val row = list.binding.gameList.getChildAt(0)
        // The row's title must be the title of the first game the list loaded.
        assertEquals(list.savedGames[0].gameTitle, row.findViewById<TextView>(R.id.savedGameTitle)!!.text.toString())

        // Replay: the last position is the one the game was left at, reached move by move
        row.findViewById<View>(R.id.savedGameReplay)!!.performClick()
        // The replay click starts SavedGameReviewActivity, and the Intent taken from the shadow is
        // handed to a newly built review screen.
        val replayIntent = shadowOf(list).nextStartedActivity
        val review = Robolectric.buildActivity(SavedGameReviewActivity::class.java, replayIntent).setup().get()
        // positions holds the start plus one entry per move, so a game of n moves gives n + 1
        // positions. The review opens at index 0.
        assertEquals(moves + 1, review.positions.size)
        assertEquals(0, review.reviewIndex)
        // the replay starts from International's own layout: 20 men a side on the 10x10 board
        val men = listOf(Piece.PLAYER_ONE, Piece.PLAYER_TWO).map { side -> review.binding.boardView.board.sumOf { r -> r.count { it == side } } }
        assertEquals(listOf(20, 20), men)
        review.binding.nextButton.performClick()
        assertEquals(1, review.reviewIndex)
        // Next has already moved to index 1. Play then steps on by itself, and the test idles 1000
        // ms per position, expecting playback to stop at index moves, the last position, with
        // isPlaying false.
        review.binding.playButton.performClick()
        idle(1000L * (moves + 1))
        assertEquals(moves, review.reviewIndex)
        assertFalse(review.isPlaying)
        // The last replayed board must equal the snapshot taken just before the game was left.
        assertEquals(leftAt, review.binding.boardView.board.map { it.toList() })

        // Resume: the game screen opens at the same position
        row.findViewById<View>(R.id.savedGameResume)!!.performClick()
        val resumeIntent = shadowOf(list).nextStartedActivity
        // The Resume row starts the game screen with extra_resume set to true. The resumed screen
        // then shows the saved position, not a new game.
        assertTrue(resumeIntent.getBooleanExtra("extra_resume", false))
        val resumed = Robolectric.buildActivity(SinglePlayerGamePlayActivity::class.java, resumeIntent).setup().get()
        idle(1000)
        assertEquals(leftAt, resumed.board!!.getCurrentPieces().map { it.toList() })
        // The game resumes on player one's turn, because the save was made while the board waited
        // for the player.
        assertEquals(Player.PLAYER_ONE, resumed.board!!.currentPlayer)
    }

    @Test
    fun aGameSavedBeforeAnyMoveReplaysWithoutAMoveToShow() {
        GameVariant.setSelectedGameVariant(GameVariant.INTERNATIONAL_CHECKERS)
        GameVariant.INTERNATIONAL_CHECKERS.setDifficultyLevel(Level.LEVEL_1)
        val game = Robolectric.buildActivity(SinglePlayerGamePlayActivity::class.java, Intent()).setup().get()
        idle(3000)
        // The game is left before any tap, so its history is empty.
        assertEquals(0, game.board!!.moveHistory.size)
        game.onBackPressedDispatcher.onBackPressed()
        idle(500)
        game.dialogBinding!!.secondaryButton.performClick()
        idle(500)
        val list = Robolectric.buildActivity(SavedGamesActivity::class.java, Intent()).setup().get()
        list.binding.gameList.getChildAt(0).findViewById<View>(R.id.savedGameReplay)!!.performClick()
        val review = Robolectric.buildActivity(SavedGameReviewActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        // An empty history still gives one position, the starting one.
        assertEquals(1, review.positions.size)
        // play has no move to step on to: the starting position stays
        review.binding.playButton.performClick()
        // Play with nothing ahead must end at once: after 2000 ms the index is still 0 and
        // playback is off.
        idle(2000)
        assertEquals(0, review.reviewIndex)
        assertFalse(review.isPlaying)
    }
}
