/*
 * Hosts a checkers game on screen and records its end. playMove applies each step to the GameBoard
 * and slides the piece with a TranslateAnimation; through the move animation listener it ends in
 * onMoveFinished(), which hands the stored move to the subclass. Popups share one container whose
 * visibility drives isPopupShowing. runAfterAd puts the spot's interstitial before showing the
 * result or leaving, and GameRepository, given the screen once a game ends, updates stats,
 * streaks, online submissions and the hidden rating from its board.
 */
package com.selrivio.checkers.view.activity

import android.os.Bundle
import java.util.Calendar
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.view.ViewGroup
import com.selrivio.GameRootActivity
import com.selrivio.ads.AdSpot
import com.selrivio.ads.interstitial.SelriVioInterstitialAdListener
import com.selrivio.SelriVioSDK
import com.selrivio.checkers.model.GameResult
import com.selrivio.checkers.model.GameVariant
import com.selrivio.checkers.model.HiddenOnlineElo
import com.selrivio.sdk.client.OnlineElo
import com.selrivio.sdk.entity.SDKGameResult
import com.selrivio.sdk.entity.SDKGameResultMethod
import com.selrivio.checkers.model.Move
import com.selrivio.checkers.model.Player
import com.selrivio.checkers.model.product.PieceSet
import unnamed.GameBoard
import unnamed.GameOverBinding
import unnamed.GamePlayBinding
import unnamed.GamePopupBinding
import unnamed.MoveAnimationListener2
import unnamed.PopupAnimator
import unnamed.PopupHelper
import unnamed.PrefUtils
import unnamed.Theme

/**
 * The game screen shared by the single-player, two-player and online games: it holds the board
 * of the game, plays a move on it with its animation, and hosts the screen's popups. Each game
 * decides what a tap on a square does, what follows a move and how the game ends.
 */
abstract class BaseGamePlayActivity : GameRootActivity() {

    lateinit var binding: GamePlayBinding

    /** The game on the board, built once the board view has its size. */
    @JvmField
    var board: GameBoard? = null

    /** 1 single player, 2 two players on this device, 3 online. */
    @JvmField
    var gameMode = 1

    lateinit var variant: GameVariant

    /**
     * Read on first use and kept for the screen's life, so a later change of the selected set
     * doesn't reach this screen.
     */
    val pieceSet: PieceSet by lazy { PieceSet.selectedPieceType() }

    /** The side with the light pieces, which moves first. */
    @JvmField
    var firstTurnPlayer: Player = Player.PLAYER_ONE

    /** The result popup may be shown again (back press after the game). */
    @JvmField
    var canShowResult = false

    /** The result popup has been shown. */
    @JvmField
    var wasShown = false

    /** The popup asking to confirm leaving the game. */
    @JvmField
    var popupBinding: GamePopupBinding? = null

    /** The move being played, handed to [onMoveFinished] when its animation ends. */
    private var playedMove: Move? = null

    /** Records the finished game (GameBoard.onGameFinished hands it on once per game). */
    val repository = GameRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        variant = GameVariant.selectedGameVariant
        binding = GamePlayBinding.inflate(layoutInflater)
        setContentView(binding.root)
        popupBinding = GamePopupBinding.inflate(layoutInflater, binding.popupContainer)
        // Posted so initBoard runs from the view's message queue after the current layout pass,
        // when the board view can report its size.
        binding.boardView.post { initBoard() }
        // The banner under the game, kept by the root activity for its resume and destroy.
        loadAds(binding.bannerAdContainer)
    }

    /** Builds the game on the board; called again until the board view has been laid out. */
    abstract fun initBoard()

    abstract fun onSquareTapped(row: Int, col: Int)

    abstract fun onBoardTouch(event: MotionEvent): Boolean

    /** Runs when a move's animation has ended. */
    abstract fun onMoveFinished(move: Move)

    /** Runs when it is the other side's turn in an online or bot game. */
    abstract fun onOpponentTurn()

    abstract fun showGameResult()

    abstract fun handleBackPress(type: Int)

    abstract override fun backPressed()

    override fun rewardAdStateChanged(isLoaded: Boolean) {}

    /** The bot's move, handed to the screen from the search. */
    open fun onComputerMove(move: Move) {}

    /** The player has won the game that just ended. */
    open fun hasPlayerWon(): Boolean = false

    /** The game has ended and its result is recorded: the screen shows it. */
    open fun refreshOnUiThread() {}

    /** The gems prices of the paid helps (hint, undo). */
    open fun updatePriceBadges() {}

    /** The store's data (gems, products) changed. */
    open fun onDataRefreshed() {}

    fun getFromSharedPref(key: String, defaultValue: Int): Int = PrefUtils.getInt(this, key, defaultValue)

    /**
     * PrefUtils.putInt takes the value before the key.
     */
    fun saveToSharedPref(key: String, value: Int) = PrefUtils.putInt(this, value, key)

    /** The player who moves first (has the light pieces). */
    fun startingPlayer(): Player = firstTurnPlayer

    // ── Moves ──

    /** Plays one step of a move on the board and animates it; [onMoveFinished] follows. */
    fun playMove(move: Move) {
        // Kept so the no-argument onMoveFinished, called when the animation ends, knows which move
        // to hand on.
        playedMove = move
        // Both kinds start at once (delay 0); a capture's listener also gets the move, a plain
        // step's gets null.
        if (move.isCaptureMove) animateCapture(move, 0L) else animateMove(move, 0L)
    }

    /** A plain step: the piece slides to its square. */
    fun animateMove(move: Move, delay: Long) {
        slide(move, delay, MoveAnimationListener2(null, this, board!!.getSquare(move.toRow, move.toCol), board!!.getSquare(move.fromRow, move.fromCol), 0))
    }

    /** A capture step: the taken piece goes and the piece jumps; the chain's next step follows. */
    fun animateCapture(move: Move, delay: Long) {
        slide(move, delay, MoveAnimationListener2(move, this, board!!.getSquare(move.toRow, move.toCol), board!!.getSquare(move.fromRow, move.fromCol), 3))
    }

    private fun slide(move: Move, delay: Long, listener: Animation.AnimationListener) {
        // Assumes initBoard has built the board; a move before that throws.
        val game = board!!
        val from = game.getSquare(move.fromRow, move.fromCol)
        val to = game.getSquare(move.toRow, move.toCol)
        // Read before onMoveMade, so it is the piece view standing on the source square before the
        // move is applied.
        val piece = from.piece
        // The board is told of the move before the slide begins, not when it ends.
        game.onMoveMade(move)
        if (move.isCaptureMove) {
            game.updateCaptureSquare(move.capturedRow, move.capturedCol)
        }
        // Offsets are the difference of the two squares' start points: from (100, 300) to (160,
        // 240) the piece moves by (60, -60).
        val animation = TranslateAnimation(0f, to.startPoint.x - from.startPoint.x, 0f, to.startPoint.y - from.startPoint.y)
        animation.startOffset = delay
        // Longer steps take longer: a move of length 2 lasts 150 + 2 × 40 = 230 ms.
        animation.duration = 150L + move.moveLength() * 40L
        // Keeps the piece drawn at the target when the animation ends instead of jumping back.
        animation.fillAfter = true
        animation.setAnimationListener(listener)
        // With no piece view on the source square, the listener is driven by hand, start then end,
        // so the chain and onMoveFinished still follow without an animation.
        if (piece != null) {
            piece.startAnimation(animation)
        } else {
            listener.onAnimationStart(animation)
            listener.onAnimationEnd(animation)
        }
    }

    /** Called by the move animation when the last step of the move has been drawn. */
    fun onMoveFinished() {
        // Nothing pending makes this a no-op, so an extra end call for the same move does nothing.
        val move = playedMove ?: return
        // Cleared before the subclass runs, so a playMove it starts from onMoveFinished keeps its
        // own pending move.
        playedMove = null
        onMoveFinished(move)
    }

    // ── Board ──

    /** Marks the squares the captures can go on to. */
    fun highlightCaptures(moves: ArrayList<Move>?) {
        // No board yet, or a null list, highlights nothing.
        val game = board ?: return
        moves?.forEach { game.showMoveHighlight(it) }
    }

    fun clearHints() {
        board?.refreshHints(false)
    }

    /** A tap on the board closes what a tap should close (nothing by default). */
    open fun onBoardTapped() {}

    /** Shows the pieces each side has taken. */
    fun refreshScoreBoard() {
        val game = board ?: return
        // Player one's figure is getMoveCount minus player two's pieces: with 12 and 9 it shows 3;
        // player two's figure mirrors it with player one's pieces.
        binding.playerOneScore.text = (game.getMoveCount() - game.getPlayerTwoPieceCount()).toString()
        binding.playerTwoScore.text = (game.getMoveCount() - game.getPlayerOnePieceCount()).toString()
    }

    /**
     * Marks whose turn it is: [playerOneTurn] true for player one, false for player two, null
     * before the first turn; [playerOneLight] tells which side has the light pieces.
     */
    fun updateTurnViews(playerOneTurn: Boolean?, playerOneLight: Boolean) {
        // A side is dimmed to 0.5 only when it is known not to be its turn; with null both panels
        // stay at full alpha and both turn icons are hidden.
        binding.playerOnePanel.alpha = if (playerOneTurn == false) 0.5f else 1f
        binding.playerTwoPanel.alpha = if (playerOneTurn == true) 0.5f else 1f
        binding.playerOneTurnIcon.visibility = if (playerOneTurn == true) View.VISIBLE else View.INVISIBLE
        binding.playerTwoTurnIcon.visibility = if (playerOneTurn == false) View.VISIBLE else View.INVISIBLE
    }

    /** Stops the game when the screen is left. */
    open fun releaseGame() {
        board?.isPaused = false
    }

    // ── Popups ──

    val isPopupShowing: Boolean
        get() = binding.popupContainer.visibility == View.VISIBLE

    /**
     * Same value as isPopupShowing: true while the popup container is visible.
     */
    val isPopupVisible: Boolean
        get() = isPopupShowing

    override fun adLoaderView(): ViewGroup? = binding.adLoaderOverlay

    override fun popupView(): ViewGroup? = binding.popupContainer

    override fun shouldPreloadFullScreenAds(): Boolean = true

    /** The app-open ad stays away from a game in progress. */
    override fun isAppOpenAdAllowed(): Boolean = board?.isNotInProgress() ?: true

    override fun hidePopup(animate: Boolean) {
        PopupHelper.hidePopup(animate, binding.popupContainer)
    }

    fun closePopup() = hidePopup()

    fun dismissPopup() = hidePopup()

    /** Shows the confirmation popup built in [popupBinding]. */
    fun showPopupNow() {
        PopupAnimator.showPopup(this, binding.popupContainer, popupBinding!!.root, false)
    }

    /** Shows the result popup again after the game has ended. */
    fun showResultPopup(resultBinding: GameOverBinding) {
        // Both flags are set on every call, not only the first.
        canShowResult = true
        wasShown = true
        resultBinding.bottomPanel.visibility = View.VISIBLE
        // An attached result view is reused as it is; a detached one replaces the container's
        // content, since a view that already has a parent can't be added again.
        if (resultBinding.root.parent == null) {
            binding.popupContainer.removeAllViews()
            binding.popupContainer.addView(resultBinding.root)
        }
        binding.popupContainer.visibility = View.VISIBLE
    }

    /** The header of the result popup: the variant played. */
    fun setupResultHeader(resultBinding: GameOverBinding) {
        resultBinding.headerText.text = variant.displayName()
        resultBinding.headerText.setTextColor(resources.getColor(Theme.current().textColor()))
    }

    // ── Ads around the game ──

    /**
     * Runs [action] after the ad shown at this place of the game: the interstitial of its spot
     * (a "GS" tag is the game start, the others the game finish) when one is loaded and allowed.
     */
    fun runAfterAd(tag: String, action: () -> Unit) {
        // Only the prefix decides: "GS1" maps to GAME_START, while any other tag, empty included,
        // maps to GAME_FINISH.
        val adSpot = if (tag.startsWith("GS")) AdSpot.GAME_START else AdSpot.GAME_FINISH
        // No interstitial ready for the spot: the action runs at once and no ad is shown.
        if (!adManager.isInterstitialLoaded(adSpot)) {
            action()
            return
        }
        // The listener is added before the ad is shown, so the close can't be missed.
        adManager.addInterstitialListener(object : SelriVioInterstitialAdListener {
            override fun onAdClosed(isShown: Boolean) {
                // Removed on the first close so the action runs once and later ads on this manager
                // don't repeat it; it runs whether or not the ad was shown.
                adManager.clearInterstitialListener(this)
                action()
            }
        })
        adManager.showInterstitial(this, adSpot, tag)
    }

    /** Shows the result of the game after the ad shown at its end. */
    fun showResultWithAd(tag: String) {
        runAfterAd(tag) { showGameResult() }
    }

    /** After the game: [type] 1 closes the screen, 4 starts a new game; the ad comes first. */
    fun handleAfterGameAction(type: Int, tag: String) {
        runAfterAd(tag) { handleBackPress(type) }
    }
}

/**
 * Records the end of a game: mode 1 updates the single-player stats of the variant and level,
 * mode 2 counts a local two-player game, any other mode submits the online result (leaderboard
 * score, match history row, win streaks) and, against a known opponent, the hidden Elo; then the
 * play-day streak, the badges and the review opportunity.
 */
object GameRepository {
    /**
     * Reads everything from the screen's board and writes per-variant stats, shared preferences
     * and SDK submissions, in that order.
     */
    suspend fun submitOnlineMatchResult(activity: BaseGamePlayActivity, keepOpeningMarker: Boolean) {
        // With no board, nothing is recorded, the play-day streak and badges included.
        val gb = activity.board ?: return
        // The variant object holds the per-variant counters updated below.
        val stats = gb.getVariant()
        if (gb.gameMode == 1) {
            // A player-one-left result with fewer than 10 moves is not recorded
            if (gb.result != GameResult.PLAYER_ONE_LEFT || gb.moveHistory.size >= 10) {
                // Every counted result goes to the adaptive record first, wins, draws and losses
                // alike.
                stats.recordSinglePlayerAdaptiveResult(gb.result)
                if (gb.result == GameResult.PLAYER_ONE_WON) {
                    stats.increaseSinglePlayerWinCount()
                    //increase consecutive games has win
                    val consecutiveWinCount = PrefUtils.getInt(activity, "PREF_AM_CONS_WIN_COUNT", 0)
                    // The single-player win streak grows by one: 2 stored becomes 3; a draw or
                    // loss resets it to 0.
                    PrefUtils.putInt(activity, consecutiveWinCount + 1, "PREF_AM_CONS_WIN_COUNT")
                } else if (gb.result.isDraw()) {
                    stats.increaseSinglePlayerDrawCount()
                    //reset consecutive games has win
                    PrefUtils.putInt(activity, 0, "PREF_AM_CONS_WIN_COUNT")
                } else {
                    stats.increaseSinglePlayerLoseCount()
                    //reset consecutive games has win
                    PrefUtils.putInt(activity, 0, "PREF_AM_CONS_WIN_COUNT")
                }
            }
        } else if (gb.gameMode == 2) {
            // Two-player games count a play only; no result or streak is touched.
            stats.increaseLocalMultiPlayerPlayCount()
        } else {
            // Any online win extends both the online and the single-player win streaks, and any other
            // online result resets both.
            if (gb.result.playerOneWon()) {
                // Read and rewritten plus one, starting from 0 when nothing is stored.
                PrefUtils.putInt(activity, PrefUtils.getInt(activity, "PREF_OM_CONS_WIN_COUNT", 0) + 1, "PREF_OM_CONS_WIN_COUNT")
                PrefUtils.putInt(activity, PrefUtils.getInt(activity, "PREF_AM_CONS_WIN_COUNT", 0) + 1, "PREF_AM_CONS_WIN_COUNT")
            } else {
                PrefUtils.putInt(activity, 0, "PREF_OM_CONS_WIN_COUNT")
                PrefUtils.putInt(activity, 0, "PREF_AM_CONS_WIN_COUNT")
            }
            // The match score is the pieces each side took, as the result popup shows it.
            val myScore = gb.getMoveCount() - gb.getPlayerTwoPieceCount()
            // Same figures as refreshScoreBoard: with 12 moves, 9 opponent pieces and 10 own
            // pieces, myScore is 3 and opponentScore is 2.
            val opponentScore = gb.getMoveCount() - gb.getPlayerOnePieceCount()
            if (gb.result == GameResult.CONNECTION_LOST) {
                // A lost connection is reported as a loss with zero points.
                gb.submitLeaderboardScore(GameResult.CONNECTION_LOST, 0, SDKGameResultMethod.CONNECTION_ERROR)
                // Early endings (lost connection, either side leaving) submit 0 for both match
                // scores instead of the figures above.
                gb.submitOnlineMatchResult(SDKGameResult.LOSE, 0, SDKGameResultMethod.CONNECTION_ERROR, 0, 0)
            } else if (gb.result == GameResult.PLAYER_ONE_LEFT) {
                // A locked game left is a loss against a bot rather than a plain player-left result.
                val method = if (gb.isLocked) SDKGameResultMethod.LOST_AGAINST_BOT else SDKGameResultMethod.PLAYER_LEFT
                gb.submitLeaderboardScore(GameResult.PLAYER_ONE_LEFT, 0, method)
                gb.submitOnlineMatchResult(SDKGameResult.LOSE, 0, method, 0, 0)
            } else if (gb.result == GameResult.PLAYER_TWO_LEFT) {
                // Among the early endings, only the opponent leaving earns points, as a win.
                val matchPoints = gb.calculateMatchPoints()
                gb.submitLeaderboardScore(GameResult.PLAYER_TWO_LEFT, matchPoints, SDKGameResultMethod.OPPONENT_LEFT)
                gb.submitOnlineMatchResult(SDKGameResult.WIN, matchPoints, SDKGameResultMethod.OPPONENT_LEFT, 0, 0)
            } else {
                val pointsWon = gb.calculateMatchPoints()
                // A profile type of 4 marks a bot opponent. Draws and blocked endings take priority.
                val isBot = gb.opponentProfile?.pt == 4
                // Checked in order: a draw is always NORMAL even when blocked, and a blocked game
                // reports BLOCKED even against a bot.
                val method = when {
                    gb.result.isDraw() -> SDKGameResultMethod.NORMAL
                    gb.noMovesLeft -> SDKGameResultMethod.BLOCKED
                    isBot && gb.result.playerOneWon() -> SDKGameResultMethod.WIN_AGAINST_BOT
                    isBot && gb.result.playerTwoWon() -> SDKGameResultMethod.LOST_AGAINST_BOT
                    else -> SDKGameResultMethod.NORMAL
                }
                // The leaderboard always gets the computed points, whatever the result.
                gb.submitLeaderboardScore(gb.result, pointsWon, method)
                // A result that is none of a draw, PLAYER_ONE_WON or PLAYER_TWO_WON submits no
                // match result, though the leaderboard score above was sent.
                when {
                    gb.result.isDraw() -> gb.submitOnlineMatchResult(SDKGameResult.DRAW, pointsWon, method, myScore, opponentScore)
                    // A normal loss submits 0 points; a blocked loss still passes the computed points.
                    gb.result == GameResult.PLAYER_ONE_WON -> gb.submitOnlineMatchResult(SDKGameResult.WIN, pointsWon, method, myScore, opponentScore)
                    gb.result == GameResult.PLAYER_TWO_WON -> gb.submitOnlineMatchResult(
                        SDKGameResult.LOSE, if (gb.noMovesLeft) pointsWon else 0, method, myScore, opponentScore
                    )
                }
            }
            // Only games against a known opponent update the hidden self rating, and only when
            // shouldCount accepts the result and the move count.
            if (gb.opponentProfile != null && HiddenOnlineElo.shouldCount(gb.result, gb.moveHistory.size)) {
                val sdkResult = when {
                    gb.result.isDraw() -> SDKGameResult.DRAW
                    gb.result.playerOneWon() -> SDKGameResult.WIN
                    else -> SDKGameResult.LOSE
                }
                // The opponent's rating comes from their profile and the client's
                // minSupportedSDKVersionPlayerElo value; OnlineElo.record gets it with this game's
                // result.
                OnlineElo.record(sdkResult, HiddenOnlineElo.opponentRating(gb.opponentProfile, SelriVioSDK.getInstance().client.minSupportedSDKVersionPlayerElo()))
            }
        }

        // Whole days from the last stored play day to today: a gap over one day restarts the
        // streak at 1, exactly one day extends it, the same day leaves it unchanged.
        val today = Calendar.getInstance()
        // Truncated to midnight so the difference below counts calendar days rather than time
        // since the last game.
        today.set(Calendar.HOUR_OF_DAY, 0)
        today.set(Calendar.MINUTE, 0)
        today.set(Calendar.SECOND, 0)
        today.set(Calendar.MILLISECOND, 0)
        // Integer division drops part days: a stored midnight two days ago gives 172,800,000 /
        // 86,400,000 = 2, which restarts the streak at 1.
        val diff = (today.timeInMillis - PrefUtils.getLong(activity, "PREF_AM_PLAY_TIME")) / (24 * 60 * 60 * 1000L)
        if (diff > 1L) {
            PrefUtils.putInt(activity, 1, "PREF_AM_CONS_PLAY_DAYS")
        } else if (diff == 1L) {
            // Yesterday's midnight stored gives 1, so a streak of 4 becomes 5.
            val consecutivePlayDays = PrefUtils.getInt(activity, "PREF_AM_CONS_PLAY_DAYS", 0)
            PrefUtils.putInt(activity, consecutivePlayDays + 1, "PREF_AM_CONS_PLAY_DAYS")
        }
        // Always today's midnight, even when the streak was unchanged, so the next game measures
        // from today.
        PrefUtils.putLong(activity, "PREF_AM_PLAY_TIME", today.timeInMillis)

        // Runs after the stats and streaks above are written, for every mode.
        SelriVioSDK.getInstance().unlockBadges()
        SelriVioSDK.getInstance().inAppReviewClient().init("GameFinish")
    }
}
