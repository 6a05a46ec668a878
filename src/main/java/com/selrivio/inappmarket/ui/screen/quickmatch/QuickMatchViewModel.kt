/*
 * Runs the quick-match screen and exposes a state flow that goes from Loading to Connecting, then
 * either gets a matched room or ends in Failed or UserMissing. init picks one of two paths. The
 * first hands the search to a backend matchmaking client. The second searches rooms: it tries to
 * join an open room, then creates its own, and may serve a queued bot instead when a bot policy
 * config is active. The many callbacks share mutable fields (creator, joiner, rescan joiner, score
 * window, iteration counters, and the searchStopped and botMatchUsed flags). Most of them first
 * check that the state is still Connecting without a matched room. stopMatchmaking tears down
 * whatever is running and also runs when the view model is cleared.
 */
package com.selrivio.inappmarket.ui.screen.quickmatch

import android.app.Activity
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics
import com.selrivio.inappmarket.ui.navigation.SdkScreenAnalytics
import com.selrivio.sdk.callback.ServerTimeCallback
import com.selrivio.sdk.client.OnlineGameGate
import com.selrivio.sdk.client.UserClient
import com.selrivio.sdk.client.multiplayer.quickmatch.creator.QuickMatchRoomCreator
import com.selrivio.sdk.client.multiplayer.quickmatch.creator.QuickMatchRoomCreatorCallback
import com.selrivio.sdk.client.multiplayer.quickmatch.joiner.QuickMatchRoomJoiner
import com.selrivio.sdk.client.multiplayer.quickmatch.joiner.QuickMatchRoomJoinerCallback
import com.selrivio.sdk.client.multiplayer.quickmatch.v2.BotFallbackProtocol
import com.selrivio.sdk.client.multiplayer.quickmatch.v2.BotMatchStore
import com.selrivio.sdk.client.multiplayer.quickmatch.v2.MatchmakingV2Client
import com.selrivio.sdk.client.multiplayer.quickmatch.v2.MatchmakingV2Protocol
import com.selrivio.sdk.dao.PlayerDao
import com.selrivio.sdk.entity.MatchRoom
import com.selrivio.sdk.entity.PlayerInfo
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper
import com.selrivio.sdk.firebase.SDKRequest
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper
import com.selrivio.sdk.utils.SDKLoggingHelper
import com.google.firebase.functions.FirebaseFunctions
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.util.UUID

class QuickMatchViewModel : ViewModel() {

    init {
        // Runs once per instance, since init blocks run only at construction, so repeated init()
        // calls do not log the screen again.
        SdkScreenAnalytics.logScreenView("SV_QuickMatch", "OnlineQuickMatch")
    }

    /**
     * Only init() leaves Loading; later changes come from onMatchFoundInternal,
     * updateOpponentStatus or a Failed value set by a callback.
     */
    private val _viewState = MutableStateFlow<QuickMatchViewState>(QuickMatchViewState.Loading)
    val viewState: StateFlow<QuickMatchViewState> = _viewState.asStateFlow()

    /**
     * Set in init() once a player exists; onMatchFoundInternal compares its uid with the room
     * owner to tell which side is the opponent.
     */
    private var playerInfo: PlayerInfo? = null
    /**
     * Makes init() start a search at most once per view model.
     */
    private var initialized = false
    private var gameVariant: Int = 0

    /**
     * Each of these three is started only while its field is null, so the field must be cleared
     * before a replacement can start.
     */
    private var roomCreator: QuickMatchRoomCreator? = null
    private var matcher: QuickMatchRoomJoiner? = null
    private var v2Client: MatchmakingV2Client? = null
    /**
     * Set only on the Connecting path of init(); while null, wait timing, match verdicts and the
     * analytics segment are skipped.
     */
    private var appContext: Context? = null
    /** The screen's live activity, set on each init, on which every later room is built. */
    private lateinit var activity: Activity

    /**
     * Null means bot fallback is off for this search; it is set in the init queue continuation,
     * and the bot and window branches return early while it is null.
     */
    private var activeBotConfig: BotFallbackProtocol.BotMatchConfig? = null
    /**
     * Score window cached on first use through scanWindowFor; startRoomFinding clears it when
     * window arbitration is off so the next user recomputes it.
     */
    private var activeWindow: IntRange? = null
    /**
     * The single-pass claim joiner started by claimFromWindow; while set, no second claim starts,
     * and its callback uses it to tell whether it is still current.
     */
    private var rescanClaimJoiner: QuickMatchRoomJoiner? = null
    /**
     * Passed to every creator and joiner; the join counter is raised before each new search or
     * claim, the create counter before each room creation.
     */
    private var roomJoinIteration: Int = 1
    private var roomCreateIteration: Int = 0
    /**
     * Number of hater-refused retries already granted, fed back into haterRefusedRetryAllowed to
     * decide whether another is allowed.
     */
    private var haterRefusedRounds = 0
    private var haterRetryJob: Job? = null
    private var roomWaitJob: Job? = null
    /**
     * Zero means no bot-backed wait is being timed; init sets it when the bot path falls through
     * to room finding, and recordBotSearchWait clears it.
     */
    private var botSearchStartedAtMs = 0L
    /**
     * Set only by stopMatchmaking; the init continuation, claims, retries, recreations and
     * throttle serving check it and do nothing once it is true.
     */
    private var searchStopped = false
    /**
     * Set by deliverServedBot, which returns early when it is already true, so at most one bot
     * room is delivered per view model.
     */
    private var botMatchUsed = false

    private var activeAffinity: BotFallbackProtocol.Affinity = BotFallbackProtocol.Affinity.NORMAL
    /**
     * Together with activeAffinity this caches the affinity for the life of the view model.
     */
    private var affinityComputed = false

    /**
     * A failing store read is logged and treated as no config, which the callers take as bot
     * fallback being off.
     */
    private fun policyConfig(context: Context): BotFallbackProtocol.BotMatchConfig? = try {
        BotMatchStore.effectiveConfig(context)
    } catch (e: Exception) {
        SDKLoggingHelper.logException(TAG, e)
        null
    }

    /**
     * Removes the bot with this uid from the variant's stored queue; errors are logged and
     * swallowed so matchmaking goes on.
     */
    private fun consumeQueued(context: Context, uid: String) {
        try {
            BotMatchStore.consume(context, gameVariant, uid)
        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG, e)
        }
    }

    /**
     * Removes the variant's first queued bot, matching callers that read the head through
     * queueHead or firstOrNull just before.
     */
    private fun consumeQueueHead(context: Context) {
        try {
            BotMatchStore.consumeFirst(context, gameVariant)
        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG, e)
        }
    }

    /**
     * Asks for at least 10 rows, more when the affinity window is larger: a window of 25 asks for
     * 25, a missing affinity asks for 10. A failure yields an empty list.
     */
    private fun historyRows(cfg: BotFallbackProtocol.BotMatchConfig): List<BotFallbackProtocol.HistoryRow> = try {
        PlayerDao.recentHistoryForStreak(
            maxOf(10, cfg.botAffinity?.window ?: 0)
        )
    } catch (e: Exception) {
        SDKLoggingHelper.logException(TAG, e)
        emptyList()
    }

    /** Computed once per view model and cached afterwards. */
    private fun ensureAffinity(cfg: BotFallbackProtocol.BotMatchConfig): BotFallbackProtocol.Affinity {
        if (!affinityComputed) {
            // The result depends on the config passed on the first call; later calls with another
            // config still get the cached value.
            activeAffinity = BotFallbackProtocol.botAffinity(historyRows(cfg), cfg.botAffinity)
            affinityComputed = true
        }
        return activeAffinity
    }

    /**
     * Combines the score, history, total games (wins plus losses plus draws) and cached affinity;
     * callers store the result in activeWindow so it is built once per search.
     */
    private fun scanWindowFor(cfg: BotFallbackProtocol.BotMatchConfig, info: PlayerInfo): IntRange {
        val affinity = ensureAffinity(cfg)
        return BotFallbackProtocol.scanWindow(
            cfg,
            info.score,
            historyRows(cfg),
            info.winCount + info.lostCount + info.drawCount,
            affinity,
        )
    }

    private fun recordBotSearchWait(context: Context) {
        // Returns when nothing is being timed, so one started wait is stored at most once.
        if (botSearchStartedAtMs <= 0L) return
        // Integer division truncates; a start 42,300 ms ago stores 42 seconds.
        val waitSec = (System.currentTimeMillis() - botSearchStartedAtMs) / 1000L
        // Cleared before the save, so a failing save still cannot cause a second record.
        botSearchStartedAtMs = 0L
        try {
            BotMatchStore.saveLastWaitSeconds(context, waitSec)
        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG, e)
        }
    }

    /**
     * Called when the joiner finds no human room; it either serves a relief bot right away or goes
     * on to create its own room.
     */
    private fun decideNoHuman(info: PlayerInfo) {
        val cfg = activeBotConfig
        val context = activity.applicationContext
        // No human room was found: a queued bot may relieve a mismatch streak,
        // otherwise a wait timer is armed before creating an own room.
        if (cfg != null && !botMatchUsed) {
            // A failing queue read counts as an empty queue, which skips both the relief bot and
            // the wait timer.
            val queue = try { BotMatchStore.queue(context, gameVariant) } catch (e: Exception) {
                SDKLoggingHelper.logException(TAG, e); emptyList()
            }
            if (queue.isNotEmpty()) {
                val streak = try {
                    // The mismatch streak is only computed when the client supports Elo; otherwise
                    // it is 0, and only a threshold of 0 or below can then serve a relief bot.
                    if (SelriVioSDK.getInstance().client.isEloSupported) BotFallbackProtocol.mismatchStreak(
                        PlayerDao.recentHistoryForStreak()
                    ) else 0
                } catch (e: Exception) {
                    SDKLoggingHelper.logException(TAG, e); 0
                }
                val games = info.winCount + info.lostCount + info.drawCount

                // With a threshold of 3 for this player's games and score band, a streak of 3 or
                // more serves a bot now; a streak of 2 arms the wait timer and creates a room.
                if (streak >= cfg.thresholdFor(games, cfg.scoreBandFor(info.score))) {
                    // reliefBot may pick a particular entry; when it gives null the queue head is
                    // used, and that same uid is removed from the store before serving.
                    val relief = BotFallbackProtocol.reliefBot(queue) ?: queue.first()
                    consumeQueued(context, relief.uid)
                    deliverServedBot(context, relief, info, "StreakBotUsed")
                    return
                }
                // Room creation still proceeds below after arming, so a human can still join the
                // new room before the timer fires.
                armRoomWaitBot(context, info, cfg)
            }
        }
        // Reached when there is no config, a bot was already used, the queue is empty, or after
        // arming the timer.
        proceedToRoomCreation(info)
    }

    /** After the configured wait, serves the queue head if the search is still unmatched. */
    private fun armRoomWaitBot(context: Context, myInfo: PlayerInfo, cfg: BotFallbackProtocol.BotMatchConfig) {
        // A target of 0 or less disables the timer; a target of 20 waits 20,000 ms.
        val target = BotFallbackProtocol.roomWaitSecondsFor(
            cfg, ensureAffinity(cfg)
        )
        if (target <= 0) return
        // Cancels any earlier timer so only one wait bot can be pending.
        roomWaitJob?.cancel()
        roomWaitJob = viewModelScope.launch {
            delay(target * 1000L)
            // The timer does nothing if the screen has already left Connecting.
            val state = _viewState.value as? QuickMatchViewState.Connecting ?: return@launch
            if (state.matchedRoom == null && !botMatchUsed) {
                val queue = try { BotMatchStore.queue(context, gameVariant) } catch (e: Exception) {
                    SDKLoggingHelper.logException(TAG, e); emptyList()
                }
                val bot = queue.firstOrNull() ?: return@launch
                // Tears down the creator and joiners first so no human match can race the bot;
                // deliverServedBot does not check searchStopped, so the bot is still delivered.
                stopMatchmaking()
                // The head is removed because the bot was read with firstOrNull.
                consumeQueueHead(context)
                deliverServedBot(context, bot, myInfo, "WaitBotUsed")
            }
        }
    }

    /** Serves a queued bot as a synthetic bot room. */
    private fun deliverServedBot(context: Context, served: PlayerInfo, myInfo: PlayerInfo, takeReason: String) {
        // These guards keep bot delivery to one per view model and only while Connecting with no
        // room yet.
        if (botMatchUsed) return
        val state = _viewState.value as? QuickMatchViewState.Connecting ?: return
        if (state.matchedRoom != null) return
        botMatchUsed = true
        // Stores the wait before the room is built, so the time recorded covers the search up to
        // the moment a bot was chosen.
        recordBotSearchWait(context)
        val variant = gameVariant
        // Both ids get the bot_ prefix and a fresh random UUID, so each synthetic room and bot
        // player id is new.
        val roomId = "bot_${UUID.randomUUID()}"
        val playerId = "bot_${UUID.randomUUID()}"
        // Who moves first comes from the client's random-first-turn setting, passed through
        // botFirstTurn.
        val room = BotFallbackProtocol.syntheticBotRoom(
            myInfo,
            served,
            variant,
            roomId,
            playerId,
            BotFallbackProtocol.botFirstTurn(
                SelriVioSDK.getInstance().client.botMatchRandomFirstTurn()
            ),
        )
        // The label is picked from the reason; any reason not listed, such as WaitBotUsed, maps to
        // wait.
        sendMatchMadeEvent(
            state = "bot",
            opponent = served,
            opponentEloUsed = served.elo,
            myScore = myInfo.score,
            label = when (takeReason) {
                "StreakBotUsed" -> "streak"
                "ThrottleBotUsed" -> "throttle"
                "InitialBotUsed" -> "initial"
                else -> "wait"
            },
        )
        // Takes the same path as a real match, which records the verdict and fills the Connecting
        // state with the room.
        onMatchFoundInternal(room)
    }

    private fun serveThrottleBot(context: Context, queued: PlayerInfo, info: PlayerInfo) {
        // Unlike the other bot paths, this one checks searchStopped and removes the queued bot by
        // uid rather than taking the head.
        if (searchStopped) return
        consumeQueued(context, queued.uid)
        deliverServedBot(context, queued, info, "ThrottleBotUsed")
    }

    private fun startBackendMatchmaking(context: Context, info: PlayerInfo) {
        // Keeps to one backend client per view model.
        if (v2Client != null) return
        val client = MatchmakingV2Client(
            context,
            gameVariant,
            info,
            object : MatchmakingV2Client.Callback {
                override fun onSearching() {
                    // The client's callbacks only reach this screen's state through
                    // updateOpponentStatus, onMatchFoundInternal or a Failed value.
                    updateOpponentStatus(OpponentLabel.AutoPick, OpponentStatus.Searching)
                }

                override fun onOpponentFound(opponent: PlayerInfo) {
                    updateOpponentStatus(
                        OpponentLabel.PlayerName(opponent.playerName),
                        OpponentStatus.Connecting,
                        opponent,
                    )
                }

                override fun onMatchFound(room: MatchRoom) {
                    onMatchFoundInternal(room)
                }

                override fun onBotMatchFound(room: MatchRoom) {
                    // The match event is sent only when the room names a joiner; its Elo is used
                    // only when positive, otherwise null is passed.
                    room.joinerPlayerInfo?.let { joiner ->
                        sendMatchMadeEvent(
                            state = "bot",
                            opponent = joiner,
                            opponentEloUsed = joiner.elo.takeIf { it > 0L },
                            myScore = info.score,
                            label = "v2",
                        )
                    }
                    onMatchFoundInternal(room)
                }

                override fun onNoPlayers() {
                    // Failed leaves Connecting, so later match or status callbacks for this search
                    // are ignored.
                    _viewState.value = QuickMatchViewState.Failed(FailCause.NoPlayers)
                }

                override fun onFail() {
                    _viewState.value = QuickMatchViewState.Failed(FailCause.JoinerError)
                }
            },
        )
        // Started before being stored; the guard above only sees the field once this returns.
        client.start()
        v2Client = client
    }

    /**
     * Each new creator gets its own callback, which closes over the searching player's info.
     */
    private fun roomCreatorCallback(
        info: PlayerInfo,
    ): QuickMatchRoomCreatorCallback =
        object : QuickMatchRoomCreatorCallback {
            override fun onMatchFound(room: MatchRoom) {
                onMatchFoundInternal(room)
            }

            override fun onFail() {
                _viewState.value = QuickMatchViewState.Failed(FailCause.CreatorError)
            }

            // Gets the open rooms seen while waiting in the own room; if another room in the
            // window can be claimed, the own room is closed and a single-pass claim replaces it.
            override fun rescanRooms(myRoomId: String, openRooms: List<MatchRoom>) {
                val cfg = activeBotConfig ?: return
                val wnd = activeWindow ?: return
                // No rescan after a stop, after a bot, or while a claim is already running.
                if (searchStopped || botMatchUsed || rescanClaimJoiner != null) return
                val state = _viewState.value as? QuickMatchViewState.Connecting ?: return
                if (state.matchedRoom != null) return
                // Goes on only when the protocol finds at least one claimable candidate other than
                // the own room.
                if (BotFallbackProtocol.rescanClaimCandidates(
                        openRooms, myRoomId, info.score, wnd, cfg,
                    ).isEmpty()
                ) return
                val creator = roomCreator ?: return
                // A false result or an error means the room could not be closed while unjoined, so
                // the current room is kept and waiting goes on.
                val closed = try {
                    creator.closeIfUnjoined()
                } catch (e: Exception) {
                    SDKLoggingHelper.logException(TAG, e)
                    false
                }
                if (!closed) return
                // Cleared so that recreateRoom can build a new room if the claim finds nothing.
                roomCreator = null
                roomJoinIteration += 1
                SDKRemoteDatabaseHelper.getServerTime(
                    object : ServerTimeCallback {
                        override fun onSuccess(serverTime: Long) {
                            // Passing the own room id limits the claim to rooms newer than the one
                            // just closed.
                            claimFromWindow(info, serverTime, myRoomId)
                        }

                        override fun onFailed() {
                            // Without server time no claim can run, so a fresh own room is made
                            // instead.
                            recreateRoom(info)
                        }
                    },
                )
            }

            override fun timeout() {
                // The wait is recorded only when init set the application context.
                appContext?.let { recordBotSearchWait(it) }
                _viewState.value = QuickMatchViewState.Failed(FailCause.NoPlayers)
            }

            override fun emptyRoomExist() {
                // When bot fallback is active and a bot is queued, the creator is dropped and
                // either a hater-refused retry or a throttle bot follows; otherwise the room
                // search starts again.
                val context = activity.applicationContext
                // Serve only if a queued bot actually exists; hater mode retries the
                // window claim for a real opponent instead.
                if (activeBotConfig != null && !botMatchUsed) {
                    val bot = queueHead(context)
                    if (bot != null) {
                        // The creator reference is cleared before branching so that either the
                        // retry or the restart can build a new room later.
                        roomCreator = null
                        val hcfg = activeBotConfig
                        // The protocol decides from the config, affinity and rounds granted so
                        // far; with 0 rounds granted and permission given, the counter becomes 1
                        // and the claim is retried.
                        if (hcfg != null && BotFallbackProtocol.haterRefusedRetryAllowed(
                                hcfg, ensureAffinity(hcfg), haterRefusedRounds
                            )
                        ) {
                            haterRefusedRounds += 1
                            startHaterRefusedRetry(info, hcfg)
                            return
                        }
                        serveThrottleBot(context, bot, info)
                        return
                    }
                }
                restartRoomFinding(info)
            }
        }

    /**
     * The server time from the first fetch is closed over and reused for every query this joiner
     * starts.
     */
    private fun roomJoinerCallback(
        info: PlayerInfo,
        serverTime: Long,
    ): QuickMatchRoomJoinerCallback =
        object : QuickMatchRoomJoinerCallback {
            override fun onMatchFound(room: MatchRoom) {
                onMatchFoundInternal(room)
            }

            override fun onPlayerFound(room: MatchRoom) {
                updateOpponentStatus(
                    OpponentLabel.PlayerName(room.ownerPlayerInfo.playerName),
                    OpponentStatus.Connecting,
                    room.ownerPlayerInfo,
                )
            }

            override fun onFail() {
                _viewState.value = QuickMatchViewState.Failed(FailCause.JoinerError)
            }

            override fun queryAgain() {
                // Cleared first because startRoomFinding returns early while a matcher is set.
                matcher = null
                roomJoinIteration += 1
                startRoomFinding(info, serverTime)
            }

            override fun noRoomsAvailable() {
                // The finished joiner is dropped before deciding between a bot and a new room.
                matcher = null
                decideNoHuman(info)
            }
        }

    private fun proceedToRoomCreation(
        info: PlayerInfo,
    ) {
        // The UI shows Searching with the automatic opponent label before the room exists.
        updateOpponentStatus(OpponentLabel.AutoPick, OpponentStatus.Searching)
        // Raised before startRoomCreation reads it, so each new room gets a new create number.
        roomCreateIteration += 1
        startRoomCreation(info)
    }

    /** Creates a new own room unless the search has ended or a room already exists. */
    private fun recreateRoom(
        info: PlayerInfo,
    ) {
        if (searchStopped || botMatchUsed) return
        val state = _viewState.value as? QuickMatchViewState.Connecting ?: return
        if (state.matchedRoom != null) return
        // A creator still being set means an own room is live, so no second one is made.
        if (roomCreator != null) return
        proceedToRoomCreation(info)
    }

    private fun restartRoomFinding(
        info: PlayerInfo,
    ) {
        // Clears the creator so a later creation is not blocked, then fetches fresh server time
        // before querying again.
        roomCreator = null
        roomJoinIteration += 1
        SDKRemoteDatabaseHelper.getServerTime(
            object : ServerTimeCallback {
                override fun onSuccess(serverTime: Long) {
                    startRoomFinding(info, serverTime)
                }

                override fun onFailed() {
                    // Unlike the claim paths, a server-time failure here ends the search.
                    _viewState.value = QuickMatchViewState.Failed(FailCause.ServerTimeFailed)
                }
            },
        )
    }

    /** Single-pass scan of open rooms inside the score window; newer rooms only when [newerThanRoomId] is set. */
    private fun claimFromWindow(info: PlayerInfo, serverTime: Long, newerThanRoomId: String?) {
        val cfg = activeBotConfig ?: return
        // Builds and caches the window when no earlier step has.
        val wnd = activeWindow ?: scanWindowFor(cfg, info).also { activeWindow = it }
        // At most one claim runs at a time, and none after a stop or a bot.
        if (searchStopped || rescanClaimJoiner != null || botMatchUsed) return
        val state = _viewState.value as? QuickMatchViewState.Connecting ?: return
        if (state.matchedRoom != null) return
        // With a room id only newer similar rooms count; without one, every room inside the window
        // does.
        val claimFilter = { rooms: List<MatchRoom> ->
            if (newerThanRoomId != null) {
                BotFallbackProtocol.rescanNewerSimilarRooms(rooms, newerThanRoomId, info.score, wnd, cfg)
            } else {
                BotFallbackProtocol.roomsInWindow(rooms, info.score, wnd, cfg)
            }
        }
        // Holds the joiner for the callback, which has to be created before the joiner exists.
        var joinerRef: QuickMatchRoomJoiner? = null
        val callback = object : QuickMatchRoomJoinerCallback {
            // Callbacks of a joiner that is no longer the active rescan claim are ignored.
            private fun draining() = joinerRef != null && rescanClaimJoiner == joinerRef
            override fun onMatchFound(room: MatchRoom) {
                if (!draining()) return
                rescanClaimJoiner = null
                onMatchFoundInternal(room)
            }
            override fun onPlayerFound(room: MatchRoom) {
                // A superseded joiner that still finds a player leaves that room at once.
                if (!draining()) { joinerRef?.leaveRoom(); return }
                updateOpponentStatus(
                    OpponentLabel.PlayerName(room.ownerPlayerInfo.playerName),
                    OpponentStatus.Connecting,
                    room.ownerPlayerInfo,
                )
            }
            // Ignored so the single pass never turns into a repeated query.
            override fun queryAgain() {}
            // When the current claim finds nothing or fails, the search falls back to making a new
            // own room.
            override fun noRoomsAvailable() { if (draining()) { rescanClaimJoiner = null; recreateRoom(info) } }
            override fun onFail() { if (draining()) { rescanClaimJoiner = null; recreateRoom(info) } }
        }
        val joiner = QuickMatchRoomJoiner(
            activity,
            gameVariant,
            info,
            serverTime,
            callback,
            roomJoinIteration,
            roomCreateIteration,
            claimFilter,
        )
        // Single pass is set before the query starts.
        joiner.setSinglePass(true)
        joinerRef = joiner
        // Both references are set before queryRooms, so a callback fired during the query sees
        // itself as current.
        rescanClaimJoiner = joiner
        joiner.queryRooms()
    }

    /** Retries the window claim after the affinity's retry delay. */
    private fun startHaterRefusedRetry(info: PlayerInfo, cfg: BotFallbackProtocol.BotMatchConfig) {
        // A missing retry delay means 0, so the retry runs on the next coroutine dispatch; a delay
        // of 8 waits 8,000 ms.
        val retryDelay = cfg.botAffinity?.retryDelaySeconds ?: 0
        // Replaces any pending retry so only one is scheduled.
        haterRetryJob?.cancel()
        haterRetryJob = viewModelScope.launch {
            delay(retryDelay * 1000L)
            // Rechecks stop, bot use and Connecting state after the delay, since any of them may
            // have changed while waiting.
            if (searchStopped || botMatchUsed) return@launch
            val state = _viewState.value as? QuickMatchViewState.Connecting ?: return@launch
            if (state.matchedRoom != null) return@launch
            roomJoinIteration += 1
            SDKRemoteDatabaseHelper.getServerTime(
                object : ServerTimeCallback {
                    override fun onSuccess(serverTime: Long) {
                        // A null room id lets the claim consider every open room in the window,
                        // not only newer ones.
                        claimFromWindow(info, serverTime, newerThanRoomId = null)
                    }

                    override fun onFailed() {
                        recreateRoom(info)
                    }
                },
            )
        }
    }

    private fun startRoomCreation(
        info: PlayerInfo,
    ) {
        // At most one creator is live at a time.
        if (roomCreator != null) return

        val cfg = activeBotConfig
        // The window is only needed when a bot config is active.
        val window = if (cfg != null) (activeWindow ?: scanWindowFor(cfg, info).also { activeWindow = it }) else null
        val creator =
            QuickMatchRoomCreator(
                activity,
                gameVariant,
                info,
                roomCreatorCallback(info),
                roomJoinIteration,
                roomCreateIteration,
            )
        // windowArbitrationOn takes the nullable config, so rescan reports can be set even without
        // a window.
        creator.setReportRescan(BotFallbackProtocol.windowArbitrationOn(cfg))
        if (cfg != null && window != null) {
            // The window the creator accepts is derived from the config and the score window.
            creator.setAccWindow(BotFallbackProtocol.accWindow(cfg, window))
        }
        creator.createRoom()
        // Stored only after createRoom returns.
        roomCreator = creator
    }

    private fun startRoomFinding(
        info: PlayerInfo,
        serverTime: Long,
    ) {
        // At most one general joiner runs at a time.
        if (matcher != null) return
        val cfg = activeBotConfig
        // With window arbitration the joiner only considers rooms inside the score window.
        val claimFilter: ((List<MatchRoom>) -> List<MatchRoom>)? =
            if (BotFallbackProtocol.windowArbitrationOn(cfg) && cfg != null) {
                // The trailing semicolon keeps the lambda below from being parsed as a trailing
                // lambda argument of this expression.
                val window = activeWindow ?: scanWindowFor(cfg, info).also { activeWindow = it };
                { rooms: List<MatchRoom> -> BotFallbackProtocol.roomsInWindow(rooms, info.score, window, cfg) }
            } else {
                // Clearing the window here makes later window users recompute it from current
                // data.
                activeWindow = null
                null
            }

        matcher =
            QuickMatchRoomJoiner(
                activity,
                gameVariant,
                info,
                serverTime,
                roomJoinerCallback(info, serverTime),
                roomJoinIteration,
                roomCreateIteration,
                claimFilter,
            ).apply { queryRooms() }
    }

    /** Analytics segment built from the score band, the preceding run tag and the reported affinity. */
    private fun segmentTag(context: Context, score: Long): String? {
        // Falls back to the stored config when no search config is active; with neither, no
        // segment is reported.
        val cfg = activeBotConfig ?: policyConfig(context) ?: return null
        val runSegment = try {
            BotFallbackProtocol.precedingRunTag(PlayerDao.recentHistoryForStreak())
        } catch (e: Exception) {
            // rb0 is used when the history read fails, so the segment can still be built.
            SDKLoggingHelper.logException(TAG, e); "rb0"
        }
        return BotFallbackProtocol.segmentTagFor(
            cfg.scoreBandFor(score),
            runSegment,
            BotFallbackProtocol.reportedAffinity(historyRows(cfg), cfg),
        )
    }

    private fun sendMatchMadeEvent(
        state: String,
        opponent: PlayerInfo,
        opponentEloUsed: Long?,
        myScore: Long,
        label: String,
    ) {
        try {
            val myElo = SelriVioSDK.getInstance().getElo()
            // Uses the stored config when no search config is active, so real matches without bot
            // fallback can still get bands.
            val cfg = activeBotConfig ?: appContext?.let { policyConfig(it) }
            // Null when there is no config, which is reported as unknown.
            val similar = cfg?.isSimilarOpponent(opponent.score, myScore)
            val myBand = cfg?.scoreBandFor(myScore)
            val opponentBand = cfg?.scoreBandFor(opponent.score)
            val eloCategory = BotFallbackProtocol.eloPairCategory(opponentEloUsed, myElo)
            val similarity = when (similar) {
                true -> "similar"
                false -> "mismatch"
                null -> "unknown"
            }
            // Missing values are written as fixed markers: an unused opponent Elo as 0 and a
            // missing band as -1, for example mb=-1;ob=-1 when there is no config.
            val extra = "oe=" + opponent.elo + ";ee=" + (opponentEloUsed ?: 0L) + ";me=" + myElo +
                ";os=" + opponent.score + ";sv=" + opponent.sdkVersion + ";mb=" + (myBand ?: -1) +
                ";ob=" + (opponentBand ?: -1) + ";ag=" + activeAffinity.tag
            val context = appContext
            sendQuickMatchEvent(
                state,
                eloCategory,
                similarity,
                label,
                extra,
                if (context != null) segmentTag(context, myScore) else null,
                if (myBand != null && opponentBand != null) {
                    BotFallbackProtocol.bandDeltaTarget(myBand, opponentBand)
                } else {
                    null
                },
            )
        } catch (e: Exception) {
            // Analytics failures are logged and never stop the match from being applied.
            SDKLoggingHelper.logException(TAG, e)
        }
    }

    private fun sendQuickMatchEvent(
        state: String,
        category: String? = null,
        action: String? = null,
        label: String? = null,
        extra: String? = null,
        segment: String? = null,
        target: String? = null,
    ) {
        // Only non-null values are sent; a call event with a label and segment sends State, Label
        // and segment.
        val params = mutableMapOf("State" to state)
        if (category != null) params["Category"] = category
        if (action != null) params["Action"] = action
        if (label != null) params["Label"] = label
        if (extra != null) params["extra_data"] = extra
        if (segment != null) params["segment"] = segment
        if (target != null) params["target"] = target
        // Every quick-match event goes out under the single event name QuickMatch, told apart by
        // its State value.
        IAMGoogleAnalytics.sendAdEvent("QuickMatch", params)
    }

    /** Uses the stored bot queue when present, otherwise requests a batch and stores it. */
    private fun ensureQueue(
        context: Context,
        info: PlayerInfo,
        count: Int,
        forceCall: Boolean = false,
        proceed: () -> Unit,
    ) {
        val queue = try { BotMatchStore.queue(context, gameVariant) } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG, e); emptyList()
        }
        // A stored queue is used as it is unless forceCall asks for a fresh request; init forces
        // one when no config exists yet.
        if (queue.isNotEmpty() && !forceCall) {
            proceed()
            return
        }
        // Asks for one bot as single, or for more as batch.
        requestBotBatch(context, info, count, if (count <= 1) "single" else "batch") { batch ->
            if (batch.isNotEmpty()) {
                try {
                    BotMatchStore.saveQueue(context, gameVariant, batch)
                } catch (e: Exception) {
                    SDKLoggingHelper.logException(TAG, e)
                }
            }
            // The caller continues whether or not a batch arrived.
            proceed()
        }
    }

    /** [onResult] fires at most once: with the served batch, or empty on failure or after 10 s. */
    private fun requestBotBatch(
        context: Context,
        info: PlayerInfo,
        count: Int,
        label: String,
        onResult: (List<PlayerInfo>) -> Unit,
    ) {
        // When online games are unsupported the result is empty at once, with no events sent.
        if (!OnlineGameGate.isSupported()) {
            onResult(emptyList())
            return
        }
        // Shared by the success, failure, exception and timeout paths, so onResult fires only for
        // the first of them.
        var settled = false
        val mySegment = segmentTag(context, info.score)

        fun settle(batch: List<PlayerInfo>) {
            if (settled) return
            settled = true
            if (batch.isEmpty()) {
                // Every empty outcome, including the timeout, is reported as not_eligible.
                sendQuickMatchEvent("not_eligible", label = label, segment = mySegment)
            }
            onResult(batch)
        }

        sendQuickMatchEvent("call", label = label, segment = mySegment)
        try {
            val client = SelriVioSDK.getInstance().client
            // Elo is sent only when the client supports it.
            val elo = if (client.isEloSupported) SelriVioSDK.getInstance().getElo() else null
            val recentBotUids = BotMatchStore.recentBotUids(context)
            val lastWait = BotMatchStore.lastWaitSeconds(context)
            val params = MatchmakingV2Protocol.matchParams(
                info,
                elo,
                recentBotUids,
                lastWait,
                BotFallbackProtocol.last10String(PlayerDao.lastOnlineResults(10)),
            ).toMutableMap()
            val configVersion = BotMatchStore.configVersionToSend(context)
            // The config version is added only when the store returns one.
            if (configVersion != null) {
                params["configVersion"] = configVersion
            }
            val payload = BotFallbackProtocol.requestPayload(gameVariant, info, 116, count, params)
            FirebaseFunctions.getInstance()
                .getHttpsCallable(SDKRequest.BOT_MATCH.url)
                .call(payload)
                .addOnSuccessListener { result ->
                    try {
                        // A served config is saved whenever it parses, even if the timeout already
                        // fired.
                        val servedConfig = BotFallbackProtocol.parseServedConfig(result.data)
                        if (servedConfig != null) {
                            BotMatchStore.saveServerConfig(context, servedConfig)
                        }
                    } catch (e: Exception) {
                        SDKLoggingHelper.logException(TAG, e)
                    }
                    // The batch is parsed from the same response data as the config.
                    val batch = BotFallbackProtocol.parseBatch(result.data)
                    // A batch arriving after the timeout is still stored for the next search.
                    if (settled && batch.isNotEmpty()) {
                        try {
                            BotMatchStore.saveQueue(context, gameVariant, batch)
                        } catch (e: Exception) {
                            SDKLoggingHelper.logException(TAG, e)
                        }
                    }
                    // Does nothing after the timeout, so a late batch does not run the caller
                    // again.
                    settle(batch)
                }
                .addOnFailureListener { e ->
                    SDKLoggingHelper.logException(TAG, e)
                    settle(emptyList())
                }
        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG, e)
            settle(emptyList())
            // Returning here also skips the timeout timer, because the result was already given.
            return
        }
        viewModelScope.launch {
            // After 10 seconds the request is treated as empty if nothing settled it before.
            delay(10000L)
            settle(emptyList())
        }
    }

    private fun onMatchFoundInternal(room: MatchRoom) {
        // Ignored unless Connecting; any earlier matched room is replaced by this one.
        val state = _viewState.value as? QuickMatchViewState.Connecting ?: return
        // Cancels any pending wait bot, so no bot is served after a real match.
        roomWaitJob?.cancel()
        roomWaitJob = null
        appContext?.let(::recordBotSearchWait)
        // Without player info the uid is empty, and the owner is then taken as the opponent.
        val myUid = playerInfo?.uid ?: ""
        // The opponent is the other side of the room; it is null when the owner is this player and
        // no joiner is set.
        val opponent =
            if (room.ownerPlayerInfo.uid == myUid) {
                room.joinerPlayerInfo
            } else {
                room.ownerPlayerInfo
            }
        try {
            val opponentUid = opponent?.uid
            val context = appContext
            // A verdict is recorded only with a context, an opponent and a non-empty opponent uid.
            if (context != null && opponent != null && !opponentUid.isNullOrEmpty()) {
                val cfg = activeBotConfig ?: policyConfig(context)
                val verdict = BotFallbackProtocol.matchVerdict(cfg, opponent, playerInfo?.score ?: 0L)
                if (verdict != null) {
                    BotMatchStore.recordMatchVerdict(context, opponentUid, verdict)
                }
            }
        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG, e)
        }
        // Player type 4 is a bot; any other opponent counts as a real match.
        if (opponent != null && opponent.playerType != 4) {
            // Only on the room path: a human game may use up one queued bot when the protocol says
            // so.
            if (v2Client == null && BotFallbackProtocol.humanGameConsumesQueuedBot(opponent)) {
                appContext?.let(::consumeQueueHead)
            }
            // Owning the room means this player created it; otherwise it was joined.
            val source = if (room.ownerPlayerInfo.uid == myUid) "create-room" else "join-room"
            // The Elo reported for the peer depends on its SDK version, player type, game counts
            // and the client's minimum supported version.
            val peerElo = BotFallbackProtocol.effectivePeerElo(
                opponent.sdkVersion, opponent.playerType, opponent.winCount,
                opponent.lostCount, opponent.drawCount, opponent.elo,
                SelriVioSDK.getInstance().client.minSupportedSDKVersionPlayerElo(),
            )
            sendMatchMadeEvent(
                state = "real",
                opponent = opponent,
                opponentEloUsed = peerElo,
                myScore = playerInfo?.score ?: 0L,
                label = when {
                    v2Client != null -> "v2"
                    source == "create-room" -> "claimed"
                    else -> "joined"
                },
            )
        }
        // Marks the match in the state; an opponent with no name shows an empty label.
        _viewState.value =
            state.copy(
                opponentLabel = OpponentLabel.PlayerName(opponent?.playerName ?: ""),
                opponentStatus = OpponentStatus.Connecting,
                matchedPlayer = opponent,
                matchedRoom = room,
            )
    }

    /**
     * Reads the head without removing it; callers remove it separately when they serve it.
     */
    private fun queueHead(context: Context): PlayerInfo? = try {
        BotMatchStore.queue(context, gameVariant).firstOrNull()
    } catch (e: Exception) {
        SDKLoggingHelper.logException(TAG, e)
        null
    }

    /** Updates the opponent label and status while connecting. */
    private fun updateOpponentStatus(
        label: OpponentLabel,
        status: OpponentStatus,
        matchedPlayer: PlayerInfo? = null,
    ) {
        // Status changes are ignored outside Connecting, and the matched player is kept when none
        // is passed.
        val state = _viewState.value as? QuickMatchViewState.Connecting ?: return
        _viewState.value =
            state.copy(
                opponentLabel = label,
                opponentStatus = status,
                matchedPlayer = matchedPlayer ?: state.matchedPlayer,
            )
    }

    fun init(
        activity: Activity,
        gameVariant: Int,
    ) {
        // Repeat calls, such as after a configuration change, must not start a second search;
        // they only hand over the new activity.
        this.activity = activity
        if (initialized) return
        initialized = true
        // The variant is fixed by the first call; later calls only hand over a new activity.
        this.gameVariant = gameVariant
        val player = UserClient.getPlayerInfo(gameVariant)
        if (player == null) {
            // Without player info for this variant the search never starts.
            _viewState.value = QuickMatchViewState.UserMissing
            return
        }
        playerInfo = player

        if (!OnlineGameGate.isSupported()) {
            // When online games are unsupported, the screen fails with the server-time cause.
            _viewState.value = QuickMatchViewState.Failed(FailCause.ServerTimeFailed)
            return
        }

        _viewState.value =
            QuickMatchViewState.Connecting(
                playerInfo = player,
                playerName = player.playerName,
                opponentLabel = OpponentLabel.AutoPick,
                opponentStatus = OpponentStatus.Waiting,
                matchedPlayer = null,
            )

        // Set before either path starts, so wait timing, verdicts and segments work on both.
        appContext = activity.applicationContext
        if (SelriVioSDK.getInstance().client.isMatchmakingV2Enabled()) {
            // The backend client path skips server time and the local bot queue entirely.
            startBackendMatchmaking(activity.applicationContext, player)
            return
        }
        SDKRemoteDatabaseHelper.getServerTime(
            object : ServerTimeCallback {
                override fun onSuccess(serverTime: Long) {
                    // A stop during the server-time fetch prevents the search from starting.
                    if (searchStopped) return
                    if (!botCapabilityOn()) {
                        // With bot matching off, the room search runs with no config, so no window
                        // and no bot fallback apply.
                        activeBotConfig = null
                        startRoomFinding(player, serverTime)
                        return
                    }
                    val context = activity.applicationContext
                    val games = player.winCount + player.lostCount + player.drawCount
                    val cfg = policyConfig(context)
                    // A config with a threshold of 0 or more asks for 5 bots; no config or a
                    // negative threshold asks for 1.
                    val count =
                        if (cfg != null && cfg.thresholdFor(games, cfg.scoreBandFor(player.score)) >= 0) 5 else 1
                    ensureQueue(context, player, count, cfg == null) {
                        if (searchStopped) return@ensureQueue
                        // Read again because the request may have saved a served config.
                        val config = policyConfig(context)
                        activeBotConfig = config
                        if (config == null) {
                            startRoomFinding(player, serverTime)
                        } else if (config.thresholdFor(games, config.scoreBandFor(player.score)) < 0) {
                            val bot = queueHead(context)
                            if (bot != null) {
                                consumeQueueHead(context)
                                deliverServedBot(context, bot, player, "InitialBotUsed")
                            } else {
                                startRoomFinding(player, serverTime)
                            }
                        } else {
                            // Starts timing the wait that recordBotSearchWait stores once a match,
                            // bot or timeout ends it.
                            botSearchStartedAtMs = System.currentTimeMillis()
                            startRoomFinding(player, serverTime)
                        }
                    }
                }

                override fun onFailed() {
                    _viewState.value = QuickMatchViewState.Failed(FailCause.ServerTimeFailed)
                }
            },
        )
    }

    /** Bot matching needs both the client flag and the remote config flag. */
    private fun botCapabilityOn(): Boolean {
        return try {
            if (SelriVioSDK.getInstance().client.isBotMatchEnabled()) {
                SDKRemoteConfigHelper.botMatchEnabled()
            } else {
                false
            }
        } catch (e: Exception) {
            // Any error while reading either flag turns bot matching off.
            SDKLoggingHelper.logException(TAG, e)
            false
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Makes leaving the screen end the search, the same as an explicit stop.
        stopMatchmaking()
    }

    fun stopMatchmaking() {
        // Set first so callbacks and timers that check it stop while the teardown below runs.
        searchStopped = true
        roomWaitJob?.cancel()
        roomWaitJob = null
        haterRetryJob?.cancel()
        haterRetryJob = null
        // Each teardown step has its own try, so one failure does not skip the others.
        try {
            roomCreator?.leaveRoom()
        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG, e)
        }

        try {
            matcher?.leaveRoom()
        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG, e)
        }

        rescanClaimJoiner?.let {
            // Cleared before leaving, so that joiner's callbacks see themselves as stale.
            rescanClaimJoiner = null
            try {
                it.leaveRoom()
            } catch (e: Exception) {
                SDKLoggingHelper.logException(TAG, e)
            }
        }

        try {
            v2Client?.cancel()
        } catch (e: Exception) {
            SDKLoggingHelper.logException(TAG, e)
        }

        // The fields are cleared, but searchStopped stays true, so the checks that read it start
        // nothing new.
        roomCreator = null
        matcher = null
        v2Client = null
    }

    private companion object {
        const val TAG = "QuickMatchViewModel"
    }
}
