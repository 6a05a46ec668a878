/*
 * Runs a checkers game between a human and the computer: it builds the board (a new game, or a
 * saved one when resuming), shows the coin toss, alternates player and computer turns, and shows
 * the result popups. A tap first selects a piece and then a target. Capture chains are built step
 * by step through selectedMove and captureChain, and onMoveFinished hands the turn on after each
 * drawn step. Computer moves and hints are searched on a thread pool, each on a Board2 copy of the
 * live game. A hint result counts only if it carries the current hintState.generation. That
 * generation is bumped on every turn change, cancel, pause and destroy, so stale results are
 * dropped. Hints and undos cost gems or a rewarded ad, and back presses are routed through
 * backPressed and the numbered handleBackPress codes.
 */
package com.selrivio.checkers.view.activity

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.viewbinding.ViewBindings

import com.selrivio.SelriVioSDK
import com.selrivio.ads.preload.RewardPreloadTrigger
import com.selrivio.checkers.R
import com.selrivio.checkers.common.review.EarlyReviewConfig
import com.selrivio.checkers.model.GameData
import com.selrivio.checkers.model.GameResult
import com.selrivio.checkers.model.Level
import com.selrivio.checkers.model.Move
import com.selrivio.checkers.model.PausedGame
import com.selrivio.checkers.model.Piece
import com.selrivio.checkers.model.Player
import com.selrivio.checkers.model.SoundType
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.inappmarket.ui.store.custom.IAMBackHandleView
import com.selrivio.sdk.utils.CustomThreadPoolExecutor
import com.selrivio.sdk.utils.GameToast
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.selrivio.checkers.common.remoteconfig.RemoteConfigDefaults
import com.selrivio.checkers.common.remoteconfig.RemoteConfigHelper

import unnamed.GamePlayActionRunner
import unnamed.AdConfig
import unnamed.AnalyticsEvents
import unnamed.AppAnalytics
import unnamed.Board2
import unnamed.BoardView
import unnamed.FontManager
import unnamed.GameButtonClickListener
import com.selrivio.ads.reward.SelriVioRewardAdListener
import unnamed.GameCheckboxHolder
import unnamed.SinglePlayerClickCallback
import unnamed.GameFactory
import unnamed.DatabaseProvider
import unnamed.DrawPopupBinding
import unnamed.GameOverBinding
import unnamed.GamePlayTask
import unnamed.SearchConfig
import unnamed.GameStats
import unnamed.GameplayRunnable
import unnamed.HintSearchTask
import unnamed.HintState
import unnamed.HintStatus
import unnamed.MoveAnimationListener
import unnamed.MoveLists
import unnamed.MoveSearcher
import unnamed.MoveUtils
import unnamed.PaidFeature
import unnamed.GameSaveChecker
import unnamed.PopupAnimator
import unnamed.PrefUtils
import unnamed.RemoteConfigHolder
import unnamed.SearchSettingsFactory
import unnamed.SearchTask
import unnamed.SoundPlayer
import unnamed.Theme

import java.util.Arrays
import java.util.Objects
import java.util.Random

/**
 * In the board's turn logic the human is always Player.PLAYER_ONE: taps, hints and the undo button
 * are allowed only when currentPlayer is PLAYER_ONE, while humanSide records which colour that
 * player got from the toss.
 */
class SinglePlayerGamePlayActivity : BaseGamePlayActivity() {

    companion object {
        /**
         * Used in backPressed as the child index of the popup container (its first child).
         */
        const val NO_FLAGS = 0
    }

    // ── Hint board ──

    @JvmField
    val hintState = HintState().apply { status = HintStatus.IDLE }

    /**
     * Labels hint analytics as "ad" rather than "gems". It is set when a rewarded ad or the store
     * grants a hint and cleared at the start of each player turn.
     */
    @JvmField
    var paidWithAd = false

    /** The next undo is paid by the rewarded ad just watched. */
    @JvmField
    var undoWithAd = false

    /**
     * Cleared once a hint is shown and set again at the start of each player turn.
     */
    @JvmField
    var canRequestHint = true

    // ── Hint animators ──
    @JvmField
    val runningAnimators = ArrayList<ObjectAnimator>()
    /**
     * Posted 200 ms after requestHint starts a search, so a search that ends sooner never starts
     * it. It is removed in scheduleHintButtonReset, onHintResult, requestHint and onDestroy.
     */
    @JvmField
    val hintBlinkTask = GamePlayTask(this, 6)
    /**
     * Posted by scheduleHintButtonReset for whatever remains of the 400 ms minimum display of the
     * search indicator.
     */
    @JvmField
    val hintDelayTask = GamePlayTask(this, 7)

    /**
     * The result popup binding: backPressed shows it again when showEndPromptOnBack is set, and
     * the save button passes it to saveAndFinish.
     */
    @JvmField
    var pendingDialog: GameOverBinding? = null

    // ── Hint animator helpers ────────────────────────────────────────────────

    @JvmField
    var hintStartTime: Long = 0L
    /**
     * Both hint fade animators animate binding.undoButton's alpha. They are kept so that a fade-in
     * and a fade-out can cancel each other.
     */
    @JvmField
    var hintFadeOutAnimator: ObjectAnimator? = null
    @JvmField
    var hintFadeInAnimator: ObjectAnimator? = null

    // ── Game session board ──

    @JvmField
    var showEarlyReview = false
    /**
     * Read by hasPlayerWon, together with the board's result.
     */
    @JvmField
    var gameEnded = false
    /**
     * The variant's adaptive strength for the current level, passed to SearchSettingsFactory for
     * every computer search.
     */
    @JvmField
    var adaptiveStrength: Int? = null
    /**
     * The allowed next capture steps while the player continues a multi-capture. It is set in
     * onMoveFinished and cleared at the start of each turn.
     */
    @JvmField
    var captureChain: ArrayList<Move>? = null
    /**
     * The first step of the player's move in progress. When it is non-null, onSquareTapped accepts
     * only steps from captureChain and appends them to this move's chain.
     */
    @JvmField
    var selectedMove: Move? = null
    /**
     * Read from the "extra_resume" extra. initBoard clears it when no saved game with moves
     * exists, so startGame then runs the toss as for a new game.
     */
    @JvmField
    var resumingGame = false
    @JvmField
    var tossShown = false
    /**
     * Set by applyUndo. While it is set, onSquareTapped ignores taps and hints are blocked
     * (hintBlockReason returns "undo").
     */
    @JvmField
    var undoInProgress = false
    /**
     * Reported as "u" in the result analytics; reset to 0 by startGame.
     */
    @JvmField
    var undoCount = 0
    /**
     * Counts hints actually shown (in onHintResult) and is reported as "h" in the result
     * analytics.
     */
    @JvmField
    var hintCount = 0
    /**
     * Snapshot of GameStats.gamesPlayed() taken in startGame and bucketed as g1, g2_5, g6_20 or
     * g21plus in logGameResult.
     */
    @JvmField
    var gamesPlayed = 0
    /**
     * The highest unlocked level when the "lock_levels" config is on, else null. logGameResult
     * compares it with the level played.
     */
    @JvmField
    var unlockedLevel: Level? = null
    /**
     * Blank, or one of the early-review keys chosen in beginPlay.
     */
    @JvmField
    var reviewOpportunity = ""
    /**
     * -1 in selectedRow or selectedCol means no piece is selected.
     */
    @JvmField
    var selectedRow = -1
    @JvmField
    var selectedCol = -1
    /**
     * Reset in startGame; logGameResult turns the time since it into the game's duration in
     * seconds.
     */
    @JvmField
    var sessionStartTime = System.currentTimeMillis()
    /**
     * Taken from the variant's selected difficulty level in startGame. It keys saved games, search
     * settings and analytics labels.
     */
    @JvmField
    var currentLevel: Level = Level.LEVEL_1

    /** An in-app review flow is open, until [reviewDeadline] (elapsed realtime). */
    @JvmField
    var reviewInProgress = false

    /**
     * An elapsed-realtime value, per the comment on reviewInProgress.
     */
    @JvmField
    var reviewDeadline = 0L

    /** Set by the game's action runner (kind 2). */
    @JvmField
    var actionRequested = false

    /** Gives the game up: it is lost, and the result follows. */
    fun resign() {
        // Hides any popup before leaving the game, then shows the result through the end-of-game
        // ad path.
        hidePopup()
        board?.leaveGame()
        finishGame("BGF_C")
    }

    /**
     * Keeps the game to be resumed later (paused games) and leaves the screen.
     */
    fun saveAndFinish(dialog: GameOverBinding?, event: String) {
        // Returns without doing anything when no board exists.
        val game = board ?: return
        hidePopup()
        logClickEvent(event)
        // Mode 1 is the single-player game mode set in onCreate. initBoard rebuilds the same id
        // from the variant's selected level when resuming.
        val gameId = PausedGame.gameId(1, variant, currentLevel)
        val data = GameData(currentLevel, game.moveHistory, game.getCurrentPieces(), game.result)
        // INSERT OR REPLACE keeps one saved game per id, so saving again overwrites the previous
        // save for that variant and level.
        DatabaseProvider.get().writableDatabase.execSQL(
            "INSERT OR REPLACE INTO paused_game (id, game_variant, game_mode, game_data, saved_time) VALUES (?, ?, ?, ?, ?)",
            arrayOf<Any>(gameId, variant.id, 1, Gson().toJson(data), System.currentTimeMillis())
        )
        // The game is released before the activity finishes, once the row is written.
        releaseGame()
        finish()
    }

    /** After the result: the next level after a win at a level below the top, else the same one again. */
    fun playAgain(params: java.util.LinkedHashMap<*, *>?) {
        // Example: a win at LEVEL_2 with LEVEL_3 unlocked sets the difficulty to LEVEL_3. At the
        // top level nextLevel() returns the same level, so nothing changes.
        val game = board ?: return
        if (game.result == GameResult.PLAYER_ONE_WON && currentLevel.nextLevel() != currentLevel &&
            variant.isLevelUnlocked(currentLevel.nextLevel())
        ) {
            variant.setDifficultyLevel(currentLevel.nextLevel())
        }
        hidePopup()
        // Code 3 maps to handleAfterGameAction(4, "AGF_C") in handleBackPress.
        handleBackPress(3)
    }

    /** After the result: leave the screen. */
    fun closeGame(params: java.util.LinkedHashMap<*, *>?) {
        hidePopup()
        // Code 2 maps to handleAfterGameAction(1, "AGF_C").
        handleBackPress(2)
    }

    /** An undo has been used in this game: one is allowed per game. */
    @JvmField
    var isUndoUsed = false

    /** The in-app review offered at the game's end has been answered. */
    @JvmField
    var isReviewHandled = false

    val reviewInfo: String
        get() = reviewOpportunity

    /** Before an undo: a running hint search is of no use any more. */
    fun prepareUndo() = cancelHintSearch("undo")

    /** Redraws every piece from the game's position. */
    fun refreshBoard() {
        // Does nothing when there is no board.
        val game = board ?: return
        for (row in 0 until game.getRows()) {
            for (col in 0 until game.getCols()) game.updateSquare(row, col)
        }
    }

    /**
     * Takes back the bot's reply [move] (already off the history); when its animation ends, the
     * player's move before it is taken back too (MoveAnimationListener).
     */
    fun applyUndo(move: Move?) {
        if (move == null) return
        // Set before the animation starts, so taps and hints are refused while the pieces move
        // back.
        undoInProgress = true
        applyMoveSequence(move)
    }

    fun logMoveAction(action: String) {
        // Logs a "SinglePlayerMove" event with the given action.
        AppAnalytics.INSTANCE.logEventWithParams("SinglePlayerMove", mapOf("Action" to action), "")
    }

    /**
     * The same name is passed as all four analytics arguments.
     */
    fun logClickEvent(name: String) = AppAnalytics.trackEvent(name, name, name, name)

    fun launchReview(opportunity: String) {
        // Marked as handled before the review client is asked to show the flow.
        isReviewHandled = true
        SelriVioSDK.getInstance().inAppReviewClient().show(this, opportunity, "Early", null)
    }

    fun dismissReviewPrompt() = hidePopup()

    /** The side of the human player's pieces (the light ones move first). */
    @JvmField
    var humanSide: Player = Player.PLAYER_ONE

    /** The start ad is skipped (a new game started from the result popup). */
    @JvmField
    var skipStartAd = false

    @JvmField
    var resultLogged = false

    /** The result popup is there to be shown again on back. */
    @JvmField
    var showEndPromptOnBack = false

    /** The help (hint or undo) waiting for the store or a rewarded ad. */
    @JvmField
    var pendingFeature: PaidFeature? = null

    /** The popup asking to resign or save on leaving the game. */
    @JvmField
    var dialogBinding: DrawPopupBinding? = null

    fun humanPlayer(): Player = humanSide

    /**
     * The board overlay counts as showing only when fully VISIBLE.
     */
    val isOverlayShowing: Boolean
        get() = binding.boardOverlay.visibility == View.VISIBLE

    fun hideOverlay() {
        // INVISIBLE rather than GONE keeps the overlay's layout space.
        binding.boardOverlay.visibility = View.INVISIBLE
    }

    fun dismissTooltips() = hideOverlay()

    fun hasActivePopup(): Boolean = isPopupShowing

    fun closeActivePopup() = hidePopup()

    fun prepareDialog() {
        // Must run before showDialog, which reads dialogBinding with !!.
        dialogBinding = DrawPopupBinding.inflate(layoutInflater, binding.popupContainer)
    }

    fun showDialog() {
        PopupAnimator.showPopup(this, binding.popupContainer, dialogBinding!!.root, false)
    }

    /** Shows the result popup of the game again. */
    fun showEndPrompt(dialog: GameOverBinding) = showResultPopup(dialog)

    /** After the coin toss: play starts. */
    fun resumeGame() = beginPlay()

    /** The game is over: the result popup follows the ad of the game's end. */
    fun finishGame(tag: String) {
        // The tag names the ad point. After the ad, refreshOnUiThread runs, the same path as
        // showGameResult.
        runAfterAd(tag) { refreshOnUiThread() }
    }

    /** Whose turn it is: [playerTurn] true for the player, false for the bot, null before the first turn. */
    fun updateTurnIndicator(playerTurn: Boolean?, playerDark: Boolean) {
        // True shows "your turn", false shows "computer turn", and null clears the label before
        // the first turn.
        binding.turnLabel.text = when (playerTurn) {
            true -> getString(R.string.your_turn)
            false -> getString(R.string.computer_turn)
            null -> ""
        }
        // The indicator is dimmed to 40% until someone has the turn.
        binding.turnIndicator.alpha = if (playerTurn == null) 0.4f else 1f
        // The hint search (GamePlayTask step 6) hides the label; each turn shows it again.
        binding.turnLabel.visibility = View.VISIBLE
        // The thinking dots appear only during the computer's turn.
        binding.thinkingDots.visibility = if (playerTurn == false) View.VISIBLE else View.INVISIBLE
    }

    /** Undo and hint are offered only on the player's turn of a game in progress. */
    fun refreshControls() {
        // Does nothing when no board exists. The price badges are refreshed in every other case.
        val game = board ?: return
        val playable = game.result == GameResult.IN_PROCESS && game.currentPlayer == Player.PLAYER_ONE
        // Undo needs at least two recorded moves, since it takes back the bot's reply and the
        // player's move before it. With a history of size 1 the button stays disabled.
        binding.undoButton.isEnabled = playable && game.moveHistory.size > 1
        binding.hintButton.isEnabled = playable
        updatePriceBadges()
    }

    /**
     * Builds the watch-ad popup for a hint or an undo and shows it over the board.
     */
    fun showWatchAdPopup(feature: PaidFeature) {
        val theme = Theme.current()
        val popupView = layoutInflater.inflate(R.layout.hint_undo_watch_ad_popup, binding.popupContainer, false)
        // Each lookup first records the id it needs, so if a required view is absent the exception
        // at the end names the first missing one.
        var missingId = R.id.iv_product_icon
        if (ViewBindings.findChildViewById<ImageView>(popupView, R.id.iv_product_icon) != null) {
            missingId = R.id.llCheckbox
            if (ViewBindings.findChildViewById<LinearLayout>(popupView, R.id.llCheckbox) != null) {
                missingId = R.id.tvWatchAdCTA
                val cta = ViewBindings.findChildViewById<TextView>(popupView, R.id.tvWatchAdCTA)
                if (cta != null) {
                    missingId = R.id.tvWatchAdHeading
                    val heading = ViewBindings.findChildViewById<TextView>(popupView, R.id.tvWatchAdHeading)
                    if (heading != null) {
                        missingId = R.id.tvWatchAdMessage
                        val message = ViewBindings.findChildViewById<TextView>(popupView, R.id.tvWatchAdMessage)
                        if (message != null) {
                            missingId = R.id.watch_ad_checkbox
                            val checkBox = ViewBindings.findChildViewById<CheckBox>(popupView, R.id.watch_ad_checkbox)
                            if (checkBox != null) {
                                missingId = R.id.watch_ad_label
                                val tvDoNotShow = ViewBindings.findChildViewById<TextView>(popupView, R.id.watch_ad_label)
                                if (tvDoNotShow != null) {
                                    val root = popupView as ConstraintLayout
                                    val holder = GameCheckboxHolder(root, cta, heading, message, checkBox, tvDoNotShow)

                                    // Theme
                                    root.background = resources.getDrawable(theme.backgroundDrawable())
                                    heading.setTextColor(resources.getColor(theme.headingColor()))
                                    // THEME_2 uses its hint text colour for the message and the
                                    // "do not show" label; other themes use their normal text
                                    // colour.
                                    val textColor = if (theme == Theme.THEME_2) theme.hintTextColor() else theme.textColor()
                                    message.setTextColor(resources.getColor(textColor))
                                    tvDoNotShow.setTextColor(resources.getColor(textColor))
                                    cta.setTextColor(resources.getColor(theme.ctaTextColor()))

                                    if (feature == PaidFeature.UNDO) {
                                        AppAnalytics.trackEvent(
                                            "WatchAdPopupShown_Undo",
                                            "WatchAdPopupShown_Undo",
                                            "WatchAdPopupShown_Undo",
                                            "WatchAdPopupShown_Undo"
                                        )
                                        heading.text = resources.getString(R.string.watch_ad_heading_undo)
                                        message.text = resources.getString(R.string.watch_ad_message_undo)
                                    } else {
                                        AppAnalytics.trackEvent(
                                            "WatchAdPopupShown_Hint",
                                            "WatchAdPopupShown_Hint",
                                            "WatchAdPopupShown_Hint",
                                            "WatchAdPopupShown_Hint"
                                        )
                                        heading.text = resources.getString(R.string.watch_ad_heading_hint)
                                        message.text = resources.getString(R.string.watch_ad_message_hint)
                                    }
                                    cta.background = resources.getDrawable(theme.ctaBackground())

                                    // Tapping the CTA saves the checkbox choice and starts the
                                    // rewarded ad for this feature.
                                    cta.setOnClickListener { onWatchAdClicked(holder, feature) }

                                    // Back while this popup shows runs GamePlayActionRunner kind
                                    // 0.
                                    PopupAnimator.showPopup(this, binding.popupContainer, root, false, onBackPressed = GamePlayActionRunner(this, 0))
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the required child views is absent.
        throw NullPointerException("Missing required view with ID: " + popupView.resources.getResourceName(missingId))
    }

    /**
     * The player agreed to watch a rewarded ad for a hint or an undo: "do not show again" is
     * kept, and the help is given when the ad's reward is earned.
     */
    fun onWatchAdClicked(holder: GameCheckboxHolder, feature: PaidFeature) {
        // A separate "skip popup" preference is kept for undo and for hint.
        val skipKey = if (feature == PaidFeature.UNDO) "undo_watch_ad_skip_popup" else "hint_watch_ad_skip_popup"
        // The preference is written only when checked, so unchecking never clears an earlier true.
        if (holder.checkBox.isChecked) PrefUtils.putBoolean(this, skipKey, true)
        hidePopup()
        showRewardAd(feature)
    }

    /** Shows the rewarded ad; its reward gives the hint or the undo. */
    fun showRewardAd(feature: PaidFeature) {
        // Records which help this ad is for. The listener below grants it only while this value
        // still matches.
        pendingFeature = feature
        // A new listener is added on each call, one per requested ad.
        adManager.addRewardAdListener(object : SelriVioRewardAdListener {
            override fun onUserEarnedReward() {
                // A listener from an earlier request sees a different pendingFeature and does
                // nothing. Clearing it also makes a repeated reward event a no-op.
                if (pendingFeature != feature) return
                pendingFeature = null
                if (feature == PaidFeature.HINT) {
                    logHintEvent("ad_rewarded", "ad")
                    paidWithAd = true
                    // The hint search starts right away, with the hint labelled as paid by ad.
                    requestHint()
                } else {
                    undoWithAd = true
                    // The undo runs through SinglePlayerClickCallback kind 0, with undoWithAd
                    // telling it the ad paid for it.
                    SinglePlayerClickCallback(this@SinglePlayerGamePlayActivity, 0).call()
                }
            }

            override fun onRewardedAdFailedToLoad(errorMessage: String) {}

            override fun onRewardedAdLoaded() {}

            override fun onRewardedAdFailedToShow(errorMessage: String) {}

            override fun onRewardedAdClosed() {}
        })
        // Registers the listener first, then shows the ad.
        adManager.showRewardAd(this)
    }

    /**
     * Shows who won the coin toss, then continues automatically.
     */
    fun showTossResult() {
        tossShown = true
        val view1: GameOverBinding =
            GameOverBinding.inflate(layoutInflater, binding.popupContainer)

        val theme = Theme.current()
        (view1.title as TextView).setTextColor(resources.getColor(theme.textColor()))
        // The bold typeface is cached in FontManager. The library font is tried first, and
        // Typeface.DEFAULT_BOLD is used if that font cannot be loaded.
        var typeface = FontManager.boldTypeface
        if (typeface == null) {
            typeface = ResourcesCompat.getFont(applicationContext, com.selrivio.inappmarket.R.font.selrivio_font_bold)
            if (typeface == null) {
                typeface = Typeface.DEFAULT_BOLD
            }
            FontManager.boldTypeface = typeface
        }
        (view1.title as TextView).typeface = typeface

        // PLAYER_ONE moving first means the human won the toss; it gets the win sound and a
        // thumbs-up, otherwise the lose sound and a broken heart.
        if (board!!.firstPlayer == Player.PLAYER_ONE) {
            SoundPlayer.play(SoundType.WIN_GAME)
            (view1.title as TextView).text = resources.getString(R.string.you_won_toss)
            (view1.icon as ImageView).setImageDrawable(resources.getDrawable(R.drawable.thumbs_up))
        } else {
            SoundPlayer.play(SoundType.LOOSE_GAME)
            (view1.title as TextView).text = resources.getString(R.string.you_lost_toss)
            (view1.icon as ImageView).setImageDrawable(resources.getDrawable(R.drawable.broken_heart))
        }

        // Back on the toss popup runs GamePlayActionRunner kind 3, and GamePlayTask kind 4 runs
        // 1.5 s after the popup is posted.
        PopupAnimator.showPopup(this, binding.popupContainer, view1.root as ConstraintLayout, false, onBackPressed = GamePlayActionRunner(this, 3))
        (view1.root as ConstraintLayout).postDelayed(GamePlayTask(this, 4), 1500L)
    }

    fun fadeInHintOverlay() {
        // With one move or fewer in the history, nothing is faded in, matching the undo rule in
        // refreshControls.
        if (board!!.moveHistory.size <= 1) return
        // If fade-out is running, cancel it — we want to fade in
        hintFadeOutAnimator?.takeIf { it.isRunning }?.cancel()
        // No second fade-in is started while one runs or once the button is fully opaque.
        if (hintFadeInAnimator?.isRunning == true || binding.undoButton.alpha >= 1f) return
        binding.undoButton.visibility = View.VISIBLE
        hintFadeInAnimator = ObjectAnimator.ofFloat(
            binding.undoButton, "alpha", 0f, 1f
        ).apply { duration = 200L; start() }
        // Re-enables or disables undo and hint for the current state after the fade starts.
        refreshControls()
    }

    fun cancelAnimators() {
        for (i in runningAnimators.indices) {
            runningAnimators[i].cancel()
        }
        // The list is cleared after cancelling, so each animator is cancelled once.
        runningAnimators.clear()
    }

    /**
     * Undoes a move last step first. For a chain A→B→C, the loop ends with current = C and
     * lastMove = B. B's link is cut, C is animated, and A (now A→B) is passed on so the animation
     * listener can take back the rest.
     */
    fun applyMoveSequence(fullCase: Move) {
        // Multi-capture: detach the last step of the chain and animate it
        if (fullCase.nextCapture != null) {
            var current = fullCase
            var lastMove: Move? = fullCase
            while (current.nextCapture != null) {
                lastMove = current
                current = current.nextCapture!!
            }
            // This mutates the move chain itself, shortening it by one step for each call.
            lastMove!!.nextCapture = null
            animateMoveStep(fullCase, current)
        } else {
            animateMoveStep(null, fullCase)
        }
    }

    fun animateMoveStep(firstMove: Move?, lastMove: Move) {
        val game = board!!
        // The game state is rolled back for this step before its animation is built.
        game.onMoveUndone(lastMove)

        val toSquare = game.getSquare(lastMove.toRow, lastMove.toCol)
        val fromSquare = game.getSquare(lastMove.fromRow, lastMove.fromCol)

        // The animation starts at the piece's current square and ends offset by the distance
        // between the two square centres. The piece view at the destination therefore appears to
        // slide back to its origin.
        val translateAnimation: Animation = TranslateAnimation(
            0.0f,
            (fromSquare.centerPoint.x - toSquare.centerPoint.x).toFloat(),
            0.0f,
            (fromSquare.centerPoint.y - toSquare.centerPoint.y).toFloat()
        )
        // Every undo step waits 350 ms before moving.
        translateAnimation.startOffset = 350L
        val totalDuration: Long
        val jumpBase: Long

        if (lastMove.isCaptureMove) {
            // Example: a capture with moveLength() 4 lasts (4 − 2) × 20 + 400 = 440 ms. A plain
            // move with moveLength() 3 lasts (3 − 1) × 20 + 220 = 260 ms.
            totalDuration = (lastMove.moveLength() - 2) * 20L
            jumpBase = 400L
        } else {
            totalDuration = (lastMove.moveLength() - 1) * 20L
            jumpBase = 220L
        }
        translateAnimation.duration = totalDuration + jumpBase

        // MoveAnimationListener gets both squares and the rest of the chain (firstMove, null for a
        // single step).
        translateAnimation.setAnimationListener(MoveAnimationListener(this, fromSquare, toSquare, firstMove, lastMove))
        toSquare.piece!!.startAnimation(translateAnimation)

        game.showMoveHighlight(lastMove)

        // An undone capture puts the taken piece back and fades it in over 200 ms plus 20 ms per
        // extra step. For example, moveLengthToCaptured() 2 gives 220 ms.
        if (lastMove.isCaptureMove) {
            val capturedSquare = game.getSquare(lastMove.capturedRow, lastMove.capturedCol)
            game.addPieceAt(capturedSquare.row, capturedSquare.col)
            val alphaAnimation: Animation = AlphaAnimation(0.0f, 1.0f)
            alphaAnimation.duration = 200L + (lastMove.moveLengthToCaptured() - 1) * 20L
            capturedSquare.piece!!.startAnimation(alphaAnimation)
        }
    }

    override fun onComputerMove(move: Move) {
        // The move comes from the search thread, so it is applied on the UI thread through
        // GameplayRunnable kind 2.
        runOnUiThread(GameplayRunnable(this, move, 2))
    }

    /** A step of the player's move has been drawn: the capture goes on, or the bot's turn comes. */
    override fun onMoveFinished(move: Move) {
        // Does nothing when no board exists.
        val game = board ?: return
        // On the player's turn, a capture step with no queued follow-up that can still capture
        // again keeps the turn. The player must choose the next capture.
        if (game.currentPlayer == Player.PLAYER_ONE && move.nextCapture == null && move.isCaptureMove &&
            !move.possibleCaptures.isNullOrEmpty()
        ) {
            // Only the next steps of the capture may be tapped now.
            captureChain = move.possibleCaptures
            // The landing square becomes the selected square, so onSquareTapped matches the next
            // step from there.
            selectedRow = move.toRow
            selectedCol = move.toCol
            game.showNextMoveHints(captureChain!!, move.toRow, move.toCol)
            // isPaused true is what lets onSquareTapped accept the player's taps.
            game.isPaused = true
            return
        }
        // The move is complete, so the chain state is cleared before the turn passes.
        selectedMove = null
        game.advanceTurn()
        // The game ended with this move, so the result is shown instead of a next turn.
        if (game.isNotInProgress()) {
            finishGame("BGF_C")
            return
        }
        // The turn goes to whoever advanceTurn made current.
        if (game.currentPlayer == Player.PLAYER_ONE) startPlayerTurn() else startComputerTurn()
    }

    override fun onOpponentTurn() = startComputerTurn()

    override fun showGameResult() = refreshOnUiThread()

    override fun onBoardTouch(event: MotionEvent): Boolean {
        // Only finger release is treated as a tap; every event is reported as handled.
        if (event.action == MotionEvent.ACTION_UP) {
            dismissTooltips()
            val square = board?.getSquareAt(event)
            if (square != null)
                onSquareTapped(square.row, square.col)
        }
        return true
    }

    // ── Life cycle ──

    override fun initBoard() {
        // Nothing is built once the activity is finishing or destroyed.
        if (isFinishing || isDestroyed) return

        // A height of 0 means the board view is not laid out yet, so GamePlayTask kind 0 retries
        // every 20 ms until it has a size.
        if (binding.boardView.height > 0) {
            try {
                var gameData: GameData? = null
                if (resumingGame) {
                    // The saved game is looked up by the id saveAndFinish wrote, using the
                    // variant's selected level.
                    val game = GameSaveChecker.load(
                        PausedGame.gameId(1, variant, variant.selectedDifficultyLevel)
                    )
                    // A saved game with no moves is treated as nothing to resume.
                    if (game != null && game.gameData.moveHistory.size > 0) {
                        gameData = game.gameData
                    } else {
                        resumingGame = false
                    }
                }
                // If either container view is absent, no game is created.
                val hintView = findViewById<FrameLayout>(R.id.hint_view) ?: return
                val boardBgView = findViewById<FrameLayout>(R.id.board_bg_view) ?: return
                board = GameFactory.create(variant, this, binding.boardView, hintView, gameMode, gameData)
                boardBgView.addView(BoardView(this, board!!))
                startGame()
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                Log.e("SinglePlayerGamePlayActivity", "", e)
            }
        } else {
            binding.boardView.postDelayed(GamePlayTask(this, 0), 20L)
        }
    }

    /**
     * Action codes: 1 leaves, 2 and 3 run the after-game actions, 4 restarts this screen, and 6
     * decides between the result and the exit dialog. Other codes do nothing beyond the draw
     * handling.
     */
    override fun handleBackPress(i: Int) {
        try {
            val engine = board
            // A drawn game is finished on the board before any of the actions run.
            if (engine != null && engine.result == GameResult.DRAW) {
                engine.onGameFinished()
            }
            when (i) {
                2 -> handleAfterGameAction(1, "AGF_C")
                3 -> handleAfterGameAction(4, "AGF_C")
                1 -> {
                    releaseGame()
                    finish()
                }
                4 -> {
                    releaseGame()
                    // The new screen gets skipStartAd, which startGame reads to decide whether the
                    // start ad runs.
                    val lIntent = Intent(this, SinglePlayerGamePlayActivity::class.java)
                    lIntent.putExtra("extra_skip_game_start_ad", skipStartAd)
                    startActivity(lIntent)
                    finish()
                }
                // A finished game goes to the after-game path (code 2); a game in progress asks to
                // resign or save.
                6 -> if (board!!.result != GameResult.IN_PROCESS)
                    (handleBackPress(2)) else (showExitDialog())
            }
        } catch (e: Exception) {
            // Failures are recorded and logged rather than crashing the back handling.
            FirebaseCrashlytics.getInstance().recordException(e)
            Log.e("SinglePlayerGamePlayActivity", "", e)
        }
    }

    /**
     * True only after the game ended and the board's result is a player-one win.
     */
    override fun hasPlayerWon(): Boolean = gameEnded && board?.result?.playerOneWon() == true

    override fun refreshOnUiThread() {
        // GamePlayTask kind 2 runs on the UI thread, so this may be called from any thread.
        runOnUiThread(GamePlayTask(this, 2))
    }

    // ── Back press ──

    override fun backPressed() {
        // An open overlay is closed first and uses up this back press.
        if (isOverlayShowing) {
            hideOverlay()
            return
        }
        // While an ad loader is showing, back is ignored.
        if (isShowingAdLoaderView() || binding.adLoaderOverlay.visibility == View.VISIBLE) return

        // Back presses are handled in a fixed order: overlay, then ad loader (swallowed), then a
        // store view in the popup that handles its own back, then the end prompt, then game board.
        // The first match ends the handling.
        if (binding.popupContainer.visibility == View.VISIBLE && binding.popupContainer.childCount != 0 && binding.popupContainer.getChildAt(NO_FLAGS) is IAMBackHandleView) {
            // A store view in the popup handles back itself.
            val view: View? = binding.popupContainer.getChildAt(NO_FLAGS)
            (view as IAMBackHandleView?)!!.onBackPressed()
            return
        }
        val game = board
        // After the game, back brings back the result popup if one is kept and showEndPromptOnBack
        // is set.
        if (game != null && game.result.isFinished() && showEndPromptOnBack) {
            val instance = pendingDialog
            if (instance != null) {
                showEndPrompt(instance)
                return
            }
        }
        if (board != null) {
            // Game over: a visible popup leads to the after-game action, and otherwise the screen
            // is left.
            if (board?.result !== GameResult.IN_PROCESS) {
                if (binding.popupContainer.visibility == View.VISIBLE) {
                    handleBackPress(2)
                    return
                } else {
                    handleBackPress(1)
                    return
                }
            }

            // Game in progress: back first closes a popup, and only with none open does it offer
            // to resign or save.
            if (binding.popupContainer.visibility == View.VISIBLE) {
                hidePopup()
            } else {
                handleBackPress(6)
            }
        }
    }

    // ── Human moves ──

    override fun onSquareTapped(row: Int, col: Int) {
        // Taps count only on the player's turn while the board waits for input (isPaused true).
        if (board!!.currentPlayer != Player.PLAYER_ONE || board?.isPaused != true) return
        // Taps are ignored during an undo or while pieces are animating.
        if (undoInProgress || board!!.isAnimating()) return

        // With no move in progress, a tap either completes a move from the selected piece or
        // selects a piece. Otherwise it continues the capture chain.
        if (selectedMove == null) {
            // A piece is selected: move it if the tapped square is one of its targets
            if (selectedRow != -1 && selectedCol != -1) {
                // The tapped square is matched against the moves that start from the selected
                // square.
                val allMoves = board!!.availableMoves
                for (index in allMoves.indices) {
                    val move = allMoves.get(index)
                    if (move.toRow == row && move.toCol == col && selectedRow == move.fromRow && selectedCol == move.fromCol) {
                        // Clearing isPaused blocks further taps until the move's steps finish.
                        board!!.isPaused = false
                        fadeOutHintOverlay()
                        selectedMove = move
                        board!!.refreshHints(false)
                        // A hint being searched is of no use once a move is played.
                        cancelHintSearch("move")
                        playMove(move)
                        return
                    }
                }
            }

            // Otherwise select the tapped piece if it can move
            val allMoves = board!!.availableMoves
            // The tap selects the piece on that square if any legal move starts there. A tap on
            // any other square changes nothing.
            for (index in allMoves.indices) {
                val move = allMoves.get(index)
                if (move.fromRow == row && move.fromCol == col) {
                    selectedCol = move.fromCol
                    selectedRow = move.fromRow
                    board!!.showNextMoveHints(board!!.availableMoves, selectedRow, selectedCol)
                    return
                }
            }
        } else {
            // Set together with selectedMove in onMoveFinished, so it is non-null here.
            val chain: ArrayList<Move> = captureChain!!

            for (index in chain.indices) {
                val move = chain[index]
                if (move.toRow == row && move.toCol == col && move.fromRow == selectedRow && move.fromCol == selectedCol) {
                    board!!.isPaused = false
                    // The step is appended at the tail of the chain, so selectedMove holds the
                    // whole move from its first step.
                    var move2: Move = selectedMove!!
                    while (move2.nextCapture != null) {
                        move2 = move2.nextCapture!!
                    }
                    move2.nextCapture = move
                    board!!.refreshHints(false)
                    cancelHintSearch("move")
                    playMove(move)
                    return
                }
            }
        }
    }

    /**
     * Store popup closed: when it was opened for a hint and the hint can be granted, request it.
     */
    override fun iamClose() {
        // The store popup is hidden; the false argument is passed to hidePopup as it stands.
        hidePopup(false)
        if (pendingFeature == PaidFeature.HINT) {
            pendingFeature = null
            if (SelriVioSDK.getInstance().hintProduct() != null) {
                // A product without a price counts as 0 gems, which makes it affordable.
                val price = SelriVioSDK.getInstance().hintProduct()?.price ?: 0L
                if (price <= SelriVioSDK.getInstance().getAvailableGems()) {
                    logHintEvent("ad_rewarded", "ad")
                    // Even when affordable, the hint is requested only if hintBlockReason finds
                    // nothing in the way; otherwise the reason is logged.
                    val userState = hintBlockReason()
                    if (userState != null) {
                        logHintEvent("blocked", action = userState)
                    } else {
                        paidWithAd = true
                        requestHint()
                    }
                } else {
                    // The store closed without enough gems for the hint.
                    logHintEvent("ad_no_reward", "ad")
                }
            }
        }
    }

    // ── Price badges ──

    override fun updatePriceBadges() {
        // Each badge shows the product's price in gems when the player has enough, or the ad label
        // when not. For example, a price of 5 with 3 gems shows the ad label.
        val hintPriceView: TextView = binding.hintPrice
        val undoPriceView: TextView = binding.undoPrice

        val gold = SelriVioSDK.getInstance().getAvailableGems()

        // A hint product makes both badges visible; without one, only the hint badge is hidden.
        SelriVioSDK.getInstance().hintProduct()
            ?.let { hint ->
                hintPriceView.visibility = View.VISIBLE
                undoPriceView.visibility = View.VISIBLE
                hintPriceView.text =
                    when {
                        hint.price <= gold ->
                            hint.price.toString()
                        else ->
                            getString(R.string.dp_badge_ad)
                    }
            } ?: run { hintPriceView.visibility = View.INVISIBLE }

        // The undo badge is hidden only when there is no undo product.
        SelriVioSDK.getInstance().undoProduct()
            ?.let { undo ->
                undoPriceView.text =
                    when {
                        undo.price <= gold ->
                            undo.price.toString()
                        else ->
                            getString(R.string.dp_badge_ad)
                    }
            } ?: run { undoPriceView.visibility = View.INVISIBLE }
    }

    // ── Hint lifecycle ────────────────────────────────────────────────────────

    fun cancelHintSearch(type: String) {
        // The generation is bumped even when nothing is searching, so any result still carrying
        // the old number is dropped.
        val hs = hintState
        // Cancel in-flight search by bumping generation
        val wasSearching = hs.status === HintStatus.SEARCHING
        hs.generation++
        if (wasSearching) {
            hs.status = HintStatus.IDLE
        }
        // Only a search that was actually running is logged as cancelled and has its button reset.
        if (wasSearching) {
            logHintEvent("cancelled", if (paidWithAd) "ad" else "gems", type)
            scheduleHintButtonReset()
        }
    }

    /**
     * Takes the result of a hint search (or of the chain shortcut in requestHint) and shows it
     * only if it is still current and the board still waits for the player.
     */
    fun onHintResult(gen: Int, bestMove: Move?) {
        val game = board ?: return

        // Still usable means: game in progress, player's turn, waiting for input, and no undo
        // under way.
        val gameRunning = (game.result === GameResult.IN_PROCESS) && (game.currentPlayer === Player.PLAYER_ONE) && (game.isPaused) && !undoInProgress

        val hs = hintState
        // A result is current only if its generation matches and the search is still marked
        // running.
        val wasSearching = gen == hs.generation && hs.status === HintStatus.SEARCHING
        if (gen == hs.generation && hs.status === HintStatus.SEARCHING) {
            if (bestMove != null && gameRunning) {
                hs.status = HintStatus.SHOWN
                hs.move = bestMove

                logHintEvent("shown", if (paidWithAd) "ad" else "gems")
                hintCount++
                canRequestHint = false
                // The gems for the hint are consumed here, once a move has been found and shown.
                SelriVioSDK.getInstance().consumeGems(IAMProductType.HINT)

                // Another rewarded ad is preloaded when the config asks for it.
                if (AdConfig.shouldPreloadRewardAd()) adManager.loadRewardAd(this, RewardPreloadTrigger.GAME_PLAY)

                // Show the hinted move on the board
                showHintMove(bestMove)

                // Stop blinking/delay tasks
                binding.hintButton.removeCallbacks(hintBlinkTask)
                // Both pending button tasks are removed so they cannot undo the shown-hint look.
                binding.hintButton.removeCallbacks(hintDelayTask)
                cancelAnimators()
                hintStartTime = 0L
                binding.hintProgress.setVisibility(View.GONE)
                binding.hintLabel.setVisibility(View.INVISIBLE)
                binding.hintIcon.alpha = 1f
                // The button is dimmed to 45% to show that the hint for this turn is used.
                binding.hintButton.alpha = 0.45f

                // A short 120 ms pulse of the icon runs, followed by GamePlayTask kind 1.
                binding.hintIcon.animate()
                    .scaleX(1.15f).scaleY(1.15f)
                    .setDuration(120)
                    .withEndAction(GamePlayTask(this, 1))
                    .start()
                return
            }
            // A current result that cannot be used (no move, or the turn has moved on) ends the
            // search.
            hs.status = HintStatus.IDLE
        }
        if (wasSearching) {
            // The cancel reason is "no_move" when the search found nothing, else "turn_end".
            logHintEvent("cancelled", if (paidWithAd) "ad" else "gems", if (bestMove == null) "no_move" else "turn_end")
        }
        // If a newer search is running, its button state is left alone.
        if (hs.status !== HintStatus.SEARCHING) {
            scheduleHintButtonReset()
        }
    }

    fun showHintMove(move: Move) {
        // Selecting the hinted piece means a tap on the hinted target plays it through the first
        // branch of onSquareTapped.
        selectedRow = move.fromRow
        selectedCol = move.fromCol
        board!!.showNextMoveHints(arrayListOf(move), move.fromRow, move.fromCol)
    }

    // ── Turn management ──

    fun startPlayerTurn() {
        // Does nothing without a board, or once the activity is finishing or destroyed.
        if (board == null || isFinishing || isDestroyed) return
        updateTurnIndicator(true, humanPlayer() == Player.PLAYER_TWO)
        binding.playerBackground.setImageDrawable(resources.getDrawable(pieceSet.playerBG(humanPlayer() == Player.PLAYER_TWO)))
        binding.computerBackground.setImageDrawable(resources.getDrawable(R.drawable.turn_icon_inactive))

        // Any selection or capture chain from the previous turn is dropped.
        selectedRow = -1
        selectedCol = -1
        captureChain = null
        selectedMove = null
        // Marks the board as waiting for the player's taps.
        board!!.isPaused = true

        board!!.showSelectableMoves(board!!.availableMoves)

        if (board!!.moveHistory.size > 1)
            fadeInHintOverlay()

        // Reset hint state; bumping the generation invalidates pending results
        val hs = hintState
        // A new turn makes any earlier hint result stale.
        hs.generation++
        hs.status = HintStatus.IDLE
        hs.move = null
        paidWithAd = false
        canRequestHint = true

        // Restore hint button
        binding.hintButton.animate().cancel()
        // Without a hint product the hint button stays hidden for this turn.
        if (SelriVioSDK.getInstance().hintProduct() == null) {
            binding.hintButton.setVisibility(View.INVISIBLE)
            return
        }

        binding.hintButton.setVisibility(View.VISIBLE)
        resetHintButton()
    }

    // ── Opponent moves ──

    fun startComputerTurn() {
        // The turn UI is set before the search starts.
        updateTurnIndicator(false, humanPlayer() == Player.PLAYER_TWO)
        binding.playerBackground.setImageDrawable(resources.getDrawable(R.drawable.turn_icon_inactive))
        binding.computerBackground.setImageDrawable(resources.getDrawable(pieceSet.playerBG(humanPlayer() == Player.PLAYER_ONE)))
        selectedRow = -1
        selectedCol = -1
        captureChain = null
        selectedMove = null
        board!!.isPaused = true

        // Reset hint — bump generation so any in-flight result is ignored
        cancelHintSearch("turn_end")

        // Fade out hint button on opponent turn
        if (binding.hintButton.visibility == View.VISIBLE) {
            binding.hintButton.animate().cancel()
            binding.hintButton.animate()
                .alpha(0f)
                .setDuration(200)
                .withEndAction(GamePlayTask(this, 8))
                .start()
        }

        // The turn UI above is updated even when no game exists. Only the search needs the board.
        val game = board ?: return
        val turn = game.currentPlayer
        // The search works on its own Board2 loaded from the live game, and the local names here
        // shadow the activity's board and variant.
        val board = Board2.create(variant)
        board.loadFrom(game)
        val captureHistory = game.positionHistory()
        val variant = variant
        val level = currentLevel
        val strength = this.adaptiveStrength
        val random = Random()
        val levelId = level.id()

        // Settings come from the level id, the adaptive strength and the variant.
        val gameSettings = SearchSettingsFactory.create(levelId, strength, variant)

        val moveSearcher = MoveSearcher(board, gameSettings, random)
        // The searcher gets position keys built from the side to move and the game's position
        // history.
        moveSearcher.bookHashes = MoveLists.positionKey(turn, captureHistory)
        val historyTable = MoveLists.historyKeys(turn, captureHistory)
        moveSearcher.storeHashKeys(historyTable)
        moveSearcher.setQuietPlies(game.getBoardSize())
        moveSearcher.setTotalPlies(game.moveHistory.size)

        // SearchTask kind 6 runs the search off the UI thread.
        CustomThreadPoolExecutor.threadPoolExecutor.execute(SearchTask(moveSearcher, turn, this, board, game, 6))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Mode 1 marks single player, the same value used for saved-game ids and the game_mode
        // column.
        gameMode = 1
        AppAnalytics.INSTANCE.logItemSelected("SinglePlayerGamePlay")
        // A resume request is only noted here; initBoard checks whether a saved game actually
        // exists.
        resumingGame = intent.getBooleanExtra("extra_resume", false)
        val visibility: ImageView? = binding.backButton

        // The back, undo, hint and menu buttons share GameButtonClickListener with kinds 7 to 10.
        visibility!!.setOnClickListener(GameButtonClickListener(this, 7))
        binding.undoButton.setOnClickListener(GameButtonClickListener(this, 8))
        binding.hintButton.setOnClickListener(GameButtonClickListener(this, 9))
        binding.menuButton.setOnClickListener(GameButtonClickListener(this, 10))
        val dimensionPixelSize = resources.getDimensionPixelSize(com.selrivio.inappmarket.R.dimen.padding_2)
        binding.computerAvatar
            .setPadding(
                dimensionPixelSize,
                dimensionPixelSize,
                dimensionPixelSize,
                dimensionPixelSize
            )
        binding.computerAvatar.setImageDrawable(
            resources.getDrawable(R.drawable.ic_computer_player)
        )
    }

    override fun onDataRefreshed() {
        // Data refreshes after destroy are ignored.
        if (isDestroyed) {
            return
        }
        updatePriceBadges()
    }

    // ── Activity override ──

    override fun onDestroy() {
                // Invalidate any in-flight hint search
        hintState.generation++

        if (hintState.status === HintStatus.SEARCHING) {
            // A running search is marked idle, so no late result is shown.
            hintState.status = HintStatus.IDLE
        }
        // Posted hint tasks are removed so they cannot run after the activity is gone.
        binding.hintButton.removeCallbacks(hintBlinkTask)
        binding.hintButton.removeCallbacks(hintDelayTask)
        cancelAnimators()
        // The hint cleanup runs before the base class destroys the activity.
        super.onDestroy()
    }

    override fun onPause() {
        // Leaving the screen cancels a running hint search, logged with the reason "pause".
        cancelHintSearch("pause")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Another rewarded ad is preloaded on return to the screen when the config asks for it.
        if (AdConfig.shouldPreloadRewardAd()) adManager.loadRewardAd(this, RewardPreloadTrigger.GAME_PLAY)
    }

    /**
     * Resets the hint button, but keeps the search indicator up for at least 400 ms if it has
     * started.
     */
    fun scheduleHintButtonReset() {
        binding.hintButton.removeCallbacks(hintBlinkTask)
        if (hintStartTime == 0L) {
            // Search indicator not started — reset immediately
            resetHintButton()
            return
        }
        val hintShowDurationMs = 400L
        // Example: with the indicator started 150 ms ago, the reset is posted 250 ms later.
        val elapsed = SystemClock.uptimeMillis() - hintStartTime
        if (elapsed < hintShowDurationMs) {
            // Keep the search indicator visible for at least 400 ms
            binding.hintButton.postDelayed(hintDelayTask, hintShowDurationMs - elapsed)
        } else {
            resetHintButton()
        }
    }

    /**
     * Mirrors fadeInHintOverlay, fading the undo button out over 200 ms. Unlike the fade-in, it
     * does not refresh the controls.
     */
    fun fadeOutHintOverlay() {
        // Cancel fade-in if running
        hintFadeInAnimator?.takeIf { it.isRunning }?.cancel()
        // If fade-out is running or already hidden, don't start a duplicate
        if (hintFadeOutAnimator?.isRunning == true || binding.undoButton.alpha <= 0f) return
        hintFadeOutAnimator = ObjectAnimator.ofFloat(
            binding.undoButton, "alpha", 1f, 0f
        ).apply { duration = 200L; start() }
    }

    /**
     * Returns why a hint cannot be given now, or null when it can. The first matching reason wins,
     * so on the player's turn a hint already shown gives "used".
     */
    fun hintBlockReason(): String? {
        val s =
            board
        val gameRunning = s != null && s.result ===
                GameResult.IN_PROCESS
        val isPlayerTurn = s != null && s.currentPlayer == Player.PLAYER_ONE
        val humanCanMove = s != null && s.isPaused == true
        val hasUndoHistory = undoInProgress
        val hintStatus = hintState.status as HintStatus

        return when {
            !gameRunning -> "not_in_play"
            hintStatus === HintStatus.SEARCHING -> "searching"
            hintStatus === HintStatus.SHOWN -> "used"
            hasUndoHistory -> "undo"
            isPlayerTurn && humanCanMove -> null
            else -> "not_your_turn"
        }
    }

    fun startGame() {
        // Per-game counters and the session clock restart with each game.
        resultLogged = false
        sessionStartTime = System.currentTimeMillis()
        undoCount = 0
        isUndoUsed = false
        hintCount = 0
        gamesPlayed = GameStats.gamesPlayed()

        // The remote config instance is cached in RemoteConfigHolder after the first call.
        var config = RemoteConfigHolder.config
        if (config == null) {
            config = FirebaseRemoteConfig.getInstance()
            RemoteConfigHolder.config = config
        }
        // If no config instance is available, the bundled default for "lock_levels" is used.
        val lockLevels: Boolean =
            if (config == null)
                RemoteConfigDefaults.values["lock_levels"]!! as Boolean
            else
                config.getValue("lock_levels").asBoolean()

        // Walks the levels from the last to the first and takes the first one that is unlocked,
        // with LEVEL_1 always counting as unlocked. Example: with levels 1 to 5 and only 3
        // unlocked, this is LEVEL_3.
        unlockedLevel =
            if (lockLevels)
                Level.levels().toList()
                    .let { levelsList ->
                        val listIterator = levelsList.listIterator(levelsList.size)
                        var level: Level? = null

                        while (listIterator.hasPrevious()) {
                            val candidate = listIterator.previous()

                            if (candidate === Level.LEVEL_1 || variant.isLevelUnlocked(candidate)) {
                                level = candidate
                                break
                            }
                        }

                        level ?: Level.LEVEL_1
                    }
            else null

        val playerOneName = resources.getString(R.string.player_you)
        board!!.playerOneName = playerOneName

        val playerTwoName = resources.getString(R.string.player_computer)
        board!!.playerTwoName = playerTwoName

        // The board starts as a game in progress.
        board!!.setResult(GameResult.IN_PROCESS)
        currentLevel = board!!.getVariant().selectedDifficultyLevel
        binding.levelLabel.visibility = View.VISIBLE
        binding.levelLabel.text = currentLevel.displayName()
        // A resumed game keeps the first player of its moves (so the player keeps the same side).
        if (!resumingGame) board!!.firstPlayer = currentLevel.toss()
        adaptiveStrength = board!!.getVariant().singlePlayerAdaptiveStrength(currentLevel)
        binding.playerName.text = board!!.playerOneName
        binding.computerName.text = board!!.playerTwoName
        // The human's colour side follows from who moves first.
        humanSide = board!!.getPlayerForFirstMove()
        // The name, score and panel colours follow the human's side, and the computer gets the
        // other side's colours.
        binding.playerName.setTextColor(resources.getColor(pieceSet.pieceColor(humanPlayer() === Player.PLAYER_ONE)))
        binding.playerScore.setTextColor(resources.getColor(pieceSet.pieceColor(humanPlayer() === Player.PLAYER_ONE)))
        binding.computerName.setTextColor(resources.getColor(pieceSet.pieceColor(humanPlayer() === Player.PLAYER_TWO)))
        binding.computerScore.setTextColor(resources.getColor(pieceSet.pieceColor(humanPlayer() === Player.PLAYER_TWO)))
        binding.computerPanel.background = (resources.getDrawable(pieceSet.playerFG(humanPlayer() === Player.PLAYER_TWO)))
        binding.playerPanel.background = (resources.getDrawable(pieceSet.playerFG(humanPlayer() === Player.PLAYER_ONE)))
        // No one has the turn until play begins.
        updateTurnIndicator(null, humanPlayer() === Player.PLAYER_TWO)
        board!!.drawPieces(board!!.getCurrentPieces())

        // A resumed game skips the toss and the start ad. A new game started with the skip-ad
        // extra shows the toss at once; otherwise the start ad runs first and GamePlayActionRunner
        // kind 1 follows it.
        if (resumingGame) {
            beginPlay()
        } else {
            if (intent.getBooleanExtra("extra_skip_game_start_ad", false))
                showTossResult()
            else {
                runAfterAd("GS_C", GamePlayActionRunner(this, 1))
            }
        }
        // The price badges are refreshed for the new game.
        updatePriceBadges()
    }

    fun beginPlay() {
        if (board == null || isFinishing || isDestroyed) return

        // A blank "early_review" string gives a default EarlyReviewConfig. gamesPlayed + 1 is this
        // game's number: the first game can give "W1", and the second or third game gives "WW2" or
        // "TwoWins3" only when their flag is on and GameStats.wins() is 1.
        val earlyReviewConfig =
            (RemoteConfigHelper.getString("early_review").let { json ->
                if (json.isBlank()) EarlyReviewConfig() else Gson().fromJson(json, EarlyReviewConfig::class.java)
            })
                .let { earlyReview ->

                    val gamesPlayed = GameStats.gamesPlayed()
                    val consecutiveWins = GameStats.wins()

                    if (!earlyReview.enabled) ""
                    else when {
                        gamesPlayed + 1 == 1 && earlyReview.w1 -> "W1"
                        gamesPlayed + 1 == 2 && earlyReview.ww2 && consecutiveWins == 1 -> "WW2"
                        gamesPlayed + 1 == 3 && earlyReview.twoWins3 && consecutiveWins == 1 -> "TwoWins3"
                        else -> ""
                    }
                }

        reviewOpportunity = earlyReviewConfig // "W1", "WW2", "TwoWins3"
        // Only a non-blank key counts as a review opportunity and is reported to the review
        // client.
        showEarlyReview = !reviewOpportunity.isBlank()
        if (showEarlyReview) {
            SelriVioSDK.getInstance().inAppReviewClient().trackOpportunity(reviewOpportunity, "Early")
        }

        // Variants with a parent variant get an info toast about mandatory jumps.
        if (variant.parentVariant() != null) {
            GameToast.show(this, GameToast.Type.INFO, getString(R.string.mandatory_jump_off_message))
        }
        refreshControls()
        // Advances to the first turn, then hands it to the player or the computer.
        board!!.advanceTurn()
        // The turn goes to the player to move: the toss winner in a new game, the side after the
        // last move in a resumed one.
        if (board!!.currentPlayer === Player.PLAYER_ONE) {
            startPlayerTurn()
        } else {
            startComputerTurn()
        }
    }

    fun requestHint() {
        // Does nothing without a board.
        val s = board ?: return

        val hs = hintState
        hs.status = HintStatus.SEARCHING
        // The new generation marks this search; onHintResult accepts only results that carry it.
        val gen = ++hs.generation

        // During a multi-capture, pick the hint from the remaining capture steps
        val chain = if (selectedMove != null) captureChain else null
        if (chain != null && chain.isNotEmpty()) {
            val bestChainMove = chain.maxByOrNull { x ->
                (x.possibleCaptures?.maxOfOrNull { MoveUtils.captureDepth(it) } ?: 0) + 1
            }
            onHintResult(gen, bestChainMove?.let { MoveUtils.toHintMove(it) })
            return
        }

        // Cancel any in-flight re-blink cycle from a previous search
        binding.hintButton.removeCallbacks(hintBlinkTask)
        binding.hintButton.removeCallbacks(hintDelayTask)

        // Start the blink indicator after a short delay
        binding.hintButton.postDelayed(hintBlinkTask, 200L)

        val board2 = Board2.create(variant)
        board2.loadFrom(s)
        val captureHistory = s.positionHistory()

        val random = Random()
        // Hints use a default SearchConfig, not the level's settings, and are searched for
        // PLAYER_ONE.
        val moveSearcher = MoveSearcher(board2, SearchConfig(), random)
        moveSearcher.bookHashes = MoveLists.positionKey(Player.PLAYER_ONE, captureHistory)
        val historyTable = MoveLists.historyKeys(Player.PLAYER_ONE, captureHistory)
        moveSearcher.storeHashKeys(historyTable)
        moveSearcher.setQuietPlies(s.getBoardSize())
        moveSearcher.setTotalPlies(s.moveHistory.size)

        // HintSearchTask carries the generation back to the result.
        CustomThreadPoolExecutor.threadPoolExecutor.execute(HintSearchTask(moveSearcher, this, gen, 8))
    }

    /**
     * Restores the idle hint button, unless a hint is on the board.
     */
    fun resetHintButton() {
        // Don't overwrite a hint that's currently displayed on the board
        if (hintState.status === HintStatus.SHOWN) return
        // Zero means the search indicator has not started, which scheduleHintButtonReset relies
        // on.
        hintStartTime = 0L
        cancelAnimators()
        binding.hintProgress.setVisibility(View.GONE)
        binding.hintLabel.setVisibility(View.VISIBLE)
        binding.hintIcon.alpha = 1f
        binding.hintButton.alpha = 1f
        updatePriceBadges()
    }

    /**
     * Logs a "SinglePlayerHint" event. Category and Action are included only when given, and the
     * Label joins the variant key with the level key.
     */
    fun logHintEvent(hintState: String, category: String? = null, action: String? = null) {
        val level = currentLevel
        val variant = variant
        AppAnalytics.INSTANCE.logEventWithParams("SinglePlayerHint", buildMap {
            put("State", hintState)
            category?.let { put("Category", it) }
            action?.let { put("Action", it) }
            put("Label", AnalyticsEvents.variantKey(variant) + level.key())
            put("game_variant", AnalyticsEvents.variantKey(variant))
            put("game_mode", "single_player")
        }, "")
    }

    fun logGameResult(result: String) {
        val engine = board
        val elapsedMs = System.currentTimeMillis() - sessionStartTime
        // Whole seconds of the session, never negative.
        val durationSeconds = (elapsedMs / 1000L).coerceAtLeast(0L)
        val matchDetails = engine?.let {
            // Counts only player one's kings still on the board.
            val playerOneKings = it.getCurrentPieces()
                .sumOf { row -> row.count { piece -> piece == Piece.PLAYER_ONE_KING } }
            AnalyticsEvents.joinItems(
                "pl" to it.getPlayerOnePieceCount(),
                "pc" to it.getPlayerTwoPieceCount(),
                "k" to playerOneKings,
                "u" to undoCount,
                "h" to hintCount,
                "t" to AnalyticsEvents.timeBucket(durationSeconds),
            )
        }
        val level = currentLevel
        val variant = variant
        val moveCount = engine?.moveHistory?.size ?: 0
        // The move count picks the bucket; for example 15 moves gives "p10_19" and 0 moves gives
        // "p0".
        val playerScoreTier = when {
            moveCount <= 0 -> "p0"
            moveCount < 10 -> "p1_9"
            moveCount < 20 -> "p10_19"
            moveCount < 40 -> "p20_39"
            else -> "p40plus"
        }
        // Example: gamesPlayed 3 gives "g2_5".
        val playedBucket = when {
            gamesPlayed <= 0 -> "g1"
            gamesPlayed < 5 -> "g2_5"
            gamesPlayed < 20 -> "g6_20"
            else -> "g21plus"
        }
        val categoryBucket = "l" + level.id()
        // How far the highest unlocked level is above the level played. For example, LEVEL_4
        // unlocked while playing LEVEL_2 gives 2, which is "l2plus". With level locking off this
        // is null and no "target" is sent.
        val difficultyBucket =
            unlockedLevel
                ?.let { unlocked ->
                    Level.levels().toList()
                        .let { list -> list.indexOf(unlocked) - list.indexOf(level) }
                        .let { delta ->
                            when {
                                delta <= 0 -> "d0"
                                delta == 1 -> "l1"
                                else -> "l2plus"
                            }
                        }
                }
        val eventMap = mutableMapOf<String, String?>().apply {
            this["State"] = playerScoreTier
            this["Category"] = "${categoryBucket}_$result"
            this["Action"] = result
            this["Label"] = AnalyticsEvents.variantKey(variant) + level.key()
            // The segment joins the games-played bucket and the time bucket with "_".
            val sessionSegment = listOfNotNull(
                playedBucket.takeUnless { it.isBlank() },
                AnalyticsEvents.timeBucket(durationSeconds)
            )
                .joinToString("_")
                .ifEmpty { null }
            sessionSegment?.let { this["segment"] = it }
            difficultyBucket
                ?.takeUnless { it.isBlank() }
                ?.let { this["target"] = it }
            this["game_variant"] = AnalyticsEvents.variantKey(variant)
            this["game_mode"] = "single_player"
            matchDetails?.takeUnless { it.isBlank() }?.let { this["extra_data"] = it }
        }
        AppAnalytics.INSTANCE.logEventWithParams("SinglePlayerResult", eventMap, "")
        // The first single-player result is also logged once under a separate event, guarded by a
        // preference flag.
        if (!PrefUtils.isFlagSet(this, "FIRSTTIME_SINGLEPLAYER_RESULT")) {
            AppAnalytics.INSTANCE.logEventWithParams("FirstSinglePResult", eventMap, "")
            AppAnalytics.setPrefFlag(this, "FIRSTTIME_SINGLEPLAYER_RESULT")
        }
    }

    fun showExitDialog() {
        try {
            // Opening the exit dialog ends any running hint search.
            cancelHintSearch("back")
            hidePopup()
            // Any popup still reported after hidePopup is closed before the dialog is inflated.
            if (hasActivePopup()) {
                closeActivePopup()
            }
            prepareDialog()
            val viewAdWatchSuggestionBinding = dialogBinding!!
            FontManager.applyFont(viewAdWatchSuggestionBinding.messageText, this)
            FontManager.applyFont(viewAdWatchSuggestionBinding.secondaryButton, this)
            FontManager.applyFont(viewAdWatchSuggestionBinding.primaryButton, this)

            viewAdWatchSuggestionBinding.secondaryButton.visibility = View.VISIBLE
            viewAdWatchSuggestionBinding.messageText.text = resources.getString(R.string.message_back_press)
            viewAdWatchSuggestionBinding.primaryButton.text = resources.getString(R.string.resign)
            viewAdWatchSuggestionBinding.secondaryButton.text = resources.getString(R.string.save_game)

            // Resign ends the game as lost, and save stores it and leaves the screen.
            viewAdWatchSuggestionBinding.primaryButton.setOnClickListener { resign() }
            viewAdWatchSuggestionBinding.secondaryButton.setOnClickListener {
                saveAndFinish(pendingDialog, "SinglePlayerSaveClicked")
            }
            showDialog()
        } catch (e: Exception) {
            // A failure while building the dialog is recorded and logged; the dialog is then not
            // shown.
            FirebaseCrashlytics.getInstance().recordException(e)
            Log.e("OnlineGamePlayActivity", "", e)
        }
    }

}
