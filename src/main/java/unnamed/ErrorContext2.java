/*
 * Bundles up to three arguments and a case number into one Action whose invoke() runs the body
 * chosen by caseId: cases 0 through 21 explicitly, with every other value taking the default
 * branch. Many cases only cast the slots and forward them to a static helper. Others do the work
 * inline, such as a compare-and-set slot decrement, bring-into-view rectangle math, draining
 * pending scroll requests, a scoped observer swap, network-callback unregistering, tile-plan
 * building and a worker progress write. Which slot holds which argument depends on the constructor
 * used, so a case's casts only hold for objects built with the matching layout; a mismatch
 * surfaces as ClassCastException inside invoke().
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.work.impl.WorkDatabase;

import com.selrivio.SelriVioSDK;
import com.selrivio.GameRootActivity;
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics;
import com.selrivio.inappmarket.ui.navigation.SelriVioNavigator;
import com.selrivio.inappmarket.ui.navigation.SignInOverlayKt;
import com.selrivio.inappmarket.ui.screen.badges.BadgeRevealViewKt;
import com.selrivio.inappmarket.ui.screen.createroom.CreateRoomScreen;
import com.selrivio.inappmarket.ui.screen.createroom.CreateRoomViewModel;
import com.selrivio.inappmarket.ui.screen.friends.SocialScreenKt;
import com.selrivio.inappmarket.ui.screen.friends.SocialTabState;
import com.selrivio.inappmarket.ui.screen.friends.SocialViewState;
import com.selrivio.inappmarket.ui.screen.league.LeagueScreen;
import com.selrivio.inappmarket.ui.screen.whatsnew.SocialWhatsNewHelper;
import com.selrivio.sdk.callback.CommonCallback;
import com.selrivio.sdk.client.signin.LegacyIdentityCore;
import com.selrivio.sdk.client.signin.LegacyIdentityGate;
import com.selrivio.sdk.utils.PopupViewUtils;
import com.inmobi.media.N0;
import com.inmobi.media.Vg;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.xmlpull.v1.XmlPullParser;

public final class ErrorContext2 implements Action {
    /**
     * Picks the invoke() branch; each constructor sets it once and it never changes.
     */
    public final int caseId;
    /**
     * Untyped argument slots; each case casts them to its own types, so they only have meaning
     * together with caseId.
     */
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    /**
     * General constructor: the arguments fill firstArg, secondArg and thirdArg in order, with the
     * given case number.
     */
    public ErrorContext2(Object obj, Object obj2, Object obj3, int i) {
        this.caseId = i;
        this.firstArg = obj;
        this.secondArg = obj2;
        this.thirdArg = obj3;
    }

    @Override // unnamed.Action
    public final Object invoke() {
        int caseId2 = this.caseId;
        Unit unit = Unit.a;
        // The local names cross over: firstArg2 holds thirdArg and firstArg3 holds firstArg, and
        // the casts below read these locals.
        Object firstArg2 = this.thirdArg;
        Object secondArg2 = this.secondArg;
        Object firstArg3 = this.firstArg;
        switch (caseId2) {
            case 0:
                return SelriVioSDK.runOnceOnHandler((AtomicBoolean) firstArg3, (Handler) secondArg2, (Action) firstArg2);
            case 1:
                Checkpoint $this$getArgument = (Checkpoint) firstArg3;
                SlotPool borrowed = (SlotPool) secondArg2;
                IntHolder argument = (IntHolder) firstArg2;
                // The checkpoint runs before the shared counter is touched.
                $this$getArgument.check();
                AtomicInteger slots = (SlotCounter) borrowed.state;
                int slot = argument.value;
                int magic;
                // decrement only while the slot stored in bits 27..30 is the given one
                do {
                    // When the slot field does not match, the loop compare-and-sets the same value
                    // back, which succeeds unless another thread changed it meanwhile, so the loop
                    // repeats only under contention. Example with slot 3: (3 << 27) | 5 becomes (3
                    // << 27) | 4, while (2 << 27) | 5 stays as it is.
                    magic = slots.get();
                } while (!slots.compareAndSet(magic, ((magic >>> 27) & 15) == slot ? magic - 1 : magic));
                return unit;
            case 2:
                return BadgeRevealViewKt.access$RunCelebration$lambda$10$lambda$9((CelebrationState) firstArg3, (FieldTransform) secondArg2, (List) firstArg2);
            case 3:
                BringIntoViewNode this_argument = (BringIntoViewNode) firstArg3;
                NodeCoordinates $this$localPosition = (NodeCoordinates) secondArg2;
                RectProvider function = (RectProvider) firstArg2;
                BoundsRect calculateRectForParent = BringIntoViewNode.calculateRect(this_argument, $this$localPosition, function);
                // Stays null, and null is returned, when calculateRect yields no rectangle.
                BoundsRect result = null;
                if (calculateRectForParent != null) {
                    ScrollContentNode node = this_argument.scrollNode;
                    // A placedSize equal to -1 is rejected before the viewport size is read.
                    if (PackedSize.sizeEquals(node.placedSize, -1L)) {
                        InlineErrors.throwIllegalState("Expected BringIntoViewRequester to not be used before parents are placed.");
                    }
                    // flips the sign bits of both packed float components
                    result = calculateRectForParent.translate(node.relocationOffset(calculateRectForParent, node.viewportSize(), 0L) ^ 0x8000000080000000L);
                }
                return result;
            case 4:
                ScrollContentNode this_argument2 = (ScrollContentNode) firstArg3;
                ZeroAnimation this_apply = (ZeroAnimation) secondArg2;
                MeasureContext $this$measureAndLayout = (MeasureContext) firstArg2;
                RequestQueue queue = this_argument2.requests;
                // Works from the tail of the request queue. While the last request's bounds are in
                // view, that request is removed and resumed with Unit. Requests are therefore
                // released newest-first, until one is still out of view or the queue is empty.
                while (true) {
                    Recorder recorder = (Recorder) queue.items;
                    int size = recorder.size;
                    if (size == 0) {
                        break;
                    }
                    if (size == 0) {
                        CollectionErrors.throwNoSuchElement("MutableVector is empty.");
                        return null;
                    }
                    size--;
                    // Peeks at the element at index size - 1 after the decrement, without removing
                    // it yet.
                    BoundsRect bounds = (BoundsRect) ((ViewRequest) recorder.content[size]).bounds.invoke();
                    boolean visible;
                    if (bounds == null) {
                        // A request whose bounds function returns null counts as visible and is
                        // resumed.
                        visible = true;
                    } else {
                        visible = ScrollContentNode.isInView(this_argument2, bounds, 0L, 0L, 3);
                    }
                    if (!visible) {
                        break;
                    }
                    Recorder recorder2 = (Recorder) queue.items;
                    ((ViewRequest) recorder2.removeAt(recorder2.size - 1)).continuation.resumeWith(unit);
                }
                // Focus tracking ends once the focused bounds are reported in view; null bounds
                // leave it on.
                if (this_argument2.trackingFocus) {
                    BoundsRect bounds2 = (BoundsRect) this_argument2.focusedBounds.invoke();
                    if (bounds2 != null && ScrollContentNode.isInView(this_argument2, bounds2, 0L, 0L, 3)) {
                        this_argument2.trackingFocus = false;
                    }
                }
                // The animation's current value is replaced by calculateScroll, computed after the
                // queue has been drained.
                this_apply.currentValue = this_argument2.calculateScroll($this$measureAndLayout, 0L);
                return unit;
            case 5:
                return CreateRoomScreen.onRoomClosed((CreateRoomViewModel) secondArg2, (AtomicBoolean) firstArg3, (SelriVioNavigator) firstArg2);
            case 6:
                GuardedState this_track = (GuardedState) firstArg3;
                CompositionScope composing = (CompositionScope) secondArg2;
                StateObserver observer = (StateObserver) firstArg2;
                // Temporarily installs the given scope, the given observer and a non-merging
                // guard, and clears predicates and extras before calling process. Nested finally
                // blocks restore each saved value in reverse order, even if process throws.
                Guard guard = this_track.guard;
                CompositionScope previousReadObserver = guard.scope;
                try {
                    guard.scope = composing;
                    StateObserver observer2 = this_track.observer;
                    int[] predicates = this_track.predicates;
                    ExtraState extras = this_track.extras;
                    // Cleared so that process runs without the saved predicates and extras; both
                    // are put back afterwards.
                    this_track.predicates = null;
                    this_track.extras = null;
                    try {
                        this_track.observer = observer;
                        boolean previousMerge = guard.merging;
                        try {
                            guard.merging = false;
                            this_track.process(null, null);
                        } finally {
                            guard.merging = previousMerge;
                        }
                    } finally {
                        this_track.observer = observer2;
                        this_track.predicates = predicates;
                        this_track.extras = extras;
                    }
                } finally {
                    guard.scope = previousReadObserver;
                }
                return unit;
            case 7:
                return IAMGoogleAnalytics.trackEvent((String) firstArg3, (Map) secondArg2, (String) firstArg2);
            case 8:
                BooleanHolder this$0 = (BooleanHolder) firstArg3;
                ConnectivityManager connectivityManager = (ConnectivityManager) secondArg2;
                ConstraintNetworkCallback $networkRequestCallback = (ConstraintNetworkCallback) firstArg2;
                // Unregisters only when the holder's flag is true; with the flag false this case
                // touches nothing.
                if (this$0.value) {
                    Logger2.getInstance().logDebug(NetworkRequestConstraints.TAG, "NetworkRequestConstraintController unregister callback");
                    connectivityManager.unregisterNetworkCallback($networkRequestCallback);
                }
                return unit;
            case 9:
                ConfigHolder configId = (ConfigHolder) firstArg3;
                ScreenState this$02 = (ScreenState) secondArg2;
                EventHandler $handler = (EventHandler) firstArg2;
                // Both values are read at invoke time and captured in the new AiState and
                // SessionView.
                GameConfig safeConfigId = (GameConfig) configId.getValue();
                TileSession currentSessionTiles = (TileSession) this$02.layout.current.getValue();
                AiState aiState = new AiState(currentSessionTiles, safeConfigId);
                SessionView sessionView = new SessionView(this$02, safeConfigId, $handler, aiState);
                return sessionView;
            case 10:
                return LeagueScreen.onNavigate((SelriVioNavigator) firstArg3, (LeagueScreen) secondArg2, (NodePath) firstArg2);
            case 11:
                return LegacyIdentityCore.updateTarget((BooleanHolder) firstArg3, (LegacyIdentityCore) secondArg2, (String) firstArg2);
            case 12:
                return LegacyIdentityCore.runOnce((AtomicBoolean) firstArg3, (LegacyIdentityCore) secondArg2, (Action) firstArg2);
            case 13:
                return LegacyIdentityGate.fireOnce((AtomicBoolean) firstArg3, (Action) firstArg2, (ResultCallback) secondArg2);
            case 14:
                ErrorTag tag = (ErrorTag) firstArg3;
                ExecutionContext executionContext = (ExecutionContext) secondArg2;
                ExecutionState executionState = (ExecutionState) firstArg2;
                // With a tag, the context first scrolls by the tag's index minus the current
                // offset; without one, no scroll happens.
                if (tag != null) {
                    executionContext.scrollTo(executionContext.indexOf(tag) - executionContext.offset);
                }
                List newTiles = SdkConstants.collectTiles(executionContext, null, executionContext.offset, null);
                // The first newly collected tile's level becomes the bridge level; it stays null
                // when no new tiles exist.
                Tile bridge = (Tile) CollectionMax.firstOrNull(newTiles);
                Integer bridgeLevel = bridge != null ? bridge.level : null;
                List existingPart = executionState.tilesUpTo(bridgeLevel);
                // Joins old and new tiles: the last existing tile is replaced by a Tile built from
                // its position, null and the bridge level. Example: existing [A, B] and new [C at
                // level 2, D] give [A, B', C, D], with B' at B's position and level 2.
                if (bridgeLevel != null && !existingPart.isEmpty()) {
                    Tile last = (Tile) CollectionMax.last(existingPart);
                    existingPart = CollectionMax.plus(CollectionMax.dropLast(existingPart), (Collection) CollectionsUtil.listOf(new Tile(last.position, null, bridgeLevel)));
                }
                ArrayList neededTiles = CollectionMax.plus(existingPart, newTiles);
                boolean isLevelComplete = executionState.isComplete();
                return new TilePlan(neededTiles, isLevelComplete);
            case 15:
                ViewGroup container = (ViewGroup) firstArg3;
                View parentContent = (View) secondArg2;
                View content = (View) firstArg2;
                return PopupViewUtils.showPopup(container, parentContent, content);
            case 16:
                Context context = (Context) firstArg3;
                SelriVioNavigator navigator = (SelriVioNavigator) secondArg2;
                NodePath onDone = (NodePath) firstArg2;
                return SignInOverlayKt.playAsGuest(context, navigator, onDone);
            case 17:
                SocialViewState.Loaded state = (SocialViewState.Loaded) firstArg3;
                SocialTabState tab = (SocialTabState) secondArg2;
                ScreenState isCompact = (ScreenState) firstArg2;
                return SocialScreenKt.shouldShowSocialPortrait(state, tab, isCompact);
            case 18:
                // Forwards thirdArg as the first argument, ahead of firstArg and secondArg.
                return SocialWhatsNewHelper.onMessageClosed((Action) firstArg2, (CommonCallback) firstArg3, (GameRootActivity) secondArg2);
            case 19:
                WorkProgressUpdater this$05 = (WorkProgressUpdater) firstArg3;
                UUID id = (UUID) secondArg2;
                OutputData data = (OutputData) firstArg2;
                String workSpecId = id.toString();
                Logger2 logger = Logger2.getInstance();
                String tag2 = WorkProgressUpdater.TAG;
                logger.logDebug(tag2, "Updating progress for " + id + " (" + data + ")");
                WorkDatabase workDatabase = this$05.workDatabase;
                // b() is called before the try, o() only after a successful update, and l() on
                // both the success and the failure path.
                workDatabase.b();
                try {
                    WorkSpecEntry workSpec = workDatabase.v().b(workSpecId);
                    // A missing work spec is thrown inside the try, so it is logged as an update
                    // error and l() still runs before the exception propagates.
                    if (workSpec == null) {
                        throw new IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                    }
                    // Progress is stored only for a RUNNING spec; any other state logs a warning
                    // and writes nothing.
                    if (workSpec.state == WorkState.RUNNING) {
                        WorkProgressEntry progress = new WorkProgressEntry(workSpecId, data);
                        ProgressDao progressDao = workDatabase.u();
                        // The write goes through DbUtil.performBlocking with a DaoTask of case 27
                        // that carries the DAO and the new progress entry.
                        DbUtil.performBlocking(progressDao.database, false, true, new DaoTask(27, progressDao, progress));
                    } else {
                        Logger2.getInstance().logWarning(tag2,
                                "Ignoring setProgressAsync(...). WorkSpec (" + workSpecId
                                + ") is not in a RUNNING state.");
                    }
                    workDatabase.o();
                } catch (Throwable th) {
                    try {
                        Logger2.getInstance().logError(tag2, "Error updating Worker progress", th);
                        throw th;
                    } finally {
                        workDatabase.l();
                    }
                }
                workDatabase.l();
                return null;
            case 20:
                // Passes thirdArg first, then firstArg and secondArg.
                return com.inmobi.media.e.a((Action) firstArg2, (N0) firstArg3, (Vg) secondArg2);
            case 21:
                // Case 21 and the default branch call same-named helpers; casting thirdArg to
                // IntHolder or to ArrayList selects the overload.
                return com.inmobi.media.em.a((XmlPullParser) firstArg3, (com.inmobi.media.em) secondArg2, (IntHolder) firstArg2);
            default:
                return com.inmobi.media.em.a((XmlPullParser) firstArg3, (com.inmobi.media.em) secondArg2, (ArrayList) firstArg2);
        }
    }

    /**
     * Stores the Action in thirdArg, the slot every case that casts to Action reads from, with obj
     * and obj2 going to firstArg and secondArg.
     */
    public ErrorContext2(Action action, Object obj, Object obj2, int i) {
        this.caseId = i;
        this.thirdArg = action;
        this.firstArg = obj;
        this.secondArg = obj2;
    }

    /**
     * Sets caseId to 13 and lays out the slots to match that case's casts: flag in firstArg,
     * callback in secondArg, action in thirdArg.
     */
    public ErrorContext2(AtomicBoolean atomicBoolean, Action action, ResultCallback resultCallback) {
        this.caseId = 13;
        this.firstArg = atomicBoolean;
        this.thirdArg = action;
        this.secondArg = resultCallback;
    }

    /**
     * Sets caseId to 6; the ScopeToken parameter is accepted but not stored.
     */
    public ErrorContext2(GuardedState guardedState, CompositionScope compositionScope, StateObserver stateObserver, ScopeToken scopeToken) {
        this.caseId = 6;
        this.firstArg = guardedState;
        this.secondArg = compositionScope;
        this.thirdArg = stateObserver;
    }

    /**
     * Sets caseId to 5; the view model goes to secondArg and the flag to firstArg, the slots case
     * 5 casts them from.
     */
    public ErrorContext2(CreateRoomViewModel viewModel, AtomicBoolean atomicBoolean, SelriVioNavigator navigator) {
        this.caseId = 5;
        this.secondArg = viewModel;
        this.firstArg = atomicBoolean;
        this.thirdArg = navigator;
    }
}
