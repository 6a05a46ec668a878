/*
 * Packs three untyped arguments and a selector so that one Runnable class can carry many unrelated
 * deferred actions. run() casts the arguments to the types its selected branch needs and carries
 * out that branch. Many branches only forward to a static helper of some SDK. Others hold inline
 * logic: starting a floating text toolbar, delivering a Firestore event, chaining a Task, loading
 * an emoji font, writing mutations locally, running upload callbacks under a trace section,
 * following a redirect, reporting a request failure, allocating a query target and updating a
 * period queue. Mismatched argument types surface as ClassCastException only when run() executes.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Trace;
import android.util.Pair;
import android.view.ActionMode;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selrivio.GameRootActivity;
import com.selrivio.badges.view.BadgesPopupHelper;
import com.selrivio.inappmarket.data.entity.IAMProduct;
import com.selrivio.inappmarket.databinding.LeagueBadgeRevealViewBinding;
import com.selrivio.inappmarket.ui.store.IAMStoreView;
import com.applovin.impl.mediation.ads.MaxAdViewImpl;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.sdk.AppLovinAdServiceImpl;
import com.applovin.impl.sdk.AppLovinError;
import com.applovin.impl.sdk.utils.ImageViewUtils;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.google.ads.mediation.mintegral.MintegralMediationAdapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.common.util.BiConsumer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.inmobi.media.Bo;
import com.inmobi.media.G3;
import com.inmobi.media.Ha;
import com.inmobi.media.Uo;
import com.inmobi.media.core.config.models.AdConfig;
import com.ironsource.Ae$a;
import com.ironsource.N9;
import com.microsoft.clarity.ClarityConfig;
import com.microsoft.clarity.a.I;
import com.unity3d.ironsourceads.InitListener;
import com.unity3d.ironsourceads.InitRequest;
import com.vungle.ads.internal.AnalyticsClient;
import com.vungle.ads.internal.protos.Sdk;

import java.net.URI;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import org.chromium.net.CronetException;
import org.chromium.net.UrlResponseInfo;
import org.chromium.net.impl.CallbackExceptionImpl;

public final class TaskDispatchRunnable implements Runnable {
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    /**
     * Picks the branch in run(). Any value not matched by a case, including negatives and values
     * above 28, takes the default branch.
     */
    public final int selector;

    public TaskDispatchRunnable(Object obj, Object obj2, Object obj3, int i) {
        this.selector = i;
        this.arg1 = obj;
        this.arg2 = obj2;
        this.arg3 = obj3;
    }

    /**
     * Fixes the selector to 28. The adapter argument is not stored; the map, context and callback
     * fill the three slots in that order.
     */
    public TaskDispatchRunnable(MintegralMediationAdapter adapter, Map map, Context context, InitializationCompleteCallback callback) {
        this.selector = 28;
        this.arg1 = map;
        this.arg2 = context;
        this.arg3 = callback;
    }

    @Override
    public final void run() {
        int selector = this.selector;
        Object third = this.arg3;
        Object second = this.arg2;
        Object first = this.arg1;
        switch (selector) {
            case 0:
                Ae$a.c((com.ironsource.re) first, (com.ironsource.ne) second, (com.ironsource.d9) third);
                return;
            case 1:
                AnalyticsClient.b((Sdk.SDKError.Reason) first, (String) second, (com.vungle.ads.internal.util.s) third);
                return;
            case 2:
                TextToolbarHost toolbarHost = (TextToolbarHost) first;
                TextActionCallback textCallback = (TextActionCallback) second;
                ToolbarSession session = (ToolbarSession) third;
                // Case 2: passing 1 to startActionMode requests a floating action mode. The
                // result, which may be null, is stored in the host's state.
                ActionMode startActionMode = toolbarHost.view.startActionMode(new FloatingActionModeCallback(textCallback), 1);
                StateHelpers.set(toolbarHost.actionModeState, startActionMode);
                // A null action mode means none was started, so the session is closed at once.
                if (startActionMode == null) {
                    session.close();
                    return;
                }
                return;
            case 3:
                // Case 3 passes its arguments as (first, third, second), unlike case 4: the ad
                // sits in the third slot and the listener in the second.
                AppLovinAdServiceImpl.f((AppLovinAdServiceImpl) first, (AppLovinAd) third, (AppLovinAdLoadListener) second);
                return;
            case 4:
                AppLovinAdServiceImpl.b((AppLovinAdServiceImpl) first, (AppLovinError) second, (AppLovinAdLoadListener) third);
                return;
            case 5:
                MutableEventListener eventListener = (MutableEventListener) first;
                FirebaseFirestoreException firebaseFirestoreException = (FirebaseFirestoreException) third;
                // Case 5: a muted listener drops the event. Otherwise the value in the second slot
                // and the possibly null exception are delivered together.
                if (!eventListener.muted) {
                    eventListener.listener.onEvent(second, firebaseFirestoreException);
                    return;
                }
                return;
            case 6:
                TaskCallable taskCallable = (TaskCallable) first;
                Executor executor = (Executor) second;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) third;
                try {
                    ((Task) taskCallable.call()).continueWith(executor, new TaskContinuation(taskCompletionSource, 4));
                    return;
                } catch (Exception e) {
                    taskCompletionSource.setException(e);
                    return;
                } catch (Throwable throwable) {
                    taskCompletionSource.setException(new IllegalStateException("Unhandled throwable in callTask.", throwable));
                    return;
                }
            case 7:
                BadgesPopupHelper.showRevealView((ViewGroup) first, (LeagueBadgeRevealViewBinding) second, (GameRootActivity) third);
                return;
            case 8:
                Bo.a((AdConfig.WebAssetCacheConfig) first, (Bo) second, (Context) third);
                return;
            case 9:
                ((BiConsumer) first).accept((String) second, (RemoteConfigSnapshot) third);
                return;
            case 10:
                EmojiFontLoader fontLoader = (EmojiFontLoader) first;
                LoadCallback callback = (LoadCallback) second;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) third;
                try {
                    ViewBase viewBase = EmojiConfigFactory.create(fontLoader.context);
                    // Case 10: a null config means no font provider is available. The exception
                    // thrown below is caught by this same try, so the callback hears of the
                    // failure and the executor is shut down.
                    if (viewBase != null) {
                        FontRequestLoader fontRequestLoader = (FontRequestLoader) viewBase.loader;
                        synchronized (fontRequestLoader.lock) {
                            fontRequestLoader.executor = threadPoolExecutor;
                        }
                        ((ViewHost) viewBase.loader).load(new LoaderCallbackWrapper(callback, threadPoolExecutor));
                        return;
                    }
                    throw new RuntimeException("EmojiCompat font provider not available on this device.");
                } catch (Throwable failure) {
                    callback.onFailed(failure);
                    threadPoolExecutor.shutdown();
                    return;
                }
            case 11:
                IntentHandlerService intentService = (IntentHandlerService) first;
                Intent intent = (Intent) second;
                TaskCompletionSource taskCompletionSource2 = (TaskCompletionSource) third;
                try {
                    // Case 11: the finally block completes the task with null whether handleIntent
                    // returns or throws; an exception still propagates out of run().
                    intentService.handleIntent(intent);
                    return;
                } finally {
                    taskCompletionSource2.setResult(null);
                }
            case 12:
                ConfigHolder configHolder = (ConfigHolder) first;
                List list = (List) second;
                TaskCompletionSource taskCompletionSource3 = (TaskCompletionSource) third;
                MutationSyncEngine syncEngine = (MutationSyncEngine) configHolder.syncEngine;
                // Case 12: this check runs before anything is written locally.
                syncEngine.assertCallback("writeMutations");
                LocalDocumentStore localStore = syncEngine.localStore;
                // One timestamp is shared by every mutation in the batch.
                LocalWriteTime writeTime = new LocalWriteTime(new Date());
                HashSet keys = new HashSet<>();
                for (MutationBase mutation : (List<MutationBase>) list) {
                    // Keys are gathered in a set, so several mutations on one document contribute
                    // a single key. All mutations are then written in one persistence transaction.
                    keys.add(mutation.key);
                }
                LocalWriteResult writeResult = (LocalWriteResult) ((PersistenceLayer) localStore.persistence).runTransaction("Locally write mutations", new LocalStoreTask(localStore, keys, list, writeTime, 3));
                int batchId = writeResult.batchId;
                HashMap hashMap = syncEngine.mutationUserCallbacks;
                Map map = (Map) hashMap.get(syncEngine.currentUser);
                // Completion sources are kept per user and keyed by batch id, and a user's map is
                // created on first use. The source is only stored here, not completed.
                if (map == null) {
                    map = new HashMap();
                    hashMap.put(syncEngine.currentUser, map);
                }
                map.put(batchId, taskCompletionSource3);
                // Local views are refreshed with the written changes before the remote store's
                // write pipeline is filled.
                syncEngine.emitNewSnapshots(writeResult.changes, null);
                syncEngine.remoteStore.fillWritePipeline();
                return;
            case 13:
                G3.a((G3) first, (ViewGroup) second, (Uo) third);
                return;
            case 14:
                Ha.a((com.inmobi.media.xi) first, (Ha) second, (String) third);
                return;
            case 15:
                I.a((Application) first, (ClarityConfig) second, (com.microsoft.clarity.l.d) third);
                return;
            case 16:
                IAMStoreView.r((IAMStoreView) first, (IAMProduct) second, (String) third);
                return;
            case 17:
                ImageViewUtils.e((com.applovin.impl.sdk.l) first, (Bitmap) second, (ImageView) third);
                return;
            case 18:
                UploadSinkBase uploadSink = (UploadSinkBase) first;
                String label = (String) second;
                UploadCallbackTask callbackTask = (UploadCallbackTask) third;
                // Case 18: the callback runs inside a trace section named after the label. An
                // exception from the callback puts the request into an error state rather than
                // escaping.
                TraceSection.begin("Cronet JavaUploadDataSinkBase#executeOnUploadExecutor " + label + " running callback");
                try {
                    FallbackUrlRequest request = ((JavaUploadSink) uploadSink).request;
                    try {
                        callbackTask.runCallback();
                    } catch (Throwable callbackError) {
                        request.enterErrorState(new CallbackExceptionImpl("Exception received from UploadDataProvider", callbackError));
                    }
                } catch (Throwable error) {
                    // If anything else throws, the section is still ended. A failure while ending
                    // it is attached as suppressed, so the original error is the one rethrown.
                    try {
                        Trace.endSection();
                    } catch (Throwable endError) {
                        error.addSuppressed(endError);
                    }
                    throw error;
                }
                Trace.endSection();
                return;
            case 19:
                FallbackUrlRequest urlRequest = (FallbackUrlRequest) first;
                String location = (String) second;
                RedirectInfo redirectInfo = (RedirectInfo) third;
                // Case 19: the location is resolved against the current URL, so a relative
                // redirect becomes absolute. For example, "/b" against a URL whose path is "/a"
                // keeps the scheme and host and replaces the path with "/b".
                String encodedUrl = URI.create(urlRequest.currentUrl).resolve(location).toString();
                urlRequest.pendingRedirectUrl = encodedUrl;
                // The resolved URL is kept as the pending redirect and appended to the request's
                // URL chain.
                urlRequest.urlChain.add(encodedUrl);
                urlRequest.transitionStates(2, 3, new DeferredAction(23, urlRequest, redirectInfo));
                return;
            case 20:
                RequestCallbackDispatcher callbackDispatcher = (RequestCallbackDispatcher) first;
                UrlResponseInfo urlResponseInfo = (UrlResponseInfo) second;
                CronetException cronetException = (CronetException) third;
                FallbackUrlRequest failedRequest = callbackDispatcher.request;
                try {
                    // Case 20: an exception from the user's onFailed is routed to the request. The
                    // dispatcher is finished and the engine's active request count is decremented
                    // either way.
                    callbackDispatcher.callback.onFailed(failedRequest, urlResponseInfo, cronetException);
                } catch (Exception callbackException) {
                    failedRequest.onCallbackException("onFailed", callbackException);
                }
                callbackDispatcher.finish();
                failedRequest.engine.activeRequestCount.decrementAndGet();
                return;
            case 21:
                LocalDocumentStore documentStore = (LocalDocumentStore) first;
                TargetAllocation allocation = (TargetAllocation) second;
                QueryTarget queryTarget = (QueryTarget) third;
                Logger2 logger2 = (Logger2) documentStore.targetIdGenerator;
                // Case 21: target ids are handed out in steps of two from the generator's level
                // field. For example, level 4 yields id 4 and leaves 6 for the next allocation.
                int targetId = logger2.level;
                logger2.level = targetId + 2;
                allocation.targetId = targetId;
                TargetRecord targetRecord = new TargetRecord(queryTarget, targetId, ((PersistenceLayer) documentStore.persistence).referenceDelegate().currentSequenceNumber(), TargetPurpose.LISTEN);
                allocation.targetData = targetRecord;
                TargetCacheState targetCacheState = (TargetCacheState) documentStore.targetCache;
                targetCacheState.addTarget(targetRecord);
                int recordTargetId = targetRecord.targetId;
                // The cache keeps running maxima, so a lower id or sequence number leaves the
                // stored highest in place. The target count and the persisted metadata are updated
                // on every add.
                if (recordTargetId > targetCacheState.highestTargetId) {
                    targetCacheState.highestTargetId = recordTargetId;
                }
                long sequenceNumber = targetRecord.sequenceNumber;
                if (sequenceNumber > targetCacheState.highestSequenceNumber) {
                    targetCacheState.highestSequenceNumber = sequenceNumber;
                }
                targetCacheState.targetCount++;
                targetCacheState.persistMetadata();
                return;
            case 22:
                MaxAdViewImpl.l((MaxAdViewImpl) first, (com.applovin.impl.mediation.ads.a.a_2) second, (com.applovin.impl.i) third);
                return;
            case 23:
                MaxFullscreenAdImpl.b.b((MaxFullscreenAdImpl.b) first, (com.applovin.impl.g3) second, (MaxAd) third);
                return;
            case 24:
                MaxFullscreenAdImpl.b.a((MaxFullscreenAdImpl.b) first, (String) second, (MaxError) third);
                return;
            case 25:
                PeriodQueue periodQueue = (PeriodQueue) first;
                TaskBuilder taskBuilder = (TaskBuilder) second;
                PeriodId readingPeriodId = (PeriodId) third;
                EventSender eventSender = periodQueue.analyticsCollector;
                TaskGroup queue = taskBuilder.build();
                ItemVariantBinding itemVariantBinding = eventSender.queueTracker;
                PlayerHandle player = eventSender.player;
                // getClass() is called purely as a null check: a null player or a null reading
                // period throws NullPointerException here.
                player.getClass();
                // Case 25: the built queue is copied into the tracker. When it is non-empty, its
                // first period becomes the current player period and the given period becomes the
                // reading period.
                itemVariantBinding.queue = Tasks2.copyOf(queue);
                if (!queue.isEmpty()) {
                    itemVariantBinding.currentPlayerPeriod = (PeriodId) queue.get(0);
                    readingPeriodId.getClass();
                    itemVariantBinding.readingPeriod = readingPeriodId;
                }
                // The playing period is derived only when none is set yet. The timelines are then
                // refreshed from the player's current timeline.
                if (((PeriodId) itemVariantBinding.playingPeriod) == null) {
                    itemVariantBinding.playingPeriod = ItemVariantBinding.findPlayingPeriod(player, (Tasks2) itemVariantBinding.queue, (PeriodId) itemVariantBinding.currentPlayerPeriod, (TimelinePeriod) itemVariantBinding.period);
                }
                itemVariantBinding.updateTimelines(((PlayerCore) player).currentTimeline());
                return;
            case 26:
                EventDispatchInfo dispatchInfo = (EventDispatchInfo) first;
                MediaEventListener mediaListener = (MediaEventListener) second;
                // Cases 26 and 27 deliver the same kind of media event. Case 26 takes the window
                // index and period from stored dispatch info, and case 27 takes them from a pair.
                mediaListener.onMediaEvent(dispatchInfo.windowIndex, dispatchInfo.periodId, (StreamingHasher) third);
                return;
            case 27:
                SocketHolder socketHolder = (SocketHolder) first;
                Pair pair = (Pair) second;
                StreamingHasher streamingHasher = (StreamingHasher) third;
                ListenerWrapper wrapper = (ListenerWrapper) socketHolder.listener;
                wrapper.delegate.onMediaEvent((Integer) pair.first, (PeriodId) pair.second, streamingHasher);
                return;
            case 28:
                Map map2 = (Map) first;
                Context context = (Context) second;
                InitializationCompleteCallback initializationCompleteCallback = (InitializationCompleteCallback) third;
                // Case 28: initialization runs with the stored map and context, and completion is
                // reported through a wrapper around the caller's callback.
                MintegralMediationAdapter.d.init(map2, context, new MintegralInitCallback(2, context, initializationCompleteCallback));
                return;
            default:
                // Every selector not listed above lands here.
                N9.c((InitRequest) first, (Context) second, (InitListener) third);
                return;
        }
    }
}
