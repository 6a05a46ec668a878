/*
 * Holds suspending entry points that each do one job: a post-game routine that updates stats,
 * win-streak and play-day preferences and sends online results; a session refresh that keeps the
 * FCM token in step with the stored user; and many thin wrappers that hand work to flows,
 * animations, frame clocks, workers and tasks. The post-game routine runs in a fixed order: a
 * branch per game mode, then the hidden rating update for online games, then the day-streak
 * update, then reporting, badges and the review prompt. The wrappers share no state with each
 * other; each reads only its argument and the coroutine context.
 */
package unnamed

import dramerex.gd1
import dramerex.rp1
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.selrivio.SelriVioSDK
import com.selrivio.checkers.model.GameResult
import com.selrivio.checkers.model.HiddenOnlineElo
import com.selrivio.sdk.client.OnlineElo
import com.selrivio.sdk.client.UserClient
import com.selrivio.sdk.entity.SDKGameResult
import com.selrivio.sdk.entity.SDKGameResultMethod
import com.selrivio.sdk.firebase.fcm.FcmHelper
import com.selrivio.sdk.firebase.fcm.FcmTopicSyncManager
import com.selrivio.sdk.utils.SDKUiUtils
import java.util.Calendar
import kotlin.coroutines.coroutineContext

/**
 * Mode 1 feeds the adaptive and win/draw/lose counters, mode 2 only counts local plays, and any
 * other mode is handled as online, updating both streak keys and submitting leaderboard and match
 * results.
 */
private suspend fun finishSinglePlayerGame(gb: GameBoard) {
    if (gb.gameMode == 1) {
        // A player-one-left result with fewer than 10 moves is not recorded
        if (gb.result != GameResult.PLAYER_ONE_LEFT || gb.moveHistory.size >= 10) {
            gb.statsClient().recordSinglePlayerAdaptiveResult(gb.result)
            if (gb.result == GameResult.PLAYER_ONE_WON) {
                gb.statsClient().increaseSinglePlayerWinCount()
                //increase consecutive games has win
                val consecutiveWinCount = PrefUtils.getInt(gb.activity, "PREF_AM_CONS_WIN_COUNT", 0)
                // The streak is a read-modify-write, so a stored 2 becomes 3; nothing guards
                // against two games finishing at once.
                PrefUtils.putInt(gb.activity, consecutiveWinCount + 1, "PREF_AM_CONS_WIN_COUNT")
            } else if (gb.result.isDraw) {
                gb.statsClient().increaseSinglePlayerDrawCount()
                //reset consecutive games has win
                PrefUtils.putInt(gb.activity, 0, "PREF_AM_CONS_WIN_COUNT")
            } else {
                gb.statsClient().increaseSinglePlayerLoseCount()
                //reset consecutive games has win
                PrefUtils.putInt(gb.activity, 0, "PREF_AM_CONS_WIN_COUNT")
            }
        }
    } else if (gb.gameMode == 2) {
        gb.statsClient().increaseLocalMultiPlayerPlayCount()
    } else {
        if (gb.result.playerOneWon()) {
            val consecutiveWinCount = PrefUtils.getInt(gb.activity, "PREF_OM_CONS_WIN_COUNT", 0)
            PrefUtils.putInt(gb.activity, consecutiveWinCount + 1, "PREF_OM_CONS_WIN_COUNT")

            // Online wins also raise the single-player streak key, so PREF_AM_CONS_WIN_COUNT
            // counts wins across mode 1 and online play, while mode 2 leaves it untouched.
            val amWinCount = PrefUtils.getInt(gb.activity, "PREF_AM_CONS_WIN_COUNT", 0)
            PrefUtils.putInt(gb.activity, amWinCount + 1, "PREF_AM_CONS_WIN_COUNT")
        } else {
            PrefUtils.putInt(gb.activity, 0, "PREF_OM_CONS_WIN_COUNT")
            PrefUtils.putInt(gb.activity, 0, "PREF_AM_CONS_WIN_COUNT")
        }

        // A lost connection is checked first and submitted as a loss with 0 points and 0 move
        // times, whatever else the board state says.
        if (gb.result == GameResult.CONNECTION_LOST) {
            gb.submitLeaderboardScore(GameResult.CONNECTION_LOST, 0, SDKGameResultMethod.CONNECTION_ERROR)
            gb.submitOnlineMatchResult(SDKGameResult.LOSE, 0, SDKGameResultMethod.CONNECTION_ERROR, 0, 0)
        } else {
            if (gb.result == GameResult.PLAYER_ONE_LEFT) {
                val gameResultMethod: SDKGameResultMethod
                // With isLocked set, leaving is reported as a loss against a bot instead of a
                // plain player-left.
                if (gb.isLocked) {
                    gameResultMethod = SDKGameResultMethod.LOST_AGAINST_BOT
                } else {
                    gameResultMethod = SDKGameResultMethod.PLAYER_LEFT
                }
                gb.submitLeaderboardScore(GameResult.PLAYER_ONE_LEFT, 0, gameResultMethod)
                gb.submitOnlineMatchResult(SDKGameResult.LOSE, 0, gameResultMethod, 0, 0)
            } else if (gb.result == GameResult.PLAYER_TWO_LEFT) {
                // The opponent leaving counts as a win worth the points from calculateMatchPoints,
                // with move times sent as 0.
                val matchPoints = gb.calculateMatchPoints()
                gb.submitLeaderboardScore(GameResult.PLAYER_TWO_LEFT, matchPoints, SDKGameResultMethod.OPPONENT_LEFT)
                gb.submitOnlineMatchResult(SDKGameResult.WIN, matchPoints, SDKGameResultMethod.OPPONENT_LEFT, 0, 0)
            } else {
                val pointsWon = gb.calculateMatchPoints()
                val isBot = (gb.opponentProfile?.pt == 4)
                // The order of checks matters: a draw stays NORMAL even when noMovesLeft is set,
                // and a blocked game is BLOCKED even against a bot, so only decisive, unblocked
                // games against an opponent whose pt is 4 get a bot method.
                val resultMethod: SDKGameResultMethod = if (gb.result.isDraw) {
                    SDKGameResultMethod.NORMAL
                } else if (gb.noMovesLeft) {
                    SDKGameResultMethod.BLOCKED
                } else if (isBot && gb.result.playerOneWon()) {
                    SDKGameResultMethod.WIN_AGAINST_BOT
                } else if (isBot && gb.result.playerTwoWon()) {
                    SDKGameResultMethod.LOST_AGAINST_BOT
                } else {
                    SDKGameResultMethod.NORMAL
                }

                gb.submitLeaderboardScore(gb.result, pointsWon, resultMethod)

                if (gb.result.isDraw) {
                    gb.submitOnlineMatchResult(SDKGameResult.DRAW, pointsWon, resultMethod, 0, 0)
                } else if (gb.result == GameResult.PLAYER_ONE_WON) {
                    if (gb.noMovesLeft) {
                        gb.submitOnlineMatchResult(SDKGameResult.WIN, pointsWon, SDKGameResultMethod.BLOCKED, 0, 0)
                    } else {
                        // Both elapsed times are measured from clockTime(), e.g. a clock of 10000
                        // with the opponent's last move at 7000 sends 3000 for the opponent.
                        gb.submitOnlineMatchResult(SDKGameResult.WIN, pointsWon, resultMethod, gb.clockTime() - gb.lastOpponentMoveTime, gb.clockTime() - gb.lastPlayerMoveTime)
                    }
                } else if (gb.result == GameResult.PLAYER_TWO_WON) {
                    if (gb.noMovesLeft) {
                        gb.submitOnlineMatchResult(SDKGameResult.LOSE, pointsWon, SDKGameResultMethod.BLOCKED, 0, 0)
                    } else {
                        // A normal loss submits 0 points together with both elapsed move times.
                        gb.submitOnlineMatchResult(SDKGameResult.LOSE, 0, resultMethod, gb.clockTime() - gb.lastOpponentMoveTime, gb.clockTime() - gb.lastPlayerMoveTime)
                    }
                }
            }
        }
    }

    // Only online games with a known opponent profile reach the hidden rating; shouldCount decides
    // from the result and move count, and the opponent rating comes from the profile plus the
    // client's minimum-supported-SDK Elo value.
    if (gb.gameMode == 3 && gb.opponentProfile != null) {
        //update simulated self rating
        if (HiddenOnlineElo.shouldCount(gb.result, gb.moveHistory.size)) {
            val sdkResult = if (gb.result.isDraw) SDKGameResult.DRAW
            else if (gb.result.playerOneWon()) SDKGameResult.WIN else SDKGameResult.LOSE
            val oppRating = HiddenOnlineElo.opponentRating(
                gb.opponentProfile,
                SelriVioSDK.getInstance().client.minSupportedSDKVersionPlayerElo()
            )
            OnlineElo.record(sdkResult, oppRating)
        }
    }

    // Stored dates are cleared to the start of the day, so daysBetween compares calendar days: a
    // gap of 1 raises the streak (3 becomes 4), a gap above 1 restarts it at 1, and 0 or less
    // leaves it unchanged.
    val previousPlayTime: Calendar = CalendarUtils.fromMillis(PrefUtils.getLong(gb.activity, "PREF_AM_PLAY_TIME"))
    val presentDate: Calendar = Calendar.getInstance()
    CalendarUtils.clearTime(presentDate)
    val diff = CalendarUtils.daysBetween(previousPlayTime, presentDate)
    if (diff > 1L) {
        PrefUtils.putInt(gb.activity, 1, "PREF_AM_CONS_PLAY_DAYS")
    } else if (diff == 1L) {
        val consecutivePlayDays = PrefUtils.getInt(gb.activity, "PREF_AM_CONS_PLAY_DAYS", 0)
        PrefUtils.putInt(gb.activity, consecutivePlayDays + 1, "PREF_AM_CONS_PLAY_DAYS")
    }
    // Today's date is stored only after the comparison; storing it first would make every gap 0
    // and freeze the streak.
    val c = Calendar.getInstance()
    CalendarUtils.clearTime(c)
    PrefUtils.putLong(gb.activity, "PREF_AM_PLAY_TIME", c.timeInMillis)


    // Reporting, badge unlocking and the review prompt run for every mode, after all stats and
    // preferences are written.
    GameFinishReporter.report(gb.activity)

    SelriVioSDK.getInstance().unlockBadges()
    SelriVioSDK.getInstance().inAppReviewClient().init("GameFinish")
}

/**
 * Server time is updated first; when there is no user, or the user's sdkVersion is 116 and its app
 * version matches, only a missing FCM token is fetched, otherwise the SDK-update handler runs and
 * the token is refreshed unconditionally.
 */
private suspend fun refreshSessionToken(session: SelriVioSDK) {
    UserClient.updateServerTime()
    val user = session.getUser()
    if (user == null || user.sdkVersion == 116 && user.appVersion == session.clientCallback.appVersion()) {
        if (SDKUiUtils.isEmpty(FcmHelper.fcmToken(session.appContext))) {
            FcmHelper.refreshFCMToken(session.appContext)
        }
    } else {
        UserClient.handleSDKUpdate(session.appContext)
        FcmHelper.refreshFCMToken(session.appContext)
    }
    // The user is synced up on both branches after any token refresh, and topics are synced only
    // once a non-empty token exists.
    session.upSyncUser()

    if (!SDKUiUtils.isEmpty(FcmHelper.fcmToken(session.appContext))) {
        FcmTopicSyncManager.sync()
    }
}

/**
 * The snapshot flow emits whenever the state read through StateReader changes, and each
 * transformed result is handed to StateSink.
 */
private suspend fun collectUpdates(v: StateCollector) {
    val source = SnapshotFlows.snapshotFlow(StateReader(v, 7))
    // Re-runs the transform for each new value, dropping the one still running
    val latest = LatestTransformFlow(
        LatestTransform(UpdateTransform(v, null, 5), null, 0),
        source,
        EmptyContext,
        -2,
        OverflowMode.SUSPEND
    )
    latest.collect(StateSink(v, 0))
}

/**
 * Each pass fades to 1, fades back to 0, then waits 500 before repeating; the loop has no exit, so
 * the function, typed Nothing, never returns normally.
 */
private suspend fun pulseLoop(r: PulseAnimatable): Nothing {
    // Blink loop
    while (true) {
        PulseAnimatable.animate(r, 1f, AnimationSpecs.tween(300, 2, Easings.fadeIn), 12)

        PulseAnimatable.animate(r, 0f, AnimationSpecs.tween(300, 2, Easings.fadeOut), 12)

        Delays.delay(500L)
    }
}

private suspend fun runWorker(worker: ConstraintTrackingWorker) = worker.b()

/**
 * Three fresh ValueRef holders are given to the collector, so each call keeps its own state across
 * the events it receives.
 */
internal suspend fun collectIndexed(v: SharedEventSource) {

    val firstRef = ValueRef()
    val secondRef = ValueRef()
    val thirdRef = ValueRef()

    // The cast throws ClassCastException if events is any other kind of flow.
    val events: ReadonlyEventFlow = v.events as ReadonlyEventFlow

    EventFlow.collectAll(events.source, EventCollector(firstRef, secondRef, thirdRef, v, 2))
}

internal suspend fun collectWithFilter(v: PendingFlow) {
    v.collect(NoOpCollector)
}

private suspend fun runPaymentsFlow(initOld: PendingTask) {
    TaskRunner.run(initOld, null)
}

private suspend fun runTaskStep(v: TaskStep) {
    v.execute()
}

private suspend fun runAsyncAction(v: AsyncAction) {
    v.run()
}

/**
 * Only the first value of the data store flow is read; a null value gives EmptyValues, so callers
 * never get null back.
 */
private suspend fun resolveData(v: SettingsRepository): Any {
    val data = v.dataStore.data
    val values = FlowReads.firstOrNull(data) as StoredValues?
    if (values != null) {
        return values.asMap()
    } else {
        return EmptyValues
    }
}

/**
 * Prefetch work is cancelled only when the target index differs from the current one or the offset
 * is not 0; the position is then set to index with offset 0, the key cleared, and j() called only
 * when a layout node exists.
 */
private suspend fun layoutCleanup(v: ListScrollState, index: Int) {
    val position = v.scrollPosition
    if (position.indexState.get() != index || position.offsetState.get() != 0) {
        val prefetcher = v.prefetcher
        prefetcher.cancel()
        prefetcher.current = null
    }
    position.update(index, 0)
    position.lastKey = null
    (v.layoutNode ?: return).j()
}

private suspend fun animateValue(v: SwipeState) {

    val offset = v.offset as AnimatedFloat

    val wq = AnimationSpecs.spring(0f, 400f, 0.5f, 1)

    Suspends.animate(offset, 0f, wq, AnimationEndAction(3))
}

/**
 * Same steps as layoutCleanup, applied to the grid's scroll state and prefetcher.
 */
private suspend fun layoutCleanupSecond(v: GridScrollState, index: Int) {
    val position = v.scrollPosition
    if (position.indexState.get() != index || position.offsetState.get() != 0) {
        val prefetcher = v.prefetcher
        prefetcher.cancel()
        prefetcher.current = null
    }
    position.update(index, 0)
    position.lastKey = null
    (v.layoutNode ?: return).j()
}

/**
 * The first signal is awaited before the loop; each pass with a timer set waits for one frame and
 * then fires the timer, and the loop then waits for the next signal. When pending is null, both
 * awaits are skipped.
 */
internal suspend fun runBlockingFlow(v: FrameDebouncer): Nothing {
    v.pending?.await()

    // On each frame fire the pending timer, then wait for the next signal
    while (true) {
        if (v.timer != null) {
            FrameClocks.of(coroutineContext).withFrame(FrameCallback(11, FrameAction(5)))
            (v.timer as FrameTimer?)?.fire()
        }

        v.pending?.await()
    }
}

private suspend fun collectSharedFlow(v: SelectionState) {
    val filtered = SnapshotFlows.snapshotFlow(StateSelector(v, 7))

    FlowActions.collectWith(filtered, SelectionHandler(v, null, 14))
}

private suspend fun runLoader(v: DeferredLoader) = v.source.load()

private suspend fun awaitSignal(v: SignalOwner) = Suspends.scoped(SignalWaiter(v.signal, null, 1))

/**
 * One frame is awaited per pass while the job in v's context is active, so the loop ends at the
 * first check after it turns inactive.
 */
private suspend fun loopWhileActive(v: TaskScope) {

    while (JobStates.isActive(v.context())) {
        FrameClocks.of(coroutineContext).withFrame(FrameTick(5))
    }

}

private suspend fun awaitPendingValue(v: PendingValue) = v.await()

private suspend fun runRefresh(v: Refresher) {
    v.refresh()
}

/**
 * handler is brought into scope as the receiver of the with block while v.invoke() runs.
 */
private suspend fun runPointerInput(v: PointerInputNode) {
    val handler: PointerInputEventHandler = v.handler
    with(handler) {
        v.invoke()
    }
}

private suspend fun runScopedTask(v: ScopedTask) {
    Suspends.scoped(ScopedBlock(v, null, 0))
}

private suspend fun runSuspendAction(v: SuspendAction) {
    v.invoke()
}

private suspend fun listenForEvents(v: EventListener) {

    // A new CounterRef is created per call and shared with the consumer; the cast below throws
    // ClassCastException for any other flow type.
    val related = CounterRef()

    EventFlow.collectAll((v.events as ReadonlyEventFlow).source, EventConsumer(3, related, v))
}

private suspend fun runSuspendRunner(v: SuspendRunner) {
    v.run()
}

private suspend fun showActivityFailure(v: StartResultChannel) {

    // The failure is sent through the channel instead of thrown, so the receiver gets it as a
    // value.
    val ex = StartFailure(3, "Activity failed to start, platform generated window has no DecorView.", null)

    v.send(ex)
}

private suspend fun loadAd(v: AdTask): LoadResult {
    // The loaded value is cast to LoadResult, which throws for any other type, and only its value
    // is copied into a new LoadResult.
    val loaded = gd1.b.load((v as rp1).a) as LoadResult
    return LoadResult(loaded.value)
}
