/*
 * Runs one of several UI steps on a SinglePlayerGamePlayActivity, chosen by stepId when the
 * Runnable runs. Step 2 builds the game-over dialog, stores it in the activity's pendingDialog and
 * posts step 3, which slides the dialog's panel in. So step 3 needs step 2 to have run first. Step
 * 6 starts looping "thinking" dot animators and keeps them in the activity's runningAnimators, and
 * step 7 resets the hint button. Step 4 closes the toss popup and resumes play, step 5 shows a
 * two-button popup, and any other id hides the move marker.
 */
package unnamed

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.selrivio.SelriVioSDK
import com.selrivio.checkers.R
import com.selrivio.checkers.model.GameResult
import com.selrivio.checkers.model.PausedGame
import com.selrivio.checkers.model.SoundType
import com.selrivio.checkers.view.activity.SinglePlayerGamePlayActivity
import com.selrivio.inappmarket.utils.IAMUIUtils

/**
 * Holds only the activity and the step id, so one instance can be posted to a view or handler. The
 * same instance does the same step each time it runs. An id with no branch of its own falls to the
 * else branch.
 */
class GamePlayTask(val activity: SinglePlayerGamePlayActivity, val stepId: Int) : Runnable {

    override fun run() {
        when (stepId) {
            0 -> {
                val activity = this.activity
                // The task may run after the activity has started finishing or been destroyed. In
                // that case initBoard is skipped.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.initBoard()
                }
            }

            1 -> {
                val activity = this.activity
                // Brings the turn indicator back to full scale over 120 ms from whatever scale it
                // has when this runs.
                activity.binding.turnIndicator.animate().scaleX(1.0f).scaleY(1.0f).setDuration(120L).start()
            }

            2 -> {
                val bsActivity = activity
                val board = bsActivity.board
                val boardResult = board?.result
                // A review prompt is tried only when the board has a result, player one won, and
                // the activity's gameEnded flag is set. The game-over dialog below is built in
                // every case.
                if (boardResult != null && boardResult.playerOneWon() && bsActivity.gameEnded) {
                    val reviewClient = SelriVioSDK.getInstance().inAppReviewClient()
                    if (reviewClient.isInitialised()) {
                        bsActivity.reviewInProgress = true
                        // reviewInProgress is set before show is called. The lambda passed to show
                        // sets it back to false.
                        val launched = reviewClient.show(bsActivity, bsActivity.reviewOpportunity, "Early", { bsActivity.reviewInProgress = false })

                        // If the review flow launched, reviewDeadline becomes 2000 ms past the
                        // current elapsedRealtime. If it did not launch, the flag is cleared at
                        // once.
                        if (launched) {
                            bsActivity.reviewDeadline = SystemClock.elapsedRealtime() + 2000
                        } else {
                            bsActivity.reviewInProgress = false
                        }
                    }
                }

                // The dialog is kept on the activity so that step 3 can reach its panel and icon
                // later. Its root is added to popupContainer only near the end of this branch.
                bsActivity.pendingDialog = GameOverBinding.inflate(
                    bsActivity.layoutInflater,
                    bsActivity.binding.popupContainer
                )
                val theme = Theme.current()
                // Every text colour and button background below comes from the same
                // Theme.current() value.
                bsActivity.pendingDialog!!.container.background = bsActivity.resources.getDrawable(theme.backgroundDrawable())
                bsActivity.pendingDialog!!.overlay.background = null
                (bsActivity.pendingDialog!!.titleText as TextView).setTextColor(bsActivity.resources.getColor(theme.textColor()))
                (bsActivity.pendingDialog!!.messageText as TextView).setTextColor(bsActivity.resources.getColor(theme.textColor()))
                (bsActivity.pendingDialog!!.subtitleText).setTextColor(bsActivity.resources.getColor(theme.textColor()))
                (bsActivity.pendingDialog!!.infoText).setTextColor(bsActivity.resources.getColor(theme.textColor()))
                bsActivity.pendingDialog!!.playAgainButton.setTextColor(bsActivity.resources.getColor(theme.textColor()))
                bsActivity.pendingDialog!!.playAgainButton.background = bsActivity.resources.getDrawable(theme.selectedItemBackground())
                bsActivity.pendingDialog!!.leftButton.setTextColor(bsActivity.resources.getColor(theme.textColor()))
                bsActivity.pendingDialog!!.leftButton.background = bsActivity.resources.getDrawable(theme.selectedItemBackground())
                bsActivity.setupResultHeader(bsActivity.pendingDialog!!)

                // Close icon from the current theme
                bsActivity.pendingDialog!!.closeButton.setImageDrawable(bsActivity.resources.getDrawable(theme.closeIcon()))
                IAMUIUtils.nudgeCornerClose(bsActivity.pendingDialog!!.closeButton)

                // Hides the in-game controls and the board overlay. It also cancels any running
                // hint search with the reason "game_end", so no hint arrives behind the dialog.
                bsActivity.binding.undoButton.visibility = View.INVISIBLE
                bsActivity.binding.hintButton.visibility = View.INVISIBLE
                bsActivity.binding.restartButton.visibility = View.INVISIBLE
                bsActivity.binding.menuButton.visibility = View.INVISIBLE
                bsActivity.cancelHintSearch("game_end")
                bsActivity.binding.moveMarker.visibility = View.INVISIBLE
                bsActivity.binding.boardOverlay.visibility = View.INVISIBLE
                bsActivity.binding.popupContainer.setBackgroundColor(bsActivity.resources.getColor(R.color.transparent))

                // Apply font to all game over text elements
                FontManager.applyFont(bsActivity.pendingDialog!!.titleText as TextView, bsActivity)
                FontManager.applyFont(bsActivity.pendingDialog!!.messageText as TextView, bsActivity)
                FontManager.applyFont(bsActivity.pendingDialog!!.subtitleText, bsActivity)
                FontManager.applyFont(bsActivity.pendingDialog!!.playAgainButton, bsActivity)
                FontManager.applyFont(bsActivity.pendingDialog!!.shareButton as TextView, bsActivity)
                FontManager.applyFont(bsActivity.pendingDialog!!.reviewButton as TextView, bsActivity)
                FontManager.applyFont(bsActivity.pendingDialog!!.infoText, bsActivity)
                FontManager.applyFont(bsActivity.pendingDialog!!.feedbackButton as TextView, bsActivity)
                FontManager.applyFont(bsActivity.pendingDialog!!.extraText as TextView, bsActivity)

                // Initial visibility of the dialog views
                (bsActivity.pendingDialog!!.messageText as TextView).visibility = View.VISIBLE
                (bsActivity.pendingDialog!!.resultIcon as ImageView).visibility = View.INVISIBLE
                bsActivity.pendingDialog!!.infoText.visibility = View.VISIBLE
                (bsActivity.pendingDialog!!.reviewButton as TextView).visibility = View.VISIBLE
                (bsActivity.pendingDialog!!.shareButton as TextView).visibility = View.VISIBLE
                (bsActivity.pendingDialog!!.feedbackButton as TextView).visibility = View.VISIBLE
                (bsActivity.pendingDialog!!.extraText as TextView).visibility = View.VISIBLE

                // The board and its result must be non-null here, or the !! throws. Any result
                // other than DRAW or PLAYER_ONE_WON is labelled "Lost".
                val result = when (bsActivity.board!!.result!!) {
                    GameResult.DRAW -> "Draw"
                    GameResult.PLAYER_ONE_WON -> "Won"
                    else -> "Lost"
                }
                val variantUsed = bsActivity.variant!!
                val eventParams = AnalyticsEvents.buildEventParams(variantUsed, null, null, null, null, null)
                // The state label joins the level id and the result: level id 3 with a win gives
                // "l3_Won". eventParams is then merged into the built map, and apply returns that
                // map.
                val paramsWithGid = AnalyticsEvents.buildStateParams(
                    null,
                    "l" + bsActivity.currentLevel!!.id() + "_" + result,
                    result,
                    AnalyticsEvents.variantKey(variantUsed)
                ).apply { putAll(eventParams) }
                // Play-again and close share one listener class and the same analytics params.
                // They differ only by mode, 0 for play-again and 1 for close. Share, review and
                // feedback use GameButtonClickListener with ids 3, 4 and 5.
                bsActivity.pendingDialog!!.playAgainButton.setOnClickListener(
                    GameEndClickListener(
                        bsActivity,
                        paramsWithGid,
                        0
                    )
                )
                (bsActivity.pendingDialog!!.shareButton as TextView).setOnClickListener(
                    GameButtonClickListener(bsActivity, 3)
                )
                (bsActivity.pendingDialog!!.reviewButton as TextView).setOnClickListener(
                    GameButtonClickListener(bsActivity, 4)
                )
                (bsActivity.pendingDialog!!.feedbackButton as TextView).setOnClickListener(
                    GameButtonClickListener(bsActivity, 5)
                )
                bsActivity.pendingDialog!!.closeButton.setOnClickListener(
                    GameEndClickListener(
                        bsActivity,
                        paramsWithGid,
                        1
                    )
                )

                // Removes the saved paused-game row for slot 1 with this variant and level, so the
                // finished game is no longer stored as paused. The id is passed as a bound SQL
                // argument.
                val gameId = PausedGame.gameId(1,
                    bsActivity.variant, bsActivity.currentLevel)
                val helper = DatabaseProvider.get()
                val writableDatabase = helper.writableDatabase
                writableDatabase.execSQL("DELETE FROM paused_game WHERE id = ?", arrayOf<Any>(gameId))
                // A draw plays the win sound and shows the thumbs-up icon, like a win. It leaves
                // the message empty and always offers play-again.
                if (bsActivity.board!!.result == GameResult.DRAW) {
                    SoundPlayer.play(SoundType.WIN_GAME)
                    (bsActivity.pendingDialog!!.resultIcon as ImageView).setImageDrawable(
                        bsActivity.resources.getDrawable(R.drawable.thumbs_up)
                    )
                    (bsActivity.pendingDialog!!.titleText as TextView).text = bsActivity.resources.getString(R.string.match_drawn)
                    (bsActivity.pendingDialog!!.messageText as TextView).text = ""
                    bsActivity.logGameResult("Draw")
                    bsActivity.pendingDialog!!.playAgainButton.text = bsActivity.resources.getString(R.string.play_again)
                } else if (bsActivity.board!!.result == GameResult.PLAYER_ONE_WON) {
                    SoundPlayer.play(SoundType.WIN_GAME)
                    (bsActivity.pendingDialog!!.resultIcon as ImageView).setImageDrawable(
                        bsActivity.resources.getDrawable(R.drawable.thumbs_up)
                    )
                    (bsActivity.pendingDialog!!.titleText as TextView).text = bsActivity.getString(R.string.you_won)
                    // When the game ended because no moves were left, a fixed message replaces the
                    // score. Otherwise the score subtracts each player's piece count from
                    // getMoveCount(): with getMoveCount() 12, playerTwoPieceCount 0 and
                    // playerOnePieceCount 5, it reads won_by followed by "12 - 7".
                    if (bsActivity.board!!.noMovesLeft) {
                        (bsActivity.pendingDialog!!.messageText as TextView).text = bsActivity.getString(R.string.computer_blocked)
                    } else {
                        (bsActivity.pendingDialog!!.messageText as TextView).text =
                            (bsActivity.getString(R.string.won_by) + (bsActivity.board!!.getMoveCount() - bsActivity.board!!.playerTwoPieceCount) + " - " + (
                                    bsActivity.board!!.getMoveCount() - bsActivity.board!!.playerOnePieceCount))
                    }
                    bsActivity.logGameResult("Won")
                    // The button shows next_level only when nextLevel() returns a level different
                    // from the current one. A level whose next level is itself gets play_again.
                    bsActivity.pendingDialog!!.playAgainButton.text = bsActivity.resources.getString(if (bsActivity.board!!.result!! == GameResult.PLAYER_ONE_WON && bsActivity.currentLevel!!.nextLevel() != bsActivity.currentLevel) R.string.next_level else R.string.play_again)
                } else {
                    SoundPlayer.play(SoundType.LOOSE_GAME)
                    (bsActivity.pendingDialog!!.resultIcon as ImageView).setImageDrawable(
                        bsActivity.resources.getDrawable(R.drawable.broken_heart)
                    )
                    (bsActivity.pendingDialog!!.titleText as TextView).text = bsActivity.getString(R.string.you_lost)
                    // A loss uses the same no-moves check and the same score formula as a win,
                    // with the lost_by prefix.
                    if (bsActivity.board!!.noMovesLeft) {
                        (bsActivity.pendingDialog!!.messageText as TextView).text = bsActivity.getString(R.string.no_possible_moves)
                    } else {
                        (bsActivity.pendingDialog!!.messageText as TextView).text =
                            (bsActivity.getString(R.string.lost_by) + (bsActivity.board!!.getMoveCount() - bsActivity.board!!.playerTwoPieceCount) + " - " + (
                                    bsActivity.board!!.getMoveCount() - bsActivity.board!!.playerOnePieceCount))
                    }
                    bsActivity.logGameResult("Lost")
                    bsActivity.pendingDialog!!.playAgainButton.text = bsActivity.resources.getString(R.string.play_again)
                }
                // The panel stays invisible after the dialog is attached. Step 3, posted on the
                // dialog root 200 ms later, reveals it and slides it into place.
                bsActivity.binding.popupContainer.addView(bsActivity.pendingDialog!!.root)
                bsActivity.binding.popupContainer.visibility = View.VISIBLE
                bsActivity.pendingDialog!!.panel.visibility = View.INVISIBLE
                bsActivity.pendingDialog!!.root.postDelayed(GamePlayTask(bsActivity, 3), 200L)
            }

            3 -> {
                val layout = activity.pendingDialog!!.panel
                // The panel starts shifted down by its own height, for example 800 px down for an
                // 800 px panel. It then animates up to a padding_16 offset over 600 ms.
                // setListener(null) clears any listener left on the view's shared
                // ViewPropertyAnimator.
                layout.translationY = layout.height.toFloat()
                layout.visibility = View.VISIBLE
                layout.animate().translationY(layout.resources.getDimension(com.selrivio.inappmarket.R.dimen.padding_16)).setDuration(600L).setListener(null)
                val icon = activity.pendingDialog!!.icon
                // The result icon appears and grows from nothing over 200 ms.
                val runnable = Runnable {
                    icon.visibility = View.VISIBLE
                    icon.scaleX = 0f
                    icon.scaleY = 0f
                    icon.animate().scaleX(1f).scaleY(1f).setDuration(200L).start()
                }
                // The icon pops in 500 ms after this step starts, while the 600 ms slide of the
                // panel is still running.
                activity.pendingDialog!!.root.postDelayed(runnable, 500L)
            }

            7 -> {
                val activity = this.activity
                // Puts the hint button back to its normal state through the activity.
                activity.resetHintButton()
            }

            6 -> {
                val activity = this.activity
                // hintStartTime uses the uptime clock. It should be compared only with
                // SystemClock.uptimeMillis() values, not with the elapsedRealtime used for
                // reviewDeadline.
                activity.hintStartTime = SystemClock.uptimeMillis()
                activity.binding.turnLabel.visibility = View.INVISIBLE
                activity.binding.thinkingDots.visibility = View.VISIBLE
                activity.binding.turnIndicator.alpha = 0.4f
                // Earlier animators are cancelled before new ones start. Each new looping animator
                // is added to runningAnimators, where it can be reached later.
                activity.cancelAnimators()
                for (i in 0 until activity.binding.thinkingDots.childCount) {
                    val dot = activity.binding.thinkingDots.getChildAt(i)
                    dot.alpha = 0.4f
                    val anim = ObjectAnimator.ofFloat(
                        dot,
                        View.ALPHA,
                        0.4f,
                        1.0f,
                        0.4f
                    )
                    anim.duration = 1600L
                    // The start delays stagger the dots: dot 0 starts at once, dot 1 after 240 ms
                    // and dot 2 after 480 ms. Each dot cycles alpha 0.4 to 1.0 to 0.4 every 1600
                    // ms without end. The start delay applies only before the first cycle, so the
                    // offset between dots carries through every later repeat.
                    anim.startDelay = i * 240L
                    anim.repeatCount = ValueAnimator.INFINITE
                    anim.start()
                    activity.runningAnimators.add(anim)
                }
            }

            4 -> {
                val activity = this.activity
                if (!activity.isFinishing && !activity.isDestroyed) {
                    // tossShown is cleared before the popup is hidden and the game resumes. A
                    // second run of this step therefore does nothing.
                    if (activity.tossShown) {
                        activity.tossShown = false
                        activity.hidePopup()
                        activity.resumeGame()
                    }
                }
            }

            5 -> {
                val activity = this.activity
                // Builds a themed popup. The positive button runs SinglePlayerClickCallback with
                // id 1, and the negative button only hides the popup.
                val binding = GamePopupBinding.inflate(activity.layoutInflater, activity.binding.popupContainer)
                val theme = Theme.current()
                (binding.messageText as TextView).setTextColor(activity.resources.getColor(theme.textColor()))
                (binding.positiveButton as TextView).setTextColor(activity.resources.getColor(theme.textColor()))
                (binding.positiveButton as TextView).background = activity.resources.getDrawable(theme.selectedItemBackground())
                (binding.negativeButton as TextView).setTextColor(activity.resources.getColor(theme.textColor()))
                (binding.negativeButton as TextView).background = activity.resources.getDrawable(theme.selectedItemBackground())
                FontManager.applyFont(binding.messageText as TextView, activity)
                FontManager.applyFont(binding.positiveButton as TextView, activity)
                FontManager.applyFont(binding.negativeButton as TextView, activity)
                (binding.positiveButton as TextView).setOnClickListener { SinglePlayerClickCallback(activity, 1).call() }
                (binding.negativeButton as TextView).setOnClickListener { activity.hidePopup() }
                // PopupAnimator attaches and shows the popup root in popupContainer.
                PopupAnimator.showPopup(activity, activity.binding.popupContainer, binding.root, false)
            }

            else -> {
                val activity = this.activity
                // Every step id with no branch of its own only hides the move marker.
                activity.binding.moveMarker.visibility = View.INVISIBLE
            }
        }
    }

}
