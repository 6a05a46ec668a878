/*
 * Packs a case number and four argument slots into a Runnable whose run method casts each slot
 * back to the type that case expects and makes one call. The constructors differ in which slot
 * gets which argument: the four-Object constructor puts its second parameter in secondArg and its
 * third in firstArg, and the two Activity constructors always put the Activity in secondArg. The
 * casts happen only in run, so an index that does not match the stored types fails with
 * ClassCastException when the task runs, not when it is built. Most cases forward to a static
 * helper; cases 0, 2, 13, 14, 15 and 16 hold their own logic.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Trace;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.work.impl.WorkDatabase;

import com.selrivio.checkers.model.Move;
import com.selrivio.checkers.model.OnlineGameData;
import com.selrivio.checkers.model.Player;
import com.selrivio.checkers.view.activity.OnlineGamePlayActivity;
import com.selrivio.inappmarket.R;
import com.selrivio.inappmarket.data.entity.IAMProductType;
import com.selrivio.inappmarket.data.entity.IAMUserProduct;
import com.selrivio.inappmarket.ui.store.IAMStoreView;
import com.selrivio.inappmarket.ui.store.adapter.InventoryProductAdapter;
import com.selrivio.sdk.client.multiplayer.game.GamePlayManagerInterface;
import com.applovin.adview.AppLovinFullscreenAdViewObserver;
import com.applovin.impl.mediation.MediationServiceImpl;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.sdk.EventServiceImpl;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.applovin.impl.sdk.utils.ImageViewUtils;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.google.android.ump.FormError;
import com.inmobi.media.Ha;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.ironsource.Ba;
import com.ironsource.J2;
import com.ironsource.Sc;
import com.ironsource.V0;
import com.ironsource.Va;
import com.ironsource.adapters.ironsource.nativeAd.IronSourceNativeAdAdapter;
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdSmashListener;
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.unity3d.mediation.rewarded.LevelPlayReward;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.logging.Logger;

import org.json.JSONObject;

// Runnable that performs one of several deferred calls, selected by caseIndex.
public final class DispatchTask implements Runnable {
    /**
     * Fixed at construction; any value not matched by cases 0 to 28, including negative ones,
     * falls to the default branch.
     */
    public final int caseIndex;
    /**
     * First object of most forwarded calls; case 13 stores the searcher here and case 14 stores
     * the trace name.
     */
    public final Object target;
    /**
     * Slot names do not follow parameter order everywhere: run casts each slot per case, so the
     * constructor chosen must fill firstArg and secondArg exactly as that case reads them.
     */
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    /**
     * Sets up case 14, which runs action inside an optional trace section named from name; context
     * is not kept in any field.
     */
    public DispatchTask(EvalContext context, String name, Action action,
    Subscriber subscriber, ResultCallback callback) {
        this.caseIndex = 14;
        this.target = name;
        this.secondArg = action;
        this.firstArg = subscriber;
        this.thirdArg = callback;
    }

    /**
     * Sets up case 13; moveIndex is not stored, and gameBoard goes into thirdArg, which run reads
     * back as a MoveHandler.
     */
    public DispatchTask(MoveSearcher searcher, OnlineGamePlayActivity gamePlayActivity, int moveIndex, GamePlayManagerInterface gamePlayManager, GameBoard gameBoard) {
        this.caseIndex = 13;
        this.target = searcher;
        this.secondArg = gamePlayActivity;
        this.firstArg = gamePlayManager;
        this.thirdArg = gameBoard;
    }

    @Override
    public void run() {
        switch (this.caseIndex) {
            case 0:
                ScrollView scrollView = (ScrollView) this.target;
                Activity activity = (Activity) this.secondArg;
                ViewGroup container = (ViewGroup) this.firstArg;
                ConstraintLayout rootView = (ConstraintLayout) this.thirdArg;
                // Skips the work until the scroll view is attached and measured, since a zero
                // height gives nothing to compare against.
                if (scrollView.isAttachedToWindow() && scrollView.getHeight() != 0) {
                    Resources resources = activity.getResources();

                    int topSafeAreaHeight = resources.getDimensionPixelSize(R.dimen.top_safe_area);
                    // Sums the vertical space kept above the scroll area, e.g. 24 + 48 + 10 + 50 +
                    // 24 = 156 px for safe area, back button, padding, banner and padding.
                    int currentY = topSafeAreaHeight + resources.getDimensionPixelSize(R.dimen.back_button_size);
                    currentY += resources.getDimensionPixelSize(R.dimen.padding_10);
                    currentY += resources.getDimensionPixelSize(R.dimen.banner_ad_height);
                    currentY += resources.getDimensionPixelSize(R.dimen.padding_24);

                    int containerHeight = container.getHeight();
                    // An unmeasured container falls back to the full screen height in pixels.
                    if (containerHeight <= 0) {
                        containerHeight = resources.getDisplayMetrics().heightPixels;
                    }
                    int availableHeight = containerHeight - currentY;

                    // rootView height includes scrollView height too, remove it before calculating adjustments
                    int otherThanScrollViewHeight = rootView.getHeight() - scrollView.getHeight();
                    // Worked example: container 1000 minus 156 reserved gives 844; root 900 minus
                    // scroll 700 leaves 200 of other content, so 644 remain.
                    availableHeight -= otherThanScrollViewHeight;

                    // Only shrinks: with 644 available a 700 px scroll view is set to 644, while a
                    // shorter view or a non-positive result leaves the layout unchanged.
                    if (availableHeight > 0 && scrollView.getHeight() > availableHeight) {
                        ViewGroup.LayoutParams params = scrollView.getLayoutParams();
                        params.height = availableHeight;
                        scrollView.setLayoutParams(params);
                    }
                }
                return;

            case 1:
                // Forwarded call; run checks none of these slot values and passes each one through
                // as it was stored.
                Ba.c((Ba) this.target, (J2) this.secondArg, (com.ironsource.d3) this.firstArg, (Long) this.thirdArg);
                return;
            case 2:
                EventScheduler eventScheduler = (EventScheduler) this.target;
                EventPayload eventPayload = (EventPayload) this.secondArg;
                String str = eventPayload.backendName;
                CompletionListener completionListener = (CompletionListener) this.firstArg;
                TransportEvent inputEvent = (TransportEvent) this.thirdArg;
                Logger logger = EventScheduler.LOGGER;
                try {
                    // The backend is looked up by the payload's backend name, not by anything in
                    // the event itself.
                    final TransportBackend backend = eventScheduler.backendRegistry.get(str);
                    Exception exc = null;
                    // An unknown backend is reported to the listener as an
                    // IllegalArgumentException and nothing is scheduled.
                    if (backend == null) {
                        exc = (Exception) new IllegalArgumentException(String.format("Transport backend '%s' is not registered", new Object[]{str}));
                        logger.warning(String.format("Transport backend '%s' is not registered", str));
                        completionListener.onComplete(exc);
                        return;
                    }
                    // The event is prepared on the calling thread; only the send work,
                    // ScheduleTask variant 4, goes to the worker executor.
                    final TransportEvent encode = ((TransportBackendImpl) backend).prepare(inputEvent);
                    eventScheduler.worker.execute(new ScheduleTask(eventScheduler, eventPayload, encode, 4));
                    // exc is still null here, so the listener reports success once the work is
                    // handed to the worker, before it has run.
                    completionListener.onComplete(exc);
                    return;
                } catch (Exception exc) {
                    logger.warning("Error scheduling event " + exc.getMessage());
                    completionListener.onComplete(exc);
                }
                return;
            case 3:
                EventServiceImpl.b((EventServiceImpl) this.target, (String) this.secondArg, (Map) this.firstArg, (Map) this.thirdArg);
                return;
            case 4:
                Ha.a((Ha) this.target, (String) this.secondArg, (String) this.firstArg, (String) this.thirdArg);
                return;
            case 5:
                IAMStoreView.u((IAMStoreView) this.target, (IAMProductType) this.secondArg, (InventoryProductAdapter) this.firstArg, (IAMUserProduct) this.thirdArg);
                return;
            case 6:
                ImageViewUtils.b((String) this.target, (com.applovin.impl.sdk.l) this.secondArg, (ImageView) this.firstArg, (Uri) this.thirdArg);
                return;
            case 7:
                InMobiSdk.a((Context) this.target, (SdkInitializationListener) this.secondArg, (String) this.firstArg, (JSONObject) this.thirdArg);
                return;
            case 8:
                IronSourceNativeAdAdapter.a((IronSourceNativeAdAdapter) this.target, (JSONObject) this.secondArg, (NativeAdSmashListener) this.firstArg, (String) this.thirdArg);
                return;
            case 9:
                LevelPlayNativeAd.b((LevelPlayNativeAd) this.target, (AdapterNativeAdData) this.secondArg, (AdapterNativeAdViewBinder) this.firstArg, (AdInfo) this.thirdArg);
                return;
            case 10:
                MaxFullscreenAdImpl.r((MaxFullscreenAdImpl) this.target, (Activity) this.secondArg, (Context) this.firstArg, (com.applovin.impl.i) this.thirdArg);
                return;
            case 11:
                MaxFullscreenAdImpl.m((MaxFullscreenAdImpl) this.target, (String) this.firstArg, (String) this.thirdArg, (Activity) this.secondArg);
                return;
            case 12:
                MediationServiceImpl.d((MediationServiceImpl) this.target, (com.applovin.impl.g3) this.secondArg, (Long) this.firstArg, (MaxAdListener) this.thirdArg);
                return;
            case 13:
                MoveSearcher searcher = (MoveSearcher) this.target;
                OnlineGamePlayActivity activity2 = (OnlineGamePlayActivity) this.secondArg;
                GamePlayManagerInterface gamePlayManager = (GamePlayManagerInterface) this.firstArg;
                MoveHandler gameBoard2 = (MoveHandler) this.thirdArg;

                // The bot always searches for PLAYER_TWO; a null result means no move was found.
                Move chosenMove = searcher.chooseMove(Player.PLAYER_TWO);

                // Copies this search's depth, leaf count, best index and mode into the gift,
                // double and blunder fields, whether or not a move was found.
                searcher.giftsGiven = searcher.searchDepth;
                searcher.doublesGiven = searcher.leafCount;
                searcher.lastBlunderPly = searcher.bestIndex;
                searcher.hasBlunderFlag = searcher.aggressiveMode;

                if (chosenMove != null) {
                    // A found move is wrapped in OnlineGameData with the flag false, turned into
                    // JSON, and queued on the game manager.
                    gamePlayManager.queueBotMove(new JsonConverter().toJson(new OnlineGameData(chosenMove, false)));
                } else {
                    // With no move, PostAction variant 1 is posted to the root layout so it runs
                    // on the UI thread rather than on this one.
                    activity2.getBinding().rootLayout.post(new PostAction(activity2, gamePlayManager, gameBoard2, 1));
                }
                return;
            case 14:
            String traceName = (String) this.target;
            Action action = (Action) this.secondArg;
            Subscriber subscriber = (Subscriber) this.firstArg;
            ResultCallback callback = (ResultCallback) this.thirdArg;
            // The tracing flag is read once so that the begin and end calls stay paired even if
            // tracing is switched during the action.
            boolean isTracingEnabled = TransitionState.isTracingEnabled();
            try {
                if (isTracingEnabled) {
                    Trace.beginSection(TransitionState.sectionName(traceName));
                }
                try {
                    // The subscriber is always completed before the callback runs, on both the
                    // success and the failure path.
                    action.invoke();

                    SuccessValue successValue = Results.SUCCESS;
                    subscriber.complete(successValue);
                    callback.onSuccess(successValue);
                } catch (Throwable th) {
                    FailureValue failureValue = new FailureValue(th);
                    subscriber.complete(failureValue);
                    callback.onFailure(th);
                }
                return;
            } finally {
                // The finally block closes the trace section on every path, including the early
                // return.
                if (!isTracingEnabled) {
                } else {
                    Trace.endSection();
                }
            }
            case 15:
                List<WorkerTask> list = (List<WorkerTask>) this.target;
                WorkSpec workSpec = (WorkSpec) this.secondArg;
                ItemVariantBinding itemVariantBinding = (ItemVariantBinding) this.firstArg;
                WorkDatabase workDatabase = (WorkDatabase) this.thirdArg;
                // Each worker task is told to cancel this spec's id before cleanup is scheduled
                // for the same list.
                for (WorkerTask workerTask : list) {
                    workerTask.cancel(workSpec.id);
                }
                WorkCleanup.schedule(itemVariantBinding, workDatabase, list);
                return;
            case 16:
                ConfigHolder configHolder = (ConfigHolder) this.target;
                String str2 = (String) this.secondArg;
                Map map2 = (Map) this.firstArg;
                List list2 = (List) this.thirdArg;
                ConfigWriter configWriter = (ConfigWriter) configHolder.writer;
                // The writer and the stored value both come from the holder, and all writes go
                // under the key str2.
                AtomicMarkableReference atomicMarkableReference = (AtomicMarkableReference) configHolder.valueReference;
                // The stored string is written only when present; an empty map or list is skipped,
                // and the order is value, then map, then list.
                if (((String) atomicMarkableReference.getReference()) != null) {
                    configWriter.writeValue(str2, (String) atomicMarkableReference.getReference());
                }
                if (!map2.isEmpty()) {
                    // The map is written with the flag false.
                    configWriter.writeMap(str2, map2, false);
                }
                if (!list2.isEmpty()) {
                    configWriter.writeList(str2, list2);
                }
                return;
            case 17:
                Va.f((Sc) this.target, (LevelPlayReward) this.secondArg, (String) this.firstArg, (V0.a) this.thirdArg);
                return;
            case 18:
                // Slots go to the helper in a different order than stored: firstArg, thirdArg,
                // target, then secondArg.
                com.applovin.impl.privacy.cmp.a.f((com.applovin.impl.m0) this.firstArg, (com.applovin.impl.privacy.cmp.a.a_2) this.thirdArg, (com.applovin.impl.privacy.cmp.a) this.target, (FormError) this.secondArg);
                return;
            case 19:
                // Cases 19 and 20 call the same helper name with different slot layouts, so the
                // stored types pick which form is used.
                com.vungle.ads.internal.load.c.a((com.vungle.ads.internal.downloader.k) this.target, (com.vungle.ads.internal.load.g) this.secondArg, (com.vungle.ads.internal.load.c) this.firstArg, (com.vungle.ads.internal.downloader.b) this.thirdArg);
                return;
            case 20:
                com.vungle.ads.internal.load.c.a((File) this.target, (com.vungle.ads.internal.load.c) this.secondArg, (com.vungle.ads.internal.downloader.k) this.firstArg, (com.vungle.ads.internal.load.g) this.thirdArg);
                return;
            case 21:
                com.applovin.impl.sdk.d.b((com.applovin.impl.sdk.d) this.target, (File) this.secondArg, (com.applovin.impl.sdk.d.c) this.firstArg, (com.applovin.impl.sdk.d.a) this.thirdArg);
                return;
            case 22:
                // Cases 22 to 25 and 28 read the Activity from secondArg, which the Activity
                // constructors fill.
                com.applovin.impl.g1.c((com.applovin.impl.g1) this.target, (AppLovinNativeAdImpl) this.firstArg, (Activity) this.secondArg, (Uri) this.thirdArg);
                return;
            case 23:
                com.applovin.impl.g1.d((com.applovin.impl.g1) this.target, (com.applovin.impl.adview.a) this.firstArg, (Activity) this.secondArg, (Uri) this.thirdArg);
                return;
            case 24:
                com.applovin.impl.mediation.h.o((com.applovin.impl.mediation.h) this.target, (MaxAdapter.OnCompletionListener) this.firstArg, (MaxAdapterInitializationParameters) this.thirdArg, (Activity) this.secondArg);
                return;
            case 25:
                com.applovin.impl.mediation.h.g((com.applovin.impl.mediation.h) this.target, (MaxAdapterResponseParameters) this.firstArg, (MaxAdFormat) this.thirdArg, (Activity) this.secondArg);
                return;
            case 26:
                com.applovin.impl.i2.a((com.applovin.impl.i2) this.target, (String) this.secondArg, (com.applovin.impl.h2) this.firstArg, (JSONObject) this.thirdArg);
                return;
            case 27:
                com.applovin.impl.j.a((com.applovin.impl.j) this.target, (com.applovin.impl.j.b) this.secondArg, (String) this.firstArg, (String) this.thirdArg);
                return;
            case 28:
                com.applovin.impl.r2.c((com.applovin.impl.r2) this.target, (Activity) this.secondArg, (AppLovinFullscreenAdViewObserver) this.thirdArg, (ViewGroup) this.firstArg);
                return;
            default:
                // Catches every unmatched index, so a wrong index fails here with a cast error
                // rather than being ignored.
                com.applovin.impl.s1.e((com.applovin.impl.s1) this.target, (String) this.secondArg, (String) this.firstArg, (Throwable) this.thirdArg);
                return;
        }
    }

    /**
     * Puts objTwo in firstArg and the Activity in secondArg, for callers that pass the Activity
     * third.
     */
    public DispatchTask(Object obj, Object objTwo, Activity activity, Object objThree, int index) {
        this.caseIndex = index;
        this.target = obj;
        this.firstArg = objTwo;
        this.secondArg = activity;
        this.thirdArg = objThree;
    }

/**
 * Same slot layout as the previous constructor, but it takes the Activity as the fourth parameter.
 */
public DispatchTask(Object obj, Object objTwo, Object objThree, Activity activity, int index) {
        this.caseIndex = index;
        this.target = obj;
        this.firstArg = objTwo;
        this.secondArg = activity;
        this.thirdArg = objThree;
    }
/**
 * Stores obj2 in secondArg and obj3 in firstArg; for example, case 3 reads secondArg as a String
 * and firstArg as a Map, which matches this parameter order.
 */
public DispatchTask(Object obj, Object obj2, Object obj3, Object obj4, int index) {
        this.caseIndex = index;
        this.target = obj;
        this.secondArg = obj2;
        this.firstArg = obj3;
        this.thirdArg = obj4;
    }
}
