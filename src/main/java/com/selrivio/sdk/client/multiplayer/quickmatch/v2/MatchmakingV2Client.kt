/*
 * Runs one quick-match search against the backend matchmaker. start builds the request payload,
 * arms a local deadline and calls the requestMatch function. The answer either already carries a
 * final status or gives a request id, whose match_requests document is then watched. handleStatus
 * turns a matched status into deliver, and a cancelled or timed-out one into onNoPlayers; errors
 * go to fail. The active flag gates every path shown, and an answer that arrives after the search
 * has ended only marks its request cancelled.
 */
package com.selrivio.sdk.client.multiplayer.quickmatch.v2

import android.content.Context
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.functions.FirebaseFunctions
import com.selrivio.SelriVioSDK
import com.selrivio.sdk.dao.PlayerDao
import com.selrivio.sdk.entity.MatchRoom
import com.selrivio.sdk.entity.PlayerInfo
import com.selrivio.sdk.firebase.SDKAnalyticsCommon
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper
import com.selrivio.sdk.utils.CustomThreadPoolExecutor
import com.selrivio.sdk.utils.SDKLoggingHelper
import java.util.Timer

/**
 * Quick match through the backend matchmaker: one `requestMatch` call, then the request's
 * `match_requests` document is followed until it is matched, cancelled or timed out. A local
 * deadline ([ArmDeadlineTask]) ends the search when nothing was delivered in time.
 */
class MatchmakingV2Client(
    private val context: Context,
    private val gameVariant: Int,
    private val playerInfo: PlayerInfo,
    val callback: Callback,
) {

    /**
     * onOpponentFound, when it is called, comes just before onMatchFound or onBotMatchFound for
     * the same match.
     */
    interface Callback {
        fun onSearching()
        fun onOpponentFound(opponent: PlayerInfo)
        fun onMatchFound(room: MatchRoom)
        fun onBotMatchFound(room: MatchRoom)
        fun onNoPlayers()
        fun onFail()
    }

    /** True from [start] until the search ends or is cancelled. */
    @Volatile
    var active = false
        private set

    /** Match id of the match handed to [callback], once there is one. */
    @Volatile
    var deliveredMatchId: String? = null
        private set

    /**
     * Set once the backend answers with a request id; cancel uses it to mark the request
     * cancelled.
     */
    private var requestId: String? = null
    private var requestListener: ListenerRegistration? = null
    private var deadlineTimer: Timer? = null
    /**
     * Start time of the current search. recordSearchWait resets it to 0, which limits the wait to
     * one save per search.
     */
    private var searchStartedAtMs = 0L

    fun start() {
        // A second start during a search is ignored.
        if (active) return
        active = true
        searchStartedAtMs = System.currentTimeMillis()
        // Called before the payload is built, so a failure while building it shows as onSearching
        // followed by onFail.
        callback.onSearching()
        val payload = try {
            val client = SelriVioSDK.getInstance().client
            // Elo is sent only when the client supports it; otherwise it is null.
            val elo = if (client.isEloSupported) SelriVioSDK.getInstance().getElo() else null
            val params = MatchmakingV2Protocol.matchParams(
                playerInfo,
                elo,
                BotMatchStore.recentBotUids(context),
                BotMatchStore.lastWaitSeconds(context),
                BotFallbackProtocol.last10String(PlayerDao.lastOnlineResults(10)),
            )
            // Bots are allowed only when both the client and remote config enable them.
            val botsSupported = client.isBotMatchEnabled() && SDKRemoteConfigHelper.botMatchEnabled()
            MatchmakingV2Protocol.requestPayload(gameVariant, playerInfo, SDK_VERSION, params, botsSupported)
        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG, e)
            // Fails before the deadline is armed and before any backend call, so there is nothing
            // to cancel.
            fail()
            return
        }
        // Armed before the call, so the deadline counts from the request rather than from its
        // answer.
        armDeadline()
        FirebaseFunctions.getInstance()
            .getHttpsCallable(MatchmakingV2Protocol.CALLABLE_REQUEST_MATCH)
            .call(payload)
            .addOnSuccessListener { result -> onRequestAnswered(result.data) }
            .addOnFailureListener { e ->
                SDKLoggingHelper.logException(TAG, e)
                fail()
            }
    }

    /** Stops the search; a request still waiting on the backend is marked cancelled. */
    fun cancel() {
        if (!active) return
        active = false
        stopDeadline()
        requestListener?.remove()
        requestListener = null
        val id = requestId
        // A delivered match is left alone. If the backend has not answered yet, requestId is still
        // null, and onRequestAnswered marks the late request instead.
        if (id != null && deliveredMatchId == null) markCancelled(id)
    }

    private fun markCancelled(id: String) {
        try {
            // The update is not awaited; only an exception thrown while building the call is
            // caught and logged.
            FirebaseFirestore.getInstance()
                .collection(MatchmakingV2Protocol.COLLECTION_MATCH_REQUESTS)
                .document(id)
                .update("status", MatchmakingV2Protocol.STATUS_CANCELLED)
        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG, e)
        }
    }

    /** Saves how long this search waited, once per search. */
    fun recordSearchWait() {
        if (searchStartedAtMs <= 0L) return
        // Whole seconds, rounded down: a wait of 4999 ms saves 4.
        val waitSec = (System.currentTimeMillis() - searchStartedAtMs) / 1000L
        searchStartedAtMs = 0L
        try {
            BotMatchStore.saveLastWaitSeconds(context, waitSec)
        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG, e)
        }
    }

    private fun onRequestAnswered(raw: Any?) {
        // The search ended before this answer arrived, so its request id, if there is one and no
        // match was delivered, is marked cancelled.
        if (!active) {
            val lateId = (raw as? Map<*, *>)?.get("requestId") as? String
            if (!lateId.isNullOrEmpty() && deliveredMatchId == null) markCancelled(lateId)
            return
        }
        val map = raw as? Map<*, *>
        if (map == null) {
            fail()
            return
        }
        // The answer may already be final (matched, cancelled or timed out); then there is no
        // document to watch.
        if (handleStatus(map)) return
        val id = map["requestId"] as? String
        if (id.isNullOrEmpty()) {
            fail()
            return
        }
        requestId = id
        requestListener = FirebaseFirestore.getInstance()
            .collection(MatchmakingV2Protocol.COLLECTION_MATCH_REQUESTS)
            .document(id)
            .addSnapshotListener { snapshot, error ->
                if (!active) return@addSnapshotListener
                // A listener error ends the search through fail, which also removes this listener.
                if (error != null) {
                    SDKLoggingHelper.logException(TAG, error)
                    fail()
                    return@addSnapshotListener
                }
                // Snapshots without data are ignored. A status that is not final makes
                // handleStatus return false, and the listener keeps waiting.
                val data = snapshot?.data ?: return@addSnapshotListener
                handleStatus(data)
            }
    }

    /** Acts on a `status` field; returns true when the search is over. */
    private fun handleStatus(data: Map<*, *>): Boolean {
        when (data["status"]) {
            MatchmakingV2Protocol.STATUS_MATCHED -> {
                val result = MatchmakingV2Protocol.parseResult(data)
                // A matched status whose result cannot be parsed fails the search; either way the
                // search is over.
                if (result == null) fail() else deliver(result)
                return true
            }
            MatchmakingV2Protocol.STATUS_CANCELLED,
            MatchmakingV2Protocol.STATUS_TIMEOUT -> {
                // Cancelled and timed out both report onNoPlayers after saving the wait.
                recordSearchWait()
                finish()
                callback.onNoPlayers()
                return true
            }
        }
        return false
    }

    private fun deliver(result: MatchmakingV2Protocol.V2MatchResult) {
        // Keeps a second report of the same match, say from the callable answer and the document
        // listener, from being delivered again.
        if (!active || deliveredMatchId != null) return
        // Set before anything else, so a late answer that checks deliveredMatchId leaves the
        // matched request alone.
        deliveredMatchId = result.matchId
        recordSearchWait()
        finish()
        val room = MatchmakingV2Protocol.syntheticMatchRoom(result, gameVariant)
        // The opponent is the first player whose uid differs from this player's; if there is none,
        // onOpponentFound is skipped.
        val opponent = result.players.firstOrNull { it.info.uid != playerInfo.uid }?.info
        if (opponent != null) callback.onOpponentFound(opponent)
        SDKAnalyticsCommon.sendCustomEvent(
            "MatchmakingV2Matched",
            "OnlineQuickMatch",
            "V2",
            if (result.botSeat() != null) "Bot" else "Human"
        )
        // A bot seat in the result picks the bot callback; the analytics label above uses the same
        // test.
        if (result.botSeat() != null) callback.onBotMatchFound(room) else callback.onMatchFound(room)
    }

    private fun fail() {
        // Once the search has ended, failures are silent.
        if (!active) return
        finish()
        callback.onFail()
    }

    /**
     * Ends the search without calling the callback; each caller reports its own outcome.
     */
    private fun finish() {
        active = false
        stopDeadline()
        requestListener?.remove()
        requestListener = null
    }

    private fun armDeadline() {
        // Cancels any earlier timer, so only one deadline is ever pending.
        stopDeadline()
        val timer = Timer()
        // Runs once, after the remote-config expiry time, taken in milliseconds.
        timer.schedule(ArmDeadlineTask(this), SDKRemoteConfigHelper.expiryTime())
        deadlineTimer = timer
    }

    private fun stopDeadline() {
        // Timer.cancel also ends the timer's thread; a task that is already running is not
        // interrupted.
        deadlineTimer?.cancel()
        deadlineTimer = null
    }

    private companion object {
        const val TAG = "MatchmakingV2Client"
        const val SDK_VERSION = 116
    }
}
