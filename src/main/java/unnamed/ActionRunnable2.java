package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Trace;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media3.exoplayer.ExoPlaybackException;

import com.selrivio.GameRootActivity;
import com.selrivio.checkers.view.activity.OnlineGamePlayActivity;
import com.selrivio.inappmarket.ui.store.IAMInventoryProductPurchaseSuccessView;
import com.selrivio.inappmarket.ui.store.IAMInventoryProductPurchaseSuccessViewV2;
import com.selrivio.inappmarket.ui.store.IAMRemoveAdsPopupView;
import com.selrivio.inappmarket.ui.store.IAMRemoveAdsPopupView$loadProductDetails$3;
import com.selrivio.inappmarket.utils.IAMUIUtils;
import com.selrivio.sdk.client.multiplayer.game.GamePlayManagerV4;
import com.selrivio.sdk.client.multiplayer.game.GamePlayManagerV4$startWaitingTimer$1$1;
import com.selrivio.sdk.client.signin.v2.IdentityGateV2;
import com.applovin.impl.communicator.CommunicatorMessageImpl;
import com.applovin.impl.communicator.MessagingServiceImpl;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer;
import com.inmobi.ads.InMobiAudio;
import com.inmobi.media.E2;
import com.inmobi.media.L4;
import com.inmobi.media.Lo;
import com.ironsource.N9;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.mbridge.msdk.config.dynamic.baseview.cusview.MoreOfferContainerView;
import com.unity3d.ironsourceads.InitListener;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.concurrent.RejectedExecutionException;

/**
 * Runs one of many actions chosen by kind. The payload must have the type that kind expects, else
 * a ClassCastException is thrown. Any kind not listed falls to the default branch, which treats
 * the payload as an ImageView.
 */
public final class ActionRunnable2 implements Runnable {

    public final int kind;
    public final Object payload;

    public ActionRunnable2(Object payload, int kind) {
        super();
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * The action argument is ignored; this always builds a kind 1 runnable.
     */
    public ActionRunnable2(PlayerInternal action, QueuedMessage self) {
        this(self, 1);
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                E2.a((E2) payload);
                break;
            case 1: {
                QueuedMessage self = (QueuedMessage) payload;

                try {
                    synchronized (self) {

                    }

                    try {
                        self.target.handleMessage(self.type, self.payload);
                    } finally {
                        // The message is marked processed even when the handler throws.
                        self.markAsProcessed(true);
                    }

                    return;
                } catch (ExoPlaybackException e) {
                    // An ExoPlaybackException is logged first and then propagated.
                    PlayerLog.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e);
                    ErrorUtils.propagate(e);
                }
                break;
            }
            case 2:
                loadEmojiFonts();
                break;
            case 3: {
                GamePlayManagerV4 self = (GamePlayManagerV4) payload;
                GamePlayManagerV4$startWaitingTimer$1$1.onWaitingTimerElapsed(self);
                break;
            }
            case 4: {
                GameRootActivity self = (GameRootActivity) payload;
                self.hidePopup(false);
                self.reloadAdsIfNetworkRestored();
                break;
            }
            case 5: {
                IAMInventoryProductPurchaseSuccessView self = (IAMInventoryProductPurchaseSuccessView) payload;
                IAMInventoryProductPurchaseSuccessView.autoCloseView(self);
                break;
            }
            case 6: {
                IAMInventoryProductPurchaseSuccessViewV2 self = (IAMInventoryProductPurchaseSuccessViewV2) payload;
                IAMInventoryProductPurchaseSuccessViewV2.autoCloseView(self);
                break;
            }
            case 7: {
                IAMRemoveAdsPopupView self = (IAMRemoveAdsPopupView) payload;
                IAMRemoveAdsPopupView$loadProductDetails$3.refreshRemoveAdsProduct(self);
                break;
            }
            case 8: {
                TextView self = (TextView) payload;
                IAMUIUtils.updateTextView(self);
                break;
            }
            case 9: {
                FlushCallback self = (FlushCallback) payload;
                IdentityGateV2.invokeFlushCallback(self);
                break;
            }
            case 10: {
                var self = (InMobiAudio) payload;
                InMobiAudio.a(self);
                break;
            }
            case 11: {
                var self = (BackfillScheduler) payload;
                Object[] objArr = new Object[1];
                ChildDrmEventListener backfiller = (ChildDrmEventListener) self.backfiller;
                objArr[0] = (Integer) ((TransactionRunner) backfiller.delegate).runTransaction("Backfill Indexes", new TaggedSupplier(
                        backfiller, 10));
                Logger5.log(1, "IndexBackfiller", "Documents written: %s", objArr);
                ((TaskQueue) self.queue).enqueueAfterDelay(TimerKind.INDEX_BACKFILL, 60000L, new ActionRunnable2(self, 11));
                break;
            }
            case 12: {
                CounterHolder self = (CounterHolder) payload;
                ++self.count;
                break;
            }
            case 13: {
                var self = (TaskDispatchRunnable) payload;
                // The trace section is ended on both paths. If ending it fails after a task
                // failure, that second error is attached to the first as suppressed.
                CronetTracing.beginSection("Cronet JavaUrlRequest.AsyncUrlRequestCallback#executeOnFallbackExecutor "
                        + " onFailed running callback");

                try {
                    self.run();
                } catch (Throwable failure) {
                    try {
                        Trace.endSection();
                    } catch (Throwable endFailure) {
                        failure.addSuppressed(endFailure);
                    }

                    throw failure;
                }
                Trace.endSection();

                break;
            }
            case 14: {
                TrafficInfoTask self = (TrafficInfoTask) payload;

                try {
                    self.context.cronetLogger.logCronetTrafficInfo(self.context.logSourceId, self.buildTrafficInfo());
                } catch (RuntimeException e) {
                    // Logging failures are swallowed and do not reach the caller.
                    Log.i("ck3", "Error while trying to log CronetTrafficInfo: ", e);
                }

                break;
            }
            case 15: {
                TaskQueueExecutor self = (TaskQueueExecutor) payload;

                // Drains queued tasks one by one; on failure, draining is handed back to the executor.
                Runnable task;
                // Only one drain loop runs at a time: the running flag is checked and set under
                // the queue lock.
                synchronized (self.queue) {
                    if (self.running) {
                        return;
                    }

                    task = (Runnable) self.queue.pollFirst();
                    // running stays true only while a task was taken; an empty queue clears it and
                    // ends the loop.
                    self.running = task != null;
                }

                while (task != null) {
                    try {
                        task.run();
                    } catch (Throwable failure) {
                        // On a task failure, running is cleared and the rest of the queue is
                        // handed to the executor's drainTask. A rejection is ignored, and the
                        // original failure is still rethrown.
                        synchronized (self.queue) {
                            self.running = false;

                            try {
                                self.executor.execute(self.drainTask);
                            } catch (RejectedExecutionException ignored) {
                            }
                        }
                        throw failure;
                    }

                    synchronized (self.queue) {
                        task = (Runnable) self.queue.pollFirst();
                        self.running = task != null;
                    }
                }

                return;
            }
            case 16:
                L4.a((L4) payload);
                break;
            case 17:
                LevelPlayNativeAd.c((LevelPlayNativeAd) payload);
                break;
            case 18: {
                CancellableRequest self = (CancellableRequest) payload;
                // A null payload is tolerated and does nothing.
                if (self != null) {
                    self.cancel(null);
                }

                return;
            }
            case 19:
                Lo.a((Lo) payload);
                break;
            case 20:
                InputStreams.closeStream((ByteArrayInputStream) payload);
                break;
            case 21: {
                ListenerTask self = (ListenerTask) payload;
                self.notifyListeners();
                break;
            }
            case 22: {
                var self = (GarbageCollectionScheduler) payload;
                DocumentStore localStore = (DocumentStore) self.localStore;
                GarbageCollector collector = (GarbageCollector) self.collector;
                CollectionResults resultCallback = (CollectionResults) ((TransactionRunner) localStore.persistence).runTransaction(
                        "Collect garbage",
                        new ActivityAction(25, localStore, collector)
                );
                // hasRun becomes true only after a collection transaction has returned.
                self.hasRun = true;

                ((TaskQueue) self.queue).enqueueAfterDelay(TimerKind.GARBAGE_COLLECTION, 300000L, new ActionRunnable2(self, 22));
                break;
            }
            case 23: {
                DeferredAction self = (DeferredAction) payload;
                self.execute();
                break;
            }
            case 24: {
                MaxAdPlacer self = (MaxAdPlacer) payload;
                MaxAdPlacer.c(self);
                break;
            }
            case 25: {
                MaxNativeAdView self = (MaxNativeAdView) payload;
                MaxNativeAdView.c(self);
                break;
            }
            case 26: {
                CommunicatorMessageImpl self = (CommunicatorMessageImpl) payload;
                MessagingServiceImpl.d(self);
                break;
            }
            case 27: {
                MoreOfferContainerView self = (MoreOfferContainerView) payload;
                MoreOfferContainerView.b(self);
                break;
            }
            case 28: {
                InitListener self = (InitListener) payload;
                N9.d(self);
                break;
            }
            default: {
                ImageView self = (ImageView) this.payload;
                int unused = OnlineGamePlayActivity.ZERO_VALUE;
                // Scales the image back to full size over 220 ms.
                self.animate().scaleX(1.0F).scaleY(1.0F).setDuration(220L).start();
            }
        }
    }

    /**
     * Loads the font metadata and reports it to the callback. This returns early when no callback
     * is set. Otherwise the callback gets either onLoaded or onFailed, and cleanUp runs on both
     * paths.
     */
    private void loadEmojiFonts() {
        var emojiCompat = ((FontMetadataLoader) payload);
        synchronized (emojiCompat.lock) {
            if (emojiCompat.callback == null) {
                return;
            }
        }

        try {
            FontResult fontMetadata = emojiCompat.retrieveFontInfo();
            if (fontMetadata.resultCode == 2) {
                synchronized (emojiCompat.lock) {
                }
            }

            // Any nonzero result code is turned into a failure and reported through onFailed.
            if (fontMetadata.resultCode != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + fontMetadata.resultCode + ")");
            }

            ChildDrmEventListener metadataRepo;
            try {
                Method method = TraceHelper.reflectedMethod;
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                Typeface typeface;
                Context context = emojiCompat.context;
                var fonts = new FontResult[1];
                fonts[0] = fontMetadata;
                TypefaceBuilder typefaceHolder = TypefaceFactory.impl;
                // The trace sections are nested. Each endSection sits in a finally block so begins
                // and ends stay balanced when a step throws.
                Trace.beginSection(TraceLabels.label("TypefaceCompat.createFromFontInfo"));
                try {
                    typeface = TypefaceFactory.impl.createFromFontInfo(context, fonts, 0);
                } finally {
                    Trace.endSection();
                }

                MappedByteBuffer buffer = BufferMapping.mapFile(emojiCompat.context, fontMetadata.uri);
                // Both the mapped file and the typeface are required to build the metadata
                // repository.
                if (buffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }

                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");

                    metadataRepo = new ChildDrmEventListener(typeface, MetadataReader.read(buffer));

                } finally {
                    Method traceMethod = TraceHelper.reflectedMethod;
                    Trace.endSection();
                }
            } finally {
                Method method2 = TraceHelper.reflectedMethod;
                Trace.endSection();
            }

            synchronized (emojiCompat.lock) {
                // The callback is read again under the lock, because it may have become null since
                // the first check.
                MetadataLoaderCallback c = emojiCompat.callback;
                if (c != null) {
                    c.onLoaded(metadataRepo);
                }
            }
            emojiCompat.cleanUp();
        } catch (Throwable failure) {
            synchronized (emojiCompat.lock) {
                MetadataLoaderCallback c = emojiCompat.callback;
                if (c != null) {
                    c.onFailed(failure);
                }
            }
            emojiCompat.cleanUp();
        }
    }
}
