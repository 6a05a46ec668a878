/*
 * Packs up to four captured values and an integer kind into one single-argument callback, so many
 * small callbacks share one class. invoke switches on kind, casts the stored values and the call's
 * argument, and then either forwards them to a static helper or runs the branch inline. The kind
 * is fixed at construction, and every branch reads the same four fields, so which field holds
 * which value depends on the constructor used. Inline branches update animation, timeline,
 * layout-measure, drag-session, navigation and a preference-backed id index. Most of them return
 * Unit.INSTANCE, while branch 4 returns null.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.navigation.NavBackStackEntry;

import com.selrivio.inappmarket.data.entity.IAMProduct;
import com.selrivio.inappmarket.ui.navigation.SelriVioNavigator;
import com.selrivio.inappmarket.ui.navigation.SignInOverlayKt;
import com.selrivio.inappmarket.ui.screen.chat.GameChatSheetKt;
import com.selrivio.inappmarket.ui.screen.friends.SocialScreenKt;
import com.selrivio.inappmarket.ui.screen.friends.SocialTabState;
import com.selrivio.inappmarket.ui.theme.SelriVioDimension;
import com.selrivio.inappmarket.utils.IAMImageUtils;
import com.selrivio.sdk.client.chat.GameChatUiConfig;
import com.selrivio.sdk.client.signin.LegacyIdentityCore;
import com.selrivio.sdk.client.signin.SignInHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DispatchLambda implements ValueCallback {
    /**
     * Selects the invoke branch. Values 0 through 14 have their own cases, and the default branch
     * handles 15 as well as any other value.
     */
    public final int kind;
    public final Object arg0;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    /**
     * General constructor with reordered storage: argument1 goes to arg3, argument2 to arg1 and
     * argument3 to arg2. Because the branches read arg3 as their second value, each forwarding
     * call receives the arguments in the order the caller passed them.
     */
    public DispatchLambda(Object argument0, Object argument1, Object argument2, Object argument3, int helperKind) {
        kind = helperKind;
        arg0 = argument0;
        arg3 = argument1;
        arg1 = argument2;
        arg2 = argument3;
    }

    /**
     * Fixed to kind 7. values becomes the offsets list, output becomes the placeables list whose
     * size caps the counter, state is the measure state and counter is the IndexBuffer.
     */
    public DispatchLambda(ArrayList values, IndexBuffer counter, List output, int index, MeasureState state) {
        kind = 7;
        arg0 = values;
        arg1 = output;
        arg2 = state;
        arg3 = counter;
    }

    /**
     * Fixed to kind 15. Here the values are stored in plain order, and the default branch reads
     * them as arg0, arg1, arg2 and arg3.
     */
    public DispatchLambda(SocialTabState.Loaded tab, ValueCallback onAddFriend, ValueCallback onMessage, SelriVioDimension dimension) {
        kind = 15;
        arg0 = tab;
        arg1 = onAddFriend;
        arg2 = onMessage;
        arg3 = dimension;
    }

    /**
     * Each branch casts the argument to the type its kind expects, so a different type raises
     * ClassCastException. Forwarding branches return whatever their helper returns.
     */
    @Override public final Object invoke(Object input) {
        switch (kind) {
            case 0:
                return SelriVioNavigator.disposableForLifecycle((LifecycleHost) arg0, (NavBackStackEntry) arg3, (ValueCallback) arg1, (ValueCallback) arg2, (Continuation) input);
            case 1: {
                final TextFieldState state = (TextFieldState) arg0;
                DragRecognizer recognizer = (DragRecognizer) arg3;
                final TextFieldValue value = (TextFieldValue) arg1;
                final ImeOptions imeOptions = (ImeOptions) arg2;
                Continuation continuation = (Continuation) input;
                // Only an active state gets a new drag session. An inactive one skips the setup
                // but still receives the same EffectHandle.
                if (state.isActive()) {
                    GuestLoginAttempt guestLoginAttempt = state.action;
                    final Callback onValueChange = state.onStart;
                    final Callback onImeAction = state.onStop;
                    // The holder is created empty and handed to the session callback before the
                    // DragSession exists. It is filled once the session is built, so the callback
                    // can reach the session it belongs to.
                    final ValueHolder holder = new ValueHolder();
                    final DispatchLambda3 session = new DispatchLambda3(guestLoginAttempt, onValueChange, holder, 23);
                    DragDetector detector = recognizer.detector;
                    detector.attach(value, imeOptions, session, onImeAction);
                    final DragSession newSession = new DragSession(recognizer, detector);
                    // The new session is published in three places: the recognizer's current slot,
                    // the holder and the state. All three point at the same object.
                    recognizer.current.set(newSession);
                    holder.value = newSession;
                    state.session = newSession;
                }
                return new EffectHandle(1);
            }
            case 2: {
                CoroutineJob lastValue = (CoroutineJob) arg0;
                FlingDecay decay = (FlingDecay) arg3;
                CoroutineJob velocity = (CoroutineJob) arg1;
                Holder holder = (Holder) arg2;
                AnimationFrame animationFrame = (AnimationFrame) input;
                // delta is how far the animated value moved since the last frame, and
                // decay.predict returns the part it accepts. A gap of more than 0.5 between the
                // two sets finishedState to false and invokes onFinished. For example, delta 3.0
                // with a prediction of 2.2 leaves 0.8, which triggers it, while a prediction of
                // 2.8 leaves 0.2, which does not.
                final float delta = ((Number) animationFrame.valueState.getValue()).floatValue() - lastValue.value;
                final float consumed = decay.predict(delta);
                // The last value and the velocity are stored before the check, so the next frame
                // measures from this frame even when this frame triggers onFinished.
                lastValue.value = ((Number) animationFrame.valueState.getValue()).floatValue();
                velocity.value = ((Number) animationFrame.spec.valueFn.invoke((Object) animationFrame.time)).floatValue();
                if (Math.abs(delta - consumed) > 0.5f) {
                    Boolean finished = Boolean.FALSE;
                    animationFrame.finishedState.setValue(finished);
                    animationFrame.onFinished.invoke();
                }
                // getClass throws a NullPointerException if the holder is null. The holder is
                // otherwise unused here.
                holder.getClass();
                return Unit.INSTANCE;
            }
            case 3:
                return GameChatSheetKt.buildChatHistoryItems((List) arg0, (Set) arg3, (Long) arg1, (GameChatUiConfig) arg2, (LazyScope) input);
            case 4: {
                final GameSequenceIndex gameSequenceIndex = (GameSequenceIndex) arg0;
                final String sequenceId = (String) arg3;
                final String ownerKeyName = (String) arg1;
                final StoreKey setKey = (StoreKey) arg2;
                final PreferenceStore store = (PreferenceStore) input;
                // If the stored owner id already equals sequenceId, only the owner key is
                // reconciled. Otherwise the id is recorded as new and counted.
                if (((String) BaseSequence.readOr(store, GameSequenceIndex.OWNER_KEY, "")).equals(sequenceId)) {
                    final StoreKey owner = gameSequenceIndex.lookupOwner(store, sequenceId);
                    // A missing owner, or one already named ownerKeyName, leaves the store
                    // untouched. Only a differing owner is cleared, and then the id is added to
                    // setKey's set.
                    if (owner != null && !owner.name.equals(ownerKeyName)) {
                        synchronized (gameSequenceIndex) {
                            gameSequenceIndex.clearOwner(store, sequenceId);
                            // The stored set is copied into a new HashSet before adding, so the
                            // value read from the store is not changed in place.
                            final HashSet ids = new HashSet<>((Collection) BaseSequence.readOr(store, setKey, new HashSet<>()));
                            ids.add(sequenceId);
                            store.put(setKey, ids);
                        }
                    }
                }
                else {
                    StoreKey counter = GameSequenceIndex.COUNTER_KEY;
                    long count = (Long) BaseSequence.readOr(store, counter, Long.valueOf(0L));
                    // When the counter is about to reach 30, drop the smallest stored id from its set
                    if (count + 1L == 30L) {
                        synchronized (gameSequenceIndex) {
                            // The counter is re-read under the lock, and the eviction and counter
                            // update use that value rather than the earlier unlocked read.
                            final long lockedCount = (Long) BaseSequence.readOr(store, counter, Long.valueOf(0L));
                            String oldestKeyName = "";
                            Set oldestSet = new HashSet<>();
                            String oldest = null;
                            // Scans every Set-valued entry in the store and keeps the string that
                            // compares smallest, together with the set and key name it came from.
                            // On ties, the first one found is kept.
                            for (Map.Entry entry : (Set<Map.Entry>) store.entries().entrySet()) {
                                if (entry.getValue() instanceof Set) {
                                    final Set entryValues = (Set) entry.getValue();
                                    for (String candidate : (Set<String>) entryValues) {
                                        if (oldest != null && oldest.compareTo(candidate) <= 0) {
                                            continue;
                                        }
                                        oldestKeyName = ((StoreKey) entry.getKey()).name;
                                        oldest = candidate;
                                        oldestSet = entryValues;
                                    }
                                }
                            }
                            // The reduced set is written back under a fresh key built from the
                            // winning entry's key name.
                            final HashSet remaining = new HashSet<>(oldestSet);
                            remaining.remove(oldest);
                            oldestKeyName.getClass();
                            final StoreKey storeKey = new StoreKey(oldestKeyName);
                            store.put(storeKey, remaining);
                            counter = GameSequenceIndex.COUNTER_KEY;
                            // Example: a stored count of 29 makes count + 1 equal 30, so one id is
                            // evicted and the counter is written as 28. The final write then
                            // stores 29, so the counter stays at 29.
                            count = lockedCount - 1L;
                            store.putValue(counter, count);
                        }
                    }
                    // Whether or not an eviction happened, the id joins setKey's set, the counter
                    // advances by one and this id becomes the owner.
                    final HashSet ids = new HashSet<>((Collection) BaseSequence.readOr(store, setKey, new HashSet<>()));
                    ids.add(sequenceId);
                    store.put(setKey, ids);
                    store.put(counter, count + 1L);
                    store.putValue(GameSequenceIndex.OWNER_KEY, sequenceId);
                }
                return null;
            }
            case 5:
                return IAMImageUtils.onProductUriResolved((IAMProduct) arg0, (String) arg3, (Context) arg1, (ImageView) arg2, (Uri) input);
            case 6: {
                final NodePath stateFlow = (NodePath) arg0;
                final TimelineState timelineState = (TimelineState) arg3;
                final CoroutineJob coroutineJob = (CoroutineJob) arg1;
                final CoroutineScope coroutineScope = (CoroutineScope) arg2;
                final long frameTime = (Long) input;
                // Play time comes from the state record when one is present, and otherwise from
                // the frame time passed in.
                final StateRecord stateRecord = (StateRecord) stateFlow.getValue();
                long playTime;
                if (stateRecord != null) {
                    playTime = ((Number) stateRecord.getValue()).longValue();
                }
                else {
                    playTime = frameTime;
                }
                // A start time of Long.MIN_VALUE marks an unstarted timeline. Either that or a
                // changed frame scale restarts the timeline from this frame and flags every entry
                // to re-anchor its own start offset.
                if (timelineState.startTime == Long.MIN_VALUE || coroutineJob.value != FrameMath.toFrameTime(coroutineScope.frameNanos())) {
                    timelineState.startTime = frameTime;
                    final Object[] items = timelineState.recorder.items;
                    int size = timelineState.recorder.size;
                    for (int i = 0; i < size; ++i) {
                        ((AnimatedEntry) items[i]).needsReset = true;
                    }
                    coroutineJob.value = FrameMath.toFrameTime(coroutineScope.frameNanos());
                }
                final float scale = coroutineJob.value;
                // A scale of zero skips sampling. Every entry is set back to its source's initial
                // value and flagged for reset, and doneState is left unchanged.
                if (scale == 0.0f) {
                    final Object[] items = timelineState.recorder.items;
                    int size = timelineState.recorder.size;
                    for (int i = 0; i < size; ++i) {
                        final AnimatedEntry animatedEntry = (AnimatedEntry) items[i];
                        final Object initialValue = animatedEntry.source.initialValue;
                        animatedEntry.output.setValue(initialValue);
                        animatedEntry.needsReset = true;
                    }
                }
                else {
                    // Elapsed time is the play time since start divided by the scale. For example,
                    // play time 1000, start 400 and scale 2.0 give 300.
                    final long elapsed = (long) ((playTime - timelineState.startTime) / scale);
                    final Object[] items = timelineState.recorder.items;
                    int size = timelineState.recorder.size;
                    boolean allFinished = true;
                    for (int i = 0; i < size; ++i) {
                        final AnimatedEntry animatedEntry = (AnimatedEntry) items[i];
                        boolean finished = animatedEntry.finished;
                        if (!finished) {
                            animatedEntry.controller.running.setValue(Boolean.FALSE);
                            // An entry flagged for reset takes the current elapsed time as its
                            // zero, so its samples start from offset 0.
                            if (animatedEntry.needsReset) {
                                animatedEntry.needsReset = false;
                                animatedEntry.startOffset = elapsed;
                            }
                            final long offset = elapsed - animatedEntry.startOffset;
                            final Object sample = animatedEntry.source.sample(offset);
                            animatedEntry.output.setValue(sample);
                            // Entries marked finished are skipped on later frames and keep their
                            // last sampled value.
                            finished = animatedEntry.source.isFinished(offset);
                            animatedEntry.finished = finished;
                        }
                        if (!finished) {
                            allFinished = false;
                        }
                    }
                    // doneState is true while any entry is still unfinished, and false once all
                    // have finished.
                    timelineState.doneState.setValue(!allFinished);
                }
                return Unit.INSTANCE;
            }
            case 7: {
                List<Integer> offsets = (List) arg0;
                IndexBuffer counter = (IndexBuffer) arg3;
                List placeables = (List) arg1;
                MeasureState measureState = (MeasureState) arg2;
                MeasureResult result = (MeasureResult) input;
                LengthProvider lengths = result.lengths;
                // Each lengthAt value packs two ints into one long. Vertical orientation adds the
                // low 32 bits, and any other orientation adds the high 32 bits. For example,
                // 0x0000000A00000014 adds 20 when vertical and 10 otherwise, and a null lengths
                // provider adds nothing.
                int sum = lengths != null ? lengths.size() : 0;
                int offset = 0;
                for (int i = 0; i < sum; i++) {
                    LengthProvider current = result.lengths;
                    offset += measureState.orientation == Orientation.Vertical ?
                            (int) ((current != null ? current.lengthAt(i) : 0L) & 4294967295L) :
                            (int) ((current != null ? current.lengthAt(i) : 0L) >> 32);
                }
                // The summed offset is appended only when an offsets list was supplied.
                if (offsets != null) {
                    offsets.add(Integer.valueOf(offset));
                }
                // The counter advances by one per call unless it already equals the number of
                // placeables.
                if (counter.value != placeables.size()) {
                    counter.value++;
                }
                return Unit.INSTANCE;
            }
            case 8: {
                final ItemHolder itemHolder = (ItemHolder) arg0;
                final MeasureSource states = (MeasureSource) arg3;
                final SubcomposeLayoutStateHolder subcomposeLayoutStateHolder = (SubcomposeLayoutStateHolder) arg1;
                final SlotHolder slotHolder = (SlotHolder) arg2;
                input = (Continuation) input;
                // The factory is set on the item holder before the holder is wrapped in Suspended
                // with tag 7.
                itemHolder.factory = new ItemFactory(states, subcomposeLayoutStateHolder, slotHolder);
                return new Suspended(itemHolder, 7);
            }
            case 9:
                return LegacyIdentityCore.onSwitchPrefsDone((LegacyIdentityCore) arg0, (ZeroArgFunction) arg3, (String) arg1, (ZeroArgFunction) arg2, (Throwable) input);
            case 10:
                return LegacyIdentityCore.startGuestLoginAttempt((LegacyIdentityCore) arg0, (AtomicBoolean) arg3, (AtomicBoolean) arg1, (ValueHolder) arg2, (ValueCallback) input);
            case 11: {
                CoroutineJob position = (CoroutineJob) arg0;
                Decay decay = (Decay) arg3;
                Bounds bounds = (Bounds) arg1;
                StopCondition stopPredicate = (StopCondition) arg2;
                AnimationFrame animationFrame = (AnimationFrame) input;
                final Unit unit = Unit.INSTANCE;
                final MutableState valueState = animationFrame.valueState;
                final ZeroArgFunction onFinished = animationFrame.onFinished;
                final MutableState finishedState = animationFrame.finishedState;
                final float delta = ((Number) valueState.getValue()).floatValue() - position.value;
                if (!FloatMath.isValid(delta)) {
                    if (!FloatMath.isValid(delta - decay.clampedDelta(bounds, delta))) {
                        finishedState.setValue(Boolean.FALSE);
                        onFinished.invoke();
                        return unit;
                    }
                    position.value += delta;
                }
                // The stop predicate is tested against the current position on every frame that
                // reaches it. A true result sets finishedState to false and invokes onFinished.
                if ((boolean) stopPredicate.invoke(position.value)) {
                    finishedState.setValue(Boolean.FALSE);
                    onFinished.invoke();
                }
                return unit;
            }
            case 12: {
                final NavFlag navFlag = (NavFlag) arg0;
                final NavigationController navigationController = (NavigationController) arg3;
                final Element destination = (Element) arg1;
                final Bundle bundle = (Bundle) arg2;
                final NavBackStackEntry navBackStackEntry = (NavBackStackEntry) input;
                // getClass throws if the back stack entry is null, before the flag is touched.
                // ready is set before navigate runs, so anything navigate triggers already sees it
                // set.
                navBackStackEntry.getClass();
                navFlag.ready = true;
                navigationController.navigate(destination, bundle, navBackStackEntry, Defaults2.EMPTY);
                return Unit.INSTANCE;
            }
            case 13:
                return SignInHelper.handleTypedGuestOutcome((ZeroArgFunction) arg0, (BinaryFunction2) arg3, (String) arg1, (BinaryFunction2) arg2, (String) input);
            case 14:
                return SignInOverlayKt.registerSignInResultHandler((SelriVioNavigator) arg0, (AtomicBoolean) arg3, (ValueCallback) arg1, (NodePath) arg2, (Continuation) input);
            // Any kind not matched above lands here and is treated as 15.
            default:  // 15
                return SocialScreenKt.socialCardListTabContent((SocialTabState.Loaded) arg0, (ValueCallback) arg1, (ValueCallback) arg2, (SelriVioDimension) arg3, (LazyScope) input);
        }
    }
}
