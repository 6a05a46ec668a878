package com.selrivio.sdk.client.multiplayer.game

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.inappmarket.ui.network.NetworkManager
import com.selrivio.sdk.callback.CommonCallback
import com.selrivio.sdk.callback.GameChatHistoryListener
import com.selrivio.sdk.callback.GamePlayCallback
import com.selrivio.sdk.client.chat.BotChatBrain
import com.selrivio.sdk.client.chat.EmojiChatPopup
import com.selrivio.sdk.client.profile.PlayerProfilePopup
import com.selrivio.sdk.dao.PlayerDao
import com.selrivio.sdk.entity.BotThinkingProfile
import com.selrivio.sdk.entity.EmojiChatDirection
import com.selrivio.sdk.entity.GameChatEntry
import com.selrivio.sdk.entity.MatchRoom
import com.selrivio.sdk.entity.PlayerProfile
import com.selrivio.sdk.entity.SDKGameResult
import com.selrivio.sdk.entity.SDKGameResultMethod
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper
import com.selrivio.sdk.utils.CustomThreadPoolExecutor
import com.selrivio.sdk.utils.PopupViewUtils
import com.selrivio.sdk.utils.SDKLoggingHelper
import com.google.firebase.database.DatabaseReference
import java.util.Timer
import java.util.TimerTask
import kotlin.random.Random
import kotlin.random.nextLong

/**
 * Game play manager for bot matches. The bot's moves and chat replies
 * are produced locally and delivered after humanized delays; losing
 * network connectivity is tracked through the OS connectivity callback
 * and forfeits after a grace period.
 */
internal open class BotGamePlayManagerV5(
    private val mActivity: Activity,
    private val mPlayerId: String,
    private val mMatchRoom: MatchRoom,
    private val mCallback: GamePlayCallback
) : GamePlayManagerInterface {

    /**
     * The human's running countdown, or null when none is ticking; sendMove reads null here as
     * "the human clock is not running".
     */
    private var ownTurnTimer: CountDownTimer? = null
    /**
     * Wall-clock time at which the human's allowance ends; set by startOwnTurnTimer and kept when
     * the ticker stops, so exitReconnectGrace can work out how much time is left after an outage.
     */
    private var ownTurnDeadlineAt = 0L
    /**
     * Lets declareGameResult post a claim only for its first call.
     */
    private var resultDeclared = false
    /**
     * Checked by every scheduled delivery, chat reply and ticker start; once true they all bail
     * out. It is set by leaveGame, setGameFinished and concludeOfflineForfeit.
     */
    private var gameFinished = false
    /**
     * Captured once, when the manager is built, and returned by matchStartTime.
     */
    private val startedAtMs = System.currentTimeMillis()
    /**
     * The banked bot move between queueBotMove and its delivery; a later queued move overwrites
     * it. While it is non-null, sendMove will not restart the human clock.
     */
    private var pendingBotMove: String? = null
    /**
     * Kept with the banked move so that a redelivery after reconnect uses the forced target range
     * again.
     */
    private var pendingBotMoveForced = false
    /**
     * When the human last moved, or 0 when unset; thinkingElapsedMs subtracts it so time already
     * spent counts toward the bot's target. It is reset to 0 each time a delivery fires.
     */
    private var botThinkStartedAtMs = 0L

    /** The simulated opponent (bot) clock. [humanOnClock] is false while the bot "thinks". */
    private var humanOnClock = false
    /**
     * Non-null only while a bot move delivery is scheduled; deliverPendingBotMove and
     * enterReconnectGrace null it.
     */
    private var botDeliveryTimer: Timer? = null
    /**
     * The grace-period timer from enterReconnectGrace; it is cancelled on reconnect or teardown.
     */
    private var reconnectTimer: Timer? = null

    /**
     * Starts true and is flipped only by enterReconnectGrace and exitReconnectGrace. While it is
     * false, bot moves bank, chat replies are dropped and the human's ticker will not start.
     */
    private var isOnline = true

    /**
     * Set false by onDestroy or an expired grace, and never set back to true; every posted task
     * checks it first.
     */
    private var active = true

    /**
     * Held so onDestroy can unregister the same callback instance it registered.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    /**
     * A one-shot stance set by the two-argument sendChatMessage and consumed, then reset to 0, by
     * the next one-argument call.
     */
    private var pendingDrawStance = 0

    /**
     * Both profiles are built lazily on first use and then reused by the popups and openChat.
     */
    private var cachedOpponentInfo: PlayerProfile? = null
    private var cachedMyInfo: PlayerProfile? = null

    /**
     * Computed once in init; when it is true the chat brain is built with mayInitiate false.
     */
    private val firstEverOnlineGame: Boolean

    /**
     * This must stay above chatBrain, because Kotlin runs property initializers and init blocks in
     * textual order and chatBrain reads firstEverOnlineGame.
     */
    init {
        // No recorded results means this is the player's first online game.
        val info = mMatchRoom.ownerPlayerInfo
        // A null owner profile counts as 0+0+0 = 0, so the flag is true; 2 wins and 1 loss give 3,
        // so it is false.
        firstEverOnlineGame = ((info?.winCount ?: 0) +
            (info?.lostCount ?: 0) +
            (info?.drawCount ?: 0)) <= 0
    }

    /**
     * Only one bot chat reply can be pending; scheduleChatReply cancels the previous one.
     */
    private var chatReplyTimer: Timer? = null
    /**
     * Held for the UI; every outgoing message clears it.
     */
    private var draftedMessage: String? = null
    /**
     * Records both outgoing and incoming messages and notifies the listeners registered through
     * this manager.
     */
    private val chatHistory = GameChatHistory()
    /**
     * The nature comes from the joiner's profile and falls back to "friendly" when it is absent.
     */
    private val chatBrain = BotChatBrain(
        nature = mMatchRoom.joinerPlayerInfo?.nature ?: "friendly",
        mayInitiate = !firstEverOnlineGame
    )
    /**
     * Popup references are kept so closeChat can close the live popup and onDestroy can drop them.
     */
    private var emojiChatPopup: EmojiChatPopup? = null
    private var playerProfilePopup: PlayerProfilePopup? = null

    /**
     * Returns an empty string when the room has no gameId.
     */
    override fun gameUid(): String {
        return mMatchRoom.gameId ?: ""
    }

    override fun matchStartTime(): Long {
        return startedAtMs
    }

    // ─── Game node creation ────────────────────────────────────────────

    override fun startGame() {
        // A failure while stamping (for example a null gameId making !! throw) is logged, but it
        // also skips listenToNetworkChanges, so no connectivity tracking happens for that match.
        try {
            postGameNodeStamp(SDKRemoteDatabaseHelper.gameRoomRecordV5(mMatchRoom.gameId!!))
            listenToNetworkChanges()
        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG, e)
        }
        // The start is posted to the main thread whether or not the try block succeeded.
        CustomThreadPoolExecutor.mainThreadExecutor.execute { beginGame() }
    }

    /** The v5 node stamp for a bot match. */
    open fun postGameNodeStamp(ref: DatabaseReference) {
        // setValue replaces the whole node: seat 1 is the owner, seat 2 the joiner, and the turn
        // timeout comes from remote config. The completion listener only logs a rejection; it
        // retries nothing. The function is open, so subclasses may write a different stamp.
        ref.setValue(
            mapOf(
                "v" to 5,
                "ct" to mapOf<String, Any>(),
                "seats" to mapOf(
                    "1" to mMatchRoom.ownerPlayerInfo.uid,
                    "2" to mMatchRoom.joinerPlayerInfo.uid
                ),
                "cfg" to mapOf(
                    "turnTimeoutMs" to SDKRemoteConfigHelper.ownMoveWaitingTime(),
                    "maxAutoMoves" to 3,
                    "autoMode" to "none"
                )
            )
        ) { error, _ ->
            if (error != null) {
                SDKLoggingHelper.log("BotGameManagerV5", "stamp rejected: ${error.message}")
            }
        }
    }

    /**
     * Reports the opponent ready and starts the human's clock if they
     * move first.
     */
    private fun beginGame() {
        // Covers onDestroy running before this posted task.
        if (!active) return
        // Failing to record the recent player is logged and does not stop the game from starting.
        try {
            // The bot opponent is remembered as a recent player.
            PlayerDao.insertRecentPlayer(null, mMatchRoom.joinerPlayerInfo.buildRecentPlayerInfo())
        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG, e)
        }
        mCallback.opponentReady()
        // firstTurn 1 means the human moves first. Otherwise no clock starts here; the human's
        // clock waits until a queued bot move is delivered, which calls startOwnTurnTimer.
        if (isTossWon()) {
            startOwnTurnTimer()
        }
        // The brain decides whether to open with a greeting.
        maybeInitiateChat(opening@{ openingGreetingReply() })
    }

    /**
     * The ticker stops, but ownTurnDeadlineAt is left as it was.
     */
    override fun sendMove(move: String) {
        // The human moved; the bot starts thinking.
        stopOwnTurnTimer()
        humanOnClock = false
        // Lets deliveryDelayMs subtract the time since this move from the bot's target.
        botThinkStartedAtMs = System.currentTimeMillis()
        val mainExecutor = CustomThreadPoolExecutor.mainThreadExecutor
        // Two tasks are posted in order on the main executor; this first one only tells the UI the
        // move went out.
        mainExecutor.execute {
            if (active && !gameFinished) {
                mCallback.onMoveSent()
            }
        }
        // With no bot move pending or on its way, the clock goes back to the human.
        mainExecutor.execute {
            // This runs after any queueBotMove task posted before it. If no bot move is banked or
            // scheduled and no ticker runs, the human gets a fresh full allowance.
            if (active && !gameFinished && pendingBotMove == null && botDeliveryTimer == null &&
                ownTurnTimer == null
            ) {
                startOwnTurnTimer()
            }
        }
    }

    // ─── Bot chat reply pipeline + emoji chat wiring ───────────────────

    /** Fires a reply's delayed delivery and remembers the timer for teardown. */
    private fun scheduleChatReply(delayMs: Long, deliver: () -> Unit) {
        // Cancelling first means only the most recent reply is delivered.
        chatReplyTimer?.cancel()
        val timer = Timer()
        chatReplyTimer = timer
        timer.schedule(object : TimerTask() {
            override fun run() {
                // TimerTask runs on the Timer's own background thread, so delivery hops to the
                // main thread, where the rest of the state is read and written.
                CustomThreadPoolExecutor.mainThreadExecutor.execute { deliverChatTask(deliver) }
            }
        }, delayMs)
    }

    private fun deliverChatTask(deliver: () -> Unit) {
        // State is rechecked when the timer fires, because the game may have ended or gone offline
        // during the delay; a dropped reply is not retried.
        if (!active || gameFinished || !isOnline) return
        deliver()
    }

    override fun sendChatMessage(chatMessage: String) {
        // Captured before the reset below, so a draw request still sees the stance set by the
        // two-argument overload.
        val drawStance = pendingDrawStance
        // One-shot stance: reset before anything else so every path
        // below starts clean.
        pendingDrawStance = 0
        draftedMessage = null
        // Recorded even when the early return below then skips any reply.
        chatHistory.recordOutgoing(chatMessage)
        if (!active || gameFinished || !isOnline) return
        val command = GamePlayV5Protocol.parseChatCommand(chatMessage)
        when (command) {
            is GamePlayV5Protocol.ChatCommand.Emoji -> {
                sendChatEvent("SENT", "emoji")
                // The brain may choose not to answer.
                val reply = chatBrain.replyTo(command.emoji, System.currentTimeMillis())
                if (reply != null) {
                    scheduleChatReply(reply.delayMs) { receiveEmojiReply(reply) }
                }
            }
            is GamePlayV5Protocol.ChatCommand.DrawRequest -> {
                sendChatEvent("SENT", "draw_request")
                // Acceptance is decided now, at send time; the delayed reply only reveals it.
                val accepted = BotDrawOffer.accepts(drawStance, Random)
                // This uses the same chat timer, so it replaces any pending emoji reply and is
                // dropped if the game is offline or finished when it fires.
                scheduleChatReply(BotDrawOffer.replyDelayMs(Random)) {
                    if (accepted) {
                        sendChatEvent("RECEIVED", "draw_accept")
                        mCallback.onDrawRequestAccepted()
                    } else {
                        sendChatEvent("RECEIVED", "draw_decline")
                        mCallback.onDrawRequestDeclined()
                    }
                }
            }
            is GamePlayV5Protocol.ChatCommand.DrawDeclined -> {
                // A decline from the human gets no bot response.
                sendChatEvent("SENT", "draw_decline")
            }
            else -> {
                // Plain text gets analytics only; the bot never answers it.
                sendChatEvent("SENT", "text")
            }
        }
    }

    override fun sendChatMessage(chatMessage: String, botDrawStance: Int) {
        if (GamePlayV5Protocol.parseChatCommand(chatMessage)
            is GamePlayV5Protocol.ChatCommand.DrawRequest
        ) {
            // Only draw requests carry a stance; for any other message the one-argument call
            // resets the stance to 0 anyway.
            pendingDrawStance = botDrawStance
        }
        sendChatMessage(chatMessage)
    }

    override fun setDraftedMessage(draftedMessage: String?) {
        this.draftedMessage = draftedMessage
    }

    override fun getDraftedMessage(): String? {
        return draftedMessage
    }

    override fun getChatHistory(): List<GameChatEntry> {
        // Returns the history's snapshot, not a live view.
        return chatHistory.snapshot()
    }

    override fun addChatHistoryListener(listener: GameChatHistoryListener) {
        chatHistory.addListener(listener)
    }

    override fun removeChatHistoryListener(listener: GameChatHistoryListener) {
        chatHistory.removeListener(listener)
    }

    override fun notifyBotMoment(level: Int) {
        // The level is passed straight to the brain's momentReaction.
        maybeInitiateChat(opening@{ momentReply(level) })
    }

    override fun notifyBotGameStanding(standing: Int) {
        // Clamped to -1..1, so 5 becomes 1 and -3 becomes -1. It is stored before the brain is
        // asked, so standingReaction sees the new value.
        chatBrain.gameStanding = standing.coerceIn(-1, 1)
        maybeInitiateChat(opening@{ standingReply() })
    }

    /**
     * Asks the brain for an unprompted reply and schedules it, if the
     * brain volunteers one.
     */
    private fun maybeInitiateChat(produce: () -> BotChatBrain.Reply?) {
        // Checked before produce runs, so the brain is not consulted while offline or after the
        // game ends.
        if (!active || gameFinished || !isOnline) return
        // A null reply means the brain stays silent.
        val reply = produce() ?: return
        scheduleChatReply(reply.delayMs) { receiveEmojiReply(reply) }
    }

    private fun standingReply(): BotChatBrain.Reply? {
        return chatBrain.standingReaction(System.currentTimeMillis())
    }

    /** The brain's optional opening greeting. */
    private fun openingGreetingReply(): BotChatBrain.Reply? {
        return chatBrain.openingGreeting(System.currentTimeMillis())
    }

    private fun momentReply(level: Int): BotChatBrain.Reply? {
        return chatBrain.momentReaction(level, System.currentTimeMillis())
    }

    private fun receiveEmojiReply(reply: BotChatBrain.Reply) {
        // The history stores the emoji's description text rather than the emoji itself.
        chatHistory.recordIncoming(reply.emoji.description())
        sendChatEvent("RECEIVED", "emoji")
        mCallback.onEmojiReceived(reply.emoji)
    }

    override fun openChat(
        popupView: ViewGroup,
        borderColor: Int,
        fillColor: Int,
        textColor: Int,
        anchor: View,
        direction: EmojiChatDirection,
        closeIcon: Int
    ): View {
        // A new popup is built on every call, replacing any earlier reference.
        emojiChatPopup = EmojiChatPopup(mActivity, popupView, mCallback)
        return emojiChatPopup!!.show(
            borderColor,
            fillColor,
            textColor,
            anchor,
            direction,
            opponentInfo().sv,
            closeIcon
        )
    }

    override fun closeChat(popupView: ViewGroup, animate: Boolean, afterHide: CommonCallback) {
        val chat = emojiChatPopup
        // The reference is cleared before closing, so a second closeChat falls through to hiding
        // the view directly.
        if (chat != null) {
            emojiChatPopup = null
            chat.close(animate, afterHide)
        } else {
            PopupViewUtils.hidePopupView(popupView, afterHide)
        }
    }

    override fun openOpponentInfoPopup(popupView: ViewGroup): View {
        // Built once and reused; opponentInfo().uid!! throws if the profile has no uid.
        if (playerProfilePopup == null) {
            playerProfilePopup = PlayerProfilePopup(
                mActivity,
                SelriVioSDK.getInstance().clientCallback.sdkTheme(),
                popupView,
                opponentInfo().uid!!,
                mMatchRoom.gameVariant,
                "Game"
            )
        }
        // A null result from show throws here.
        return playerProfilePopup!!.show(opponentInfo(), null)!!
    }

    override fun closeOpponentInfo(popupView: ViewGroup, animate: Boolean, afterHide: CommonCallback) {
        PopupViewUtils.hidePopupView(popupView, afterHide)
    }

    override fun myInfo(): PlayerProfile {
        if (cachedMyInfo == null) {
            // Built from the owner's profile, since the human always sits in the owner seat.
            cachedMyInfo = mMatchRoom.ownerPlayerInfo.buildPlayerInfoLite()
        }
        return cachedMyInfo!!
    }

    override fun opponentInfo(): PlayerProfile {
        if (cachedOpponentInfo == null) {
            cachedOpponentInfo = mMatchRoom.joinerPlayerInfo.buildPlayerInfoLite()
        }
        return cachedOpponentInfo!!
    }

    override fun opponentMoveWaitingTime(): Long {
        return SDKRemoteConfigHelper.opponentMoveWaitingTime()
    }

    override fun ownMoveWaitingTime(): Long {
        return SDKRemoteConfigHelper.ownMoveWaitingTime()
    }

    override fun isOwner(): Boolean {
        // The human is always seat 1 in the node stamp, so this is fixed.
        return true
    }

    override fun isTossWon(): Boolean {
        // Seat 1 is the human, so firstTurn 1 means the human moves first.
        return mMatchRoom.firstTurn == 1
    }

    // ─── Moves (humanized think time) ──────────────────────────────────

    override fun queueBotMove(move: String) {
        queueBotMove(move, false)
    }

    override fun queueBotMove(move: String, forced: Boolean) {
        // Posted to the main thread so the banked move and timers change only there, in order with
        // the other tasks.
        CustomThreadPoolExecutor.mainThreadExecutor.execute { applyQueuedBotMove(move, forced) }
    }

    private fun applyQueuedBotMove(move: String, forced: Boolean) {
        if (!active || gameFinished) return
        // Stops the human ticker; the deadline is preserved.
        stopOwnTurnTimer()
        humanOnClock = false
        pendingBotMove = move
        pendingBotMoveForced = forced
        if (isOnline) {
            // For example, with a target of 6000 ms and the human's move sent 2500 ms ago, the
            // delay is 3500 ms; with 5900 ms elapsed, 100 ms remains and is floored to 250. If no
            // human move has been recorded, the full target applies.
            scheduleBotDelivery(deliveryDelayMs(replyTargetMs(forced), thinkingElapsedMs()))
        }
        // While disconnected the move banks here and is delivered on
        // reconnect (see exitReconnectGrace).
    }

    /**
     * The human's clock starts now, with the configured allowance.
     */
    private fun startOwnTurnTimer() {
        if (!active || gameFinished) return
        humanOnClock = true
        // The deadline and the ticker read the same config value separately.
        ownTurnDeadlineAt = System.currentTimeMillis() + SDKRemoteConfigHelper.ownMoveWaitingTime()
        startOwnTurnTicker(SDKRemoteConfigHelper.ownMoveWaitingTime())
    }

    /** The bot's reply target for the configured thinking profile. */
    private fun replyTargetMs(forced: Boolean): Long {
        // The client's current thinking profile is read at each call.
        return replyTargetMs(
            SelriVioSDK.getInstance().client.botThinkingProfile(),
            forced
        )
    }

    private fun thinkingElapsedMs(): Long {
        // Returns 0 when no think start is set, so the full target is used.
        return if (botThinkStartedAtMs > 0L) System.currentTimeMillis() - botThinkStartedAtMs else 0L
    }

    /** Delivers the banked bot move after [delayMs], replacing any pending delivery. */
    private fun scheduleBotDelivery(delayMs: Long) {
        // The latest queued move's timer wins; pendingBotMove already holds that move.
        botDeliveryTimer?.cancel()
        val timer = Timer()
        botDeliveryTimer = timer
        timer.schedule(
            object : TimerTask() {
                override fun run() {
                    CustomThreadPoolExecutor.mainThreadExecutor.execute { deliverPendingBotMove() }
                }
            },
            delayMs
        )
    }

    /** Hands the banked move to the game (at most once) and gives the turn back to the human. */
    private fun deliverPendingBotMove() {
        // The think start is reset even when one of the returns below skips delivery.
        botThinkStartedAtMs = 0L
        botDeliveryTimer?.cancel()
        botDeliveryTimer = null
        // Nothing to do if the move was already delivered or cleared, for example by an offline
        // forfeit.
        val move = pendingBotMove ?: return
        // While offline, the move stays banked for exitReconnectGrace to reschedule.
        if (!active || gameFinished || !isOnline) return
        // Cleared before the callback, so a single banked move is delivered once.
        pendingBotMove = null
        pendingBotMoveForced = false
        mCallback.onMoveReceived(move)
        // After each bot move the human gets a full fresh allowance.
        startOwnTurnTimer()
    }

    /** Stops ONLY the human's clock ticker, preserving the deadline. */
    private fun stopOwnTurnTimer() {
        try {
            // Cancelling is wrapped in try; any exception is logged, and the field is still
            // cleared below.
            ownTurnTimer?.cancel()
        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG, e)
        }
        // Null marks "no ticker running" for sendMove's check.
        ownTurnTimer = null
    }

    private fun startOwnTurnTicker(durationMs: Long) {
        try {
            // Stops the old ticker first, so two countdowns never run at once.
            stopOwnTurnTimer()
            // No ticker runs during an outage; exitReconnectGrace restarts it with the remaining
            // time.
            if (!active || gameFinished || !isOnline) return
            // The countdown ticks every 1000 ms. onFinish only reports the timeout; ending the
            // game is left to the callback.
            ownTurnTimer = object : CountDownTimer(durationMs, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    mCallback.onTick(millisUntilFinished)
                }

                override fun onFinish() {
                    mCallback.onTimeout()
                }
            }.start()
        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG, e)
        }
    }

    // ─── Offline handling ──────────────────────────────────────────────

    /** OS connectivity callback that drives the reconnect grace. */
    private fun listenToNetworkChanges() {
        try {
            val connectivityManager = SelriVioSDK.getInstance().appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Asks for networks with validated internet. Both callbacks just trigger a reconcile,
            // which reads NetworkManager.isConnected instead of trusting which event fired.
            val request = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                .build()
            val callback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    onNetworkStateChanged()
                }

                override fun onLost(network: Network) {
                    onNetworkStateChanged()
                }
            }
            networkCallback = callback
            // The reference is stored before registering, so onDestroy can unregister it.
            connectivityManager.registerNetworkCallback(request, callback)
        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG, e)
        }
    }

    private fun onNetworkStateChanged() {
        // Connectivity callbacks arrive off the main thread, so they hop to it first.
        CustomThreadPoolExecutor.mainThreadExecutor.execute { reconcileNetworkState() }
    }

    private fun reconcileNetworkState() {
        // Only a real change causes a transition; repeated events in the same state do nothing.
        if (!active || gameFinished) return
        val transportConnected = NetworkManager.isConnected()
        if (transportConnected) {
            if (!isOnline) exitReconnectGrace()
        } else if (isOnline) {
            enterReconnectGrace()
        }
    }

    private fun enterReconnectGrace() {
        // Guards against entering the grace twice.
        if (!isOnline || gameFinished) return
        isOnline = false
        mCallback.onReconnecting()
        // The human's deadline keeps running, and the bot timer is cancelled while pendingBotMove
        // is kept, so the move is rescheduled on reconnect.
        stopOwnTurnTimer()
        botDeliveryTimer?.cancel()
        botDeliveryTimer = null
        // Replaces any earlier grace timer.
        reconnectTimer?.cancel()
        val opponentTime = SDKRemoteConfigHelper.opponentMoveWaitingTime()
        // For example, a 30000 ms opponent wait plus 10000 ms extra ends the game after 40000 ms
        // offline.
        val graceMs = opponentTime + SDKRemoteConfigHelper.opponentMoveWaitingExtraTime()
        val timer = Timer()
        reconnectTimer = timer
        timer.schedule(
            object : TimerTask() {
                override fun run() {
                    CustomThreadPoolExecutor.mainThreadExecutor.execute { expireReconnectGrace() }
                }
            },
            graceMs
        )
    }

    private fun expireReconnectGrace() {
        // If the connection came back before this task ran, isOnline is true and nothing happens.
        if (!active || isOnline || gameFinished) return
        // Terminal: with active false, later network events and posted tasks are ignored.
        active = false
        stopAllTimers()
        // The grace ran out while still offline.
        mCallback.onNetworkLost()
    }

    private fun exitReconnectGrace() {
        reconnectTimer?.cancel()
        reconnectTimer = null
        isOnline = true
        // Reconnection is reported even when the game has already finished.
        mCallback.onReconnected()
        if (gameFinished) return
        // The human's deadline kept running through the outage; with
        // a second or less left the game is forfeited.
        when {
            // A banked bot move gets a fresh target from the thinking profile, without subtracting
            // the time already spent.
            pendingBotMove != null -> scheduleBotDelivery(replyTargetMs(pendingBotMoveForced))
            humanOnClock -> {
                // For example, with 15000 ms left at the drop and a 12000 ms outage, a 3000 ms
                // ticker starts; after a 14500 ms outage only 500 ms is left, so the game is
                // forfeited. If neither branch matches, no clock restarts here.
                val remainingMs = ownTurnDeadlineAt - System.currentTimeMillis()
                if (remainingMs > 1000L) {
                    startOwnTurnTicker(remainingMs)
                } else {
                    concludeOfflineForfeit()
                }
            }
        }
    }

    /** Offline forfeit: the human's time ran out during the outage. */
    private fun concludeOfflineForfeit() {
        if (gameFinished) return
        // Set first so the guard above makes a repeat call a no-op.
        gameFinished = true
        pendingBotMove = null
        pendingBotMoveForced = false
        stopAllTimers()
        // The forfeit is reported through quitGame, after every timer has stopped.
        mCallback.quitGame()
    }

    override fun isBotMatch(): Boolean {
        return true
    }

    override fun isGZIPEnabled(): Boolean {
        return true
    }

    override fun onStart() {
        // Nothing to resume — this match has no transport to revive.
    }

    override fun onStop() {
    }

    override fun onDestroy() {
        // Cleared first so any task already posted to the main thread bails out.
        active = false
        stopAllTimers()
        // Unregisters the same callback instance that listenToNetworkChanges registered.
        networkCallback?.let { callback ->
            try {
                (SelriVioSDK.getInstance().appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                    .unregisterNetworkCallback(callback)
            } catch (e: Exception) {
                SDKLoggingHelper.logException(TAG, e)
            }
        }
        networkCallback = null
        // The popups are only dereferenced here, not closed.
        emojiChatPopup = null
        playerProfilePopup = null
    }

    override fun leaveGame() {
        // Unlike onDestroy, this keeps the network callback registered and leaves active as it is.
        gameFinished = true
        stopAllTimers()
    }

    override fun duplicateMoveCheckRequired(): Boolean {
        return false
    }

    override fun declareGameResult(result: SDKGameResult, method: SDKGameResultMethod?) {
        // Only the first declaration is posted; later calls are ignored, even with a different
        // result.
        if (resultDeclared) return
        resultDeclared = true
        postResultClaim(result, method)
    }

    /**
     * Writes this player's result claim to the v5 result node.
     */
    open fun postResultClaim(result: SDKGameResult, method: SDKGameResultMethod?) {
        // Writes under result/<mPlayerId>. "w" comes from claimWinnerValue, and "m" is added only
        // when methodKey returns non-null, so a null method leaves no "m" key. There is no
        // completion listener, and a null gameId throws and is logged.
        try {
            SDKRemoteDatabaseHelper.gameRoomRecordV5(mMatchRoom.gameId!!)
                .child("result")
                .child(mPlayerId)
                .setValue(
                    mutableMapOf(
                        "w" to GamePlayV5Protocol.claimWinnerValue(result, mPlayerId),
                        "t" to mapOf<String, Any>()
                    ).also { claim ->
                        GamePlayV5Protocol.methodKey(method)?.let { claim["m"] = it }
                    }
                )
        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG, e)
        }
    }

    override fun setGameFinished(isGameFinished: Boolean) {
        // Setting false only clears the flag; it does not restart any timer.
        gameFinished = isGameFinished
        if (isGameFinished) {
            stopAllTimers()
        }
    }

    // ─── Timer housekeeping ────────────────────────────────────────────

    private fun stopAllTimers() {
        // Only timers are stopped; the banked move and the network callback are left alone.
        stopOwnTurnTimer()
        botDeliveryTimer?.cancel()
        botDeliveryTimer = null
        reconnectTimer?.cancel()
        reconnectTimer = null
        chatReplyTimer?.cancel()
        chatReplyTimer = null
    }

    private fun sendChatEvent(category: String, label: String) {
        // Analytics failures are logged and swallowed, so chat flow never stops on them.
        try {
            IAMGoogleAnalytics.sendAdEvent(
                "GamePlayManagerV4",
                mapOf(
                    "State" to "chat",
                    "Category" to category,
                    "Label" to label,
                    "Action" to "bot"
                )
            )
        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG, e)
        }
    }

    companion object {
        private const val TAG = "BotGamePlayManagerV5"

        /** Bounds of the reply target for a forced bot move. */
        const val FORCED_REPLY_MIN_MS = 3700L
        /**
         * replyTargetMs passes MAX + 1 because nextLong's upper bound is exclusive, giving 3700 to
         * 4300 ms inclusive.
         */
        const val FORCED_REPLY_MAX_MS = 4300L

        /**
         * Picks a think delay from the profile's fast, medium or slow
         * range: 85% fast; of the rest, 80% medium and 20% slow.
         */
        internal fun humanizedReplyDelayMs(
            profile: BotThinkingProfile,
            random: Random = Random
        ): Long {
            // Each range is half-open, built with until, and nextLong(LongRange) picks uniformly
            // inside it.
            val ranges = when (profile) {
                BotThinkingProfile.HIGH -> Triple(
                    4_000L until 7_500L, 7_000L until 12_500L, 12_500L until 16_500L
                )
                BotThinkingProfile.MEDIUM -> Triple(
                    4_000L until 6_300L, 6_300L until 9_800L, 9_800L until 12_800L
                )
                BotThinkingProfile.LOW -> Triple(
                    4_000L until 5_700L, 5_700L until 8_200L, 8_200L until 10_200L
                )
            }
            // 85 of the 100 values pass this check, so 85% go to the fast range; for LOW that is
            // 4000 to 5699 ms.
            if (random.nextInt(100) >= 15) {
                return random.nextLong(ranges.first)
            }
            // A second, independent draw: 15% × 80% = 12% medium overall, and 3% slow.
            if (random.nextInt(100) < 80) {
                return random.nextLong(ranges.second)
            }
            return random.nextLong(ranges.third)
        }

        internal fun replyTargetMs(
            profile: BotThinkingProfile,
            forced: Boolean,
            random: Random = Random
        ): Long {
            return if (forced) {
                // Forced moves ignore the profile entirely.
                random.nextLong(FORCED_REPLY_MIN_MS, FORCED_REPLY_MAX_MS + 1)
            } else {
                humanizedReplyDelayMs(profile, random)
            }
        }

        /**
         * The pre-delay: whatever of the target remains after the
         * actual thinking, with a 250 ms floor.
         */
        internal fun deliveryDelayMs(targetMs: Long, elapsedMs: Long): Long {
            // For example, a target of 6000 with 2500 elapsed gives 3500; with 7000 elapsed the
            // result is -1000, so the 250 floor applies.
            val remainingMs = targetMs - elapsedMs
            return if (remainingMs < 250L) 250L else remainingMs
        }
    }
}
