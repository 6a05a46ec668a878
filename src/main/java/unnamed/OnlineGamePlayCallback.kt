/*
 * Receives online-match events through GamePlayCallback and applies them to
 * OnlineGamePlayActivity, reading and writing its board, handlers, chat flags and tracking state
 * directly. Errors, network loss and quits end the game through menu actions chosen by the board's
 * result, while timer ticks drive countdown warnings and onTimeout decides between an auto move
 * and ending the game. Incoming move payloads are deduplicated, parsed as OnlineGameData, checked
 * against the board and then played; draw payloads and accepted draw offers finish the board
 * before onGameOver. opponentReady starts the game, computes analytics buckets, logs the start
 * events and shows the toss popup. Several handlers dereference board with !!, so they assume the
 * screen has already set it.
 */
package unnamed

import android.graphics.Typeface
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.selrivio.checkers.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.selrivio.SelriVioSDK
import com.selrivio.checkers.model.BotStrength
import com.selrivio.checkers.model.GameData
import com.selrivio.checkers.model.GameResult
import com.selrivio.checkers.model.HiddenOnlineElo
import com.selrivio.checkers.model.OnlineGameData
import com.selrivio.checkers.model.Player
import com.selrivio.checkers.model.SoundType
import com.selrivio.checkers.view.activity.OnlineGamePlayActivity
import com.selrivio.sdk.callback.CommonCallback
import com.selrivio.sdk.callback.GamePlayCallback
import com.selrivio.sdk.client.OnlineElo
import com.selrivio.sdk.entity.EmojiChat
import com.selrivio.sdk.entity.EmojiChatDirection
import com.selrivio.sdk.entity.SDKGameResultMethod
import com.selrivio.sdk.utils.GameToast

/**
 * Holds no state of its own; every value it changes lives on activity.
 */
class OnlineGamePlayCallback(val activity: OnlineGamePlayActivity) : GamePlayCallback {

    override fun onError() {
        // An in-progress game records an error result before menu action 5, a game with result
        // NONE goes straight to action 5, and any other result is ignored.
        if (activity.board!!.result == GameResult.IN_PROCESS) {
            activity.trackGameResult("OnError", "ER", "error")
            activity.handleMenuAction(5)
        } else if (activity.board!!.result == GameResult.NONE) {
            activity.handleMenuAction(5)
        }
    }

    override fun onNetworkLost() {
        // Same branching as onError, with the result tracked as a network loss instead.
        if (activity.board!!.result == GameResult.IN_PROCESS) {
            activity.trackGameResult("NetworkLost", "NL", "network")
            activity.handleMenuAction(5)
        } else if (activity.board!!.result == GameResult.NONE) {
            activity.handleMenuAction(5)
        }
    }

    override fun onTimeout() {
        // The timer is stopped before any checks, so it stops even when the board is missing or
        // the game is already over.
        activity.stopTurnTimer()

        try {
            when {
                activity.board == null -> return

                activity.board!!.isNotInProgress() -> return


                else -> {
                    // A pending selection means the turn ran out in the middle of a move.
                    val midMove = activity.midMoveSelection != null

                    // The auto-move branch needs all four conditions: no pending selection,
                    // moveCounter below 3 (0, 1 or 2), an in-progress result and the IDEAL move
                    // state. It then advances the move state and returns instead of ending the
                    // game.
                    if (!midMove &&
                            (activity.board!!.moveCounter < 3) &&
                            (activity.board?.result == GameResult.IN_PROCESS) &&
                            (activity.moveState == MoveState.IDEAL)
                    ) {
                        activity.trackEvent("TIMEOUT_AUTO_MOVE", "TIMEOUT_AUTO_MOVE", "TIMEOUT_AUTO_MOVE", "TIMEOUT_AUTO_MOVE")
                        activity.setMoveState(activity.moveState.next())
                        return
                    }

                    // Every other timeout ends the game with menu action 7; the label only
                    // separates a timeout during a move selection from the rest.
                    val reason = if (midMove) "TIMEOUT_MID_MOVE" else "TIMEOUT_GAME_OVER"
                    activity.trackEvent("TIMEOUT_GAME_OVER", "TIMEOUT_GAME_OVER", reason, "TIMEOUT_GAME_OVER")
                    activity.handleMenuAction(7)
                }
            }
        } catch (e: Exception) {
            // A failure while deciding is reported and still leads to action 7, so an exception
            // does not leave the timed-out match running.
            FirebaseCrashlytics.getInstance().recordException(e)
            Log.e("OnlineGamePlayActivity_onTimeout", "", e)
            activity.handleMenuAction(7)
        }
    }

    /**
     * i is compared against 30000, 15000, 5000 and 9000, matching the "seconds left" messages as
     * milliseconds remaining.
     */
    override fun onTick(i: Long) {
        // Ticks update the UI only when no board exists or the game is still in progress.
        if (activity.board == null || !activity.board!!.isNotInProgress()) {
            activity.binding.timerProgress.progress = i.toInt()
            // timeoutSeconds steps 30 to 15 to 5 to 0, so each warning shows once and at most one
            // shows per tick. With it at 30 and a tick of 12000, only the 30-second warning fires
            // and the value becomes 15; a next tick of 11000 then fires the 15-second one.
            if (activity.timeoutSeconds == 30 && i <= 30000) {
                GameToast.show(activity, GameToast.Type.WARNING, "30 " + activity.getString(R.string.seconds_left))
                activity.timeoutSeconds = 15
            } else if (activity.timeoutSeconds == 15 && i <= 15000) {
                GameToast.show(activity, GameToast.Type.WARNING, "15 " + activity.getString(R.string.seconds_left))
                activity.timeoutSeconds = 5
            } else if (activity.timeoutSeconds == 5 && i <= 5000) {
                GameToast.show(activity, GameToast.Type.ERROR, "5 " + activity.getString(R.string.seconds_left))
                activity.timeoutSeconds = 0
            }

            // The clock sound plays on every tick at or below 9000, apart from the one-time
            // warnings.
            if (i <= 9000) {
                SoundPlayer.play(SoundType.CLOCK)
            }
        }
    }

    override fun onMoveReceived(s: String) {

        // matchKey carries the last accepted payload and an allowRepeat flag; it is only
        // dereferenced when duplicate checking is on.
        val dedup = activity.matchKey

        // Payloads that arrive after the game has ended are dropped before any counting or
        // tracking.
        if (activity.board!!.isNotInProgress()) return

        // Skip a move payload that is delivered again while duplicate checking is on.
        if (activity.gamePlayManager?.duplicateMoveCheckRequired() == true) {
            // A payload identical to the previous one is skipped unless allowRepeat is set. The
            // event is labelled with a bucket of tooltipStage, e.g. 15 gives m10_19 and 40 gives
            // m40plus.
            if (!dedup!!.allowRepeat && s == dedup.lastPayload) {
                activity.trackEvent("DUP_MOVE_SKIPPED", "OnlineMove", "client",
                    when {
                        activity.tooltipStage <= 1 -> "m1"
                        activity.tooltipStage < 10 -> "m2_9"
                        activity.tooltipStage < 20 -> "m10_19"
                        activity.tooltipStage < 40 -> "m20_39"
                        else -> "m40plus"
                    })
                return
            }

            // Each accepted payload becomes the new comparison value, and clearing allowRepeat
            // means a set flag lets through only the next payload.
            dedup!!.lastPayload = s
            dedup.allowRepeat = false
        }

        // tooltipStage counts accepted payloads and feeds the bucket labels. It rises before
        // parsing, so a payload that parses to null is still counted.
        activity.tooltipStage++

        val gameData =
            JsonConverter().fromJson(OnlineGameData::class.java, s) as OnlineGameData?

        activity.trackEvent("onMoveReceived", "onMoveReceived", "onMoveReceived", "onMoveReceived_" + when {
            activity.tooltipStage <= 1 -> "m1"
            activity.tooltipStage < 10 -> "m2_9"
            activity.tooltipStage < 20 -> "m10_19"
            activity.tooltipStage < 40 -> "m20_39"
            else -> "m40plus"
        })

        // A null parse result skips all game handling; otherwise turnResetPending is set before
        // either the draw or the move branch runs.
        gameData?.let {
            activity.turnResetPending = true
            //Game is already finished from my side and I am waiting for this to update
            if(it.draw)
            {
                // A draw payload turns the board into a draw only while it is still in progress;
                // setGameFinished and onGameOver run either way, and no move is played.
                if (activity.board!!.result == GameResult.IN_PROCESS) {
                    activity.board!!.result = GameResult.DRAW
                    activity.board!!.onGameFinished()
                }
                activity.gamePlayManager?.setGameFinished(true)
                activity.onGameOver("BGF_O")
                return
            }

            // The move is stored on the activity first, so both the consistency check and playMove
            // read the same move.
            activity.lastBotMove = it.move
            // An empty source square means this board does not match the opponent's. The move, the
            // opponent SDK version ("0" without a profile), game mode, current player and board
            // state are reported as an exception, and the match is ended as if the opponent had
            // left, so the move is never played.
            if (activity.board!!.getSquare(activity.lastBotMove!!.fromRow, activity.lastBotMove!!.fromCol).piece == null) {
                                val opponentProfile = activity.gamePlayManager?.opponentInfo()
                                val opponentSdkVersion: Any? = if (opponentProfile != null) opponentProfile.sv else "0"
                                val gameModeStr = activity.gameMode
                                val playerStr = activity.board!!.currentPlayer.description()

                                val gameStateJson = JsonConverter().toJson(GameData(activity.variant.selectedDifficultyLevel, activity.board!!.moveHistory, activity.board!!.getPieces(), activity.board!!.result))

                                val moveInfo = StringBuilder("opponentSdkVersion:")
                                    .append(opponentSdkVersion)
                                    .append(",gameMode:").append(gameModeStr)
                                    .append(",player:").append(playerStr)
                                    .append(",fromRow:").append(activity.lastBotMove!!.fromRow)
                                    .append(",fromCol:").append(activity.lastBotMove!!.fromCol)
                                    .append(",toRow:").append(activity.lastBotMove!!.toRow)
                                    .append(",toCol:").append(activity.lastBotMove!!.toCol)
                                    .append(",capRow:").append(activity.lastBotMove!!.capturedRow)
                                    .append(",capCol:").append(activity.lastBotMove!!.capturedCol)

                                moveInfo.append(",boardState")
                                moveInfo.append(gameStateJson)
                                val error = java.lang.Exception(moveInfo.toString())
                                FirebaseCrashlytics.getInstance().recordException(error)
                                Log.e("BaseGamePlayActivity", "", error)
                                activity.onOpponentLeftOrQuit()
                                return
                            }
            // Only a move whose source square holds a piece reaches playMove.
            activity.playMove(activity.lastBotMove!!)
        }
    }

    override fun onMoveSent() {}

    override fun onChatDismissed() {
        // Forgetting the panel keeps later chat and emoji events from trying to close it again.
        activity.chatPanelView = null
    }

    override fun onChatMessageReceived(message: String) {
        // While chat is blocked, incoming messages are ignored without tracking or sound.
        if (activity.chatBlocked) return
        activity.trackEvent(
            "ChatMessageReceived",
            "ChatMessageReceived",
            "ChatMessageReceived",
            "ChatMessageReceived"
        )
        SoundPlayer.play(SoundType.CHAT)
        // An open chat panel is closed with an empty callback before the new message is handled.
        if (activity.chatPanelView != null) {
            activity.gamePlayManager?.closeChat(activity.binding.popupContainer, false,
                CommonCallback { })
            activity.chatPanelView = null
        }
        if (!activity.chatBlocked) {
            val inProgress = activity.board?.result == GameResult.IN_PROCESS
            // During play, an already open chat view clears the pending flag; otherwise the panel
            // opens now if canOpenChat allows it, or is marked pending for later. After the game
            // the pending flag is always cleared.
            if (inProgress) {
                if (activity.gameChatView?.isOpen == true) {
                    activity.chatOpenPending = false
                } else if (activity.canOpenChat()) {
                    activity.openChatPanel()
                } else {
                    activity.chatOpenPending = true
                }
            } else {
                activity.chatOpenPending = false
            }
        }
    }

    override fun onEmojiReceived(emojiChat: EmojiChat) {
        if (!activity.chatBlocked) {
            // Type 1 shows the emoji beside the opponent's profile; any other type shows its chat
            // text as a phrase below that profile.
            if (emojiChat.type() == 1) {
                activity.binding.opponentEmojiView.setVisibility(View.VISIBLE)
                activity.binding.opponentEmojiView.showEmoji(emojiChat, activity.binding.opponentProfileView)
            } else {
                activity.showEmojiPhrase(
                    activity.binding.opponentEmojiView,
                    emojiChat.chat(),
                    activity.binding.opponentProfileView,
                    EmojiChatDirection.BELOW
                )
            }
            SoundPlayer.play(SoundType.CHAT)
            activity.trackEvent(
                "EmojiMessageReceived",
                "Emoji",
                emojiChat.type().toString(),
                emojiChat.id().toString()
            )
            // The handler is created once and reused; clearing its queue before posting restarts
            // the 3-second hide, so only the latest received emoji sets when it disappears.
            activity.uiHandler = if (activity.uiHandler != null) activity.uiHandler else Handler()
            activity.uiHandler!!.removeCallbacksAndMessages(null)
            activity.uiHandler!!.postDelayed(
                { activity.hideRecievedMessage() },
                3000
            )

            //close chat panel if opened
            if (activity.chatPanelView != null) {
                activity.gamePlayManager?.closeChat(
                    activity.binding.popupContainer, false,
                    CommonCallback { }
                )
                activity.chatPanelView = null
            }
        }
    }

    override fun onEmojiSent(emojiChat: EmojiChat) {
        // The panel is cleared before the blocked check, so it is cleared even when the emoji is
        // refused.
        activity.chatPanelView = null
        // While chat is blocked, the emoji is neither shown nor sent; the player is only told to
        // unblock chat.
        if (activity.chatBlocked) {
            GameToast.show(activity, GameToast.Type.WARNING, activity.getString(R.string.please_unblock_chat))
            return
        }
        if (emojiChat.type() == 1) {
            activity.binding.playerEmojiView.setVisibility(View.VISIBLE)
            activity.binding.playerEmojiView.showEmoji(emojiChat, activity.binding.playerProfileView)
        } else {
            activity.showEmojiPhrase(
                activity.binding.playerEmojiView, emojiChat.chat(),
                activity.binding.playerProfileView, EmojiChatDirection.ABOVE
            )
        }
        // backgroundHandler plays the same role for sent emojis as uiHandler does for received
        // ones: one 3-second hide timer, restarted on each send.
        activity.backgroundHandler =
            if (activity.backgroundHandler != null) activity.backgroundHandler else Handler()
        activity.backgroundHandler!!.removeCallbacksAndMessages(null)
        activity.backgroundHandler!!.postDelayed({ activity.hideSentMessage() }, 3000)
        // The emoji is sent as its description string after it has been shown locally.
        activity.gamePlayManager?.sendChatMessage(emojiChat.description())
        activity.trackEvent(
            "EmojiMessageSent",
            "Emoji",
            emojiChat.type().toString(),
            emojiChat.id().toString()
        )
    }

    override fun onDrawRequestReceived(requestType: SDKGameResultMethod) {
        // Open popups are dismissed and the draw prompt is queued instead of shown directly.
        activity.dismissPopups()

        activity.queuePopup { activity.showReceivedDrawRequest() }
        activity.trackEvent(
            "DrawOfferReceived", "Draw",
            "DrawOfferReceived", "DrawOfferReceived"
        )
    }

    override fun onDrawRequestAccepted() {
        // Without a board, or once the result has left IN_PROCESS, the acceptance is ignored, so a
        // late acceptance does not finish a game a second time.
        if (activity.board == null || activity.board!!.result != GameResult.IN_PROCESS) return

        if (activity.board!!.result == GameResult.IN_PROCESS) {
            activity.board!!.result = GameResult.DRAW
            activity.board!!.onGameFinished()
        }
        // These are the same finishing steps as for a draw payload in onMoveReceived.
        activity.gamePlayManager?.setGameFinished(true)
        activity.onGameOver("BGF_O")
    }

    /**
     * The opponent's turn ran out: the move played for them is their first legal move, as the
     * player's own timed-out turn plays its first one; it reaches this board as the opponent's move.
     * The player's own auto move is played by the screen on [onTimeout], so none is given for it.
     */
    override fun generateAutoMove(forOpponent: Boolean): String? {
        val game = activity.board ?: return null
        // Returns null unless the move is wanted for the opponent, it is PLAYER_TWO's turn and the
        // game is still in progress.
        if (!forOpponent || game.currentPlayer != Player.PLAYER_TWO || game.isNotInProgress()) return null
        // With no available moves there is nothing to send, so the result is null.
        val move = game.availableMoves.firstOrNull() ?: return null
        // Serialized as a non-draw OnlineGameData, the same shape onMoveReceived parses.
        return JsonConverter().toJson(OnlineGameData(move, false))
    }

    override fun onDrawRequestDeclined() {
        activity.trackEvent(
            "DrawDeclineOpp", "Draw",
            "DrawDeclineOpp", "DrawDeclineOpp"
        )
        GameToast.show(activity, GameToast.Type.INFO, activity.getString(R.string.draw_request_declined))
    }

    override fun opponentLeft() {
        activity.onOpponentLeftOrQuit()
    }

    override fun quitGame() {
        // In progress: the board is left, the result is tracked as a timeout and menu action 7
        // runs. With result NONE, action 2 runs instead; finished games are left alone.
        if (activity.board!!.result == GameResult.IN_PROCESS) {
            activity.board!!.leaveGame()
            activity.trackGameResult("OnTimeFinish", "TF", "timeout")
            activity.handleMenuAction(7)
        } else if (activity.board!!.result == GameResult.NONE) {
            activity.handleMenuAction(2)
        }
    }

    override fun opponentReady() {
        // The waiting popup is hidden and the game is started before any bucket or analytics work.
        activity.hidePopup()
        activity.startGame()

        // Bucket of the number of online games the player has finished.
        activity.onlineEloBucket = try {
            val sdkGameData = SelriVioSDK.getInstance().gameData()
            var gamesPlayed: Number? = null
            // The count is read from onlineElo.games in the SDK's JSON game data. Blank data,
            // non-object nodes, a non-primitive value or a negative count leave gamesPlayed null.
            if (sdkGameData != null && !sdkGameData.isBlank()) {
                try {
                    val root = JsonParser.parseString(sdkGameData)
                    if (root is JsonObject) {
                        val onlineElo = root.asJsonObject.get("onlineElo")
                        if (onlineElo is JsonObject) {
                            val games = onlineElo.asJsonObject.get("games")
                            if (games is JsonPrimitive) {
                                val count = games.asInt
                                if (count >= 0) {
                                    gamesPlayed = count
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Unreadable game data counts as no data.
                }
            }
            if (gamesPlayed != null) {
                val games = gamesPlayed.toInt()
                // e.g. 0 gives g1, 3 gives g2_5, 12 gives g6_20 and 20 gives g21plus.
                if (games <= 0) "g1" else if (games < 5) "g2_5" else if (games < 20) "g6_20" else "g21plus"
            } else {
                null
            }
        } catch (e: Exception) {
            // Any failure is reported and gives a null bucket, and the start continues.
            FirebaseCrashlytics.getInstance().recordException(e)
            Log.e("OnlineGamePlayActivity", "", e)
            null
        }

        val manager = activity.gamePlayManager
        if (manager != null) {
            val gameUid = manager.gameUid()
            // A blank game uid is stored as null; matchRoomId is later passed as the match id in
            // the event params.
            activity.matchRoomId = if (gameUid.isBlank()) null else gameUid
            // Bucketed signed (opponent - player) rating difference, in steps of 100.
            activity.eloDeltaBucket = try {
                val eloOrNull = OnlineElo.getEloOrNull()
                val opponentRating = HiddenOnlineElo.opponentRating(
                    manager.opponentInfo(),
                    SelriVioSDK.getInstance().client.minSupportedSDKVersionPlayerElo()
                )
                if (eloOrNull != null) {
                    // Long division truncates toward zero. An opponent at 1650 and a player at
                    // 1420 give 230 / 100 = 2, so "u2"; a difference of -180 gives -1, so "l1";
                    // anything from -99 to 99 gives "d0"; 500 or more either way caps at u5plus or
                    // l5plus. Without the player's own rating the bucket is null.
                    val diff = (opponentRating - eloOrNull) / 100L
                    when {
                        diff == 0L -> "d0"
                        diff >= 5L -> "u5plus"
                        diff <= -5L -> "l5plus"
                        diff > 0L -> "u$diff"
                        else -> "l${-diff}"
                    }
                } else {
                    null
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                Log.e("OnlineGamePlayActivity", "", e)
                null
            }
        }

        // Bucket the served bot strength only for bot matches.
        var strengthBucket: String? = null
        val botManager = activity.gamePlayManager
        // Only bot matches get a strength bucket; other matches keep null.
        if (botManager != null && botManager.isBotMatch()) {
            val strength = BotStrength.servedStrengthOrNull(botManager.opponentInfo().strength)
            // Strengths 1 to 1000 map to st1 through st10 in steps of 100, e.g. 100 gives st1, 101
            // gives st2 and 1000 gives st10. A null or out-of-range strength gives st_none.
            strengthBucket = if (strength != null && strength in 1..1000) {
                "st${(strength - 1) / 100 + 1}"
            } else {
                "st_none"
            }
        }

        // The value returned by triggerBotMove is used as the opponent type in the start event.
        val opponentType = activity.triggerBotMove()
        val difficultyKey = activity.variant.selectedDifficultyLevel.key()
        val matchId = activity.matchRoomId

        // The rematch extra on the launching intent picks the start type and defaults to fresh.
        val isRematch = activity.intent.getBooleanExtra("is_rematch", false)

        val startType = if (isRematch) "rematch" else "fresh"

        // State params and common event params are combined into one set that is sent with both
        // start events.
        val params = AnalyticsEvents.buildStateParams(
            startType,
            opponentType,
            strengthBucket,
            difficultyKey
        ) + AnalyticsEvents.buildEventParams(activity.variant, "online", null, null, null, matchId)

        AppAnalytics.INSTANCE.logEventWithParams("OnlineGameStarted", params, "")

        // First-time online game tracking
        if (!PrefUtils.isFlagSet(activity, "FIRSTTIME_ONLINEPLAYER_GAME_STARTED")) {
            AppAnalytics.INSTANCE.logEventWithParams("FirstOnlineGameStarted", params, "")
            // The flag is set only after the first-game event is logged, so the event is not
            // logged again while the flag stays set.
            AppAnalytics.setPrefFlag(activity, "FIRSTTIME_ONLINEPLAYER_GAME_STARTED")
        }

        activity.gameStarted = true

        // The toss popup reuses the game-over layout, with its title tinted in the current theme's
        // text color.
        val gameResultPopupBinding =
            GameOverBinding.inflate(activity.layoutInflater, activity.binding.popupContainer)
        (gameResultPopupBinding.title as TextView).setTextColor(
            activity.getResources().getColor(Theme.current().textColor())
        )
        // The bold font is loaded once and cached on FontManager; if getFont returns null, the
        // default bold typeface is used and cached instead.
        var boldFont = FontManager.boldTypeface
        if (boldFont == null) {
            boldFont = ResourcesCompat.getFont(activity.applicationContext, com.selrivio.inappmarket.R.font.selrivio_font_bold)
                ?: Typeface.DEFAULT_BOLD
            FontManager.boldTypeface = boldFont
        }
        (gameResultPopupBinding.title as TextView).typeface = boldFont

        // PLAYER_ONE moving first is shown as the local player winning the toss, with the win
        // sound and thumbs-up icon; otherwise the lost-toss text, sound and icon are used.
        if (activity.board!!.firstPlayer == Player.PLAYER_ONE) {
            SoundPlayer.play(SoundType.WIN_GAME)
            (gameResultPopupBinding.title as TextView).text =
                activity.getResources().getString(R.string.you_won_toss)
            (gameResultPopupBinding.resultIcon as ImageView).setImageDrawable(activity.getResources().getDrawable(R.drawable.thumbs_up))
        } else {
            SoundPlayer.play(SoundType.LOOSE_GAME)
            (gameResultPopupBinding.title as TextView).text =
                activity.getResources().getString(R.string.you_lost_toss)
            (gameResultPopupBinding.resultIcon as ImageView).setImageDrawable(activity.getResources().getDrawable(R.drawable.broken_heart))
        }

        // Backing out of the popup calls onTossPopupClosed; otherwise hideTossPopup removes it
        // after 1.5 seconds.
        PopupAnimator.showPopup(
            activity,
            activity.binding.popupContainer, gameResultPopupBinding.root as ConstraintLayout, false,
            onBackPressed = { activity.onTossPopupClosed() }
        )

        (gameResultPopupBinding.root as ConstraintLayout).postDelayed(
            { activity.hideTossPopup() },
            1500L
        )
    }
}
