/*
 * Runs a two-player checkers game on one device, where both sides take turns tapping the same
 * board. A tap goes from onBoardTouch to onSquareTapped, which either selects a piece or plays a
 * move. onMoveFinished then either keeps the same piece in play for a capture chain, ends the game
 * with the draw popup or the result screen, or starts the next side's turn. Taps are accepted only
 * while board.isPaused is true. Each turn start resets the selection and capture-chain fields.
 * initBoard waits for layout, builds the board (optionally from a saved row), and setupNewGame
 * then resumes the game or runs the toss.
 */
package com.selrivio.checkers.view.activity

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.selrivio.checkers.R
import com.selrivio.checkers.model.GameData
import com.selrivio.checkers.model.GameResult
import com.selrivio.checkers.model.Move
import com.selrivio.checkers.model.PausedGame
import com.selrivio.checkers.model.Player
import com.selrivio.checkers.model.SoundType
import com.selrivio.inappmarket.utils.IAMUIUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.selrivio.sdk.utils.GameToast
import com.google.gson.Gson
import java.security.SecureRandom
import unnamed.AnalyticsEvents
import unnamed.AppAnalytics
import unnamed.BoardView
import unnamed.GameFactory
import unnamed.DatabaseProvider
import unnamed.DrawPopupBinding
import unnamed.FontManager
import unnamed.GameOverBinding
import unnamed.GameSaveChecker
import unnamed.MoveHandler
import unnamed.PopupAnimator
import unnamed.PrefUtils
import unnamed.Theme
import unnamed.TossResultAction
import unnamed.SoundPlayer

class MultiPlayerActivity : BaseGamePlayActivity() {

    var isActive = false
    /**
     * Further captures reported by the last capture move. It is non-null only while a chain is
     * running and is cleared to null at every turn start.
     */
    private var pendingCaptures: ArrayList<Move>? = null;
    /**
     * True while the current player must continue a capture chain. Set together with
     * pendingCaptures, so onSquareTapped can rely on pendingCaptures being non-null when this is
     * true.
     */
    private var captureInProgress: Boolean = false
    /**
     * Read from the "extra_resume" intent extra. initBoard sets it back to false when no saved
     * game is found, so setupNewGame then does a fresh toss instead of a resume.
     */
    private var resumeSavedGame: Boolean = false
    /**
     * -1 in both selectedRow and selectedCol means no piece is selected. onSquareTapped only looks
     * for a destination once both are set.
     */
    private var selectedRow = -1;
    private var selectedCol = -1;
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Mode 2 is the same number passed to PausedGame.gameId and written to the game_mode
        // column, so saved, loaded and deleted rows all use this mode.
        gameMode = 2
        resumeSavedGame = intent.getBooleanExtra("extra_resume", false)
        binding.rightButton.setOnClickListener {
            backPressed()
        }
        // Restart: handleBackPress(4) relaunches this activity with a plain intent, which carries
        // no "extra_resume", so the new screen starts a fresh game.
        binding.leftButton.setOnClickListener {
            handleBackPress(4)
        }
        // Restart and Leave show only on this screen, the one that acts on them.
        binding.leftButton.visibility = View.VISIBLE
        binding.rightButton.visibility = View.VISIBLE
        AppAnalytics.INSTANCE.logItemSelected("MultiPlayerGamePlay")
    }

    /**
     * Nothing to do here, since both turns are started by startPlayerOneTurn or startPlayerTwoTurn
     * and played through taps.
     */
    override fun onOpponentTurn() {
    }

    /**
     * Called after each played move; the steps below decide whether the same player goes again,
     * the game ends, or the turn passes.
     */
    override fun onMoveFinished(move: Move) {
        refreshScoreBoard()
        if (move.isCaptureMove) {
            val possibleCaptures = move.possibleCaptures
            pendingCaptures = possibleCaptures
            // A capture that can continue keeps the same piece in play
            if (possibleCaptures != null && possibleCaptures.size > 0) {
                // The landing square becomes the only allowed origin, and isPaused is set true
                // again so taps are read. The early return skips advanceTurn, so the same player
                // moves again. Example: a jump landing on (4,3) with one further capture sets
                // selectedRow=4 and selectedCol=3, and only a tap on that capture's target square
                // is played.
                captureInProgress = true
                selectedRow = move.toRow
                selectedCol = move.toCol
                board!!.showNextMoveHints(pendingCaptures!!, move.toRow, move.toCol)
                board!!.isPaused = true
                highlightCaptures(pendingCaptures)
                return
            }
        }
        // The turn is advanced before the finish check, so when the game goes on, currentPlayer
        // already names the side that moves next.
        board!!.advanceTurn()
        if (board!!.isNotInProgress()) {
            // A draw first asks via a popup. The primary button goes on to the result screen
            // behind the "BGF_M" ad placement; the secondary button leaves through
            // handleBackPress(1).
            if (board!!.result == GameResult.DRAW) {
                val drawBinding = DrawPopupBinding.inflate(layoutInflater, binding.popupContainer)
                val params = AnalyticsEvents.buildStateParams("Draw", null, null, null) +
                    AnalyticsEvents.buildEventParams(variant, "multi_player", null, null, null, null)
                AppAnalytics.INSTANCE.logEventWithParams("drawPopupShown", params, "")
                val theme = Theme.current()
                drawBinding.messageText.setTextColor(resources.getColor(theme.textColor()))
                drawBinding.primaryButton.setTextColor(resources.getColor(theme.textColor()))
                drawBinding.primaryButton.background = resources.getDrawable(theme.selectedItemBackground())
                drawBinding.secondaryButton.setTextColor(resources.getColor(theme.textColor()))
                drawBinding.secondaryButton.background = resources.getDrawable(theme.selectedItemBackground())
                FontManager.applyFont(drawBinding.messageText, this)
                FontManager.applyFont(drawBinding.primaryButton, this)
                FontManager.applyFont(drawBinding.secondaryButton, this)
                drawBinding.primaryButton.setOnClickListener {
                    hidePopup()
                    showResultWithAd("BGF_M")
                }
                drawBinding.secondaryButton.setOnClickListener {
                    hidePopup()
                    handleBackPress(1)
                }
                PopupAnimator.showPopup(this, binding.popupContainer, drawBinding.root, false)
                return
            }
            // Any other finished result goes straight to the result screen.
            showResultWithAd("BGF_M")
            return
        }
        // Starts whichever side advanceTurn left as current; each starter re-enables taps and
        // shows that side's movable pieces.
        if (board!!.currentPlayer == Player.PLAYER_ONE) {
            startPlayerOneTurn()
        } else {
            startPlayerTwoTurn()
        }
    }

    override fun onSquareTapped(row: Int, col: Int) {
        // Taps are ignored with no board, while a move is being played (isPaused false), or after
        // the game has ended.
        val currentBoard = board ?: return
        if (!currentBoard.isPaused) return
        if (currentBoard.isNotInProgress()) return

        // If user is in capture sequence, only allow continuing capture moves
        if (captureInProgress) {
            // Safe to force here, because captureInProgress and a non-empty pendingCaptures are
            // always set together in onMoveFinished.
            val moves = pendingCaptures!!

            // A move matches only if both its origin is the forced piece and its target is the
            // tapped square. A tap anywhere else keeps the chain waiting.
            for (move in moves) {
                if (move.toRow == row &&
                    move.toCol == col &&
                    move.fromRow == selectedRow &&
                    move.fromCol == selectedCol
                ) {

                    // Taps are closed before playMove, so extra taps during the move are dropped
                    // until onMoveFinished reopens them.
                    board!!.isPaused = false
                    board!!.refreshHints(false)

                    playMove(move)
                    return
                }
            }

            // Ignore taps outside required capture target squares
            return
        }

        // Normal move state

        // First: check if tapped square is valid move destination
        if (selectedRow != -1 && selectedCol != -1) {
            for (move in board!!.availableMoves) {
                if (move.toRow == row &&
                    move.toCol == col &&
                    move.fromRow == selectedRow &&
                    move.fromCol == selectedCol
                ) {
                    board!!.isPaused = false
                    board!!.refreshHints(false)
                    playMove(move)
                    return
                }
            }
        }

        // Second: check if tapped square has a movable piece
        for (move in board!!.availableMoves) {
            if (move.fromRow == row && move.fromCol == col) {
                selectedCol = move.fromCol
                selectedRow = move.fromRow

                board!!.showNextMoveHints(
                    board!!.availableMoves,
                    selectedRow,
                    selectedCol
                )
                return
            }
        }

        // Tap invalid
    }


    override fun initBoard() {
        // Skipped when the activity is going away, because the retry below can fire after the
        // screen was closed.
        if (isFinishing || isDestroyed) return
        // The board needs a measured view. Until layout gives it a height, the call re-posts
        // itself every 20 ms.
        if (binding.boardView.height > 0) {
            try {
                var gameData: GameData? = null
                if (resumeSavedGame) {
                    // The saved row is looked up by mode 2, variant and difficulty level, the same
                    // key that saveGame writes and showGameResult deletes.
                    val game = GameSaveChecker.load(PausedGame.gameId(2, variant, variant.selectedDifficultyLevel))
                    if (game != null) {
                        gameData = game.gameData
                    } else {
                        resumeSavedGame = false
                    }
                }
                val hintView = findViewById<FrameLayout>(R.id.hint_view)
                val boardBackground = findViewById<FrameLayout>(R.id.board_bg_view)
                // If either container view is missing, no board is built and setupNewGame is not
                // run.
                if (hintView != null && boardBackground != null) {
                    board = GameFactory.create(
                        variant,
                        this,
                        binding.boardView,
                        hintView,
                        gameMode,
                        gameData
                    )
                    boardBackground.addView(BoardView(this, board!!))
                    setupNewGame()
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                Log.e("MultiPlayerActivity", "", e)
            }
        } else {
            binding.boardView.postDelayed({
                initBoard()
            }, 20L)
        }
    }

    /**
     * The checks run in this order: close an open popup, ignore back while an ad loader or the
     * progress overlay shows, re-show a ready result for a finished game, and only then apply the
     * in-game back logic.
     */
    override fun backPressed() {
        if (isPopupShowing) {
            closePopup()
            return
        }
        if (isShowingAdLoaderView()) {
            return
        } else if (binding.progressOverlay.visibility == View.VISIBLE) {
            return
        }
        val currentBoard = board
        if (currentBoard != null && currentBoard.result.isFinished() && canShowResult && resultBinding != null) {
            showResultPopup(resultBinding!!)
            return
        }
        //Go Back press handling
        handleBackPress(6)
    }

    /**
     * Action codes: 1 releases the game and closes the screen; 2 and 3 hand off to
     * handleAfterGameAction with 1 or 4 and "AGF_M"; 4 restarts a fresh game; 6 is the back-button
     * logic. Any other code does nothing. Failures are reported, not thrown.
     */
    override fun handleBackPress(type: Int) {
        try {
            when (type) {
                1 -> {
                    releaseGame()
                    finish()
                }
                2 -> {
                    handleAfterGameAction(1, "AGF_M")
                }
                3 -> {
                    handleAfterGameAction(4, "AGF_M")
                }
                4 -> {
                    releaseGame()
                    startActivity(Intent(this, MultiPlayerActivity::class.java))
                    finish()
                }
                6 -> {
                    // With no board yet, back does nothing. During play, back toggles between
                    // hiding a visible popup and asking for confirmation. After the game, a
                    // visible popup leads to code 2 and no popup leads to code 1.
                    val currentBoard = board
                    if (currentBoard != null) {
                        if (currentBoard.result == GameResult.IN_PROCESS) {
                            if (binding.popupContainer.visibility == View.VISIBLE) {
                                hidePopup()
                            } else {
                                showBackPressPopup()
                            }
                        } else {
                            if (binding.popupContainer.visibility == View.VISIBLE) {
                                handleBackPress(2)
                            } else {
                                handleBackPress(1)
                            }
                        }
                    }
                }
            }
        }catch (e: Exception){
            FirebaseCrashlytics.getInstance().recordException(e)
            Log.e("MultiPlayerActivity", "", e)
        }
    }

    /**
     * Reuses the shared popupBinding and first clears any open popup and hints. "Yes" quits
     * through code 1 without saving the game; "No" only hides the popup.
     */
    private fun showBackPressPopup() {try {
        hidePopup()
        if (isPopupVisible) dismissPopup()
        clearHints()
        FontManager.applyFont(popupBinding!!.messageText, this@MultiPlayerActivity)
        FontManager.applyFont(popupBinding!!.negativeButton, this@MultiPlayerActivity)
        FontManager.applyFont(popupBinding!!.positiveButton, this@MultiPlayerActivity)
        popupBinding!!.negativeButton.visibility = View.VISIBLE
        popupBinding!!.messageText.text = resources.getString(R.string.message_back_press)
        popupBinding!!.positiveButton.text = resources.getString(R.string.popup_yes)
        popupBinding!!.negativeButton.text = resources.getString(R.string.popup_no)
        popupBinding!!.positiveButton.setOnClickListener {
            handleBackPress(1)
        }
        popupBinding!!.negativeButton.setOnClickListener {
            hidePopup()
        }
        showPopupNow()
    }catch (e: Exception){
        FirebaseCrashlytics.getInstance().recordException(e)
        Log.e("MultiPlayerActivity", "", e)
    }
    }

    private fun startPlayerOneTurn() {
        // The icon style comes from whether player one moved first, not from whose turn it is. So
        // each side keeps its own piece colour across turns.
        binding.playerOneTurnIcon.setImageDrawable(
            resources.getDrawable(
                pieceSet.playerBG(
                    startingPlayer() == Player.PLAYER_ONE
                )
            )
        )
        binding.playerTwoTurnIcon.setImageDrawable(resources.getDrawable(R.drawable.turn_icon_inactive))
        updateTurnViews(true, startingPlayer() == Player.PLAYER_ONE)
        // Selection and capture-chain state are reset so nothing from the previous player's move
        // carries into this turn.
        selectedRow = -1
        selectedCol = -1
        pendingCaptures = null
        captureInProgress = false
        // Opens the board for taps and shows which pieces can move.
        board!!.isPaused = true
        board!!.showSelectableMoves(board!!.availableMoves)
    }

    private fun startPlayerTwoTurn() {
        // Mirror of startPlayerOneTurn for player two, with the same reset of selection and chain
        // state.
        updateTurnViews(false, startingPlayer() == Player.PLAYER_ONE)
        binding.playerOneTurnIcon.setImageDrawable(resources.getDrawable(R.drawable.turn_icon_inactive))
        binding.playerTwoTurnIcon.setImageDrawable(
            resources.getDrawable(
                pieceSet.playerBG(
                    startingPlayer() == Player.PLAYER_TWO
                )
            )
        )
        selectedRow = -1
        selectedCol = -1
        pendingCaptures = null
        captureInProgress = false
        board!!.isPaused = true
        board!!.showSelectableMoves(board!!.availableMoves)
    }

    /**
     * Kept after showGameResult so backPressed can show the result popup again once the game has
     * finished.
     */
    var resultBinding: GameOverBinding? = null
    /**
     * Builds the themed result popup and hides the top buttons and labels. It deletes the saved
     * game, fills in the title and score, and logs the result. The popup is attached with its
     * bottom panel invisible and revealed through showResultPopup after 200 ms.
     */
    override fun showGameResult() {
        resultBinding = GameOverBinding.inflate(layoutInflater, null)
        val theme = Theme.current()
        resultBinding!!.contentLayout.background =
            resources.getDrawable(theme.backgroundDrawable())
        resultBinding!!.headerBackground.background = null
        resultBinding!!.titleText.setTextColor(resources.getColor(theme.textColor()))
        resultBinding!!.subtitleText.setTextColor(resources.getColor(theme.textColor()))
        resultBinding!!.headerText.setTextColor(resources.getColor(theme.textColor()))
        resultBinding!!.footerText.setTextColor(resources.getColor(theme.textColor()))
        resultBinding!!.playAgainButton.setTextColor(resources.getColor(theme.textColor()))
        resultBinding!!.playAgainButton.background = resources.getDrawable(theme.selectedItemBackground())
        resultBinding!!.secondaryButton.setTextColor(resources.getColor(theme.textColor()))
        resultBinding!!.secondaryButton.background = resources.getDrawable(theme.selectedItemBackground())
        setupResultHeader(resultBinding!!)
        resultBinding!!.closeButton
            .setImageDrawable(
                resources.getDrawable(
                    theme.closeIcon()
                )
            )

            IAMUIUtils.nudgeCornerClose(resultBinding!!.closeButton)
        binding.leftButton.visibility = View.INVISIBLE
        binding.rightButton.visibility = View.INVISIBLE
        binding.leftLabel.visibility = View.INVISIBLE
        binding.rightLabel.visibility = View.INVISIBLE
        binding.popupContainer.setBackgroundColor(
            resources.getColor(
                R.color.transparent
            )
        )


        resultBinding!!.titleText.apply {
            FontManager.applyFont(this, this@MultiPlayerActivity)
        }
        resultBinding!!.subtitleText.apply {
            FontManager.applyFont(this, this@MultiPlayerActivity)
        }
        resultBinding!!.headerText.apply {
            FontManager.applyFont(this, this@MultiPlayerActivity)
        }
        resultBinding!!.playAgainButton.apply {
            FontManager.applyFont(this, this@MultiPlayerActivity)
        }
        resultBinding!!.firstActionButton.apply {
            FontManager.applyFont(this, this@MultiPlayerActivity)
        }
        resultBinding!!.secondActionButton.apply {
            FontManager.applyFont(this, this@MultiPlayerActivity)
        }
        resultBinding!!.footerText.apply {
            FontManager.applyFont(this, this@MultiPlayerActivity)
        }
        resultBinding!!.thirdActionButton.apply {
            FontManager.applyFont(this, this@MultiPlayerActivity)
        }
        resultBinding!!.fourthActionText.apply {
            FontManager.applyFont(this, this@MultiPlayerActivity)
        }

        resultBinding!!.subtitleText.visibility = View.VISIBLE
        resultBinding!!.resultImage.visibility = View.INVISIBLE
        resultBinding!!.footerText.visibility = View.VISIBLE
        resultBinding!!.secondActionButton.visibility = View.VISIBLE
        resultBinding!!.firstActionButton.visibility = View.VISIBLE
        resultBinding!!.thirdActionButton.visibility = View.VISIBLE
        resultBinding!!.fourthActionText.visibility = View.VISIBLE
        resultBinding!!.playAgainButton.text = resources.getString(R.string.play_again)
        SoundPlayer.play(SoundType.WIN_GAME)
        resultBinding!!.resultImage.setImageDrawable(
            resources.getDrawable(
                R.drawable.thumbs_up
            )
        )
        // Play again restarts with code 4; the two action buttons go to codes 3 and 2; the third
        // action button and close both quit with code 1.
        resultBinding!!.playAgainButton.setOnClickListener {
            handleBackPress(4)
        }
        resultBinding!!.firstActionButton.setOnClickListener {
            handleBackPress(3)
        }
        resultBinding!!.secondActionButton.setOnClickListener {
            handleBackPress(2)
        }
        resultBinding!!.thirdActionButton.setOnClickListener {
            handleBackPress(1)
        }
        resultBinding!!.closeButton.setOnClickListener {
            handleBackPress(1)
        }
        // Built the same way as in initBoard and saveGame, so the delete removes exactly the row a
        // save would have written for this variant and level.
        val gameId = PausedGame.gameId(
            2,
            variant,
            variant.selectedDifficultyLevel
        )
        // The finished game is no longer resumable
        DatabaseProvider.get()
            .writableDatabase.execSQL("DELETE FROM paused_game WHERE id = ?", arrayOf<Any>(gameId))
        if (board!!.result == GameResult.DRAW) {
            resultBinding!!.titleText.text = resources.getString(R.string.match_drawn)
            resultBinding!!.subtitleText.text = ""

            logGameResult("Draw", "Draw")

        } else {
            if (board!!.result == GameResult.PLAYER_ONE_WON) {
                logGameResult("Won", "Won")
                resultBinding!!.titleText.text = getString(R.string.player_one_won)
                // When the loser had no legal move, the subtitle states that instead of a score.
                if (board!!.noMovesLeft) {
                    resultBinding!!.subtitleText.text = getString(R.string.no_possible_moves)
                } else {
                    // The score is moveCount minus each side's piece count, with the winner's
                    // figure first. Example: moveCount 12, playerTwoPieceCount 0 and
                    // playerOnePieceCount 5 give the won_by text followed by "12 - 7".
                    resultBinding!!.subtitleText.text = getString(R.string.won_by) + (board!!.moveCount - board!!.playerTwoPieceCount) + " - " + (board!!.moveCount - board!!.playerOnePieceCount)
                }

            } else {
                resultBinding!!.titleText.text = getString(R.string.player_two_won)
                if (board!!.noMovesLeft) {
                    resultBinding!!.subtitleText.text = getString(R.string.no_possible_moves)
                } else {
                    // Same formula with the sides swapped, so player two's figure comes first.
                    resultBinding!!.subtitleText.text = getString(R.string.won_by) + (board!!.moveCount - board!!.playerOnePieceCount) + " - " + (board!!.moveCount - board!!.playerTwoPieceCount)
                }

                logGameResult("Won", "Won")

            }
        }
        binding.popupContainer.addView(resultBinding!!.root)
        binding.popupContainer.visibility = View.VISIBLE
        resultBinding!!.bottomPanel.visibility = View.INVISIBLE

        resultBinding!!.root.postDelayed({
            showResultPopup(resultBinding!!)
        }, 200L)
    }


    /**
     * Start of the game for duration logging; setupNewGame resets it for each new or resumed game.
     */
    private var startTimeMillis: Long = System.currentTimeMillis();
    /**
     * Sends one MultiPlayerResult event, plus a one-time FirstMultiPResult event, with piece
     * counts, a time bucket, the move count and the duration in whole seconds.
     */
    fun logGameResult(result: String, checkers: String) {
        val variantKey1 = checkers + board!!.getVariant().key
        val durationSec = (System.currentTimeMillis() - startTimeMillis) / 1000L
        // A negative difference, such as after the clock was set back, is clamped to 0. Example: a
        // start at 1,000 ms and an end at 61,500 ms give 60 seconds.
        val startGameTime = if (durationSec < 0L) 0L else durationSec

        val extraParams = AnalyticsEvents.joinItems(
            Pair("p1", board!!.playerOnePieceCount),
            Pair("p2", board!!.playerTwoPieceCount),
            Pair("t", AnalyticsEvents.timeBucket(startGameTime)),
            Pair("dr", if (board!!.result.isDraw()) "limit" else null)
        )
        val moveCount = board!!.moveHistory.size

        val params = AnalyticsEvents.INSTANCE.buildMultiPlayerParams(
            "MultiPlayerResult",
            result,
            variantKey1,
            this.variant,
            moveCount,
            extraParams,
            startGameTime
        )

        AppAnalytics.INSTANCE.logEventWithParams("MultiPlayerResult", params, "")
        // The first-result event is sent only while this preference reads false. setPrefFlag is
        // then called with the same key.
        val firstTime = PrefUtils.getBoolean(this, "FIRSTTIME_MULTIPLAYER_RESULT")
        if (!firstTime) {
            AppAnalytics.INSTANCE.logEventWithParams("FirstMultiPResult", AnalyticsEvents.INSTANCE.buildMultiPlayerParams(
                "FirstMultiPResult",
                result,
                variantKey1,
                this.variant,
                moveCount,
                extraParams,
                startGameTime
            ), "")
            AppAnalytics.setPrefFlag(this, "FIRSTTIME_MULTIPLAYER_RESULT")
        }
    }

    /**
     * Keeps the game to be resumed later (paused games, mode 2) and leaves the screen.
     */
    fun saveGame(dialog: GameOverBinding?, event: String) {
        // With no board nothing is saved and the screen stays open.
        val game = board ?: return
        hidePopup()
        AppAnalytics.trackEvent(event, event, event, event)
        val level = variant.selectedDifficultyLevel
        val gameId = PausedGame.gameId(2, variant, level)
        // The saved state is the level, move history, current pieces and result, stored as Gson
        // JSON.
        val data = GameData(level, game.moveHistory, game.getCurrentPieces(), game.result)
        // INSERT OR REPLACE keeps one saved game per mode, variant and level, so a new save
        // overwrites the old one.
        DatabaseProvider.get().writableDatabase.execSQL(
            "INSERT OR REPLACE INTO paused_game (id, game_variant, game_mode, game_data, saved_time) VALUES (?, ?, ?, ?, ?)",
            arrayOf<Any>(gameId, variant.id, 2, Gson().toJson(data), System.currentTimeMillis())
        )
        // Releases the game and closes the screen once the row is written.
        releaseGame()
        finish()
    }

    fun setupNewGame() {
        // Clears the shown flag and restarts the duration clock, then names the players and marks
        // the result as in progress before any turn starts.
        wasShown = false
        startTimeMillis = System.currentTimeMillis()
        board!!.playerOneName = resources.getString(R.string.player_one)
        board!!.playerTwoName = resources.getString(R.string.player_two)
        board!!.setResult(GameResult.IN_PROCESS)
        // The side that moves first is picked at random; a resumed game keeps the first player of
        // its moves
        if (!resumeSavedGame) board!!.firstPlayer = if (SecureRandom().nextInt(100) % 2 == 0) Player.PLAYER_TWO else Player.PLAYER_ONE
        firstTurnPlayer = board!!.getPlayerForFirstMove()
        // Titles, scores and panels are coloured by who moved first, matching the turn icons set
        // in startPlayerOneTurn and startPlayerTwoTurn.
        binding.playerTwoTitle.setTextColor(
            resources.getColor(
                pieceSet.pieceColor(
                    startingPlayer() == Player.PLAYER_TWO
                )
            )
        )
        binding.playerTwoScore.setTextColor(getResources().getColor(pieceSet.pieceColor(startingPlayer() == Player.PLAYER_TWO)))
        binding.playerOneTitle.setTextColor(
            resources.getColor(
                pieceSet.pieceColor(
                    startingPlayer() == Player.PLAYER_ONE
                )
            )
        )
        binding.playerOneScore.setTextColor(getResources().getColor(pieceSet.pieceColor(startingPlayer() == Player.PLAYER_ONE)))
        binding.playerOnePanel.background =
            getResources().getDrawable(pieceSet.playerFG(startingPlayer() == Player.PLAYER_ONE))
        binding.playerTwoPanel.background =
            getResources().getDrawable(pieceSet.playerFG(startingPlayer() == Player.PLAYER_TWO))
        updateTurnViews(null, startingPlayer() == Player.PLAYER_ONE)
        board!!.drawPieces(board!!.getCurrentPieces())

        // A resumed game goes straight to its next turn. A new game first runs the "GS_M" ad
        // placement and then the toss action.
        if(resumeSavedGame) {
            resumeGame()
        }else{
            runAfterAd("GS_M", TossResultAction(this, 1))
        }
    }

    fun resumeGame() {
        refreshScoreBoard()
        // For variants that have a parent variant, an info toast shows the mandatory-jump-off
        // message.
        if (variant.parentVariant() != null) GameToast.show(
            this,
            GameToast.Type.INFO,
            getString(R.string.mandatory_jump_off_message)
        )
        // The turn is advanced once before choosing whose turn to start: the toss winner in a new
        // game, the side after the last move in a resumed one.
        board!!.advanceTurn()
        // Starts whichever side advanceTurn made current.
        if (board!!.currentPlayer == Player.PLAYER_ONE) {
            startPlayerOneTurn()
        } else {
            startPlayerTwoTurn()
        }
    }

    override fun onBoardTouch(event: MotionEvent): Boolean {
        // Only the lift of a finger counts as a tap. A touch that getSquareAt cannot map to a
        // square is ignored after onBoardTapped runs.
        if (event.action == MotionEvent.ACTION_UP) {
            onBoardTapped()
            val position = board?.getSquareAt(event)
            if (position != null) {
                onSquareTapped(position.row, position.col)
            }
        }
        return true
    }


}
