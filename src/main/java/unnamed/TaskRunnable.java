/*
 * Bundles up to six captured values with an integer kind into one Runnable, so several deferred
 * tasks share a class. run switches on kind, casts the six fields and either does the work inline
 * or passes them to a static helper. Kind 0 measures text inside its own mutable snapshot and then
 * applies the result. Kind 3 applies a searched move to the game screen only if nothing relevant
 * changed meanwhile. The remaining kinds forward their six values unchanged and in field order.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Trace;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selrivio.checkers.model.Move;
import com.selrivio.checkers.model.Player;
import com.selrivio.checkers.view.activity.OnlineGamePlayActivity;
import com.applovin.impl.mediation.MaxAdapterParametersImpl;
import com.applovin.impl.mediation.MediationServiceImpl;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.MaxSignalProvider;
import com.applovin.mediation.adapter.parameters.MaxAdapterSignalCollectionParameters;
import com.ironsource.mediationsdk.ISBannerSize;

import java.util.List;

public final class TaskRunnable implements Runnable {
    /**
     * Values 0 through 5 have their own cases, and every other value runs the default branch.
     */
    public final int kind;
    public final Object arg0;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final Object arg4;
    public final Object arg5;

    /**
     * Arguments are stored in the order they are passed, argument0 into arg0 through argument5
     * into arg5.
     */
    public TaskRunnable(Object argument0, Object argument1, Object argument2, Object argument3, Object argument4, Object argument5, int helperKind) {
        kind = helperKind;
        arg0 = argument0;
        arg1 = argument1;
        arg2 = argument2;
        arg3 = argument3;
        arg4 = argument4;
        arg5 = argument5;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                TextInput input = (TextInput) arg0;
                FontResolver fontResolver = (FontResolver) arg1;
                List<?> spans = (List) arg2;
                LayoutOptions layoutOptions = (LayoutOptions) arg3;
                PointerState pointerState = (PointerState) arg4;
                ResultSink resultSink = (ResultSink) arg5;
                // The trace section is closed in the outer finally, so it ends on success, on a
                // measuring failure and on the read-only exception alike.
                Trace.beginSection("BackgroundTextMeasurement");
                try {
                    Snapshot current = Snapshots.current();
                    MutableSnapshot snapshot;
                    if (current instanceof MutableSnapshot) {
                        snapshot = (MutableSnapshot) current;
                    } else {
                        snapshot = null;
                    }
                    // Measurement runs in a child of the current mutable snapshot. If the current
                    // snapshot is not mutable, or takeMutable returns null, no work is done and an
                    // IllegalStateException is thrown.
                    if (snapshot != null && (snapshot = snapshot.takeMutable(null, null)) != null) {
                        try {
                            // The previous snapshot is restored in finally, so the thread leaves
                            // the child snapshot even if measuring throws.
                            Snapshot previous = snapshot.enter();
                            try {
                                TextInput textInput = Queries.createInput(input, fontResolver);
                                if (spans == null) {
                                    spans = Defaults2.EMPTY;
                                }
                                // measure runs before publish, and both run while the child
                                // snapshot is entered, so their state writes are staged there
                                // until the snapshot is applied.
                                Measurer measurer = new Measurer(layoutOptions, textInput, spans, pointerState, resultSink);
                                measurer.measure();
                                measurer.publish();
                            } finally {
                                Snapshot.restore(previous);
                            }
                        } catch (Throwable failure) {
                            // On any failure the child snapshot is disposed before the error is
                            // rethrown, so a failed measurement applies nothing.
                            snapshot.dispose();
                            throw failure;
                        }
                        // On success the child's changes are applied, and check raises if that
                        // apply failed. The snapshot is disposed afterwards on the success path as
                        // well.
                        snapshot.apply().check();
                        snapshot.dispose();
                        return;
                    }
                    throw new IllegalStateException("Cannot create a mutable snapshot of an read-only snapshot");
                } finally {
                    Trace.endSection();
                }
            }
            case 1: {
                MaxFullscreenAdImpl ad = (MaxFullscreenAdImpl) arg0;
                String adUnitId = (String) arg1;
                String watermark = (String) arg2;
                Activity activity = (Activity) arg3;
                ViewGroup adContainer = (ViewGroup) arg4;
                SizeResolver onSizeCalculated = (SizeResolver) arg5;
                MaxFullscreenAdImpl.q(ad, adUnitId, watermark, activity, adContainer, onSizeCalculated);
                break;
            }
            case 2: {
                MediationServiceImpl mediationService = (MediationServiceImpl) arg0;
                com.applovin.impl.x4 maxAdapter = (com.applovin.impl.x4) arg1;
                com.applovin.impl.mediation.h parameters = (com.applovin.impl.mediation.h) arg2;
                MaxAdapterParametersImpl adapterParameters = (MaxAdapterParametersImpl) arg3;
                com.applovin.impl.i5 processed = (com.applovin.impl.i5) arg4;
                Activity activity = (Activity) arg5;
                MediationServiceImpl.f(mediationService, maxAdapter, parameters, adapterParameters, processed, activity);
                break;
            }
            case 3: {
                OnlineGamePlayActivity activity = (OnlineGamePlayActivity) arg0;
                MoveHandler board = (MoveHandler) arg1;
                Player player = (Player) arg2;
                Board2 rules = (Board2) arg3;
                MoveSearcher searcher = (MoveSearcher) arg4;
                Move move = (Move) arg5;
                final int ZERO_VALUE = OnlineGamePlayActivity.ZERO_VALUE;
                // The move is applied only while the activity is alive and still shows the same
                // board, the same player is still to move and the rules allow it. Otherwise the
                // move is dropped with no side effects. board must also be a GameBoard, or the
                // player check throws ClassCastException.
                if (!activity.isFinishing() && !activity.isDestroyed() && activity.gameBoard == board && ((GameBoard) board).currentPlayer == player && rules.isAllowedFor(board)) {
                    // The search statistics are copied onto the activity before animateMove, so
                    // they are already set when the animation starts.
                    activity.giftsGiven = searcher.searchDepth;
                    activity.doublesGiven = searcher.leafCount;
                    activity.lastBlunderPly = searcher.bestIndex;
                    activity.hasBlunderFlag = searcher.aggressiveMode;
                    activity.lastBotMove = move;
                    activity.animateMove(move);
                }
                break;
            }
            case 4: {
                String name = (String) arg0;
                String eventLabel = (String) arg1;
                MaxAdFormat adFormat = (MaxAdFormat) arg2;
                String value = (String) arg3;
                com.applovin.impl.sdk.l sdk = (com.applovin.impl.sdk.l) arg4;
                String uri = (String) arg5;
                com.applovin.impl.mediation.ads.a.b(name, eventLabel, adFormat, value, sdk, uri);
                break;
            }
            case 5: {
                com.applovin.impl.mediation.h mediationAdapterConfig = (com.applovin.impl.mediation.h) arg0;
                MaxSignalProvider signalProvider = (MaxSignalProvider) arg1;
                MaxAdapterSignalCollectionParameters signalParameters = (MaxAdapterSignalCollectionParameters) arg2;
                Activity activity = (Activity) arg3;
                com.applovin.impl.i5 processed = (com.applovin.impl.i5) arg4;
                com.applovin.impl.x4 operationsSummary = (com.applovin.impl.x4) arg5;
                com.applovin.impl.mediation.h.s(mediationAdapterConfig, signalProvider, signalParameters, activity, processed, operationsSummary);
                break;
            }
            default: {
                // This branch also runs for any kind above 5, so the fields must then hold the
                // types cast here or a ClassCastException follows.
                com.ironsource.mediationsdk.o containerParameters = (com.ironsource.mediationsdk.o) arg0;
                View unsupportedOrientationView = (View) arg1;
                ISBannerSize iSBannerSize = (ISBannerSize) arg2;
                Context context = (Context) arg3;
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) arg4;
                com.ironsource.s3 loadTimer = (com.ironsource.s3) arg5;
                com.ironsource.mediationsdk.j.b(containerParameters, unsupportedOrientationView, iSBannerSize, context, params, loadTimer);
                break;
            }
        }
    }
}
