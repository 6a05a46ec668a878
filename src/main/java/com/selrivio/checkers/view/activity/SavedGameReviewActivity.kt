/*
 * Replays a saved game from positions that are all computed up front. onCreate loads the game by
 * the id in the intent and closes at once when none comes back. Otherwise it replays the moves on
 * a fresh rules board for the variant and stores a copy of the board after each move. From then
 * on, navigation only indexes positions through showPosition, which also updates the counter and
 * the enabled state of the buttons. Playback is one Runnable posted on the root view. Every manual
 * step and onPause go through pause first, which clears isPlaying and removes the pending post, so
 * no stale step fires afterwards.
 */
package com.selrivio.checkers.view.activity

import android.os.Bundle
import com.selrivio.checkers.R
import com.selrivio.checkers.model.Piece
import com.selrivio.checkers.model.SavedGame
import unnamed.Board2
import unnamed.FontManager
import unnamed.GameSaveChecker
import unnamed.SavedGameReviewBinding
import unnamed.StringHelpers
import unnamed.Theme

/**
 * Replays a saved game move by move from its starting position: previous and next step through the
 * moves, play steps on by itself every [STEP_MILLIS] until the last move or a pause. The positions
 * come from the variant's rules board, which plays the recorded moves (each capture chain as one
 * move).
 */
class SavedGameReviewActivity : BaseActivity() {

    lateinit var binding: SavedGameReviewBinding

    /**
     * Stays null when no game is found; in that case the activity finishes before any position is
     * built.
     */
    var savedGame: SavedGame? = null
        private set

    /** The position after each move; index 0 is the starting position. */
    val positions = ArrayList<Array<Array<Piece>>>()

    /** The move shown (0 before the first move). */
    var reviewIndex = 0
        private set

    /**
     * Set only when play starts and cleared only by pause. runScheduledUpdate checks it before
     * doing anything.
     */
    var isPlaying = false
        private set

    /**
     * A single Runnable instance is kept, because removeCallbacks in pause can only cancel the
     * exact object that was posted.
     */
    private val scheduledUpdate = Runnable { runScheduledUpdate() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SavedGameReviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val theme = Theme.current()
        binding.root.background = resources.getDrawable(theme.backgroundDrawable())
        binding.titleText.setTextColor(resources.getColor(theme.titleColor()))
        binding.backButton.setColorFilter(resources.getColor(theme.titleColor()))
        binding.moveCount.setTextColor(resources.getColor(theme.primaryTextColor()))
        FontManager.applyFont(binding.titleText, this)
        for (button in listOf(binding.previousButton, binding.playButton, binding.nextButton)) {
            button.background = StringHelpers.getDrawableFor(theme, resources)
            button.setTextColor(resources.getColor(theme.ctaTextColor()))
        }
        binding.backButton.setOnClickListener { finish() }
        binding.previousButton.setOnClickListener { handleAction(0) }
        binding.nextButton.setOnClickListener { handleAction(1) }
        binding.playButton.setOnClickListener { handleAction(2) }

        // getIntExtra returns −1 when the extra is absent.
        val game = GameSaveChecker.savedGame(intent.getIntExtra(EXTRA_SAVED_GAME_ID, -1))
        if (game == null) {
            // Returning here leaves positions empty, so showPosition(0), which would fail on an
            // empty list, is never reached.
            finish()
            return
        }
        savedGame = game
        binding.titleText.text = game.gameTitle
        binding.boardView.setVariant(game.gameVariant)
        val board = Board2.create(game.gameVariant)
        // The starting position is copied before any move is applied, so later changes to the
        // board's arrays cannot alter it.
        positions.add(copy(board.board))
        for (move in game.gameData.moveHistory) {
            var step = move
            // Applies a move and then follows nextCapture until it is null. A double jump
            // therefore applies two steps but adds only one position.
            while (true) {
                board.applyMove(step)
                step = step.nextCapture ?: break
            }
            positions.add(copy(board.board))
        }
        showPosition(0)
    }

    /**
     * The copy is one level deep: each row array is cloned, but the Piece elements themselves are
     * shared with the board.
     */
    private fun copy(board: Array<Array<Piece>>) = Array(board.size) { board[it].clone() }

    /** 0: the previous move, 1: the next move, 2: play or pause. */
    fun handleAction(type: Int) {
        when (type) {
            0 -> {
                pause()
                if (reviewIndex > 0) showPosition(reviewIndex - 1)
            }
            1 -> {
                pause()
                // The index is clamped at the last position, so on the final move "next" only
                // pauses.
                if (reviewIndex < positions.size - 1) showPosition(reviewIndex + 1)
            }
            2 -> if (isPlaying) {
                pause()
            } else if (positions.size > 1) {
                // Playing from the last move starts again from the beginning.
                if (reviewIndex == positions.size - 1) showPosition(0)
                isPlaying = true
                binding.playButton.setText(R.string.review_pause)
                // The first step comes after STEP_MILLIS rather than immediately, so the current
                // position stays visible for a full step.
                binding.root.postDelayed(scheduledUpdate, STEP_MILLIS)
            }
        }
    }

    /** One step of play: the next move, and the next step unless it was the last move. */
    fun runScheduledUpdate() {
        if (!isPlaying) return
        // Example with 3 positions at index 0: the first run shows 1 and reposts; the second shows
        // 2, the last, and pauses, which resets the button to play.
        showPosition(reviewIndex + 1)
        if (reviewIndex < positions.size - 1) {
            binding.root.postDelayed(scheduledUpdate, STEP_MILLIS)
        } else {
            pause()
        }
    }

    /**
     * Works whether or not a step is pending, and always restores the play label.
     */
    private fun pause() {
        isPlaying = false
        binding.root.removeCallbacks(scheduledUpdate)
        binding.playButton.setText(R.string.review_play)
    }

    /**
     * This is the only writer of reviewIndex. The index must lie in 0..positions.size − 1. The
     * counter receives the index and the move total, positions.size − 1.
     */
    private fun showPosition(index: Int) {
        reviewIndex = index
        binding.boardView.board = positions[index]
        binding.boardView.invalidate()
        binding.moveCount.text = getString(R.string.review_move_count, index, positions.size - 1)
        // The buttons are disabled at the ends, matching the bounds checks in handleAction.
        binding.previousButton.isEnabled = index > 0
        binding.nextButton.isEnabled = index < positions.size - 1
    }

    override fun onPause() {
        // Playback stops while the screen is hidden, and play has to be pressed again on return.
        pause()
        super.onPause()
    }

    override fun rewardAdStateChanged(isLoaded: Boolean) {}

    companion object {
        const val EXTRA_SAVED_GAME_ID = "extra_saved_game_id"
        const val STEP_MILLIS = 1000L
    }
}
