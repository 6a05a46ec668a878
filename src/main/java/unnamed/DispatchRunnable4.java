/*
 * Packs one of many deferred jobs into a single Runnable: the constructors store five untyped
 * arguments and a kind, and run casts the fields to the types that kind expects. The jobs are
 * background text measurement inside a state snapshot, audio track release with shared
 * bookkeeping, system bar styling, waiting on a task before configuring a holder, computer move
 * search and delayed play in the checkers screens, and forwarding to static helpers of ad
 * libraries. Callers must put each argument in the slot its kind casts, or run throws
 * ClassCastException. Kind 6 builds a kind 7 instance, so its argument order must match kind 7's
 * casts.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Trace;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.selrivio.GameRootActivity;
import com.selrivio.checkers.model.Move;
import com.selrivio.checkers.model.Player;
import com.selrivio.checkers.view.activity.BaseGamePlayActivity;
import com.selrivio.checkers.view.activity.OnlineGamePlayActivity;
import com.selrivio.checkers.view.activity.SinglePlayerGamePlayActivity;
import com.applovin.impl.mediation.MediationServiceImpl;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinAd;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.ironsource.rb$a;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.LevelPlayInitRequest;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

/**
 * Runnable whose work is selected by {@code kind}; the five arguments are interpreted per kind.
 */
public final class DispatchRunnable4 implements Runnable {
    /**
     * Selects the branch in run; values with no case, negatives included, fall to the default
     * branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    /**
     * Stores str in third and the parameter named second in second, so a String passed in second
     * position lands where kinds 9 and 12 read it.
     */
    public DispatchRunnable4(Object first, String str, Object second, Object fourth, Object fifth, int kind) {
        this.kind = kind;
        this.first = first;
        this.third = str;
        this.second = second;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    public DispatchRunnable4(Object first, Object second, Object third, Object fourth, Object fifth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                final TextStyleSpec text = (TextStyleSpec) first;
                final LayoutDirectionMode layoutDirection = (LayoutDirectionMode) second;
                final String content = (String) third;
                final PointerState pointerState = (PointerState) fourth;
                final FontResolver fontResolver = (FontResolver) fifth;
                // The section is closed in the outer finally even when snapshot creation or
                // measurement throws.
                Trace.beginSection("BackgroundTextMeasurement");
                try {
                    // Measure inside a nested mutable snapshot so the work stays isolated off the main thread
                    final StateSnapshot current = SnapshotRegistry.current();
                    // Only a mutable snapshot can nest; a read-only current snapshot leaves this
                    // null and leads to the exception below.
                    MutableStateSnapshot snapshot = current instanceof MutableStateSnapshot ? (MutableStateSnapshot) current : null;
                    if (snapshot != null) {
                        snapshot = snapshot.takeNestedMutable(null, null);
                    }
                    if (snapshot == null) {
                        throw new IllegalStateException("Cannot create a mutable snapshot of an read-only snapshot");
                    }
                    try {
                        // The previously current snapshot is restored in finally, so this thread's
                        // snapshot context is unchanged even if measurement throws.
                        final StateSnapshot previous = snapshot.makeCurrent();
                        try {
                            final ParagraphMeasurer measurer = new ParagraphMeasurer(content, TextStyles.resolveDefaults(text, layoutDirection), Defaults2.EMPTY, Defaults2.EMPTY, fontResolver, pointerState);
                            measurer.measureMin();
                            measurer.measureMax();
                        }
                        finally {
                            StateSnapshot.restoreCurrent(previous);
                        }
                    }
                    catch (Throwable t) {
                        // On failure the snapshot is disposed without being applied, then the
                        // error propagates.
                        snapshot.dispose();
                        throw t;
                    }
                    // Applying happens only after measurement finished without error; dispose
                    // follows in both outcomes.
                    snapshot.apply().check();
                    snapshot.dispose();
                }
                finally {
                    Trace.endSection();
                }
                return;
            }
            case 1: {
                final AudioTrack audioTrack = (AudioTrack) this.first;
                final AudioReleaseListener listener = (AudioReleaseListener) this.second;
                final Handler handler = (Handler) this.third;
                final Zobrist zobrist = (Zobrist) this.fourth;
                final ConditionGate gate = (ConditionGate) this.fifth;
                try {
                    audioTrack.flush();
                    audioTrack.release();
                }
                finally {
                    // Runs even if flush or release throws; the listener is posted only while the
                    // handler's looper thread is still alive.
                    if (listener != null && handler.getLooper().getThread().isAlive()) {
                        handler.post(new IndexedTask(27, listener, zobrist));
                    }
                    gate.open();
                    // pendingReleaseCount and releaseExecutor are shared across instances and
                    // guarded by AudioOutput.releaseLock; the release that brings the count to
                    // zero shuts the executor down and clears the field.
                    synchronized (AudioOutput.releaseLock) {
                        --AudioOutput.pendingReleaseCount;
                        if (AudioOutput.pendingReleaseCount == 0) {
                            AudioOutput.releaseExecutor.shutdown();
                            AudioOutput.releaseExecutor = null;
                        }
                    }
                }
                return;
            }
            case 2: {
                final EdgeToEdgeStyler styler = (EdgeToEdgeStyler) this.first;
                final BarStyle statusBarStyle = (BarStyle) this.second;
                final BarStyle navigationBarStyle = (BarStyle) this.third;
                final Activity activity = (GameRootActivity) this.fourth;
                final View view = (View) this.fifth;
                final Window window = activity.getWindow();
                // Each bar's dark-mode flag comes from that style's detectDarkMode applied to the
                // view's resources, and is passed along with the activity window.
                styler.apply(statusBarStyle, navigationBarStyle, window, view, (Boolean) statusBarStyle.detectDarkMode.invoke(view.getResources()), (Boolean) navigationBarStyle.detectDarkMode.invoke(view.getResources()));
                return;
            }
            case 3: {
                final ConfigHolder configHolder = (ConfigHolder) this.first;
                final TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.second;
                final Context context = (Context) this.third;
                final ConfigListener listener = (ConfigListener) this.fourth;
                final ConfigFailureListener failureListener = (ConfigFailureListener) this.fifth;
                try {
                    // Tasks.await blocks until the task finishes and throws IllegalStateException
                    // on the main thread, so this kind must run on a background thread.
                    configHolder.initialize(context, (RemoteConfig) Tasks.await(taskCompletionSource.getTask()), listener, failureListener);
                }
                catch (InterruptedException | ExecutionException e) {
                    // An interruption or a failed task is handed to CryptoKeyAdapter.throwRuntime
                    // rather than declared.
                    CryptoKeyAdapter.throwRuntime(e);
                }
                return;
            }
            case 4:
                // Passes the fields unchanged, in order, to a static helper.
                MediationServiceImpl.c((MediationServiceImpl) first, (com.applovin.impl.g3) second, (Map) third, (Map) fourth, (Activity) fifth);
                return;
            case 5: {
                final MoveSearcher moveSearcher = (MoveSearcher) this.first;
                final Player player = (Player) this.second;
                final BaseGamePlayActivity onlineActivity = (OnlineGamePlayActivity) this.third;
                final MoveHandler moveHandler = (MoveHandler) this.fourth;
                final Board2 board2 = (Board2) this.fifth;
                final int zero_VALUE = OnlineGamePlayActivity.ZERO_VALUE;
                final long currentTimeMillis = System.currentTimeMillis();
                // The search runs synchronously on this thread, and the elapsed time is measured
                // around it.
                final Move choose = moveSearcher.chooseMove(player);
                if (choose != null) {
                    // Play the move no sooner than 500 ms after the search started
                    final TaskRunnable taskRunnable = new TaskRunnable(onlineActivity, moveHandler, player, board2, moveSearcher, choose, 3);
                    final long n = System.currentTimeMillis() - currentTimeMillis;
                    // A 120 ms search posts the move with a 380 ms delay, and a 600 ms search
                    // posts it at once; exactly 500 ms gives a zero delay.
                    if (n > 500L) {
                        onlineActivity.getBinding().boardLayout.post((Runnable) taskRunnable);
                    }
                    else {
                        onlineActivity.getBinding().boardLayout.postDelayed((Runnable) taskRunnable, 500L - n);
                    }
                }
                else if (moveSearcher.forcedFlag) {
                    Objects.toString(((GameBoard) moveHandler).result);
                }
                else {
                    onlineActivity.getBinding().boardLayout.post((Runnable) new LatchWaiter(10, onlineActivity, moveHandler));
                }
                return;
            }
            case 6: {
                final MoveSearcher moveSearcher2 = (MoveSearcher) this.first;
                final Player player2 = (Player) this.second;
                final SinglePlayerGamePlayActivity singlePlayerGamePlayActivity = (SinglePlayerGamePlayActivity) this.third;
                final Board2 board3 = (Board2) this.fourth;
                final MoveHandler moveHandler2 = (MoveHandler) this.fifth;
                final int no_FLAGS = SinglePlayerGamePlayActivity.NO_FLAGS;
                final long currentTimeMillis2 = System.currentTimeMillis();
                final Move choose2 = moveSearcher2.chooseMove(player2);
                if (moveSearcher2.budgetExhausted) {
                    singlePlayerGamePlayActivity.currentLevel.name();
                }
                if (choose2 != null) {
                    // Play the move no sooner than 500 ms after the search started
                    final DispatchRunnable4 runnable = new DispatchRunnable4(singlePlayerGamePlayActivity, moveHandler2, player2, board3, choose2, 7);
                    final long n2 = System.currentTimeMillis() - currentTimeMillis2;
                    if (n2 > 500L) {
                        singlePlayerGamePlayActivity.getBinding().boardLayout.post((Runnable) runnable);
                    }
                    else {
                        singlePlayerGamePlayActivity.getBinding().boardLayout.postDelayed((Runnable) runnable, 500L - n2);
                    }
                }
                else if (moveSearcher2.forcedFlag) {
                    Objects.toString(board3.status);
                }
                else {
                    singlePlayerGamePlayActivity.getBinding().boardLayout.post((Runnable) new LatchWaiter(24, singlePlayerGamePlayActivity, moveHandler2));
                }
                return;
            }
            case 7: {
                final SinglePlayerGamePlayActivity singlePlayerGamePlayActivity2 = (SinglePlayerGamePlayActivity) this.first;
                final MoveHandler moveHandler3 = (MoveHandler) this.second;
                final Player player3 = (Player) this.third;
                final Board2 board4 = (Board2) this.fourth;
                final Move move = (Move) this.fifth;
                final int no_FLAGS2 = SinglePlayerGamePlayActivity.NO_FLAGS;
                final int i = 1;
                // Skip the move if the screen or the game changed while it was scheduled
                if (singlePlayerGamePlayActivity2.isFinishing() || singlePlayerGamePlayActivity2.isDestroyed() || singlePlayerGamePlayActivity2.currentGame != moveHandler3 || ((GameBoard) moveHandler3).currentPlayer != player3 || !board4.isTracking(moveHandler3)) {
                    return;
                }
                // GameplayRunnable mode 0 runs on the UI thread right away; mode 1 is posted to
                // the board layout 350 ms later.
                singlePlayerGamePlayActivity2.runOnUiThread(new GameplayRunnable(singlePlayerGamePlayActivity2, move, 0));
                singlePlayerGamePlayActivity2.getBinding().boardLayout.postDelayed((Runnable) new GameplayRunnable(singlePlayerGamePlayActivity2, move, i), 350L);
                return;
            }
            case 8:
                com.applovin.impl.f1.a((com.applovin.impl.f1) this.first, (View) this.second, (FrameLayout) this.third, (ViewTreeObserver) this.fourth, (LayoutCallback) this.fifth);
                return;
            case 9:
                // Third is passed before second, putting the String from the String-first
                // constructor in the helper's second slot.
                com.applovin.impl.l6.e((com.applovin.impl.l6) this.first, (String) this.third, (com.applovin.impl.c3) this.second, (Activity) this.fourth, (MaxAdFormat) this.fifth);
                return;
            case 10:
                com.applovin.impl.r2.f((com.applovin.impl.r2) this.first, (AdViewListener) this.second, (AppLovinAd) this.third, (ViewGroup) this.fourth, (Activity) this.fifth);
                return;
            case 11:
                rb$a.b((com.ironsource.le) this.first, (LevelPlayInitRequest) this.second, (Context) this.third, (com.ironsource.e5) this.fourth, (LevelPlayInitListener) this.fifth);
                return;
            case 12:
                // Third and second are swapped here too, so the String stored by the String-first
                // constructor reaches the helper's second parameter.
                com.vungle.ads.internal.ui.z.a((com.vungle.ads.internal.ui.view.o) this.first, (String) this.third, (WebViewHandler) this.second, (com.vungle.ads.internal.ui.z) this.fourth, (WebView) this.fifth);
                return;
            default:
                // Handles every kind not listed above, not only 13.
                com.ironsource.ze.b((com.ironsource.ze) this.first, (com.ironsource.re) this.second, (Context) this.third, (com.ironsource.te) this.fourth, (Context) this.fifth);
                return;
        }
    }
}
