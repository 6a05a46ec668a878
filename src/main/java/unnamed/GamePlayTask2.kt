/*
 * Runs one of several deferred UI actions on the online game screen, chosen by the integer task id
 * given at construction. Most branches first check that the activity is neither finishing nor
 * destroyed, because the task may run after the screen has started going away. The largest branch
 * builds the game-over popup. It hides the in-game controls and themes and fonts the popup views.
 * It then decides whether to offer a rematch and fills the result text and sound from the board's
 * result. Finally it hands the popup to the activity's closeOverlaysThen call.
 */
package unnamed

import android.view.Gravity
import com.selrivio.checkers.R
import com.selrivio.checkers.model.GameResult
import com.selrivio.checkers.model.SoundType
import com.selrivio.checkers.view.activity.OnlineGamePlayActivity
import com.selrivio.inappmarket.utils.IAMUIUtils
import com.selrivio.sdk.utils.GameToast

/**
 * Both fields are fixed at construction, so one instance runs the same branch every time run is
 * called.
 */
class GamePlayTask2(
    val activity: OnlineGamePlayActivity,
    val taskId: Int,
) : Runnable {

    // Each task id selects one deferred UI action of the online game screen.
    override fun run() {
        // Ids 0 through 8 map to fixed actions, and any other id falls to the else branch.
        when (taskId) {
            0 -> activity.adjustChatTranslation()
            1 -> {
                activity.closeChat()
                activity.binding.hintPanel.visibility = android.view.View.INVISIBLE
                activity.binding.turnIndicator.visibility = android.view.View.INVISIBLE
                // The game manager is marked finished only if it exists; a null gamePlayManager
                // skips this call and the popup is still built.
                activity.gamePlayManager?.setGameFinished(true)
                // The popup is inflated against rootLayout. Its binding is kept on the activity's
                // pendingAdRequest field, and the same binding is passed on at the end of this
                // branch.
                val popup = GameOverBinding.inflate(activity.layoutInflater, activity.binding.rootLayout)
                activity.pendingAdRequest = popup

                // The theme is read once and applied to the popup background, its four themed text
                // views, both buttons and the close icon. Each button gets its own new
                // LayeredDrawable.
                val theme = ThemeManager.current()
                popup.root.background = activity.resources.getDrawable(theme.backgroundRes)
                popup.dimLayer.background = null
                MoveLists.applyTextTheme(theme, activity.resources, popup.titleText)
                MoveLists.applyTextTheme(theme, activity.resources, popup.messageText)
                MoveLists.applyTextTheme(theme, activity.resources, popup.pointsText)
                MoveLists.applyTextTheme(theme, activity.resources, popup.hintText)
                popup.primaryButton.setTextColor(activity.resources.getColor(theme.textColorRes))
                popup.primaryButton.background = LayeredDrawable(arrayOf(StringHelpers.getDrawableFor(theme, activity.resources)))
                popup.secondaryButton.setTextColor(activity.resources.getColor(theme.textColorRes))
                popup.secondaryButton.background = LayeredDrawable(arrayOf(StringHelpers.getDrawableFor(theme, activity.resources)))
                activity.applyOverlayTheme(popup)
                popup.closeButton.setImageDrawable(activity.resources.getDrawable(theme.closeIconRes))
                IAMUIUtils.nudgeCornerClose(popup.closeButton)
                // The in-game controls are hidden with INVISIBLE, which keeps their layout space,
                // while the spinner uses GONE and gives up its space.
                activity.binding.resignButton.visibility = android.view.View.INVISIBLE
                activity.binding.timerView.visibility = android.view.View.INVISIBLE
                activity.binding.drawButton.visibility = android.view.View.INVISIBLE
                activity.binding.menuButton.visibility = android.view.View.INVISIBLE
                activity.binding.spinner.visibility = android.view.View.GONE
                activity.binding.helpButton.visibility = android.view.View.INVISIBLE
                activity.binding.scoreView.visibility = android.view.View.INVISIBLE
                OnlineGamePlayActivity.dismissOpponentTooltip(activity, 3)
                activity.binding.tooltipView.visibility = android.view.View.INVISIBLE
                activity.binding.rootLayout.setBackgroundColor(activity.resources.getColor(R.color.transparent))
                popup.hintText.visibility = android.view.View.VISIBLE
                popup.labelOne.visibility = android.view.View.VISIBLE
                popup.labelTwo.visibility = android.view.View.VISIBLE
                popup.labelThree.visibility = android.view.View.VISIBLE
                popup.labelFour.visibility = android.view.View.VISIBLE
                FontManager.applyFont(popup.titleText, activity)
                FontManager.applyFont(popup.messageText, activity)
                FontManager.applyFont(popup.pointsText, activity)
                FontManager.applyFont(popup.primaryButton, activity)
                FontManager.applyFont(popup.secondaryButton, activity)
                FontManager.applyFont(popup.labelTwo, activity)
                FontManager.applyFont(popup.labelOne, activity)
                FontManager.applyFont(popup.hintText, activity)
                FontManager.applyFont(popup.labelThree, activity)
                FontManager.applyFont(popup.labelFour, activity)
                popup.messageText.visibility = android.view.View.VISIBLE
                popup.resultIcon.visibility = android.view.View.INVISIBLE

                // A missing match_type extra defaults to 1, so a launch without it is handled as
                // the case isFriendMatch tests for.
                val matchType = activity.intent.getIntExtra("match_type", 1)
                val isFriendMatch = matchType == 1
                // The remote config instance is cached in RemoteConfigHolder on first use. If
                // getInstance also yields null, the rematch flag is read from ConfigCache.rcFlags
                // instead.
                var remoteConfig = RemoteConfigHolder.instance
                if (remoteConfig == null) {
                    remoteConfig = RemoteConfig.getInstance()
                    RemoteConfigHolder.instance = remoteConfig
                }
                val isRematchEnabled = if (remoteConfig == null) {
                    ConfigCache.rcFlags["is_rematch_supported_v2"] as Boolean
                } else {
                    remoteConfig.getFlag("is_rematch_supported_v2").boolean
                }
                val isBotMatch = activity.botTakenOver
                // An opponent without a profile counts as version 0, so any positive minimum
                // rematch version hides the button for them.
                val opponentSdkVersion = activity.gameBoard.opponentProfile?.sv ?: 0
                val rematchMinVersion = AlarmScheduler2.getInstance().client.minSupportedSDKVersionRematch()
                // Rematch is hidden only for matchType 1, and then only if the flag is off, a bot
                // has taken over, or the opponent is below the minimum. For example, a minimum of
                // 5 and an opponent sv of 3 give 5 > 3, which hides it. Any other match type
                // always shows the rematch button.
                val shouldHideRematch =
                    isFriendMatch && (!isRematchEnabled || isBotMatch || rematchMinVersion > opponentSdkVersion)

                if (shouldHideRematch) {
                    popup.primaryButton.visibility = android.view.View.GONE
                } else {
                    popup.primaryButton.text = activity.resources.getString(R.string.re_match)
                    popup.primaryButton.setOnClickListener(RematchClickListener(activity, matchType))
                }

                // The secondary button is made visible only for matchType 1; otherwise it keeps
                // the visibility it had when inflated.
                if (isFriendMatch) {
                    popup.secondaryButton.visibility = android.view.View.VISIBLE
                    popup.secondaryButton.setOnClickListener(PopupClickListener(activity, 2))
                }

                // The secondary button, three labels and close button each get a
                // PopupClickListener with a distinct code from 2 to 6, and labelFour gets no
                // listener.
                popup.labelTwo.setOnClickListener(PopupClickListener(activity, 3))
                popup.labelOne.setOnClickListener(PopupClickListener(activity, 4))
                popup.labelThree.setOnClickListener(PopupClickListener(activity, 5))
                popup.closeButton.setOnClickListener(PopupClickListener(activity, 6))

                // Match points are computed once and shown only when positive; zero or negative
                // points leave the points text empty.
                val matchPoints = activity.gameBoard.calculateMatchPoints()
                // Branches are tried in order, so DRAW is checked before the win and loss tests. A
                // result matching none of them leaves the title, message, icon and sound unset.
                when {
                    activity.gameBoard.result == GameResult.DRAW -> {
                        SoundPlayer.play(SoundType.WIN_GAME)
                        popup.resultIcon.setImageDrawable(activity.resources.getDrawable(R.drawable.thumbs_up))
                        popup.titleText.text = activity.resources.getString(R.string.match_drawn)
                        popup.messageText.text = ""
                        popup.pointsText.visibility = android.view.View.VISIBLE
                        if (matchPoints > 0) {
                            popup.pointsText.text =
                                "${activity.resources.getString(R.string.points_won)}: $matchPoints"
                        } else {
                            popup.pointsText.text = ""
                        }
                        activity.trackGameResult("Draw", "Draw", "draw")
                    }

                    activity.gameBoard.result.playerOneWon() -> {
                        SoundPlayer.play(SoundType.WIN_GAME)
                        popup.resultIcon.setImageDrawable(activity.resources.getDrawable(R.drawable.thumbs_up))
                        popup.titleText.text = activity.getString(R.string.you_won)
                        when {
                            // Leaving is checked before noMovesLeft, so a left result shows the
                            // left message even if the board also has no moves.
                            activity.gameBoard.result == GameResult.PLAYER_TWO_LEFT -> {
                                popup.messageText.text = activity.getString(R.string.opponent_left_result)
                            }

                            activity.gameBoard.noMovesLeft -> {
                                popup.messageText.text = activity.getString(R.string.opponent_blocked)
                            }

                            else -> {
                                // The score appends moveCount minus each side's piece count. For
                                // example, moveCount 12, playerTwoPieceCount 3 and
                                // playerOnePieceCount 7 give won_by followed by 9 - 5.
                                popup.messageText.text = activity.getString(R.string.won_by) +
                                    (activity.gameBoard.moveCount - activity.gameBoard.playerTwoPieceCount) +
                                    " - " + (activity.gameBoard.moveCount - activity.gameBoard.playerOnePieceCount)
                            }
                        }
                        popup.pointsText.visibility = android.view.View.VISIBLE
                        if (matchPoints > 0) {
                            popup.pointsText.text =
                                "${activity.resources.getString(R.string.points_won)}: $matchPoints"
                        } else {
                            popup.pointsText.text = ""
                        }
                        activity.trackGameResult("Won", "Won", activity.endReason)
                    }

                    // Unlike the draw and win branches, this branch never touches pointsText, so
                    // it keeps whatever visibility and text it had from inflation.
                    activity.gameBoard.result.playerTwoWon() -> {
                        SoundPlayer.play(SoundType.LOOSE_GAME)
                        popup.resultIcon.setImageDrawable(activity.resources.getDrawable(R.drawable.broken_heart))
                        popup.titleText.text = activity.getString(R.string.you_lost)
                        when {
                            activity.gameBoard.result == GameResult.PLAYER_ONE_LEFT -> {
                                popup.messageText.text = activity.getString(com.selrivio.inappmarket.R.string.sdk_you_left)
                            }

                            activity.gameBoard.noMovesLeft -> {
                                popup.messageText.text = activity.getString(R.string.no_possible_moves)
                            }

                            else -> {
                                // Same arithmetic as the win message, with the lost_by prefix, so
                                // the first number is still moveCount minus playerTwoPieceCount.
                                popup.messageText.text = activity.getString(R.string.lost_by) +
                                    (activity.gameBoard.moveCount - activity.gameBoard.playerTwoPieceCount) +
                                    " - " + (activity.gameBoard.moveCount - activity.gameBoard.playerOnePieceCount)
                            }
                        }
                        activity.trackGameResult("Lost", "Lost", activity.endReason)
                    }
                }

                // All popup setup above must be done before this call, since the popup binding is
                // handed off here inside an ActivityAction.
                activity.closeOverlaysThen(ActivityAction(26, activity, popup))
            }

            2 -> {
                // The finishing/destroyed guard keeps this delayed task from touching views of a
                // screen that is going away.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.binding.bannerView.visibility = android.view.View.GONE
                }
            }

            3 -> {
                // startupGuard is cleared before hiding the popup and handling the timeout, so
                // repeated runs act at most once each time the flag is set.
                if (!activity.isFinishing && !activity.isDestroyed && activity.startupGuard) {
                    activity.startupGuard = false
                    activity.hidePopup()
                    activity.handleTurnTimeout()
                }
            }

            4 -> {
                // Unlike the neighbouring branches, this one runs without the finishing or
                // destroyed check.
                OnlineGamePlayActivity.dismissOpponentTooltip(activity, 2)
            }

            5 -> {
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.binding.noticeView.visibility = android.view.View.GONE
                }
            }

            6 -> {
                if (!activity.isFinishing && !activity.isDestroyed) {
                    // The timeout event is logged with the same string in all four fields before
                    // the opponent is forfeited.
                    activity.trackEvent(
                        "OpponentLeft_PopupTimeout",
                        "OpponentLeft_PopupTimeout",
                        "OpponentLeft_PopupTimeout",
                        "OpponentLeft_PopupTimeout"
                    )
                    activity.forfeitOpponentLeft()
                }
            }

            7 -> {
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.initBoard()
                }
            }

            8 -> {
                val act = activity
                if (!act.isFinishing && !act.isDestroyed) {
                    // The warning toast is anchored to the chat icon with top gravity and asks the
                    // player to unblock chat.
                    GameToastHelper.show(
                        act,
                        act.binding.chatIcon,
                        GameToast.Type.WARNING,
                        act.getString(R.string.please_unblock_chat),
                        null,
                        Gravity.TOP
                    )
                }
            }

            else -> {
                // Any id outside 0 to 8 lands here. It marks the chat collapsed before recomputing
                // its translation, whereas id 0 recomputes without changing chatExpanded.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.chatExpanded = false
                    activity.adjustChatTranslation()
                }
            }
        }
    }
}
