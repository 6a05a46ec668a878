/*
 * Packs many unrelated one-argument callbacks into one FieldTransform: kind picks a case in
 * invoke, target holds that case's receiver, and invoke casts target and arg to the types the case
 * needs, so a wrong pairing fails with ClassCastException. The cases range from drag-scroll
 * handling on two layout states and a clamped scroll offset, through predicate, lookup and
 * string-building helpers, to shutdown of a recomposer holder and recording of reads under a lock.
 * Kinds 0 to 28 have their own cases, and any other value reaches the default read recorder. The
 * three scroll cases return the amount consumed.
 */
package unnamed;

import androidx.compose.ui.node.LayoutNode;

import com.selrivio.inappmarket.ui.screen.leaderboard.LeaderBoardScreenKt;
import com.selrivio.inappmarket.ui.screen.leaderboard.LeaderBoardViewModel;
import com.selrivio.inappmarket.ui.screen.playerprofile.LeaguePlayerProfilePopupTheme;
import com.selrivio.inappmarket.ui.screen.profile.ProfilePopupHost;
import com.selrivio.sdk.callback.LeaderboardCallback;
import com.selrivio.sdk.client.LeaderboardClient;
import com.selrivio.sdk.client.multiplayer.quickmatch.v2.MatchmakingV2Client;
import com.selrivio.sdk.entity.User;

import java.util.List;
import java.util.concurrent.CancellationException;

public final class UnaryCallbacks implements FieldTransform {
    public final int kind;
    public final Object target;

    /**
     * Always kind 13; the marker is not stored.
     */
    public UnaryCallbacks(ResultSink target, CompletionMarker marker) {
        this.kind = 13;
        this.target = target;
    }

    public UnaryCallbacks(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object arg) {
        int kind = this.kind;
        // Defaults shared by the cases: consumed stays 0 when a drag is refused, handled is the
        // not-handled value for cases 23 and 25, and fallback is the answer when a predicate is
        // null.
        float consumed = 0.0F;
        int handled = 0;
        ListLayoutInfo listLayout = null;
        SlotLayoutInfo slotLayout = null;
        boolean fallback = true;
        Object target = this.target;
        switch (kind) {
            case 0:
                return ((Observer) target).onChanged((Integer) arg);
            case 1: {
                // Applies the drag delta, shifting the current layout without remeasuring when possible.
                LayoutState layoutState = (LayoutState) target;
                // arg is negated, so a positive arg gives a negative delta, which needs
                // canScrollForward, and a negative arg needs canScrollBackward; a blocked
                // direction returns 0 without touching state.
                float delta = -(Float) arg;
                if ((!(delta < 0.0F) || layoutState.canScrollForward())
                        && (!(delta > 0.0F) || layoutState.canScrollBackward())) {
                    // pendingScroll must be within 0.5 on entry, and anything larger is reported
                    // through InternalChecks.fail.
                    if (!(Math.abs(layoutState.pendingScroll) <= 0.5F)) {
                        InternalChecks.fail("entered drag with non-zero pending scroll");
                    }
                    // Nothing moves until the pending total passes 0.5 in either direction;
                    // smaller drags just accumulate.
                    if (Math.abs(layoutState.pendingScroll += delta) > 0.5F) {
                        float pending = layoutState.pendingScroll;
                        int shift = MathHelpers.roundToInt(pending);
                        // The current layout is shifted by the rounded amount, and an existing
                        // approach layout must shift too; if either shift gives null, listLayout
                        // stays null and the other branch runs, calling j() on remeasureNode when
                        // set and reporting against currentLayoutInfo().
                        ListLayoutInfo shifted = ((ListLayoutInfo) layoutState.layoutInfoState.getValue())
                                .shiftedBy(shift, !layoutState.approachPass);
                        if (shifted != null) {
                            ListLayoutInfo approach = layoutState.approachLayoutInfo;
                            if (approach != null) {
                                ListLayoutInfo shiftedApproach = approach.shiftedBy(shift, true);
                                if (shiftedApproach != null) {
                                    layoutState.approachLayoutInfo = shiftedApproach;
                                    listLayout = shifted;
                                }
                            } else {
                                listLayout = shifted;
                            }
                        } else {
                            listLayout = shifted;
                        }
                        if (listLayout != null) {
                            // After the shifted layout is applied, the invalidation state is set
                            // again, and listeners are told the pending amount minus whatever
                            // remains in pendingScroll after the apply.
                            layoutState.applyLayoutInfo(listLayout, layoutState.approachPass, true);
                            layoutState.invalidation.setValue(Unit.INSTANCE);
                            layoutState.notifyScrolled(pending - layoutState.pendingScroll, listLayout);
                        } else {
                            LayoutNode remeasureNode = layoutState.remeasureNode;
                            if (remeasureNode != null) {
                                remeasureNode.j();
                            }
                            layoutState.notifyScrolled(pending - layoutState.pendingScroll,
                                    layoutState.currentLayoutInfo());
                        }
                    }
                    // A leftover above 0.5 is taken back out of the consumed delta and dropped:
                    // with delta -3.7 and -1.2 left, consumed is -2.5 and 2.5 is returned.
                    if (!(Math.abs(layoutState.pendingScroll) <= 0.5F)) {
                        delta -= layoutState.pendingScroll;
                        layoutState.pendingScroll = 0.0F;
                    }
                    consumed = delta;
                }
                // Negating again returns the consumed amount in arg's sign.
                return -consumed;
            }
            case 2: {
                // Cases 2 and 3 use arg only for its EffectScope cast and wrap target in a
                // TaggedLambda tagged 6 or 8.
                ActionHolder holder = (ActionHolder) target;
                EffectScope scope = (EffectScope) arg;
                return new TaggedLambda(holder, 6);
            }
            case 3: {
                PinnedItem pinnedItem = (PinnedItem) target;
                EffectScope scope = (EffectScope) arg;
                return new TaggedLambda(pinnedItem, 8);
            }
            case 4: {
                KeyLookup keyLookup = (KeyLookup) target;
                // The lookup gets the Integer key together with the holder's own keys.
                return keyLookup.lookup((Integer) arg, keyLookup.keys);
            }
            case 5: {
                // Applies the drag delta, shifting the current layout without remeasuring when possible.
                SlotState slotState = (SlotState) target;
                // Follows the same flow as case 1 on a SlotState, with Math.round for the shift;
                // e.g. a pending -3.7 shifts by -4.
                float delta = -(Float) arg;
                if ((!(delta < 0.0F) || slotState.canScrollForward())
                        && (!(delta > 0.0F) || slotState.canScrollBackward())) {
                    if (!(Math.abs(slotState.pendingScroll) <= 0.5F)) {
                        InternalChecks.fail("entered drag with non-zero pending scroll");
                    }
                    // dragStarted is set only when the direction is allowed, before any layout
                    // work.
                    slotState.dragStarted = true;
                    if (Math.abs(slotState.pendingScroll += delta) > 0.5F) {
                        float pending = slotState.pendingScroll;
                        int shift = Math.round(pending);
                        SlotLayoutInfo shifted = ((SlotLayoutInfo) slotState.layoutInfoState.getValue())
                                .shiftedBy(shift, !slotState.approachPass);
                        if (shifted != null) {
                            SlotLayoutInfo approach = slotState.approachLayoutInfo;
                            if (approach != null) {
                                SlotLayoutInfo shiftedApproach = approach.shiftedBy(shift, true);
                                if (shiftedApproach != null) {
                                    slotState.approachLayoutInfo = shiftedApproach;
                                    slotLayout = shifted;
                                }
                            } else {
                                slotLayout = shifted;
                            }
                        } else {
                            slotLayout = shifted;
                        }
                        if (slotLayout != null) {
                            slotState.applyLayoutInfo(slotLayout, slotState.approachPass, true);
                            slotState.invalidation.setValue(Unit.INSTANCE);
                            slotState.notifyScrolled(pending - slotState.pendingScroll, slotLayout);
                        } else {
                            LayoutNode remeasureNode = slotState.remeasureNode;
                            if (remeasureNode != null) {
                                remeasureNode.j();
                            }
                            slotState.notifyScrolled(pending - slotState.pendingScroll,
                                    slotState.currentLayoutInfo());
                        }
                    }
                    if (!(Math.abs(slotState.pendingScroll) <= 0.5F)) {
                        delta -= slotState.pendingScroll;
                        slotState.pendingScroll = 0.0F;
                    }
                    consumed = delta;
                }
                return -consumed;
            }
            case 6: {
                Predicate2 predicate2 = (Predicate2) target;
                // A null predicate counts as a pass and returns true.
                return predicate2 != null ? predicate2.test(arg) : fallback;
            }
            case 7:
                return LeaderBoardScreenKt.selectTab((LeaderBoardViewModel) target, (Integer) arg);
            case 8:
                return LeaderboardClient.withCallback((LeaderboardCallback) target, (Action) arg);
            case 9:
                return LeaguePlayerProfilePopupTheme.drawBorder((LeaguePlayerProfilePopupTheme) target,
                        (DrawingScope) arg);
            case 10: {
                Disposer disposer = (Disposer) target;
                DrawingScope scope = (DrawingScope) arg;
                // The drawing scope only has to pass the cast; the disposer is disposed on every
                // call.
                disposer.dispose();
                return Unit.INSTANCE;
            }
            case 11:
                return ((IntResolver) target).resolve((Integer) arg);
            case 12:
                return MatchmakingV2Client.onTaskResult((MatchmakingV2Client) target, (TaskResult) arg);
            case 13: {
                ResultSink sink = (ResultSink) target;
                Throwable th = (Throwable) arg;
                // The throwable is cast, but the sink always receives null.
                sink.setResult(null);
                return Unit.INSTANCE;
            }
            case 14:
                ChangesSnapshot.applyChanges((ChangesSnapshot) target, (List) arg);
                return Unit.INSTANCE;
            case 15: {
                ElementDescriptors elements = (ElementDescriptors) target;
                int intValue = (Integer) arg;
                // Produces "name: description" for one index, e.g. names[2] "id" gives "id: " plus
                // element 2's description; an index outside names throws
                // ArrayIndexOutOfBoundsException.
                return elements.names[intValue] + ": " + elements.getElement(intValue).describe();
            }
            case 16: {
                SerializerInfo info = (SerializerInfo) target;
                DescriptorBuilder basicSerialDescriptor = (DescriptorBuilder) arg;
                basicSerialDescriptor.getClass();
                // Describes a polymorphic value as two elements: a string "type" and a "value"
                // whose descriptor name embeds the base class's simple name, e.g.
                // "kotlinx.serialization.Polymorphic<Shape>".
                DescriptorBuilder.addElement$default(basicSerialDescriptor, "type", SerialKinds.STRING);
                DescriptorBuilder.addElement$default(basicSerialDescriptor, "value",
                        DescriptorFactory.createDescriptor(
                                "kotlinx.serialization.Polymorphic<" + ((ClassReference) info.baseClass).simpleName() + ">",
                                PrimitiveKinds.VALUE_KIND, new FieldInfo[0]));
                basicSerialDescriptor.annotations = Defaults2.EMPTY;
                return Unit.INSTANCE;
            }
            case 17:
                return ProfilePopupHost.onUserSelected((ProfilePopupHost) target, (User) arg);
            case 18:
                ((Sink) target).push(arg);
                return Unit.INSTANCE;
            case 19: {
                RecomposerHolder recomposerHolder = (RecomposerHolder) target;
                Throwable th = (Throwable) arg;
                // The throwable, possibly null, becomes the cause of a new CancellationException
                // used by whichever path runs.
                CancellationException cancellation = new CancellationException("Recomposer effect job completed");
                cancellation.initCause(th);
                // Holding the holder's lock keeps the state change and the job handling together
                // against other code taking the same lock.
                synchronized (recomposerHolder.lock) {
                    CancellableJob job = recomposerHolder.job;
                    // With a non-null job, the state moves to ShuttingDown, the job is cancelled
                    // with that exception, pendingJob is cleared and a completion callback
                    // carrying the throwable is registered; with no job, the exception is stored
                    // as the failure and the state goes straight to ShutDown.
                    if (job != null) {
                        StateFlow stateFlow = recomposerHolder.stateFlow;
                        RecomposerState recomposerState = RecomposerState.ShuttingDown;
                        stateFlow.getClass();
                        stateFlow.update(null, recomposerState);
                        job.cancel(cancellation);
                        recomposerHolder.pendingJob = null;
                        job.invokeOnCompletion(new CompletionCallback(29, recomposerHolder, th));
                    } else {
                        recomposerHolder.failure = cancellation;
                        StateFlow stateFlow = recomposerHolder.stateFlow;
                        RecomposerState recomposerState = RecomposerState.ShutDown;
                        stateFlow.getClass();
                        stateFlow.update(null, recomposerState);
                    }
                }
                return Unit.INSTANCE;
            }
            case 20:
                ((EventHandler) target).handle((Envelope) arg);
                return Unit.INSTANCE;
            case 21: {
                CallbackHolder holder = (CallbackHolder) target;
                CallbackFunction callback = (CallbackFunction) arg;
                // A null callback throws NullPointerException before the holder is changed.
                callback.getClass();
                holder.callback = callback;
                return Unit.INSTANCE;
            }
            case 22: {
                Predicate2 predicate = ((PredicateHolder) target).predicate;
                // As in case 6, a null predicate passes; the holder itself must be non-null.
                return predicate != null ? predicate.test(arg) : fallback;
            }
            case 23: {
                // Scrolls by the delta and keeps the fractional remainder for the next call.
                ScrollPosition position = (ScrollPosition) target;
                float floatValue = (Float) arg;
                IntState offset = position.offset;
                // The stored remainder joins the request so fractions lost to rounding carry into
                // the next call.
                float requested = offset.getIntValue() + floatValue + position.remainder;
                float clamped = RangeUtils.coerceIn(requested, 0.0F, position.maxOffset.getIntValue());
                // handled stands in for false here, so withinBounds is 1 only when clamping
                // changed nothing.
                int withinBounds = requested == clamped ? 1 : handled;
                float applied = clamped - offset.getIntValue();
                int round = Math.round(applied);
                offset.setIntValue(offset.getIntValue() + round);
                position.remainder = applied - round;
                // In bounds, the whole arg counts as consumed; when clamped, only the applied
                // distance does. E.g. offset 10, max 20, remainder 0.3, arg 4.5: requested 14.8,
                // offset becomes 15, remainder -0.2, returns 4.5; offset 18, arg 5: clamped to 20,
                // returns 2.
                return withinBounds == 0 ? applied : floatValue;
            }
            case 24: {
                CoroutineDispatcher dispatcher = (CoroutineDispatcher) target;
                PackedOffset packedOffset = (PackedOffset) arg;
                // The packed offset is adjusted with the dispatcher's own layoutKey and density
                // and returned rewrapped.
                long adjusted = dispatcher.adjustOffset(dispatcher.layoutKey, packedOffset.packed, dispatcher.density);
                return new PackedOffset(adjusted);
            }
            case 25: {
                MultiRoleHolder holder = (MultiRoleHolder) target;
                RealTouchTarget touchTarget = (RealTouchTarget) arg;
                long timestamp = touchTarget.timestamp;
                TextFieldManager manager = (TextFieldManager) holder.secondary;
                // The cursor moves only when the manager has focus, the text is non-empty and a
                // state with a layout exists; only then is the touch consumed, otherwise it is
                // left unconsumed.
                if (manager.hasFocus() && manager.currentValue().annotated.text.length() != 0) {
                    TextFieldState textFieldState = manager.state;
                    if (textFieldState != null && textFieldState.getLayout() != null) {
                        holder.seekCursor(manager.currentValue(), timestamp, false, AppAnalytics.SLOT_23);
                        handled = 1;
                    }
                }
                if (handled != 0) {
                    touchTarget.consume();
                }
                return Unit.INSTANCE;
            }
            case 26: {
                Producer producer = (Producer) target;
                // arg must be non-null, but its value is not used; the producer's result is
                // returned.
                arg.getClass();
                return producer.invoke();
            }
            case 27: {
                DescriptorTable descriptorTable = (DescriptorTable) target;
                int intValue = (Integer) arg;
                // Gives the same "name: description" form as case 15, reading the descriptor from
                // an array.
                return descriptorTable.names[intValue] + ": " + descriptorTable.descriptors[intValue].describe();
            }
            case 28: {
                SubscriptionManager subscriptionManager = (SubscriptionManager) target;
                SnapshotOwner owner = subscriptionManager.owner;
                owner.getClass();
                if (!Intrinsics.areEqual(subscriptionManager.owner, owner)) {
                    ErrorLog.fail("Requested a SingleSubscriptionSnapshotFlowManager to manage multiple subscriptions");
                }
                // The first watched object is kept alone in soleWatched; a second one moves both
                // into a new Tracker and clears soleWatched, and later ones go straight into the
                // tracker. A non-null tracker alongside a sole object is reported as a failure.
                Tracker tracker = subscriptionManager.watchSet;
                Object soleWatched = subscriptionManager.soleWatched;
                if (tracker == null) {
                    if (soleWatched == null) {
                        subscriptionManager.soleWatched = arg;
                    } else {
                        Tracker emptyTracker = EmptyTracker.EMPTY;
                        Tracker newTracker = new Tracker();
                        newTracker.add(soleWatched);
                        newTracker.add(arg);
                        subscriptionManager.watchSet = newTracker;
                        subscriptionManager.soleWatched = null;
                    }
                } else {
                    if (soleWatched != null) {
                        ErrorLog.fail("workingSoleWatchedObject must be null when workingWatchSet is non-null");
                    }
                    tracker.add(arg);
                }
                return Unit.INSTANCE;
            }
            default: {
                ObserverRegistry registry = (ObserverRegistry) target;
                // Under the registry lock, arg is recorded as read in the recorder's current scope
                // with its token; the first read in a scope creates that scope's read set and
                // registers it in scopeMap, and later reads reuse it. recorder and scope must be
                // non-null.
                synchronized (registry.lock) {
                    ScopeRecorder recorder = registry.recorder;
                    recorder.getClass();
                    Object scope = recorder.scope;
                    scope.getClass();
                    int token = recorder.token;
                    ObjectIntMap readSet = recorder.readSet;
                    if (readSet == null) {
                        readSet = new ObjectIntMap();
                        recorder.readSet = readSet;
                        recorder.scopeMap.put(scope, readSet);
                    }
                    recorder.recordRead(arg, token, scope, readSet);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
