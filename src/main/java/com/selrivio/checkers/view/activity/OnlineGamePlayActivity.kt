/*
 * Runs an online checkers match on the shared game screen. initBoard waits for layout, builds the
 * board and connects to the match room's game manager; startGame then opens the first turn. Turns
 * alternate between startPlayerTurn, which opens the board to taps, and startOpponentTurn, which
 * waits for the manager or runs the local bot search once the bot has taken over. Every finished
 * move comes back through onMoveFinished, which keeps a multi-jump capture open or sends the turn,
 * advances it and checks for the end or a drawn position. onGameOver reports the result once and
 * shows a result popup whose buttons leave, ask for a new game or a rematch through activity
 * results, while chat runs alongside through a Compose sheet.
 */
package com.selrivio.checkers.view.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.selrivio.SelriVioSDK
import com.selrivio.checkers.R
import com.selrivio.checkers.model.GameResult
import com.selrivio.checkers.model.HiddenOnlineElo
import com.selrivio.checkers.model.Move
import com.selrivio.checkers.model.OnlineGameData
import com.selrivio.checkers.model.PendingOnlineMatch
import com.selrivio.checkers.model.Player
import com.selrivio.checkers.model.SoundType
import com.selrivio.checkers.model.BotStrength
import com.selrivio.inappmarket.ui.screen.chat.GameChatSheet
import com.selrivio.inappmarket.ui.theme.SelriVioTheme
import com.selrivio.sdk.callback.GameChatHistoryListener
import com.selrivio.sdk.client.chat.GameChatBlock
import com.selrivio.sdk.client.chat.GameChatUiConfig
import com.selrivio.sdk.client.multiplayer.game.GamePlayManagerInterface
import com.selrivio.sdk.entity.EmojiChatDirection
import com.selrivio.sdk.entity.GameChatEntry
import com.selrivio.sdk.entity.SDKGameResult
import com.selrivio.sdk.entity.SDKGameResultMethod
import com.selrivio.sdk.utils.CustomThreadPoolExecutor
import com.selrivio.sdk.utils.GameToast
import com.selrivio.sdk.view.SelriVioReactionView
import java.util.ArrayDeque
import java.util.Random
import unnamed.AnalyticsEvents
import unnamed.AppAnalytics
import unnamed.Board2
import unnamed.BoardView
import unnamed.DrawPopupBinding
import unnamed.DrawPopupCallback
import unnamed.FontManager
import unnamed.GameFactory
import unnamed.GameOverBinding
import unnamed.JsonConverter
import unnamed.MoveLists
import unnamed.MoveSearcher
import unnamed.MoveState
import unnamed.OnlineChatListener
import unnamed.OnlineGameCallback
import unnamed.OnlineGameClickHandler
import unnamed.OnlineGameMenuCallback
import unnamed.OnlineGamePlayCallback
import unnamed.PopupAnimator
import unnamed.SearchSettingsFactory
import unnamed.SoundPlayer
import unnamed.Theme

/**
 * The online game: this player (player one, at the bottom) against a player on another device or a
 * bot, through the game manager of the match room named by the intent's "match_room_id". The
 * player's moves go to the manager as they are played; the opponent's come back from it.
 */
class OnlineGamePlayActivity : BaseGamePlayActivity() {

    companion object {
        /** A constant the screen's callbacks read; it holds no state. */
        const val ZERO_VALUE = 0

        /**
         * Log tag for failures while building the board.
         */
        private const val TAG = "OnlineGamePlayActivity"

        /** Opens the text chat panel of [activity]. */
        @JvmStatic
        fun openChatPanel(activity: OnlineGamePlayActivity) = activity.openChatPanel()
    }

    /** The last move payload taken, and whether the same payload may pass once more. */
    class MoveDedup {
        @JvmField var lastPayload: String? = null
        @JvmField var allowRepeat = false
    }

    /** The text chat panel: a Compose sheet over the board. */
    inner class ChatPanel(val view: ComposeView) {
        /**
         * These are Compose state: assigning them redraws the sheet, so entries is replaced with a
         * new list rather than changed in place.
         */
        var isOpen by mutableStateOf(false)
        var entries by mutableStateOf<List<GameChatEntry>>(emptyList())
        /**
         * Text typed but not sent yet; onSend clears it.
         */
        var draft by mutableStateOf("")
    }

    /**
     * Set in connect(); it stays null when connect() fails, so every use goes through a null
     * check.
     */
    @JvmField var gamePlayManager: GamePlayManagerInterface? = null
    /**
     * Read from the match_room_id extra; without it connect() shows an error toast and closes the
     * screen.
     */
    @JvmField var matchRoomId: String? = null
    @JvmField var onlineEloBucket: String? = null
    @JvmField var eloDeltaBucket: String? = null
    /**
     * Set only by onTossPopupClosed. While it is false connect() shows the waiting popup; once it
     * is true startGame() returns without doing anything.
     */
    @JvmField var gameStarted = false

    /** The opponent's side is played by the bot on this device. */
    @JvmField var botTakenOver = false
    /**
     * Kept equal to chatBlock.isBlocked by toggleChatBlock; chatUiConfig picks the block or
     * unblock label from it.
     */
    @JvmField var chatBlocked = false
    /**
     * openChatPanel clears this every time it runs.
     */
    @JvmField var chatOpenPending = false
    /**
     * closeChat calls the manager only while this is non-null, then sets it back to null.
     */
    @JvmField var chatPanelView: View? = null
    @JvmField var gameChatView: ChatPanel? = null
    /**
     * Set back to 30 at the start of each of this player's turns.
     */
    @JvmField var timeoutSeconds = 30
    /**
     * A new MoveDedup for each screen, so a new activity starts with no last payload stored.
     */
    @JvmField var matchKey: MoveDedup? = MoveDedup()
    @JvmField var tooltipStage = 0
    @JvmField var turnResetPending = false
    @JvmField var lastBotMove: Move? = null

    /** The capture under way in the player's turn, while more of it must be tapped. */
    @JvmField var midMoveSelection: Move? = null
    /**
     * AUTO_MOVE marks a move played for the player. Any other state makes playPlayerMove reset the
     * board's run counter.
     */
    @JvmField var moveState = MoveState.IDEAL
    /**
     * Both handlers have their pending work cleared in onDestroy.
     */
    @JvmField var uiHandler: Handler? = null
    @JvmField var backgroundHandler: Handler? = null

    /** The result popup is put away to look at the final board. */
    @JvmField var isBoardViewMode = false

    /** The result popup, once the game has ended. */
    @JvmField var pendingAdRequest: GameOverBinding? = null
    @JvmField var isLoading = false
    /**
     * Sent with the result event: completed unless a path sets opponent_left or timeout first.
     */
    @JvmField var endReason = "completed"

    /**
     * Square of the piece picked this turn, with -1 meaning none. While a capture chain is open it
     * holds the square the capture goes on from.
     */
    private var selectedRow = -1
    private var selectedCol = -1
    /**
     * Non-null only between the steps of one capture: these are the only moves a tap may play
     * next.
     */
    private var captureChain: ArrayList<Move>? = null
    /**
     * Popups waiting for the current one to close. hidePopup shows the oldest one, and
     * dismissPopups drops them all.
     */
    private val popupQueue = ArrayDeque<() -> Unit>()
    /**
     * Filters incoming chat entries; its isBlocked follows chatBlocked.
     */
    private val chatBlock = GameChatBlock()
    /**
     * Opponent messages that arrived while the text panel was closed; openChatPanel sets it back
     * to 0.
     */
    private var unreadCount = 0
    /**
     * Read from the match_type extra, 1 by default, and returned in the result intent for a new
     * game or a rematch.
     */
    private var matchType = 1
    private val chatListener = OnlineChatListener(this)
    /**
     * Each entry goes through runOnUiThread, so onChatEntry always changes views and Compose state
     * on the main thread.
     */
    private val historyListener = GameChatHistoryListener { entry -> runOnUiThread { onChatEntry(entry) } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before anything reads it: initBoard passes this mode to GameFactory.
        gameMode = 3
        matchRoomId = intent.getStringExtra("match_room_id")
        matchType = intent.getIntExtra("match_type", 1)
        // The local two-player and single-player controls have no place in an online game.
        binding.onlineViews.visibility = View.VISIBLE
        binding.undoButton.visibility = View.GONE
        binding.hintButton.visibility = View.GONE
        binding.restartButton.visibility = View.GONE
        binding.computerPanel.visibility = View.GONE
        binding.playerPanel.visibility = View.GONE
        binding.leftButton.visibility = View.GONE
        binding.leftLabel.visibility = View.GONE
        binding.rightButton.visibility = View.GONE
        binding.rightLabel.visibility = View.GONE
        // Max is 1 until startPlayerTurn sets it from the manager's wait time.
        binding.timerProgress.max = 1
        binding.emojiButton.setOnClickListener { OnlineGameClickHandler(this, 0).call() }
        binding.chatIcon.setOnClickListener { OnlineGameCallback(this, 0).call() }
        binding.drawButton.setOnClickListener { offerDraw() }
        // Resign and back share backPressed, so resigning gets the same confirm prompt as leaving.
        binding.resignButton.setOnClickListener { backPressed() }
        binding.backButton.setOnClickListener { backPressed() }
        AppAnalytics.INSTANCE.logItemSelected("OnlineGamePlay")
    }

    // ── The game ──

    override fun initBoard() {
        // A retry posted below can run after the screen has started closing, so a finishing or
        // destroyed activity stops here.
        if (isFinishing || isDestroyed) return
        // The board has no size until layout has run, so this retries every 20 ms.
        if (binding.boardView.height <= 0) {
            binding.boardView.postDelayed({ initBoard() }, 20L)
            return
        }
        try {
            // If either container is missing, the board is never built and connect() is never
            // reached.
            val hintView = findViewById<FrameLayout>(R.id.hint_view) ?: return
            val boardBgView = findViewById<FrameLayout>(R.id.board_bg_view) ?: return
            board = GameFactory.create(variant, this, binding.boardView, hintView, gameMode, null)
            // The background view draws this same board instance.
            boardBgView.addView(BoardView(this, board!!))
            // connect() needs board to be set first, because it writes the names and the first
            // player into it.
            connect()
        } catch (e: Exception) {
            // Any failure here is sent to Crashlytics and logged; the screen stays open without a
            // game.
            FirebaseCrashlytics.getInstance().recordException(e)
            Log.e(TAG, "", e)
        }
    }

    /** Starts the match's game manager; the game begins when the opponent is ready. */
    private fun connect() {
        val roomId = matchRoomId
        // With no room id there is no manager, and the null check below closes the screen.
        val manager = if (roomId != null) {
            SelriVioSDK.getInstance().multiplayerClient(this).startGame(roomId, OnlineGamePlayCallback(this))
        } else null
        if (manager == null) {
            GameToast.show(this, GameToast.Type.ERROR, getString(R.string.online_game_unavailable))
            finish()
            return
        }
        gamePlayManager = manager
        // In a bot match the bot plays the opponent's side on this device from the start.
        botTakenOver = manager.isBotMatch()
        // releaseGame removes this listener again, so it does not outlive the game.
        manager.addChatHistoryListener(historyListener)
        val game = board!!
        val me = manager.myInfo()
        val opponent = manager.opponentInfo()
        game.opponentProfile = opponent
        game.matchId = manager.gameUid()
        game.playerOneName = me.pn.orEmpty()
        game.playerTwoName = opponent.pn.orEmpty()
        // The toss winner moves first; the light pieces are theirs.
        game.firstPlayer = if (manager.isTossWon()) Player.PLAYER_ONE else Player.PLAYER_TWO
        // Read from the board only after firstPlayer is set, so it follows the toss.
        firstTurnPlayer = game.getPlayerForFirstMove()
        binding.playerOneTitle.text = game.playerOneName
        binding.playerTwoTitle.text = game.playerTwoName
        binding.playerOneTitle.setTextColor(resources.getColor(R.color.game_play_text))
        binding.playerTwoTitle.setTextColor(resources.getColor(R.color.game_play_text))
        // Null marks neither side's turn before the game starts; the turn functions later pass
        // true or false.
        updateTurnViews(null, startingPlayer() == Player.PLAYER_ONE)
        game.drawPieces(game.getCurrentPieces())
        // Until the opponent is ready, a waiting popup with only a leave button covers the board.
        if (!gameStarted) showWaitingPopup()
    }

    /** The opponent is here: the first turn begins. */
    fun startGame() {
        val game = board ?: return
        // A repeat call after the game has started does nothing.
        if (gameStarted) return
        // advanceTurn opens the first turn, so currentPlayer is read only after this call.
        game.advanceTurn()
        // A blank match id skips the pending-match marker.
        game.matchId.takeIf { it.isNotBlank() }?.let { uid ->
            val opponent = game.opponentProfile
            // Missing opponent fields become empty strings or 0. The marker also holds the match
            // id, the variant, the start time and whether the bot has taken over.
            PendingOnlineMatch.writeAtThreshold(
                this,
                PendingOnlineMatch.Marker(
                    opponent?.uid.orEmpty(), opponent?.pn.orEmpty(), opponent?.pi, opponent?.ai,
                    opponent?.sc ?: 0L,
                    HiddenOnlineElo.opponentRating(opponent, SelriVioSDK.getInstance().client.minSupportedSDKVersionPlayerElo()),
                    opponent?.pt ?: 0, uid, variant.id, System.currentTimeMillis(),
                    botTakeover = botTakenOver,
                ),
            )
        }
        if (game.currentPlayer == Player.PLAYER_ONE) startPlayerTurn() else startOpponentTurn()
    }

    private fun startPlayerTurn() {
        val game = board ?: return
        updateTurnViews(true, startingPlayer() == Player.PLAYER_ONE)
        selectedRow = -1
        selectedCol = -1
        captureChain = null
        midMoveSelection = null
        moveState = MoveState.IDEAL
        timeoutSeconds = 30
        // The bar's max is the manager's wait time for this player's move, at least 1. With no
        // manager it is 1.
        binding.timerProgress.max = (gamePlayManager?.ownMoveWaitingTime() ?: 1L).toInt().coerceAtLeast(1)
        // On this screen isPaused true means the board takes taps; onSquareTapped ignores every
        // tap while it is false.
        game.isPaused = true
        game.showSelectableMoves(game.availableMoves)
    }

    private fun startOpponentTurn() {
        val game = board ?: return
        updateTurnViews(false, startingPlayer() == Player.PLAYER_ONE)
        selectedRow = -1
        selectedCol = -1
        captureChain = null
        midMoveSelection = null
        game.isPaused = false
        // The search runs here only when the bot has taken over; otherwise the opponent's move
        // arrives from the manager.
        if (botTakenOver) runBotCalculation()
    }

    /** The player's turn and its controls. */
    fun showOwnTurn() = startPlayerTurn()

    /**
     * Called from the match callbacks; it uses the same turn setup as the board's own switch after
     * a move.
     */
    fun showOpponentTurn() = startOpponentTurn()

    override fun onOpponentTurn() = startOpponentTurn()

    override fun onBoardTouch(event: MotionEvent): Boolean {
        // Only the finger's lift counts as a tap, and every touch event is consumed.
        if (event.action == MotionEvent.ACTION_UP) {
            val square = board?.getSquareAt(event)
            if (square != null) onSquareTapped(square.row, square.col)
        }
        return true
    }

    override fun onSquareTapped(row: Int, col: Int) {
        val game = board ?: return
        // Taps count only on this player's turn while the board takes input.
        if (game.currentPlayer != Player.PLAYER_ONE || !game.isPaused || game.isNotInProgress()) return
        // An open capture chain takes priority over picking a new piece.
        val chain = captureChain
        if (chain != null) {
            // Only the next steps of the capture under way may be played.
            chain.firstOrNull { it.toRow == row && it.toCol == col && it.fromRow == selectedRow && it.fromCol == selectedCol }
                ?.let { playPlayerMove(it) }
            return
        }
        // With a piece picked, a tap on one of its targets plays that move; any other tap falls
        // through to picking.
        if (selectedRow != -1) {
            game.availableMoves.firstOrNull {
                it.toRow == row && it.toCol == col && it.fromRow == selectedRow && it.fromCol == selectedCol
            }?.let {
                playPlayerMove(it)
                return
            }
        }
        // A tap on a piece that has a legal move picks it and shows its targets. Any other tap
        // changes nothing. Example: with (2,1) picked, a tap on an empty square that no move
        // reaches leaves (2,1) picked.
        game.availableMoves.firstOrNull { it.fromRow == row && it.fromCol == col }?.let {
            selectedRow = it.fromRow
            selectedCol = it.fromCol
            game.showNextMoveHints(game.availableMoves, selectedRow, selectedCol)
        }
    }

    private fun playPlayerMove(move: Move) {
        val game = board ?: return
        // A move the player chose ends the run of auto moves. An auto move keeps the count that
        // setMoveState raised.
        if (moveState != MoveState.AUTO_MOVE) game.moveCounter = 0
        // Taps stay shut out while the move plays.
        game.isPaused = false
        game.refreshHints(false)
        playMove(move)
    }

    override fun onMoveFinished(move: Move) {
        val game = board ?: return
        refreshScoreBoard()
        // currentPlayer is still the mover here, because advanceTurn comes later in this method.
        val mine = game.currentPlayer == Player.PLAYER_ONE
        // A capture with no nextCapture but more possibleCaptures stops in the middle of the turn:
        // those captures become the chain and the landing square becomes the picked piece.
        if (mine && move.isCaptureMove && move.nextCapture == null && !move.possibleCaptures.isNullOrEmpty()) {
            // The capture goes on: only its next steps may be tapped.
            captureChain = move.possibleCaptures
            midMoveSelection = move
            selectedRow = move.toRow
            selectedCol = move.toCol
            game.showNextMoveHints(captureChain!!, move.toRow, move.toCol)
            // Taps open again for the next step. The turn is neither sent nor advanced until the
            // capture ends.
            game.isPaused = true
            return
        }
        // Only this player's turns are sent; the opponent's moves came from the manager and are
        // not sent back.
        if (mine) {
            // The whole turn, as the history holds it, goes to the opponent seen from their side.
            game.moveHistory.lastOrNull()?.let { sendGameMove(JsonConverter().toJson(OnlineGameData(game.mirrorMove(it), false))) }
        }
        game.advanceTurn()
        // The stored match gets the new move count after every move, from either side.
        PendingOnlineMatch.refreshMovesPlayed(this, game.matchId, game.moveHistory.size)
        // The end of the game is checked before a drawn position, so a finished game never shows
        // the draw popup.
        if (game.isNotInProgress()) {
            gamePlayManager?.setGameFinished(true)
            onGameOver("BGF_O")
            return
        }
        if (game.isDrawPosition()) {
            // The turn does not pass until the draw popup is answered.
            showDrawPopup(null, true)
            return
        }
        if (game.currentPlayer == Player.PLAYER_ONE) startPlayerTurn() else startOpponentTurn()
    }

    /** Sends this player's move (a JSON [OnlineGameData]) to the opponent. */
    fun sendGameMove(payload: String) {
        // Nothing is sent when connect() never set a manager.
        gamePlayManager?.sendMove(payload)
    }

    /** Plays the bot's move on the bot's side. */
    override fun onComputerMove(move: Move) {
        // Posted to the UI thread, so the manager is always called from the main thread, whatever
        // thread delivered the move.
        runOnUiThread { gamePlayManager?.queueBotMove(JsonConverter().toJson(OnlineGameData(move, false))) }
    }

    /** The bot looks for its move on the pool thread; the manager delivers it after a human pause. */
    fun runBotCalculation() {
        val game = board ?: return
        val manager = gamePlayManager ?: return
        // The search starts only while the game is in progress and it is the opponent's turn.
        if (game.isNotInProgress() || game.currentPlayer != Player.PLAYER_TWO) return
        // The search gets its own Board2, loaded from the live board on the main thread before the
        // pool thread starts.
        val search = Board2.create(variant)
        search.loadFrom(game)
        val history = game.positionHistory()
        // The opponent's strength is used when it is above 0, otherwise FALLBACK_STRENGTH. The
        // level and the search settings both follow from that value.
        val strength = BotStrength.strengthFor(manager.opponentInfo().strength.takeIf { it > 0 } ?: BotStrength.FALLBACK_STRENGTH)
        val settings = SearchSettingsFactory.create(BotStrength.levelFor(strength).id(), strength, variant)
        val searcher = MoveSearcher(search, settings, Random())
        // Both hash sets are built from the position history from the bot's side before the search
        // is handed to the pool.
        searcher.bookHashes = MoveLists.positionKey(Player.PLAYER_TWO, history)
        searcher.storeHashKeys(MoveLists.historyKeys(Player.PLAYER_TWO, history))
        searcher.setQuietPlies(game.getBoardSize())
        searcher.setTotalPlies(game.moveHistory.size)
        // Only chooseMove runs on the pool thread; its result is handled back on the main thread.
        CustomThreadPoolExecutor.threadPoolExecutor.execute {
            val move = searcher.chooseMove(Player.PLAYER_TWO)
            runOnUiThread {
                // By the time the search ends, the screen may be closing, a new board may be in
                // place, or the turn may have passed. Any of these drops the result.
                if (isFinishing || isDestroyed || board !== game || game.currentPlayer != Player.PLAYER_TWO) return@runOnUiThread
                // The move goes to the manager, which delivers it like an opponent's move.
                if (move != null) {
                    manager.queueBotMove(JsonConverter().toJson(OnlineGameData(move, false)))
                } else if (!game.isNotInProgress() && game.getLegalMoves(Player.PLAYER_TWO).isEmpty()) {
                    // The bot has no move left: the game is the player's.
                    game.surrender()
                    manager.setGameFinished(true)
                    onGameOver("BGF_O")
                }
            }
        }
    }

    /** Starts the bot's turn; returns the kind of opponent for the start event. */
    fun triggerBotMove(): String {
        // With no board the answer is human and no search starts.
        val game = board ?: return "human"
        if (botTakenOver && game.currentPlayer == Player.PLAYER_TWO) runBotCalculation()
        return if (botTakenOver) "bot" else "human"
    }

    fun setMoveState(state: MoveState) {
        moveState = state
        // Only AUTO_MOVE plays a move; every other state is just stored.
        if (state != MoveState.AUTO_MOVE) return
        // The turn ran out untouched: a move is played for the player.
        val game = board ?: return
        // The first available move is played. With none, nothing happens and the counter stays as
        // it is.
        val auto = game.availableMoves.firstOrNull() ?: return
        // The auto moves in a row are counted: past the third, a timeout ends the game.
        game.moveCounter++
        stopTurnTimer()
        // The auto move is tracked before it is played.
        trackEvent("AutoMovePlayed")
        playPlayerMove(auto)
    }

    fun stopTurnTimer() {
        // Only the progress bar is reset here.
        binding.timerProgress.progress = 0
    }

    // ── The end of the game ──

    /** The opponent left or quit: the game is the player's. */
    fun onOpponentLeftOrQuit() {
        val game = board ?: return
        // A result already set stays. Only an open game becomes a win by the opponent leaving.
        if (game.result == GameResult.IN_PROCESS || game.result == GameResult.NONE) {
            game.setResult(GameResult.PLAYER_TWO_LEFT)
            game.onGameFinished()
            endReason = "opponent_left"
        }
        // The manager is told and the end is shown even when the result was already set.
        gamePlayManager?.setGameFinished(true)
        onGameOver("BGF_O")
    }

    /** The game is over: the manager is told, the result shown. */
    fun onGameOver(tag: String) {
        val game = board ?: return
        // showGameResult stores its popup in pendingAdRequest; once it is set, later calls return
        // here, so the result is reported only once.
        if (pendingAdRequest != null) return
        stopTurnTimer()
        game.isPaused = false
        game.refreshHints(false)
        // Chat closes before the result is reported.
        closeChat()
        val result = game.result
        gamePlayManager?.setGameFinished(true)
        // Anything that is neither a draw nor a win for player one is reported as LOSE.
        val sdkResult = when {
            result.isDraw() -> SDKGameResult.DRAW
            result.playerOneWon() -> SDKGameResult.WIN
            else -> SDKGameResult.LOSE
        }
        // Only the two left results name a leaver. For every other result, noMovesLeft tells a
        // blocked end from a normal one.
        val method = when (result) {
            GameResult.PLAYER_TWO_LEFT -> SDKGameResultMethod.OPPONENT_LEFT
            GameResult.PLAYER_ONE_LEFT -> SDKGameResultMethod.PLAYER_LEFT
            else -> if (game.noMovesLeft) SDKGameResultMethod.BLOCKED else SDKGameResultMethod.NORMAL
        }
        gamePlayManager?.declareGameResult(sdkResult, method)
        // onGameFinished runs only if the result was not submitted yet, since the leave and
        // connection paths may already have called it.
        if (!game.resultSubmitted) game.onGameFinished()
        showResultWithAd(tag)
    }

    override fun showGameResult() {
        val game = board ?: return
        val popup = GameOverBinding.inflate(layoutInflater, null)
        // Stored before the popup is shown, which also stops onGameOver from running again.
        pendingAdRequest = popup
        val theme = Theme.current()
        popup.contentLayout.background = resources.getDrawable(theme.backgroundDrawable())
        popup.headerBackground.background = null
        // Texts and buttons take the current theme's colours and the app font.
        listOf(popup.titleText, popup.subtitleText, popup.headerText, popup.footerText).forEach {
            it.setTextColor(resources.getColor(theme.textColor()))
            FontManager.applyFont(it, this)
        }
        listOf(popup.playAgainButton, popup.secondaryButton).forEach {
            it.setTextColor(resources.getColor(theme.textColor()))
            it.background = resources.getDrawable(theme.selectedItemBackground())
            FontManager.applyFont(it, this)
        }
        popup.closeButton.setImageDrawable(resources.getDrawable(theme.closeIcon()))
        setupResultHeader(popup)
        val points = game.calculateMatchPoints()
        // Pieces captured by each side: the move count minus the other side's remaining pieces.
        // Example: with 12 from getMoveCount, 5 opponent pieces and 9 own pieces left, the text is
        // " 7 - 3".
        val score = " " + (game.getMoveCount() - game.getPlayerTwoPieceCount()) + " - " + (game.getMoveCount() - game.getPlayerOnePieceCount())
        when {
            game.result.isDraw() -> {
                // A draw plays the win sound as well.
                SoundPlayer.play(SoundType.WIN_GAME)
                popup.titleText.text = getString(R.string.match_drawn)
                popup.subtitleText.text = ""
                trackGameResult("Draw", "Draw", "draw")
            }
            game.result.playerOneWon() -> {
                SoundPlayer.play(SoundType.WIN_GAME)
                popup.titleText.text = getString(R.string.you_won)
                popup.subtitleText.text = when {
                    // A departed opponent is checked first, then a blocked position, and only then
                    // the score.
                    game.result == GameResult.PLAYER_TWO_LEFT -> getString(R.string.opponent_left_result)
                    game.noMovesLeft -> getString(R.string.online_opponent_blocked)
                    else -> getString(R.string.won_by) + score
                }
                trackGameResult("Won", "Won", endReason)
            }
            else -> {
                SoundPlayer.play(SoundType.LOOSE_GAME)
                popup.titleText.text = getString(R.string.you_lost)
                popup.subtitleText.text = when {
                    game.result == GameResult.PLAYER_ONE_LEFT -> getString(com.selrivio.inappmarket.R.string.sdk_you_left)
                    game.noMovesLeft -> getString(R.string.no_possible_moves)
                    else -> getString(R.string.lost_by) + score
                }
                trackGameResult("Lost", "Lost", endReason)
            }
        }
        // Points show only when they are above 0 and the opponent did not win; otherwise the
        // footer stays visible but empty.
        popup.footerText.text = if (points > 0 && !game.result.playerTwoWon()) getString(R.string.online_points_won, points) else ""
        popup.footerText.visibility = View.VISIBLE
        popup.playAgainButton.text = getString(R.string.online_new_game)
        popup.playAgainButton.setOnClickListener(OnlineGameClickHandlerListener(2))
        // A rematch needs a human opponent on a version that knows rematches.
        val opponentVersion = game.opponentProfile?.sv ?: 0
        // A missing opponent version counts as 0, so the rematch button shows only for a human
        // opponent whose version reaches the rematch minimum.
        if (botTakenOver || SelriVioSDK.getInstance().client.minSupportedSDKVersionRematch() > opponentVersion) {
            popup.secondaryButton.visibility = View.GONE
        } else {
            popup.secondaryButton.visibility = View.VISIBLE
            popup.secondaryButton.text = getString(R.string.online_rematch)
            popup.secondaryButton.setOnClickListener { requestRematch() }
        }
        popup.closeButton.setOnClickListener(OnlineGameClickHandlerListener(4))
        popup.reviewButton.text = getString(R.string.online_view_board)
        popup.reviewButton.visibility = View.VISIBLE
        popup.reviewButton.setOnClickListener(OnlineGameClickHandlerListener(3))
        // The online controls are hidden behind the result popup.
        binding.onlineViews.visibility = View.GONE
        // The popup replaces whatever the container held.
        binding.popupContainer.removeAllViews()
        binding.popupContainer.addView(popup.root)
        showResultPopup(popup)
    }

    private inner class OnlineGameClickHandlerListener(private val action: Int) : View.OnClickListener {
        /**
         * Each click builds a new handler with this screen and the action number.
         */
        override fun onClick(v: View) = OnlineGameClickHandler(this@OnlineGamePlayActivity, action).call()
    }

    /** Looks at the final board without the result popup; a tap on close brings it back. */
    fun showBoard(popup: GameOverBinding?) {
        if (popup == null) return
        isBoardViewMode = true
        binding.popupContainer.visibility = View.GONE
        // While the board is on view, the back button brings the popup back instead of leaving.
        binding.backButton.setOnClickListener { hideBoard(popup) }
    }

    fun hideBoard(popup: GameOverBinding?) {
        if (popup == null) return
        isBoardViewMode = false
        showResultPopup(popup)
        // The back button returns to its usual back handling.
        binding.backButton.setOnClickListener { backPressed() }
    }

    /** Runs [after] once the overlays above the board are closed. */
    fun closeOverlaysThen(popup: GameOverBinding?) {
        // Chat closes first; the result popup comes back only if one is given.
        closeChat()
        if (popup != null) hideBoard(popup)
    }

    fun trackGameResult(label: String, code: String, reason: String) {
        val game = board
        // The label holds the end reason and the number of moves played, for example
        // r=timeout;m=24.
        val params = AnalyticsEvents.buildEventParams(variant, "online", code, null, "r=$reason;m=${game?.moveHistory?.size ?: 0}", matchRoomId)
        AppAnalytics.INSTANCE.logEventWithParams("OnlineGameResult_$label", params, "")
    }

    /**
     * Any label not given defaults to the event name, so trackEvent("X") sends X for all four
     * fields.
     */
    fun trackEvent(event: String, category: String = event, action: String = event, label: String = event) {
        AppAnalytics.trackEvent(event, category, action, label)
    }

    /**
     * 2 leaves the screen, 5 leaves after a connection error, 7 ends the game lost (time ran out
     * or the player quit), 8 asks for a new game.
     */
    fun handleMenuAction(action: Int) {
        val game = board
        when (action) {
            2 -> {
                // Only a game still in progress is left through the manager; a finished one just
                // closes.
                if (game != null && game.result == GameResult.IN_PROCESS) {
                    gamePlayManager?.leaveGame()
                    game.leaveGame()
                }
                releaseGame()
                finish()
            }
            5 -> {
                GameToast.show(this, GameToast.Type.ERROR, getString(R.string.online_connection_lost))
                // A game in progress ends as CONNECTION_LOST before the screen closes.
                if (game != null && game.result == GameResult.IN_PROCESS) {
                    game.setResult(GameResult.CONNECTION_LOST)
                    game.onGameFinished()
                }
                releaseGame()
                finish()
            }
            7 -> {
                // NONE counts too, so a game that has not started yet is also left.
                if (game != null && (game.result == GameResult.IN_PROCESS || game.result == GameResult.NONE)) {
                    gamePlayManager?.leaveGame()
                    game.leaveGame()
                    endReason = "timeout"
                }
                // The result popup follows even when the result was already set.
                onGameOver("BGF_O")
            }
            8 -> {
                // Result code 106 carries the match type, the opponent and whether this side owns
                // the room.
                val data = Intent()
                    .putExtra("match_type", matchType)
                    .putExtra("opponent_uid", board?.opponentProfile?.uid)
                    .putExtra("room_owner", gamePlayManager?.isOwner() == true)
                setResult(106, data)
                releaseGame()
                finish()
            }
        }
    }

    private fun requestRematch() {
        val data = Intent()
            .putExtra("match_type", matchType)
            .putExtra("opponent_uid", board?.opponentProfile?.uid)
            .putExtra("room_owner", gamePlayManager?.isOwner() == true)
            .putExtra("is_rematch", true)
        // The same extras as a new game plus is_rematch, under result code 104.
        setResult(104, data)
        releaseGame()
        finish()
    }

    /** Saves nothing online: the match is over, so the screen closes like close does. */
    fun saveGame(popup: GameOverBinding?, event: String) {
        // Tracks the event, then closes the screen the same way as action 2.
        trackEvent(event)
        handleMenuAction(2)
    }

    override fun handleBackPress(type: Int) {
        when (type) {
            // Type 1 closes at once; any other type goes through backPressed.
            1 -> handleMenuAction(2)
            else -> backPressed()
        }
    }

    override fun backPressed() {
        // Back steps out in order: board view, chat panel, an open popup, and only then the leave
        // prompt.
        if (isBoardViewMode) {
            hideBoard(pendingAdRequest)
            return
        }
        if (gameChatView?.isOpen == true) {
            chatListener.onCloseRequested()
            return
        }
        val game = board
        if (game == null || game.isNotInProgress()) {
            // With no game running, back hides a plain popup; it leaves when the result popup is
            // up or nothing is shown.
            if (isPopupShowing && pendingAdRequest == null) hidePopup() else handleMenuAction(2)
            return
        }
        if (isPopupShowing) {
            hidePopup()
            return
        }
        // A game in progress asks first: leaving loses it.
        val popup = popupBinding ?: return
        popup.messageText.text = getString(R.string.message_back_press)
        popup.positiveButton.text = getString(R.string.popup_yes)
        popup.negativeButton.text = getString(R.string.popup_no)
        popup.negativeButton.visibility = View.VISIBLE
        // Yes goes through OnlineGameMenuCallback with action 2.
        popup.positiveButton.setOnClickListener { OnlineGameMenuCallback(this, 2).call() }
        popup.negativeButton.setOnClickListener { hidePopup() }
        showPopupNow()
    }

    override fun releaseGame() {
        super.releaseGame()
        // The chat listener added in connect() is removed here.
        gamePlayManager?.removeChatHistoryListener(historyListener)
    }

    override fun onStart() {
        super.onStart()
        // Coming back clears the away mark for this match.
        gamePlayManager?.onStart()
        board?.matchId?.let { PendingOnlineMatch.dropAway(it) }
    }

    override fun onStop() {
        gamePlayManager?.onStop()
        // Only a game in progress is marked away, with the time the screen stopped.
        board?.let { if (!it.isNotInProgress()) PendingOnlineMatch.markAway(it.matchId, System.currentTimeMillis()) }
        super.onStop()
    }

    override fun onDestroy() {
        // Pending posts are removed before the manager is torn down, so none of them run
        // afterwards.
        uiHandler?.removeCallbacksAndMessages(null)
        backgroundHandler?.removeCallbacksAndMessages(null)
        gamePlayManager?.onDestroy()
        super.onDestroy()
    }

    // ── Popups ──

    private fun showWaitingPopup() {
        // Without popupBinding no waiting popup appears.
        val popup = popupBinding ?: return
        popup.messageText.text = getString(R.string.online_waiting_for_opponent)
        popup.positiveButton.text = getString(R.string.online_leave)
        // Leave goes through OnlineGameMenuCallback with action 3. No second button is shown.
        popup.positiveButton.setOnClickListener { OnlineGameMenuCallback(this, 3).call() }
        popup.negativeButton.visibility = View.GONE
        showPopupNow()
    }

    /** Any popup on screen goes away, with what waits behind it. */
    fun dismissPopups() {
        // The queue is cleared first, so hidePopup finds nothing more to show.
        popupQueue.clear()
        hidePopup(false)
    }

    /** Shows [show] now, or once the popup on screen is closed. */
    fun queuePopup(show: () -> Unit) {
        // Queued popups come out in the order they were added, one for each hidePopup.
        if (isPopupShowing) popupQueue.add(show) else show()
    }

    override fun hidePopup(animate: Boolean) {
        super.hidePopup(animate)
        // The next popup is posted, so it is shown after this hide has done its own work.
        popupQueue.pollFirst()?.let { next -> binding.popupContainer.post { next() } }
    }

    /** Offers the opponent a draw; the answer comes back as a chat command. */
    private fun offerDraw() {
        val game = board ?: return
        // Only a game in progress can offer a draw.
        if (game.result != GameResult.IN_PROCESS) return
        // The stance from BotDrawStance goes along with the chat message.
        gamePlayManager?.sendChatMessage("Asking for  Draw!?", BotDrawStance.of(game))
        GameToast.show(this, GameToast.Type.INFO, getString(R.string.online_draw_offered))
        trackEvent("DrawOffered", "Draw", "DrawOffered", "DrawOffered")
    }

    /** The opponent offers a draw: accept or play on. */
    fun showReceivedDrawRequest() {
        // This popup replaces the container's content at once rather than waiting in the queue.
        val popup = DrawPopupBinding.inflate(layoutInflater, null)
        val theme = Theme.current()
        popup.messageText.text = getString(R.string.online_draw_request_received)
        popup.messageText.setTextColor(resources.getColor(theme.textColor()))
        popup.primaryButton.text = getString(R.string.online_accept_draw)
        popup.secondaryButton.text = getString(R.string.online_decline_draw)
        popup.primaryButton.setOnClickListener { OnlineGameClickHandler(this, 1).call() }
        popup.secondaryButton.setOnClickListener { OnlineGameCallback(this, 1).call() }
        binding.popupContainer.removeAllViews()
        binding.popupContainer.addView(popup.root)
        PopupAnimator.showPopup(this, binding.popupContainer, popup.root, false)
    }

    /** A drawn position: play on, or take the draw. */
    private fun showDrawPopup(move: Move?, autoDraw: Boolean) {
        val popup = DrawPopupBinding.inflate(layoutInflater, null)
        popup.messageText.text = getString(R.string.online_draw_position)
        popup.primaryButton.text = getString(R.string.online_play_on)
        popup.secondaryButton.text = getString(R.string.online_accept_draw)
        // Both buttons pass the move and autoDraw on: 0 plays on, 1 takes the draw.
        popup.primaryButton.setOnClickListener { DrawPopupCallback(this, move, autoDraw, 0).call() }
        popup.secondaryButton.setOnClickListener { DrawPopupCallback(this, move, autoDraw, 1).call() }
        binding.popupContainer.removeAllViews()
        binding.popupContainer.addView(popup.root)
        PopupAnimator.showPopup(this, binding.popupContainer, popup.root, false)
    }

    /** The toss result, shown when the game begins. */
    fun onTossPopupClosed() {
        // From here on startGame() no longer runs.
        gameStarted = true
    }

    fun hideTossPopup() {
        hidePopup()
        onTossPopupClosed()
    }

    // ── Chat ──

    /** The emoji tooltip and text panel close, without animation. */
    fun closeChat() {
        if (chatPanelView != null) {
            // The manager closes the view in chatContainer without animation; the empty lambda
            // ignores completion.
            gamePlayManager?.closeChat(binding.chatContainer, false) {}
            chatPanelView = null
        }
    }

    /**
     * Chat stays shut while a popup or the result popup is up.
     */
    fun canOpenChat(): Boolean = !isPopupShowing && pendingAdRequest == null

    fun openChatPanel() {
        chatOpenPending = false
        // The sheet is built on the first open and reused after that; later opens only refresh it.
        val panel = gameChatView ?: ChatPanel(ComposeView(this)).also { created ->
            gameChatView = created
            binding.chatPanel.addView(created.view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            val config = chatUiConfig()
            // The content reads the panel's Compose state, so later changes to entries or draft
            // redraw the sheet.
            created.view.setContent {
                SelriVioTheme {
                    GameChatSheet(
                        config = config,
                        history = created.entries,
                        block = chatBlock,
                        listener = chatListener,
                        draft = created.draft,
                        onDraftChanged = { created.draft = it },
                        onSend = { message ->
                            gamePlayManager?.sendChatMessage(message)
                            created.draft = ""
                            created.entries = gamePlayManager?.getChatHistory().orEmpty()
                        },
                    )
                }
            }
        }
        // History is fetched again on every open, so entries that came while it was closed appear.
        panel.entries = gamePlayManager?.getChatHistory().orEmpty()
        panel.isOpen = true
        binding.chatPanel.visibility = View.VISIBLE
        // Opening counts everything as read and tells the listener the count is 0.
        unreadCount = 0
        chatListener.onUnreadCountChanged(0)
    }

    /** The text panel was closed (its close button). */
    fun onChatPanelClosed() {
        gameChatView?.isOpen = false
    }

    private fun onChatEntry(entry: GameChatEntry) {
        val panel = gameChatView
        // An existing panel's history is refreshed for every entry, including entries the block
        // filter refuses.
        if (panel != null) panel.entries = gamePlayManager?.getChatHistory().orEmpty()
        // Entries the filter refuses and entries not from the opponent never raise the unread
        // count.
        if (!chatBlock.admit(entry) || entry.sender != GameChatEntry.Sender.OPPONENT) return
        // Example: three opponent messages while the panel is closed give an unread count of 3;
        // opening the panel sets it back to 0.
        if (panel?.isOpen != true) {
            unreadCount++
            chatListener.onUnreadCountChanged(unreadCount)
        }
    }

    /** Blocks or unblocks the opponent's messages. */
    fun toggleChatBlock(source: String) {
        // chatBlocked and chatBlock change together so that they stay equal.
        chatBlocked = !chatBlocked
        chatBlock.isBlocked = chatBlocked
        // History is fetched again so the panel shows it under the new block setting.
        gameChatView?.let { it.entries = gamePlayManager?.getChatHistory().orEmpty() }
        trackEvent(if (chatBlocked) "ChatBlocked" else "ChatUnblocked", "Chat", source, source)
    }

    /** A typed message while blocked: the player is told to unblock first. */
    fun warnChatBlocked() {
        GameToast.show(this, GameToast.Type.WARNING, getString(R.string.please_unblock_chat))
    }

    private fun chatUiConfig(): GameChatUiConfig {
        // The same colours are reused across several parts of the sheet.
        val light = ContextCompat.getColor(this, R.color.online_chat_light)
        val dark = ContextCompat.getColor(this, R.color.online_chat_dark)
        val accent = ContextCompat.getColor(this, R.color.online_chat_accent)
        return GameChatUiConfig(
            titleColor = dark,
            inputTextColor = dark,
            inputHintColor = ContextCompat.getColor(this, R.color.online_chat_hint),
            myMessageColor = light,
            opponentMessageColor = dark,
            myBubbleColor = accent,
            opponentBubbleColor = ContextCompat.getColor(this, R.color.online_chat_bubble),
            panelBackgroundColor = light,
            panelBorderColor = accent,
            composerBackgroundColor = ContextCompat.getColor(this, R.color.online_chat_bubble),
            blockButtonTextColor = light,
            blockButtonBackground = dark,
            closeIcon = Theme.current().closeIcon(),
            sendIcon = R.drawable.online_chat_send,
            title = getString(R.string.online_chat),
            inputHint = getString(R.string.online_chat_hint),
            blockLabel = getString(if (chatBlocked) R.string.online_unblock else R.string.online_block),
        )
    }

    /** Shows a quick phrase in [view], pointing at [anchor]. */
    fun showEmojiPhrase(view: SelriVioReactionView, phrase: String, anchor: View, direction: EmojiChatDirection) {
        view.showPhrase(phrase, anchor)
    }

    fun hideRecievedMessage() = binding.opponentEmojiView.hideReaction()

    fun hideSentMessage() = binding.playerEmojiView.hideReaction()
}

/** The bot's willingness to take a draw, from the standing of the position (see BotDrawOffer). */
internal object BotDrawStance {
    fun of(game: unnamed.GameBoard): Int {
        val mine = game.getPlayerOnePieceCount()
        val bots = game.getPlayerTwoPieceCount()
        // Piece counts are compared from the bot's side: fewer bot pieces gives BEHIND, more gives
        // AHEAD. With equal counts, a game past 60 moves is stalled whatever is left; otherwise 8
        // pieces or fewer is an ending. Example: 5 against 5 after 40 moves gives 10 pieces, so
        // LEVEL_MIDDLEGAME; 4 against 4 gives LEVEL_ENDING.
        return when {
            bots < mine -> com.selrivio.sdk.client.multiplayer.game.BotDrawOffer.BEHIND
            bots > mine -> com.selrivio.sdk.client.multiplayer.game.BotDrawOffer.AHEAD
            game.moveHistory.size > 60 -> com.selrivio.sdk.client.multiplayer.game.BotDrawOffer.LEVEL_ENDING_STALLED
            mine + bots <= 8 -> com.selrivio.sdk.client.multiplayer.game.BotDrawOffer.LEVEL_ENDING
            else -> com.selrivio.sdk.client.multiplayer.game.BotDrawOffer.LEVEL_MIDDLEGAME
        }
    }
}
