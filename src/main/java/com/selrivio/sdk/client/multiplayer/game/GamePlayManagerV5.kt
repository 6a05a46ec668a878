/*
 * Runs one two-player match on a realtime database room. The toss winner stamps the room, both
 * sides write presence, and moves go into a log keyed by sequence number that both devices listen
 * to. Handlers for incoming moves, the opponent's read cursor, chat, quit, no-show and ended nodes
 * update shared turn state (lastSentSeq, lastAppliedSeq, waitingForAck, lastMoveSeatUid) and then
 * arm one countdown: waiting, own turn, opponent turn or acknowledgement. Timeouts and lost
 * connectivity lead to a log re-read, a reconnect grace period or the end of the game. Every
 * ending path nulls mCallback before tearing down the room, so later events find no callback and
 * stop.
 */
package com.selrivio.sdk.client.multiplayer.game

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.ui.network.NetworkManager
import com.selrivio.sdk.callback.CommonCallback
import com.selrivio.sdk.callback.GameChatHistoryListener
import com.selrivio.sdk.callback.GamePlayCallback
import com.selrivio.sdk.client.chat.EmojiChatPopup
import com.selrivio.sdk.client.profile.PlayerProfilePopup
import com.selrivio.sdk.dao.PlayerDao
import com.selrivio.sdk.entity.EmojiChatDirection
import com.selrivio.sdk.entity.GameChatEntry
import com.selrivio.sdk.entity.MatchRoom
import com.selrivio.sdk.entity.PlayerProfile
import com.selrivio.sdk.entity.SDKGameResult
import com.selrivio.sdk.entity.SDKGameResultMethod
import com.selrivio.sdk.firebase.SDKAnalyticsCommon
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper
import com.selrivio.sdk.utils.CustomThreadPoolExecutor
import com.selrivio.sdk.utils.PopupViewUtils
import com.selrivio.sdk.utils.PrefDao
import com.selrivio.sdk.utils.SDKLoggingHelper
import com.selrivio.sdk.utils.SDKNetworkHelper
import com.selrivio.sdk.utils.SDKUiUtils
import androidx.core.content.ContextCompat
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.Query
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener
import java.util.Timer
import unnamed.JsonConverter

/**
 * Game play over the V5 room layout: a sequential move log plus presence,
 * cursor, chat, quit, no-show and end-state nodes.
 */
class GamePlayManagerV5 @JvmOverloads constructor(
    private val mActivity: Activity,
    private val mPlayerId: String,
    private val mMatchRoom: MatchRoom,
    callback: GamePlayCallback,
    private val isResume: Boolean = false
) : GamePlayManagerInterface {

    /**
     * Set to null on every ending path. Many handlers return early when it is null, so it also
     * serves as the "game still live" flag; capture it in a local before nulling it if a final
     * callback must still be delivered.
     */
    internal var mCallback: GamePlayCallback? = callback

    private var connectedRef: DatabaseReference? = null
    private var connectedListener: ValueEventListener? = null
    /**
     * Internal so WaitingTimerTask can clear it. startWaitingTimer only arms a new timer while
     * this is null.
     */
    internal var waitingTimer: Timer? = null
    private var reconnectTimer: Timer? = null
    /**
     * Nulled by leaveGame and destroyRoomImmediately; after that, move, chat and reconcile paths
     * return early.
     */
    private var gameRef: DatabaseReference? = SDKRemoteDatabaseHelper.gameRoomRecordV5(mMatchRoom.gameId)
    private var networkChangeReceiver: NetworkChangeReceiver? = NetworkChangeReceiver()

    private var presenceListener: ValueEventListener? = null
    private var movesListener: ChildEventListener? = null
    private var cursorListener: ValueEventListener? = null
    private var chatListener: ChildEventListener? = null
    private var quitListener: ValueEventListener? = null
    private var noShowListener: ValueEventListener? = null
    private var endedListener: ValueEventListener? = null
    private var startTimeListener: ValueEventListener? = null
    private var movesQuery: Query? = null

    private var myMoveWaitingTimer: CountDownTimer? = null
    private var opponentMoveWaitingTimer: CountDownTimer? = null
    private var myMoveAckTimer: CountDownTimer? = null

    /**
     * Highest seq this device wrote for its own seat, either a manual move or its own auto-move.
     */
    private var lastSentSeq = 0
    /**
     * Highest seq applied from the log that this device did not write for itself, such as opponent
     * moves or auto-moves the opponent wrote for this seat. writeMove uses max(lastAppliedSeq,
     * lastSentSeq) + 1; for example, 4 and 3 give seq 5.
     */
    private var lastAppliedSeq = 0
    internal var isOpponentReady = false
    private var isGameFinished = false
    private var opponentGone = false
    private var resultDeclared = false
    private var wrotePresence = false
    /**
     * True from the moment our own move is written until the opponent's cursor reaches it, an
     * opponent move arrives, the write is rejected, or the move is found lost in flight.
     */
    private var waitingForAck = false
    /**
     * True while a resume or reconnect resync is running; sendMove drops moves and
     * armTimersForCurrentState does nothing until it clears.
     */
    private var reconciling = false
    internal var isOnline = true
    /**
     * Kept so reconcileFromLog can write the move again if it never reached the log.
     */
    private var pendingMove: String? = null

    private var cachedOpponentInfo: PlayerProfile? = null
    private var cachedMyInfo: PlayerProfile? = null
    private var cachedMatchStartTime: Long = 0
    /**
     * Defaults below are replaced by valid values from the room's "cfg" node, read by
     * listenToConfig or handleResumeSnapshot.
     */
    private var turnTimeoutMs: Long = SDKRemoteConfigHelper.ownMoveWaitingTime()
    private var maxAutoMoves: Int = 3
    /**
     * Opponent auto-moves in a row. A manual opponent move resets it to 0; with maxAutoMoves 3,
     * the third consecutive auto-move ends the game through handleOpponentLeft.
     */
    private var consecutiveOpponentAutoMoves: Int = 0
    /**
     * onOpponentTurnTimeout handles "server" and "client"; any other value treats a timed-out
     * opponent as gone.
     */
    private var autoMoveMode: String = "client"
    /**
     * Server timestamp of the newest move seen. It is compared against the next move on this seat
     * to detect auto-moves written before a full turn timeout.
     */
    private var lastMoveServerTime: Long = 0
    /**
     * Seat uid of the latest move in the log, null before the first move. armTimersForCurrentState
     * uses it to decide whose turn timer to run.
     */
    private var lastMoveSeatUid: String? = null

    /**
     * Chat keys already handled. Repeated child events are dropped, and on resume the existing
     * messages are pre-filled here so they are not delivered again.
     */
    private val seenChatKeys = HashSet<String>()
    private val chatHistory = GameChatHistory()
    private var draftedMessage: String? = null
    private var emojiChatPopup: EmojiChatPopup? = null
    private var playerProfilePopup: PlayerProfilePopup? = null

    /**
     * firstTurn 1 means the owner moves first and 2 means the joiner does; any other value makes
     * this false on both devices.
     */
    override fun isTossWon(): Boolean {
        return if (isOwner()) {
            mMatchRoom.firstTurn == 1
        } else {
            mMatchRoom.firstTurn == 2
        }
    }

    override fun gameUid(): String {
        // Empty string when the room has no id.
        return mMatchRoom.gameId.orEmpty()
    }

    override fun ownMoveWaitingTime(): Long = SDKRemoteConfigHelper.ownMoveWaitingTime()

    override fun duplicateMoveCheckRequired(): Boolean = false

    override fun isGZIPEnabled(): Boolean = true

    /**
     * Arms the one timer that fits the current turn state. Nothing is armed
     * while offline, while resyncing or once the game is finished.
     */
    private fun armTimersForCurrentState() {
        // The order of the branches matters: opponent readiness is checked before a pending
        // acknowledgement, and that before whose turn it is.
        if (mCallback == null || !isOnline || reconciling || isGameFinished) return
        when {
            !isOpponentReady -> startWaitingTimer()
            waitingForAck -> startMyMoveAckWaitingTimer()
            // No move yet, so the first turn follows the toss.
            lastMoveSeatUid == null ->
                if (isTossWon()) startMyMoveWaitingTimer() else startOpponentMoveWaitingTimer()
            // The last move was on this seat, including auto-moves, so the opponent moves next.
            lastMoveSeatUid == mPlayerId -> startOpponentMoveWaitingTimer()
            else -> startMyMoveWaitingTimer()
        }
    }

    override fun startGame() {
        // Does nothing once the room has been torn down.
        val ref = gameRef ?: return
        // A rejoin rebuilds state from the room snapshot instead of stamping it again.
        if (isResume) {
            resumeGame(ref)
            return
        }
        // Only the toss winner writes the stamp; the other device only writes presence and reads
        // "cfg" when it arrives.
        if (isTossWon()) {
            // the toss winner stamps the schema version, start time, seats
            // and rule config of the room
            ref.updateChildren(
                mapOf(
                    "v" to 5,
                    "ct" to ServerValue.TIMESTAMP,
                    "seats" to mapOf(
                        "1" to mMatchRoom.ownerPlayerInfo.uid,
                        "2" to mMatchRoom.joinerPlayerInfo.uid
                    ),
                    "cfg" to mapOf(
                        "turnTimeoutMs" to turnTimeoutMs,
                        "maxAutoMoves" to maxAutoMoves,
                        "autoMode" to autoMoveMode
                    )
                )
            ) { err, _ ->
                if (err != null) {
                    SDKLoggingHelper.log(LOG_TAG, "stamp rejected: ${err.message}")
                    // A rejected stamp ends the game with onError.
                    handleRoomError()
                }
            }
        }
        // The opponent's handlePresence sees this child and marks us ready. wrotePresence lets
        // leaveGame and onDestroy later write "quit".
        ref.child("p").child(mPlayerId).setValue(true)
        wrotePresence = true
        attachListeners(ref)
        listenToConfig(ref)
        listenToFirebaseConnection(ref)
        // Saves the room as JSON so a later launch can rejoin through the isResume path.
        persistResumeState()
        // Runs until the opponent's presence appears; if it does not, WaitingTimerTask declares a
        // no-show.
        startWaitingTimer()
        onStart()
    }

    override fun declareGameResult(result: SDKGameResult, method: SDKGameResultMethod?) {
        // Only the first claim that passes the protocol check is written; later calls return here.
        if (resultDeclared) return
        // GamePlayV5Protocol decides from the result, the seat and whether the opponent is gone
        // whether this device submits a claim at all.
        if (!GamePlayV5Protocol.shouldSubmitClaim(result, isOwner(), opponentGone)) return
        // Set before the write, so a rejected write is logged but never retried.
        resultDeclared = true
        try {
            // Builds its own reference instead of using gameRef, which an ending path may already
            // have nulled.
            val ref = SDKRemoteDatabaseHelper.gameRoomRecordV5(mMatchRoom.gameId)
            val claim: MutableMap<String, Any> = mutableMapOf(
                "w" to GamePlayV5Protocol.claimWinnerValue(result, mPlayerId),
                "t" to ServerValue.TIMESTAMP
            )
            GamePlayV5Protocol.methodKey(method)?.let { claim["m"] = it }
            // Each player writes only under result/<own uid>, holding the winner value, a server
            // time and an optional method key.
            ref.child("result").child(mPlayerId).setValue(claim)
                .addOnFailureListener { e ->
                    SDKLoggingHelper.logException(
                        TAG, Exception(
                            "result claim write rejected: game=${mMatchRoom.gameId} " +
                                "w=${claim["w"]} method=${claim["m"]}", e
                        )
                    )
                }
        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG, e)
        }
    }

    override fun matchStartTime(): Long = cachedMatchStartTime

    override fun myInfo(): PlayerProfile {
        // Built once and cached; later changes to the room's player object are not reflected.
        cachedMyInfo?.let { return it }
        val me = if (isOwner()) mMatchRoom.ownerPlayerInfo else mMatchRoom.joinerPlayerInfo
        // When avatars are supported and the room has no avatar for this player, the signed-in
        // user's avatar is written into the room's player object before the profile is built.
        if (SelriVioSDK.getInstance().client.isAvatarSupported
            && SDKUiUtils.isEmpty(me.avatarId)
        ) {
            me.avatarId = SelriVioSDK.getInstance().getUser()?.avatarId
        }
        return me.buildPlayerInfoLite().also { cachedMyInfo = it }
    }

    override fun opponentInfo(): PlayerProfile {
        // Cached after the first build; openOpponentInfoPopup relies on this cache being filled.
        cachedOpponentInfo?.let { return it }
        val opp = if (isOwner()) mMatchRoom.joinerPlayerInfo else mMatchRoom.ownerPlayerInfo
        return opp.buildPlayerInfoLite().also { cachedOpponentInfo = it }
    }

    override fun opponentMoveWaitingTime(): Long {
        return SDKRemoteConfigHelper.opponentMoveWaitingTime()
    }

    override fun isOwner(): Boolean = mPlayerId == mMatchRoom.ownerPlayerInfo.uid

    override fun leaveGame() {
        val ref = gameRef
        if (ref != null) {
            // "quit" is written only for a live game this device had joined; the opponent's
            // quitListener sees a uid that is not theirs and ends the game for them.
            if (wrotePresence && !isGameFinished) {
                ref.child("quit").setValue(mPlayerId)
                // The resume record is cleared only when quitting a live game; otherwise it is
                // left as it was.
                clearResumeState()
            }
            detachDbListeners(ref)
            gameRef = null
        }
        // Stops timers and the network receiver even when the room reference was already gone.
        removeListeners()
    }

    override fun openOpponentInfoPopup(popupView: ViewGroup): View {
        // Created once and reused on later openings.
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
        // opponentInfo() above has filled cachedOpponentInfo by this point, so the popup receives
        // a built profile.
        return playerProfilePopup!!.show(cachedOpponentInfo, null)!!
    }

    override fun closeOpponentInfo(popupView: ViewGroup, animate: Boolean, afterHide: CommonCallback) {
        PopupViewUtils.hidePopupView(popupView, afterHide)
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
        // A new popup is created on every call and replaces the previous reference.
        emojiChatPopup = EmojiChatPopup(mActivity, popupView, mCallback)
        return emojiChatPopup!!.show(
            borderColor, fillColor, textColor, anchor,
            direction, opponentInfo().sv, closeIcon
        )
    }

    override fun sendChatMessage(chatMessage: String) {
        // The draft is cleared even when the room is already gone and nothing is sent.
        draftedMessage = null
        val ref = gameRef ?: return
        // Recorded locally before the write, because handleChatChild skips messages sent by this
        // player.
        chatHistory.recordOutgoing(chatMessage)
        ref.child("chat").push().setValue(
            mapOf("u" to mPlayerId, "m" to chatMessage)
        )
    }

    override fun closeChat(popupView: ViewGroup, animate: Boolean, afterHide: CommonCallback) {
        // Closes through the popup when one is open; otherwise only the container view is hidden.
        val popup = emojiChatPopup
        if (popup != null) {
            emojiChatPopup = null
            popup.close(animate, afterHide)
        } else {
            PopupViewUtils.hidePopupView(popupView, afterHide)
        }
    }

    override fun addChatHistoryListener(listener: GameChatHistoryListener) {
        chatHistory.addListener(listener)
    }

    override fun removeChatHistoryListener(listener: GameChatHistoryListener) {
        chatHistory.removeListener(listener)
    }

    override fun getChatHistory(): List<GameChatEntry> = chatHistory.snapshot()

    override fun setDraftedMessage(draftedMessage: String?) {
        this.draftedMessage = draftedMessage
    }

    override fun getDraftedMessage(): String? = draftedMessage

    override fun onStart() {
        try {
            // Registration is skipped for an activity that is finishing or destroyed.
            if (mActivity.isFinishing || mActivity.isDestroyed) return
            // unregisterNetworkChangeReceiver nulls the field, so a fresh receiver is created when
            // the screen starts again.
            val receiver = networkChangeReceiver ?: NetworkChangeReceiver().also {
                networkChangeReceiver = it
            }
            val filter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
            // From API 33 a receiver must declare an export flag; older versions use the plain
            // registration.
            if (Build.VERSION.SDK_INT >= 33) {
                ContextCompat.registerReceiver(mActivity, receiver, filter, ContextCompat.RECEIVER_EXPORTED)
            } else {
                mActivity.registerReceiver(receiver, filter)
            }
        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG, e)
        }
    }

    override fun onStop() {
        unregisterNetworkChangeReceiver()
    }

    override fun onDestroy() {
        // Cleared first so that the teardown below delivers no callbacks.
        mCallback = null
        unregisterNetworkChangeReceiver()
        // Writes "quit" only for a live game this device had joined.
        if (gameRef != null && wrotePresence && !isGameFinished) {
            leaveGame()
        }
        // Runs even when leaveGame already tore the room down; with gameRef null it only stops
        // timers and the receiver again.
        destroyRoomImmediately()
    }

    override fun sendMove(move: String) {
        // Moves are dropped while a resync is running.
        if (reconciling) return
        writeMove(mPlayerId, move, auto = false)
        // Replaces any own-turn countdown with the acknowledgement countdown.
        startMyMoveAckWaitingTimer()
    }

    override fun setGameFinished(isGameFinished: Boolean) {
        this.isGameFinished = isGameFinished
        // Once finished, the resume record is cleared, and later quit writes, turn timers and
        // opponent-left callbacks are skipped.
        if (isGameFinished) clearResumeState()
    }

    // region firebase listeners

    private fun attachListeners(ref: DatabaseReference) {
        // Each listener is kept in a field so detachDbListeners can remove it from the same path
        // or query.
        presenceListener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                handlePresence(snapshot)
            }

            override fun onCancelled(error: DatabaseError) {
                SDKLoggingHelper.log(LOG_TAG, "presence cancelled: ${error.message}")
                handleRoomError()
            }
        }
        ref.child("p").addValueEventListener(presenceListener!!)

        // On a resync the move query starts at the last applied key; that boundary move is
        // delivered again and dropped by handleMoveChild's seq check.
        val fromKey = if (lastAppliedSeq > 0) GamePlayV5Protocol.seqKey(lastAppliedSeq) else null
        val query = if (fromKey != null) {
            ref.child("moves").orderByKey().startAt(fromKey)
        } else {
            ref.child("moves").orderByKey()
        }
        movesListener = object : ChildEventListener {
            override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
                handleMoveChild(snapshot)
            }

            override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) = Unit
            override fun onChildRemoved(snapshot: DataSnapshot) = Unit
            override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) = Unit
            override fun onCancelled(error: DatabaseError) {
                SDKLoggingHelper.log(LOG_TAG, "moves cancelled: ${error.message}")
                handleRoomError()
            }
        }
        query.addChildEventListener(movesListener!!)
        // Kept because the listener has to be removed from this query, not from the "moves" node.
        movesQuery = query

        cursorListener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                handleOpponentCursor(snapshot)
            }

            override fun onCancelled(error: DatabaseError) = Unit
        }
        // Only the opponent's cursor is watched; it is how our own moves are acknowledged.
        ref.child("cur").child(getOpponentUid()).addValueEventListener(cursorListener!!)

        chatListener = object : ChildEventListener {
            override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
                handleChatChild(snapshot)
            }

            override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) = Unit
            override fun onChildRemoved(snapshot: DataSnapshot) = Unit
            override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) = Unit
            override fun onCancelled(error: DatabaseError) = Unit
        }
        ref.child("chat").addChildEventListener(chatListener!!)

        endedListener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // The listener also fires while "ended" is absent, so only an existing node is
                // handled.
                if (snapshot.exists()) handleGameEnded(snapshot)
            }

            override fun onCancelled(error: DatabaseError) = Unit
        }
        ref.child("ended").addValueEventListener(endedListener!!)

        quitListener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val quitBy = snapshot.getValue(String::class.java)
                // Our own "quit" write is ignored here.
                if (quitBy != null && quitBy != mPlayerId) handleOpponentLeft()
            }

            override fun onCancelled(error: DatabaseError) = Unit
        }
        ref.child("quit").addValueEventListener(quitListener!!)

        // the no-show flag holds the uid of the player who declared it
        noShowListener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val flag = snapshot.getValue(String::class.java) ?: return
                // Our own no-show write is ignored; declareNoShow already ends the game on this
                // device.
                if (flag != mPlayerId && !isGameFinished) concludeNoShow()
            }

            override fun onCancelled(error: DatabaseError) = Unit
        }
        ref.child("ns").addValueEventListener(noShowListener!!)

        startTimeListener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val time = snapshot.getValue(Long::class.java) ?: return
                // Non-positive times are ignored. A valid server start time is cached and also
                // saved in preferences.
                if (time > 0) {
                    cachedMatchStartTime = time
                    PrefDao.saveLongVal(mActivity, "pref_server_time", time)
                }
            }

            override fun onCancelled(error: DatabaseError) = Unit
        }
        ref.child("ct").addValueEventListener(startTimeListener!!)
    }

    /**
     * Stops every countdown, both Timers and the network receiver, but leaves the database
     * listeners to detachDbListeners.
     */
    private fun removeListeners() {
        stopMyMoveWaitingTimer()
        stopOpponentMoveWaitingTimer()
        stopMyMoveAckWaitingTimer()
        try {
            reconnectTimer?.cancel()
            reconnectTimer = null
        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG, e)
        }
        try {
            waitingTimer?.cancel()
            waitingTimer = null
        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG, e)
        }
        unregisterNetworkChangeReceiver()
    }

    private fun detachDbListeners(ref: DatabaseReference) {
        // If any removal throws, the remaining removals are skipped, but all fields below are
        // still nulled.
        try {
            presenceListener?.let { ref.child("p").removeEventListener(it) }
            movesListener?.let { movesQuery?.removeEventListener(it) }
            cursorListener?.let { ref.child("cur").child(getOpponentUid()).removeEventListener(it) }
            chatListener?.let { ref.child("chat").removeEventListener(it) }
            quitListener?.let { ref.child("quit").removeEventListener(it) }
            noShowListener?.let { ref.child("ns").removeEventListener(it) }
            endedListener?.let { ref.child("ended").removeEventListener(it) }
            startTimeListener?.let { ref.child("ct").removeEventListener(it) }
            connectedListener?.let { connectedRef?.removeEventListener(it) }
        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG, e)
        }
        presenceListener = null
        movesListener = null
        movesQuery = null
        cursorListener = null
        chatListener = null
        quitListener = null
        noShowListener = null
        endedListener = null
        startTimeListener = null
        connectedListener = null
        connectedRef = null
    }

    private fun getOpponentUid(): String =
        (if (isOwner()) mMatchRoom.joinerPlayerInfo else mMatchRoom.ownerPlayerInfo).uid

    private fun handlePresence(snapshot: DataSnapshot) {
        // Ignored once the game has ended on this device.
        if (mCallback == null) return
        if (!snapshot.exists()) {
            // the presence node disappearing after the opponent was ready means they are gone
            if (isOpponentReady && !isGameFinished) handleOpponentLeft()
            return
        }
        // Only the first appearance of the opponent is acted on; later presence changes only
        // matter when the whole node disappears.
        if (isOpponentReady) return
        if (snapshot.hasChild(getOpponentUid())) {
            isOpponentReady = true
            mCallback?.opponentReady()
            // The opponent is recorded as a recent player.
            PlayerDao.insertRecentPlayer(
                null,
                (if (isOwner()) mMatchRoom.joinerPlayerInfo else mMatchRoom.ownerPlayerInfo)
                    .buildRecentPlayerInfo()
            )
            // Only a fresh game starts the first turn here; on resume, handleResumeSnapshot has
            // already chosen the timer from the log.
            if (lastAppliedSeq == 0 && lastSentSeq == 0) {
                if (isTossWon()) startMyMoveWaitingTimer() else startOpponentMoveWaitingTimer()
            }
        }
    }

    /**
     * Called both by the live moves listener and once per child by reconcileFromLog, so it has to
     * tolerate the same move arriving twice.
     */
    private fun handleMoveChild(snapshot: DataSnapshot) {
        val key = snapshot.key ?: return
        val seq = GamePlayV5Protocol.seqFromKey(key)
        val seat = snapshot.child("s").getValue(String::class.java)
        // When no author "w" is present, the seat itself is taken as the author.
        val author = snapshot.child("w").getValue(String::class.java) ?: seat
        val move = snapshot.child("m").getValue(String::class.java)
        val time = snapshot.child("t").getValue(Long::class.java) ?: 0L
        val auto = snapshot.child("a").getValue(Boolean::class.java) ?: false
        // Entries without a positive seq, a seat or a move are skipped.
        if (seq <= 0 || seat == null || move == null) return
        // The previous time is captured before being overwritten, for the timing check on moves
        // for this seat below.
        val previousMoveServerTime = lastMoveServerTime
        if (time > previousMoveServerTime) lastMoveServerTime = time
        // a move this device wrote for its own seat, echoed back from the log
        if (seat == mPlayerId && author == mPlayerId) {
            // An own echo updates only lastSentSeq; acknowledgement comes separately through the
            // opponent's cursor or their next move.
            if (seq > lastSentSeq) lastSentSeq = seq
            lastMoveSeatUid = mPlayerId
            return
        }
        // Moves already applied are dropped; for example, with lastAppliedSeq 6 a repeated key for
        // seq 6 ends here.
        if (seq <= lastAppliedSeq) return
        lastAppliedSeq = seq
        lastMoveSeatUid = seat
        if (seat == getOpponentUid()) {
            if (auto) consecutiveOpponentAutoMoves++ else consecutiveOpponentAutoMoves = 0
        }
        // An opponent move arriving after ours also shows that they received ours.
        if (waitingForAck && seat == getOpponentUid()) {
            waitingForAck = false
            mCallback?.onMoveSent()
        }
        // Any applied move clears the pending state, including an auto-move on our own seat.
        waitingForAck = false
        pendingMove = null
        // Publishes our cursor, which the opponent's handleOpponentCursor reads as acknowledgement
        // of their move.
        gameRef?.child("cur")?.child(mPlayerId)?.setValue(seq)
        if (seat == mPlayerId) {
            // a move on my seat written by the opponent: it must not come
            // earlier than a full turn timeout after the previous move
            if (previousMoveServerTime > 0) {
                val delta = time - previousMoveServerTime
                // For example, with turnTimeoutMs 30000, a previous move at 100000 and this one at
                // 120000, the delta is 20000, so the move is logged and reported; it is still
                // applied below.
                if (delta < turnTimeoutMs) {
                    val timeoutMs = turnTimeoutMs
                    SDKLoggingHelper.logException(
                        TAG,
                        Exception(
                            "game_room_tempering: premature auto for my seat @seq=$seq " +
                                "delta=${delta}ms timeout=${timeoutMs}ms game=${mMatchRoom.gameId}"
                        )
                    )
                    SDKAnalyticsCommon.sendCustomEvent(
                        "game_room_tempering", "GamePlay",
                        "premature_auto_move", mMatchRoom.gameId
                    )
                }
            }
            // An auto-move on our seat hands the turn to the opponent.
            mCallback?.onAutoMovePlayed(false, move)
            startOpponentMoveWaitingTimer()
        } else {
            // An opponent move starts our turn before the move is passed to the game.
            if (auto) mCallback?.onAutoMovePlayed(true, move)
            startMyMoveWaitingTimer()
            mCallback?.onMoveReceived(move)
        }
        // Too many consecutive opponent auto-moves count as the opponent having left.
        if (consecutiveOpponentAutoMoves >= maxAutoMoves) {
            handleOpponentLeft()
        }
    }

    private fun handleOpponentCursor(snapshot: DataSnapshot) {
        // For example, with lastSentSeq 7, a cursor of 7 or more acknowledges the move, while 6 is
        // ignored.
        val cursor = snapshot.getValue(Long::class.java) ?: return
        // the opponent's cursor reached our last sent move, so they applied it
        if (waitingForAck && lastSentSeq > 0 && cursor >= lastSentSeq) {
            waitingForAck = false
            startOpponentMoveWaitingTimer()
            mCallback?.onMoveSent()
        }
    }

    private fun handleChatChild(snapshot: DataSnapshot) {
        val key = snapshot.key ?: return
        // add returns false for a key already seen, so repeated deliveries stop here.
        if (!seenChatKeys.add(key)) return
        val sender = snapshot.child("u").getValue(String::class.java)
        val message = snapshot.child("m").getValue(String::class.java)
        // our own messages are already recorded by sendChatMessage
        if (sender == null || message == null || sender == mPlayerId) return
        val cb = mCallback ?: return
        // draw commands travel over chat but are never recorded in the history
        when (val cmd = GamePlayV5Protocol.parseChatCommand(message)) {
            is GamePlayV5Protocol.ChatCommand.DrawRequest ->
                cb.onDrawRequestReceived(cmd.method)
            is GamePlayV5Protocol.ChatCommand.DrawDeclined ->
                cb.onDrawRequestDeclined()
            is GamePlayV5Protocol.ChatCommand.Emoji -> {
                chatHistory.recordIncoming(message)
                cb.onEmojiReceived(cmd.emoji)
            }
            is GamePlayV5Protocol.ChatCommand.Plain -> {
                chatHistory.recordIncoming(message)
                cb.onChatMessageReceived(cmd.message)
            }
        }
    }

    private fun handleGameEnded(snapshot: DataSnapshot) {
        // Ignored once the game is finished locally or has already ended on this device.
        if (isGameFinished || mCallback == null) return
        val reason = snapshot.child("reason").getValue(String::class.java)
        val winnerSeat = snapshot.child("winner").getValue(String::class.java)
        // completed and drawn games are concluded locally by the players
        val playersDecided = reason == "completed" || reason == "draw"
        // Only server-side endings are handled here: no_show, or a winner decided by quit or
        // timeout.
        if (playersDecided) return
        val callback = mCallback
        mCallback = null
        clearResumeState()
        destroyRoomImmediately()
        // A no_show reason or a missing winner both end the game as an opponent no-show.
        if (reason == "no_show" || winnerSeat == null) {
            callback?.onOpponentNoShow()
            return
        }
        val iWon = winnerSeat == mPlayerId
        if (iWon) {
            // opponentGone is later passed to the protocol check in declareGameResult.
            opponentGone = true
            callback?.opponentLeft()
        } else {
            callback?.quitGame()
        }
    }

    private fun handleOpponentLeft() {
        // The callback is taken before teardown so it can still be called once afterwards.
        val callback = mCallback
        mCallback = null
        clearResumeState()
        // The room is torn down even if the game already finished; only the callback is then
        // skipped.
        destroyRoomImmediately()
        if (isGameFinished) return
        opponentGone = true
        callback?.opponentLeft()
    }

    /**
     * Unlike handleOpponentLeft, this keeps the resume record.
     */
    private fun handleRoomError() {
        val callback = mCallback
        mCallback = null
        destroyRoomImmediately()
        if (isGameFinished) return
        callback?.onError()
    }

    /** Detaches all room listeners and stops timers and the network receiver. */
    private fun destroyRoomImmediately() {
        // Safe to call again: once gameRef is null only the timers and the receiver are stopped.
        gameRef?.let { detachDbListeners(it) }
        gameRef = null
        removeListeners()
    }

    // follows the database connection state: offline starts the reconnect
    // grace period, coming back online resyncs the move log
    private fun listenToFirebaseConnection(ref: DatabaseReference) {
        // The database's special .info/connected path reports whether this client is connected to
        // the backend.
        val infoRef = ref.database.getReference(".info/connected")
        val listener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val connected = snapshot.getValue(Boolean::class.java) ?: false
                if (mCallback == null) return
                // The first "connected" event does nothing because isOnline starts true; only a
                // transition from offline triggers a resync.
                if (!connected) enterReconnectGrace()
                else if (!isOnline) exitReconnectGrace()
            }

            override fun onCancelled(error: DatabaseError) = Unit
        }
        infoRef.addValueEventListener(listener)
        connectedRef = infoRef
        connectedListener = listener
    }

    // endregion

    // region timers + ack

    private fun startWaitingTimer() {
        // At most one waiting timer exists; a second call while it is armed does nothing.
        if (waitingTimer != null) return
        waitingTimer = Timer()
        waitingTimer?.schedule(WaitingTimerTask(this), SDKRemoteConfigHelper.waitingTime())
    }

    private fun startMyMoveWaitingTimer() {
        try {
            // Each start method first cancels all three countdowns, so only one of them runs at a
            // time.
            stopMyMoveAckWaitingTimer()
            stopMyMoveWaitingTimer()
            stopOpponentMoveWaitingTimer()
            // Ticks every second to the UI; when it finishes, onMyTurnTimeout runs.
            myMoveWaitingTimer = object : CountDownTimer(ownMoveWaitingTime(), 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    mCallback?.onTick(millisUntilFinished)
                }

                override fun onFinish() = onMyTurnTimeout()
            }.start()
        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG, e)
        }
    }

    private fun startOpponentMoveWaitingTimer() {
        try {
            stopMyMoveAckWaitingTimer()
            stopMyMoveWaitingTimer()
            stopOpponentMoveWaitingTimer()
            // The opponent gets the configured waiting time plus extra time before
            // onOpponentTurnTimeout runs.
            val window = SDKRemoteConfigHelper.opponentMoveWaitingTime() +
                SDKRemoteConfigHelper.opponentMoveWaitingExtraTime()
            opponentMoveWaitingTimer = OpponentMoveWaitingTimer(window, this).start()
        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG, e)
        }
    }

    private fun startMyMoveAckWaitingTimer() {
        try {
            stopMyMoveAckWaitingTimer()
            stopMyMoveWaitingTimer()
            stopOpponentMoveWaitingTimer()
            // Has no ticks; when it finishes, onAckTimeout runs.
            myMoveAckTimer = object : CountDownTimer(SDKRemoteConfigHelper.ownMoveAckWaitingTime(), 1000) {
                override fun onTick(millisUntilFinished: Long) = Unit
                override fun onFinish() = onAckTimeout()
            }.start()
        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG, e)
        }
    }

    private fun stopMyMoveAckWaitingTimer() {
        try {
            myMoveAckTimer?.cancel()
        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG, e)
        }
    }

    private fun stopMyMoveWaitingTimer() {
        try {
            myMoveWaitingTimer?.cancel()
        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG, e)
        }
    }

    private fun stopOpponentMoveWaitingTimer() {
        try {
            opponentMoveWaitingTimer?.cancel()
        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG, e)
        }
    }

    /** Our sent move was not acknowledged in time: go offline or re-read the move log. */
    private fun onAckTimeout() {
        // With no network, the grace period starts instead of a log read.
        if (!NetworkManager.isConnected()) {
            enterReconnectGrace()
            return
        }
        reconcileFromLog { reconciled ->
            if (!reconciled && mCallback != null) startOpponentMoveWaitingTimer()
        }
    }

    /** Our own turn ran out: play an auto-move if the game offers one, else report the timeout. */
    private fun onMyTurnTimeout() {
        // With no network, the grace period starts and no auto-move is written.
        if (!NetworkManager.isConnected()) {
            enterReconnectGrace()
            return
        }
        // false asks for a move on our own seat; null means the game offers no auto-move.
        val autoMove = mCallback?.generateAutoMove(false)
        if (autoMove != null) {
            writeMove(mPlayerId, autoMove, auto = true)
            mCallback?.onAutoMovePlayed(false, autoMove)
            startMyMoveAckWaitingTimer()
        } else {
            mCallback?.onTimeout()
        }
    }

    /**
     * The opponent's turn ran out. After re-reading the move log, the auto
     * mode decides: "server" keeps waiting, "client" writes an auto-move for
     * the opponent, any other mode treats the opponent as gone.
     */
    internal fun onOpponentTurnTimeout() {
        // The log is re-read first so that a move that just arrived is applied instead of being
        // overridden.
        reconcileFromLog { reconciled ->
            if (reconciled || mCallback == null) return@reconcileFromLog
            // isOnline is only changed by the connection listener and the receiver, so this is
            // checked after the read.
            if (!isOnline) {
                enterReconnectGrace()
                return@reconcileFromLog
            }
            when (autoMoveMode) {
                "server" -> startOpponentMoveWaitingTimer()
                "client" -> {
                    val autoMove = mCallback?.generateAutoMove(true)
                    if (autoMove != null) {
                        // The move is written on the opponent's seat with this device as author.
                        // Their device applies it as an auto-move on their seat, and our own echo
                        // counts it in consecutiveOpponentAutoMoves.
                        writeMove(getOpponentUid(), autoMove, auto = true)
                    } else {
                        SDKLoggingHelper.logException(
                            TAG,
                            Exception(
                                "generateAutoMove returned null in client mode: " +
                                    "game=${mMatchRoom.gameId}"
                            )
                        )
                        startOpponentMoveWaitingTimer()
                    }
                }
                else -> handleOpponentLeft()
            }
        }
    }

    // endregion

    // region moves, reconcile, network

    private fun writeMove(seatUid: String, move: String, auto: Boolean) {
        val ref = gameRef ?: return
        // For example, lastAppliedSeq 4 and lastSentSeq 5 give seq 6.
        val seq = maxOf(lastAppliedSeq, lastSentSeq) + 1
        // Only a move on our own seat waits for acknowledgement; auto-moves written for the
        // opponent do not.
        if (seatUid == mPlayerId) {
            lastSentSeq = seq
            waitingForAck = true
            pendingMove = move
        }
        val payload = mapOf(
            "s" to seatUid,
            "w" to mPlayerId,
            "m" to move,
            "t" to ServerValue.TIMESTAMP,
            "a" to auto
        )
        ref.child("moves").child(GamePlayV5Protocol.seqKey(seq))
            .setValue(payload) { error, _ ->
                if (error != null) {
                    SDKLoggingHelper.log(LOG_TAG, "move write rejected @$seq: ${error.message}")
                    if (seatUid == mPlayerId) {
                        // Rolls back the claimed seq; for example, a failed 5 with lastAppliedSeq
                        // 3 brings lastSentSeq back to 4.
                        lastSentSeq = maxOf(lastSentSeq - 1, lastAppliedSeq)
                        waitingForAck = false
                    }
                    // After a rejection the log is read; if nothing new arrived, timers are armed
                    // to match the current state.
                    reconcileFromLog { reconciled ->
                        if (!reconciled) armTimersForCurrentState()
                    }
                }
            }
    }

    /**
     * Reads the move log from the last applied seq and applies what is new.
     * If nothing new arrived while our pending move is still unacknowledged,
     * the move is written again. [onDone] receives whether anything changed.
     */
    private fun reconcileFromLog(onDone: ((Boolean) -> Unit)?) {
        val ref = gameRef
        // With no room, the caller hears that nothing changed.
        if (ref == null) {
            onDone?.invoke(false)
            return
        }
        val baseQuery = if (lastAppliedSeq > 0) {
            ref.child("moves").orderByKey().startAt(GamePlayV5Protocol.seqKey(lastAppliedSeq))
        } else {
            ref.child("moves").orderByKey()
        }
        baseQuery.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // The log is replayed through handleMoveChild, and the change in lastAppliedSeq
                // shows whether anything new was applied.
                val appliedBefore = lastAppliedSeq
                for (child in snapshot.children) {
                    handleMoveChild(child)
                }
                val appliedAfter = lastAppliedSeq
                // Lost means no new move, our move still pending, and its key absent from the
                // snapshot; our own echoes only raise lastSentSeq, so they never count as new.
                val lostInFlight = appliedAfter <= appliedBefore &&
                    waitingForAck &&
                    pendingMove != null &&
                    lastSentSeq > lastAppliedSeq &&
                    !snapshot.hasChild(GamePlayV5Protocol.seqKey(lastSentSeq))
                if (lostInFlight) {
                    // our move never reached the log: write it again at a fresh seq
                    val move = pendingMove
                    // For example, with lastAppliedSeq 4 and a lost seq 5, this rolls back to 4
                    // and writeMove claims 5 again.
                    lastSentSeq = maxOf(lastSentSeq - 1, lastAppliedSeq)
                    waitingForAck = false
                    if (move != null) {
                        writeMove(mPlayerId, move, auto = false)
                        startMyMoveAckWaitingTimer()
                    }
                }
                // true when a move was applied or our move was rewritten.
                onDone?.invoke(appliedAfter > appliedBefore || lostInFlight)
            }

            override fun onCancelled(error: DatabaseError) {
                onDone?.invoke(false)
            }
        })
    }

    private fun enterReconnectGrace() {
        // Only the first offline signal counts; later ones return here.
        if (!isOnline) return
        isOnline = false
        mCallback?.onReconnecting()
        stopMyMoveWaitingTimer()
        stopOpponentMoveWaitingTimer()
        stopMyMoveAckWaitingTimer()
        try {
            // The waiting timer is also cancelled, so a no-show is not declared while offline.
            waitingTimer?.cancel()
            waitingTimer = null
        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG, e)
        }
        reconnectTimer?.cancel()
        // The grace period equals the opponent's turn window; ReconnectGraceTimerTask ends the
        // game if we are still offline when it runs.
        val graceMs = SDKRemoteConfigHelper.opponentMoveWaitingTime() +
            SDKRemoteConfigHelper.opponentMoveWaitingExtraTime()
        reconnectTimer = Timer()
        reconnectTimer?.schedule(ReconnectGraceTimerTask(this), graceMs)
    }

    private fun exitReconnectGrace() {
        reconnectTimer?.cancel()
        reconnectTimer = null
        isOnline = true
        mCallback?.onReconnected()
        // Set before the log read so sendMove and timer arming wait until the read completes.
        reconciling = true
        mCallback?.onResyncing()
        val appliedBefore = lastAppliedSeq
        reconcileFromLog {
            reconciling = false
            // Reports how many moves were newly applied; for example, lastAppliedSeq 3 before and
            // 5 after gives 2.
            mCallback?.onResynced(lastAppliedSeq - appliedBefore)
            armTimersForCurrentState()
        }
    }

    /**
     * A connectivity broadcast only logs when the network is up; a lost network is confirmed by
     * polling off the main thread before the grace period starts.
     */
    inner class NetworkChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null) return
            try {
                if (!SDKNetworkHelper.isConnected(context)) {
                    SDKAnalyticsCommon.sendEvent(
                        "SDK_ConnectionLost",
                        "NetworkChange_NotConnected", "NetworkChange_NotConnected"
                    )
                    CustomThreadPoolExecutor.threadPoolExecutor.execute {
                        checkGoogleAvailability()
                    }
                } else {
                    SDKAnalyticsCommon.sendEvent(
                        "SDK_ConnectionLost",
                        "NetworkChange_Connected", "NetworkChange_Connected"
                    )
                }
            } catch (e: Throwable) {
                SDKLoggingHelper.logException(TAG, if (e is Exception) e else Exception(e))
            }
        }

        // polls for a reachable network a few times before going offline
        private fun checkGoogleAvailability() {
            try {
                var attempt = 1
                var available = false
                // attempt is incremented after each check, so success on the first check reports 2
                // in the event label.
                while (attempt <= SDKRemoteConfigHelper.networkCheckCounter() && !available) {
                    Thread.sleep(SDKRemoteConfigHelper.networkCheckDelay().toLong())
                    available = SDKNetworkHelper.isGoogleAvailable()
                    attempt++
                }
                if (available) {
                    SDKAnalyticsCommon.sendEvent(
                        "SDK_ConnectionLost", "NetworkChange_GoogleAvailable",
                        "NetworkChange_GoogleAvailable_$attempt"
                    )
                    return
                }
                // The grace period is entered on the main thread, where the rest of the manager's
                // state is handled.
                CustomThreadPoolExecutor.mainThreadExecutor.execute {
                    SDKAnalyticsCommon.sendEvent(
                        "SDK_ConnectionLost", "NetworkChange_GoogleNotAvailable",
                        "NetworkChange_GoogleNotAvailable_"
                    )
                    enterReconnectGrace()
                }
            } catch (e: Exception) {
                SDKLoggingHelper.logException(TAG, e)
            }
        }
    }

    private fun unregisterNetworkChangeReceiver() {
        try {
            // The field is nulled after unregistering, so the repeated calls from onStop,
            // onDestroy and removeListeners do nothing; if unregistering throws, the field stays
            // set.
            networkChangeReceiver?.let {
                mActivity.unregisterReceiver(it)
                networkChangeReceiver = null
            }
        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG, e)
        }
    }

    private fun clearResumeState() {
        try {
            // Writing null clears the resume record.
            PrefDao.saveStringVal(
                mActivity,
                "pref_last_saved_game_v5", null
            )
        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG, e)
        }
    }

    private fun persistResumeState() {
        try {
            PrefDao.saveStringVal(
                mActivity,
                "pref_last_saved_game_v5", JsonConverter().toJson(mMatchRoom)
            )
        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG, e)
        }
    }

    // the reconnect grace period ran out while still offline; the resume
    // record is kept
    internal fun hardNetworkLost() {
        reconnectTimer?.cancel()
        reconnectTimer = null
        val callback = mCallback
        // onNetworkLost is the only callback delivered, because mCallback is nulled before
        // teardown.
        mCallback = null
        destroyRoomImmediately()
        callback?.onNetworkLost()
    }

    /** Reads the room's rule config once; invalid values keep the current ones. */
    private fun listenToConfig(ref: DatabaseReference) {
        // Reads the node once; later changes to "cfg" are not followed.
        ref.child("cfg").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                snapshot.child("turnTimeoutMs").getValue(Long::class.java)
                    ?.takeIf { it > 0 }
                    ?.let { turnTimeoutMs = it }
                // Values below 1 are rejected; any string is accepted as the auto mode.
                snapshot.child("maxAutoMoves").getValue(Int::class.java)
                    ?.takeIf { it >= 1 }
                    ?.let { maxAutoMoves = it }
                snapshot.child("autoMode").getValue(String::class.java)
                    ?.let { autoMoveMode = it }
            }

            override fun onCancelled(error: DatabaseError) = Unit
        })
    }

    /** Rejoin: reads the whole room once and rebuilds the game state from it. */
    private fun resumeGame(ref: DatabaseReference) {
        // Blocks sendMove until the snapshot has been applied.
        reconciling = true
        mCallback?.onResyncing()
        ref.get().addOnSuccessListener { snapshot ->
            try {
                handleResumeSnapshot(ref, snapshot)
            } catch (e: Exception) {
                SDKLoggingHelper.logException(TAG, e)
                reconciling = false
                clearResumeState()
                // A snapshot that fails to apply clears the resume record and ends the game with
                // onError.
                handleRoomError()
            }
        }.addOnFailureListener {
            reconciling = false
            val callback = mCallback
            mCallback = null
            destroyRoomImmediately()
            // A failed read keeps the resume record and reports onNetworkLost.
            callback?.onNetworkLost()
        }
    }

    /**
     * Applies a full room snapshot on rejoin: a missing or finished room ends
     * the game, otherwise the config, chat keys and move log are replayed and
     * the listeners are attached.
     */
    private fun handleResumeSnapshot(ref: DatabaseReference, snapshot: DataSnapshot) {
        if (!snapshot.exists()) {
            // A room that no longer exists clears the resume record and ends the game with
            // onError.
            reconciling = false
            clearResumeState()
            val callback = mCallback
            mCallback = null
            destroyRoomImmediately()
            callback?.onError()
            return
        }
        // "ended" node is set when the game is over
        val ended = snapshot.child("ended")
        if (ended.exists()) {
            reconciling = false
            val reason = ended.child("reason").getValue(String::class.java)
            // A room that ended as completed or drawn cannot be rejoined; other endings are
            // reported through handleGameEnded.
            val terminal = reason == "completed" || reason == "draw"
            if (terminal) {
                clearResumeState()
                val callback = mCallback
                mCallback = null
                destroyRoomImmediately()
                callback?.onError()
            } else {
                handleGameEnded(ended)
            }
            return
        }
        // Same validation as listenToConfig, applied before the moves are replayed.
        snapshot.child("cfg").run {
            child("turnTimeoutMs").getValue(Long::class.java)
                ?.takeIf { it > 0 }?.let { turnTimeoutMs = it }
            child("maxAutoMoves").getValue(Int::class.java)
                ?.takeIf { it >= 1 }?.let { maxAutoMoves = it }
            child("autoMode").getValue(String::class.java)
                ?.let { autoMoveMode = it }
        }
        // chat messages already in the room are not delivered again
        for (child in snapshot.child("chat").children) {
            child.key?.let { seenChatKeys.add(it) }
        }
        val moves = ArrayList<GamePlayV5Protocol.MoveRecord>()
        var lastSeat: String? = null
        var replayed = 0
        for (child in snapshot.child("moves").children) {
            val key = child.key ?: continue
            val seq = GamePlayV5Protocol.seqFromKey(key)
            val seat = child.child("s").getValue(String::class.java)
            val author = child.child("w").getValue(String::class.java) ?: seat
            val move = child.child("m").getValue(String::class.java)
            val time = child.child("t").getValue(Long::class.java) ?: 0L
            val auto = child.child("a").getValue(Boolean::class.java) ?: false
            if (seq <= 0 || seat == null || move == null) continue
            // Records are collected so the protocol can count the opponent's trailing auto-moves.
            moves.add(GamePlayV5Protocol.MoveRecord(seq, seat, time, auto))
            lastSeat = seat
            // only a move this device wrote for its own seat counts as sent
            if (seat == mPlayerId && author == mPlayerId) {
                lastSentSeq = maxOf(lastSentSeq, seq)
            } else {
                lastAppliedSeq = maxOf(lastAppliedSeq, seq)
            }
            if (time > lastMoveServerTime) lastMoveServerTime = time
            lastMoveSeatUid = seat
            // Each move is passed to the game in log order, flagged by whether it is on our seat.
            mCallback?.onReplayMove(seat == mPlayerId, move)
            replayed++
        }
        consecutiveOpponentAutoMoves =
            GamePlayV5Protocol.consecutiveAutoMoves(moves, getOpponentUid())

        // Republishes our cursor so the opponent sees their latest move as acknowledged.
        if (lastAppliedSeq > 0) {
            ref.child("cur").child(mPlayerId).setValue(lastAppliedSeq)
        }
        ref.child("p").child(mPlayerId).setValue(true)
        wrotePresence = true
        attachListeners(ref)
        listenToConfig(ref)
        listenToFirebaseConnection(ref)
        onStart()
        reconciling = false
        mCallback?.onResynced(replayed)
        // The timer follows the last seat in the log. With no moves, the waiting timer runs, and
        // handlePresence later starts the toss-based turn because both seqs are still 0.
        when {
            lastSeat == null -> startWaitingTimer()
            lastSeat == mPlayerId -> startOpponentMoveWaitingTimer()
            else -> startMyMoveWaitingTimer()
        }
    }

    /** Ends the game as an opponent no-show. */
    private fun concludeNoShow() {
        // Only the first call ends the game, because the callback is nulled here.
        val callback = mCallback ?: return
        mCallback = null
        clearResumeState()
        destroyRoomImmediately()
        callback.onOpponentNoShow()
    }

    /** The opponent never showed up: flag the no-show in the room, then end the game. */
    internal fun declareNoShow() {
        try {
            // Writes our own uid, which our noShowListener ignores; the opponent's listener ends
            // the game on their device.
            gameRef?.child("ns")?.setValue(mPlayerId)
        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG, e)
        }
        concludeNoShow()
    }

    // endregion

    companion object {
        private const val TAG = "GamePlayManagerV5"
        private const val LOG_TAG = "GameManagerV5"
    }
}
