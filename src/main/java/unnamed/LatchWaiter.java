/*
 * Bundles many unrelated deferred operations into one Runnable type that can be posted to
 * executors, handlers or listeners. The opcode decides how target and arg are cast and used. A
 * creator must therefore pair them with the types its case expects, or run fails with a
 * ClassCastException. Opcodes 0 to 28 each have a case, and any other value goes to the default
 * branch. All three fields are final, so an instance performs the same action every time it runs.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.WindowInsets;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.selrivio.checkers.view.activity.OnlineGamePlayActivity;
import com.selrivio.checkers.view.activity.RulesActivity;
import com.selrivio.checkers.view.activity.SinglePlayerGamePlayActivity;
import com.selrivio.sdk.client.multiplayer.game.GamePlayManagerInterface;
import com.selrivio.sdk.client.multiplayer.quickmatch.v2.MatchmakingV2Client;
import com.selrivio.sdk.client.multiplayer.quickmatch.v2.MatchmakingV2Client$armDeadline$1;
import com.applovin.impl.mediation.MediationServiceImpl;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.mediation.MaxAd;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.protobuf.ByteString;
import com.inmobi.media.R5;
import com.ironsource.R8;
import com.ironsource.Va;
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;

/**
 * Deferred action; the opcode selects which operation runs on the target and argument.
 */
public final class LatchWaiter implements Runnable {

    public final int opcode;
    public final Object target;
    public final Object arg;

    public LatchWaiter(int opcode, Object target, Object arg) {
        this.opcode = opcode;
        this.target = target;
        this.arg = arg;
    }

    /**
     * Fixes opcode 27, whose case tells the latch the task finished whether the task returns or
     * throws.
     */
    public LatchWaiter(Runnable task, TaskLatch latch) {
        this.opcode = 27;
        this.target = latch;
        this.arg = task;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            // The permit is released and the next queued task started in a finally block, so a
            // throwing task still frees its slot and keeps the queue moving.
            case 0:
                ErrorContext errorContext = (ErrorContext) this.target;
                Runnable runnable = (Runnable) this.arg;
                Semaphore semaphore = (Semaphore) errorContext.permits;
                try {
                    runnable.run();
                } finally {
                    semaphore.release();
                    errorContext.runNext();
                }
                return;
            case 1:
                // Applies a batch of view changes to the in-memory reference sets. insert and
                // delete return sets that are stored back into the holder, so both byKey and
                // byTarget stay in step.
                ObjectHolder holder = (ObjectHolder) this.target;
                ArrayList viewChanges = (ArrayList) this.arg;
                SparseArray targets = (SparseArray) holder.targetsById;
                SocketHolder socketHolder = (SocketHolder) holder.viewReferences;
                int size = viewChanges.size();
                for (int index = 0; index < size; index++) {
                    ViewChange change = (ViewChange) viewChanges.get(index);
                    int targetId = change.targetId;
                    Iterator addedKeys = change.added.iterator();
                    while (addedKeys.hasNext()) {
                        EntryKey addedKey = (EntryKey) addedKeys.next();
                        KeyReference addedReference = new KeyReference(addedKey, targetId);
                        socketHolder.byKey = ((SortedKeySet) socketHolder.byKey).insert(addedReference);
                        socketHolder.byTarget = ((SortedKeySet) socketHolder.byTarget).insert(addedReference);
                    }
                    Iterator removedKeys = change.removed.iterator();
                    while (removedKeys.hasNext()) {
                        EntryKey removedKey = (EntryKey) removedKeys.next();
                        ((StorageLayer) holder.persistence).referenceDelegate().removeReference(removedKey);
                    }
                    Iterator removedKeysAgain = change.removed.iterator();
                    while (removedKeysAgain.hasNext()) {
                        EntryKey removedKey2 = (EntryKey) removedKeysAgain.next();
                        KeyReference removedReference = new KeyReference(removedKey2, targetId);
                        socketHolder.byKey = ((SortedKeySet) socketHolder.byKey).delete(removedReference);
                        socketHolder.byTarget = ((SortedKeySet) socketHolder.byTarget).delete(removedReference);
                    }
                    // A change not served from cache copies the target record with its snapshot
                    // version in both version positions. checkState fails for a target id missing
                    // from the map, and the store is written only when shouldPersistTarget allows
                    // it.
                    boolean fromCache = change.fromCache;
                    if (!fromCache) {
                        TargetRecord record = (TargetRecord) targets.get(targetId);
                        Checks.checkState(record != null, "Can't set limbo-free snapshot version for unknown target: %s", targetId);
                        VersionStamp version = record.snapshotVersion;
                        TargetRecord updated = new TargetRecord(record.target, record.targetId, record.sequenceNumber,
                                record.purpose, version, version, record.resumeToken, record.expectedCount);
                        targets.put(targetId, updated);
                        if (ObjectHolder.shouldPersistTarget(record, updated, null)) {
                            ((TargetStore) holder.targetStore).update(updated);
                        }
                    }
                }
                return;
            case 2:
                ObjectHolder streamHolder = (ObjectHolder) this.target;
                ByteString byteString = (ByteString) this.arg;
                FloatMap floatMap = (FloatMap) streamHolder.stream;
                // The getClass calls act as null checks, throwing NullPointerException before any
                // state is changed.
                floatMap.getClass();
                byteString.getClass();
                floatMap.pendingBytes = byteString;
                floatMap.commit();
                return;
            case 3:
                // Cases 3 to 7 and 13 to 17 pass target and arg unchanged to a static method of
                // the matching class.
                MatchmakingV2Client$armDeadline$1.runDeadlineCheck((MatchmakingV2Client) this.target, (MatchmakingV2Client$armDeadline$1) this.arg);
                return;
            case 4:
                MaxFullscreenAdImpl.p((MaxFullscreenAdImpl) this.target, (Long) this.arg);
                return;
            case 5:
                MaxFullscreenAdImpl.b.d((MaxFullscreenAdImpl.b) this.target, (MaxAd) this.arg);
                return;
            case 6:
                MaxFullscreenAdImpl.b.e((MaxFullscreenAdImpl.b) this.target, (com.applovin.impl.g3) this.arg);
                return;
            case 7:
                MediationServiceImpl.b.a((MediationServiceImpl.b) this.target, (MaxAd) this.arg);
                return;
            case 8:
                NetworkStateMonitor monitor = (NetworkStateMonitor) this.target;
                ((ResultConsumer) this.arg).accept(monitor.getState());
                return;
            case 9:
                ((ValueSink) this.target).deliver((ResultEvent) this.arg, UnitValue.INSTANCE);
                return;
            case 10:
                OnlineGamePlayActivity onlineGamePlayActivity = (OnlineGamePlayActivity) this.target;
                MoveHandler moveHandler = (MoveHandler) this.arg;
                int onlineMarker = OnlineGamePlayActivity.ZERO_VALUE;
                // Acts only while the activity is alive. If the game is in progress and the
                // current player has no valid move, that side surrenders, the manager, if one is
                // present, is marked finished, and the game ends with the online code.
                if (!onlineGamePlayActivity.isFinishing() && !onlineGamePlayActivity.isDestroyed()) {
                    GameBoard gameBoard = (GameBoard) moveHandler;
                    if (!gameBoard.isNotInProgress() && gameBoard.getValidMoves(gameBoard.currentPlayer).isEmpty()) {
                        gameBoard.surrender();
                        GamePlayManagerInterface gamePlayManagerInterface = onlineGamePlayActivity.gamePlayManager;
                        if (gamePlayManagerInterface != null) {
                            gamePlayManagerInterface.setGameFinished(true);
                        }
                        onlineGamePlayActivity.finishGame("BGF_O");
                    }
                }
                return;
            case 11:
                WorkProcessor processor = (WorkProcessor) this.target;
                WorkId workId = (WorkId) this.arg;
                // Listeners are notified while the processor lock is held, so the list cannot
                // change during the loop; each gets the work id with false.
                synchronized (processor.lock) {
                    ArrayList listeners = processor.listeners;
                    int listenerCount = listeners.size();
                    for (int index = 0; index < listenerCount; index++) {
                        ((CompletionListener) listeners.get(index)).onExecuted(workId, false);
                    }
                }
                return;
            case 12:
                MediaLoader loader = (MediaLoader) this.target;
                SeekIndex seekIndex = (SeekIndex) this.arg;
                // With metadata headers present, a fixed seek index with the same constant
                // replaces the given one, but the duration is still read from the given index.
                loader.seekIndex = loader.metadataHeaders == null ? seekIndex : new FixedSeekIndex(-9223372036854775807L);
                loader.durationUs = seekIndex.getDurationUs();
                // The source counts as live only when its length is unknown and its duration
                // equals that constant. Before preparation finishes, maybeFinishPrepare runs
                // instead of the listener call.
                boolean live = !loader.lengthKnown && seekIndex.getDurationUs() == -9223372036854775807L;
                loader.live = live;
                loader.dataType = live ? 7 : 1;
                if (loader.prepared) {
                    loader.listener.onSourceInfoRefreshed(loader.durationUs, seekIndex.isSeekable(), loader.live);
                    return;
                }
                loader.maybeFinishPrepare();
                return;
            case 13:
                R5.a((Integer) this.target, (Context) this.arg);
                return;
            case 14:
                R5.b((WindowInsets) this.target, (Context) this.arg);
                return;
            case 15:
                R5.a((LinkedHashMap) this.target, (Context) this.arg);
                return;
            case 16:
                R8.b((R8) this.target, (Set) this.arg);
                return;
            case 17:
                R8.c((R8) this.target, (LevelPlayImpressionDataListener) this.arg);
                return;
            case 18:
                RemoteSync remoteSync = (RemoteSync) this.target;
                NetworkStatus status = (NetworkStatus) this.arg;
                ConnectivityTracker tracker = (ConnectivityTracker) remoteSync.connectivity;
                // The restart is skipped when the status is reachable and the tracker is in state
                // 2, when it is unreachable and the tracker is in state 3, or when networking is
                // disabled. Any other combination restarts the streams.
                if ((status.equals(NetworkStatus.REACHABLE) && MoveLists.isState(tracker.state, 2)) || ((status.equals(NetworkStatus.UNREACHABLE) && MoveLists.isState(tracker.state, 3)) || !remoteSync.networkEnabled)) {
                    return;
                }
                Logger5.log(1, "RemoteStore", "Restarting streams for network reachability change.");
                remoteSync.restartNetwork();
                return;
            case 19:
                ((TaskCompletionSource) this.target).trySetResult((FirebaseSnapshot) this.arg);
                return;
            case 20:
                ClientTask clientTask = (ClientTask) this.target;
                CountDownLatch countDownLatch = (CountDownLatch) this.arg;
                // Resubmits the payload at the highest priority. Any Exception is swallowed so
                // that the countDown after it still runs and a thread waiting on the latch is
                // released.
                try {
                    PayloadHolder payloadHolder = clientTask.payloadHolder;
                    DeliveryPriority priority = DeliveryPriority.HIGHEST;
                    EventPayload payload = ((EventPayload) payloadHolder.payload).withPriority(priority);
                    Dispatcher.getInstance().scheduler.schedule(payload, 1);
                } catch (Exception ignored) {
                }
                countDownLatch.countDown();
                return;
            case 21:
                ((TypefaceTarget) this.target).applyTypeface((Typeface) this.arg);
                return;
            case 22:
                ((FileHandler) this.target).invoke((File) this.arg);
                return;
            case 23:
                LinearLayout linearLayout = (LinearLayout) this.target;
                RulesActivity rulesActivity = (RulesActivity) this.arg;
                int rulesMarker = RulesActivity.INIT_MARKER;
                // Centres the layout in the scroll view. With left 500, a scroll width of 1000 and
                // a child width of 200, the offset is 400 and scrollX is 100; a negative result is
                // clamped to 0.
                int left = linearLayout.getLeft();
                ObjectHolder binding = rulesActivity.binding;
                if (binding == null) {
                    PropertyChecks.throwUninitialized("binding");
                    throw null;
                }
                int width = (((HorizontalScrollView) binding.scrollView).getWidth() - linearLayout.getWidth()) / 2;
                int scrollX = left - width;
                ObjectHolder binding2 = rulesActivity.binding;
                if (binding2 != null) {
                    ((HorizontalScrollView) binding2.scrollView).smoothScrollTo(scrollX < 0 ? 0 : scrollX, 0);
                    return;
                } else {
                    PropertyChecks.throwUninitialized("binding");
                    throw null;
                }
            case 24:
                SinglePlayerGamePlayActivity singlePlayerGamePlayActivity = (SinglePlayerGamePlayActivity) this.target;
                MoveHandler handler = (MoveHandler) this.arg;
                int singleMarker = SinglePlayerGamePlayActivity.INIT_MARKER;
                // Same surrender rule as opcode 10, for single play: no manager is involved, and
                // the game ends with its own code.
                if (singlePlayerGamePlayActivity.isFinishing() || singlePlayerGamePlayActivity.isDestroyed()) {
                    return;
                }
                GameBoard singleBoard = (GameBoard) handler;
                if (singleBoard.isNotInProgress() || !singleBoard.getValidMoves(singleBoard.currentPlayer).isEmpty()) {
                    return;
                }
                singleBoard.surrender();
                singlePlayerGamePlayActivity.finishGame("BGF_C");
                return;
            case 25:
                PermitGate gate = (PermitGate) this.target;
                ((Runnable) this.arg).run();
                ((Semaphore) gate.permits).release();
                return;
            case 26:
                SourceOwner owner = (SourceOwner) this.target;
                SourceHolder sourceHolder = (SourceHolder) this.arg;
                ((LoadQueue) owner.queue).submit(sourceHolder, 3);
                return;
            case 27:
                Runnable task = (Runnable) this.arg;
                TaskLatch taskLatch = (TaskLatch) this.target;
                // onTaskFinished runs on both paths, and the original throwable is rethrown after
                // it.
                try {
                    task.run();
                    taskLatch.onTaskFinished();
                    return;
                } catch (Throwable th) {
                    taskLatch.onTaskFinished();
                    throw th;
                }
            case 28:
                ConfigHolder configHolder = (ConfigHolder) this.target;
                List list = (List) this.arg;
                ((ConfigWriter) configHolder.writer).write((String) configHolder.key, list);
                return;
            default:
                Va.b((Va) this.target, (LevelPlayImpressionDataListener) this.arg);
                return;
        }
    }
}
