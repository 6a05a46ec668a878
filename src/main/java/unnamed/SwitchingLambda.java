/*
 * Packs many unrelated two-argument callbacks into one class: the id fixed at construction selects
 * a branch of invoke, and captured supplies that branch's receiver, cast to whatever the branch
 * needs. Each branch also casts both arguments to fixed types, so a caller must pair an id with
 * matching captured and argument types. The branches cover layout geometry, composition rendering,
 * snapshot change notification under locks, flow context checks, text searching and alignment.
 * Several snapshot branches walk hash-set metadata arrays group by group. Branches 10 and 16
 * resume their waiter or continuation after leaving the lock, while branch 9 resumes its waiters
 * inside it.
 */
package unnamed;

import android.app.RemoteAction;
import android.graphics.RectF;
import android.view.textclassifier.TextClassification;

import com.selrivio.sdk.client.signin.SignInHelper;
import com.selrivio.sdk.client.signin.v2.SignInManagerV2;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public final class SwitchingLambda implements BinaryFunction2 {
    /**
     * Branch selector for invoke; any value not matched by a numbered case, 27 included, runs the
     * default branch.
     */
    public final int id;
    /**
     * Receiver for the selected branch; its runtime type must match that branch's cast, and branch
     * 6 never reads it.
     */
    public final Object captured;

    /**
     * The first int is discarded, so both constructors leave the object in the same state.
     */
    public SwitchingLambda(int ignored, int id, Object captured) {
        this.id = id;
        this.captured = captured;
    }

    public SwitchingLambda(Object captured, int id) {
        this.id = id;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ResumableWaiter waiter;
        switch (this.id) {
            case 0:
                NodePath nodePath = (NodePath) this.captured;
                PixelBounds otherBounds = (PixelBounds) obj;
                PixelBounds targetBounds = (PixelBounds) obj2;
                int targetLeft = targetBounds.left;
                int targetBottom = targetBounds.bottom;
                int targetRight = targetBounds.right;
                int targetTop = targetBounds.top;
                int otherRight = otherBounds.right;
                int otherTop = otherBounds.top;
                int otherBottom = otherBounds.bottom;
                int otherLeft = otherBounds.left;
                // Fraction of the target's extent at the middle of the overlap on each axis
                float fractionX = targetLeft < otherRight ? targetRight <= otherLeft ? 1.0f : targetBounds.width() != 0 ? (float) (((Math.min(otherRight, targetRight) + Math.max(otherLeft, targetLeft)) / 2) - targetLeft) / targetBounds.width() : 0.0f : 0.0f;
                // Same rule on the vertical axis with top and bottom; the midpoint uses integer
                // division before the float divide, so an odd sum drops half a pixel.
                float fractionY = targetTop < otherBottom ? targetBottom <= otherTop ? 1.0f : targetBounds.height() != 0 ? (float) (((Math.min(otherBottom, targetBottom) + Math.max(otherTop, targetTop)) / 2) - targetTop) / targetBounds.height() : 0.0f : 0.0f;
                // Both fractions are packed into one offset value and stored on the captured path.
                nodePath.setValue(new PackedOffset(OffsetPacking.pack(fractionX, fractionY)));
                return Unit.INSTANCE;
            case 1:
                RectMatchMode matchMode = (RectMatchMode) this.captured;
                RectF firstRectF = (RectF) obj;
                RectF secondRectF = (RectF) obj2;
                FloatRect firstRect = SharedUtils.toFloatRect(firstRectF);
                FloatRect secondRect = SharedUtils.toFloatRect(secondRectF);
                // Mode 1 asks whether the rectangles overlap at all; every other mode asks whether
                // the first rectangle's center lies inside the second.
                switch (matchMode.mode) {
                    case 1:
                        return Boolean.valueOf(firstRect.overlaps(secondRect));
                    default:
                        return Boolean.valueOf(secondRect.contains(firstRect.center()));
                }
            case 2:
                HostState hostState = (HostState) this.captured;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                HostStateContent.render(hostState, composer, Context2.changedFlags(1));
                return Unit.INSTANCE;
            case 3:
                Context3 context3 = (Context3) this.captured;
                ((Integer) obj).intValue();
                // The three instanceof checks are independent, so an object of several of these
                // types gets each treatment in turn.
                if (obj2 instanceof TrackedItem) {
                    TrackedItem trackedItem = (TrackedItem) obj2;
                    Tracker itemTracker = (Tracker) context3.trackedItems;
                    // The tracker is created on the first tracked item and stored back on the
                    // context, so later calls reuse it.
                    if (itemTracker == null) {
                        Tracker emptyTracker = EmptyTrackers.EMPTY;
                        itemTracker = new Tracker();
                        context3.trackedItems = itemTracker;
                    }
                    itemTracker.insert(trackedItem);
                    ((ItemRegistry) context3.itemRegistry).register(trackedItem);
                }
                if (obj2 instanceof Reference2) {
                    context3.handleReference((Reference2) obj2);
                }
                if (obj2 instanceof Releasable) {
                    ((Releasable) obj2).release();
                }
                return Unit.INSTANCE;
            case 4:
                ComposableContent composableContent = (ComposableContent) this.captured;
                Composer contentComposer = (Composer) obj;
                ((Integer) obj2).intValue();
                ComposeSupport.renderContent(composableContent, contentComposer, Context2.changedFlags(1));
                return Unit.INSTANCE;
            case 5:
                LabelHolder labelHolder = (LabelHolder) this.captured;
                Composer labelComposer = (Composer) obj;
                ((Integer) obj2).intValue();
                ComposerBackend labelComposerImpl = (ComposerBackend) labelComposer;
                // Reading the label is framed by a start and end group under a fixed key, which
                // keeps the group structure balanced around the read.
                labelComposerImpl.startGroup(666084174);
                String str = labelHolder.label;
                labelComposerImpl.endGroup(false);
                return str;
            case 6:
                Composer skipComposer = (Composer) obj;
                int changedBits = ((Integer) obj2).intValue();
                // shouldRun is false only when the low two bits equal 2; e.g. changedBits 6 gives
                // 6 & 3 = 2 and false. The composer weighs it together with bit 0.
                boolean shouldRun = (changedBits & 3) != 2;
                ComposerBackend skipComposerImpl = (ComposerBackend) skipComposer;
                if (skipComposerImpl.shouldExecute(changedBits & 1, shouldRun)) {
                    throw null;
                }
                // When the composer does not require the body, the rest of the group is skipped
                // and Unit is returned.
                skipComposerImpl.skipToGroupEnd();
                return Unit.INSTANCE;
            case 7:
                ContentBlock contentBlock = (ContentBlock) this.captured;
                Composer blockComposer = (Composer) obj;
                ((Integer) obj2).intValue();
                contentBlock.render(blockComposer, Context2.changedFlags(1));
                return Unit.INSTANCE;
            case 8:
                DragHandler dragHandler = (DragHandler) this.captured;
                // Only the packed offset from the second argument reaches the drag handler; the
                // first argument is ignored.
                dragHandler.onDrag(((BoxedOffset) obj2).packedValue);
                return Unit.INSTANCE;
            case 9:
                ObservedStateTracker stateTracker = (ObservedStateTracker) this.captured;
                Set changedSet = (Set) obj;
                SnapshotRef snapshot = (SnapshotRef) obj2;
                // The observed values and the waiters are read, and the waiter set cleared, in one
                // critical section on the tracker's lock.
                synchronized (stateTracker.lock) {
                    ElementSet observed = stateTracker.observedValues;
                    // Each observed value is handed to this notifier, built as branch 12 of
                    // ArgSwitchingLambda over the changed set and the tracker.
                    ArgSwitchingLambda notifier = new ArgSwitchingLambda(12, changedSet, stateTracker);
                    ComposeSupport.checkFunctionArity(1, notifier);
                    Object[] observedElements = observed.elements;
                    long[] observedMetadata = observed.metadata;
                    // Groups run from 0 to metadata.length - 2; a metadata array of length 1 gives
                    // -1, and nothing is scanned.
                    int lastGroup = observedMetadata.length - 2;
                    // Visit every occupied slot, eight metadata bytes per group
                    if (lastGroup >= 0) {
                        int group = 0;
                        while (true) {
                            long slots = observedMetadata[group];
                            // A group that fails this mask test is skipped whole, without checking
                            // its slots one by one.
                            if ((((~slots) << 7) & slots & (-9187201950435737472L)) != -9187201950435737472L) {
                                // Every group before the last scans 8 slots and the last scans 7.
                                // E.g. with lastGroup 2, group 1 gives ~(-1) = 0, which shifts to
                                // 0, so 8 slots; group 2 gives ~0 = -1, which shifts to 1, so 7
                                // slots.
                                int slotCount = 8 - ((~(group - lastGroup)) >>> 31);
                                for (int slot = 0; slot < slotCount; slot++) {
                                    // A slot whose low byte is below 128 holds an element at index
                                    // group * 8 + slot; the shift that follows brings the next
                                    // slot's byte down.
                                    if ((slots & 255) < 128) {
                                        notifier.invoke(observedElements[(group << 3) + slot]);
                                    }
                                    slots >>= 8;
                                }
                                // Only the last group scans fewer than 8 slots, so this ends the
                                // walk after it.
                                if (slotCount != 8) {
                                    break;
                                }
                            }
                            if (group == lastGroup) {
                                break;
                            }
                            group++;
                        }
                    }
                    // The waiter set is walked the same way, and every waiter is resumed with Unit
                    // while the lock is still held.
                    Tracker waiters = stateTracker.waiters;
                    Object[] waiterElements = waiters.elements;
                    long[] waiterMetadata = waiters.metadata;
                    int lastWaiterGroup = waiterMetadata.length - 2;
                    if (lastWaiterGroup >= 0) {
                        int group = 0;
                        while (true) {
                            long slots = waiterMetadata[group];
                            if ((((~slots) << 7) & slots & (-9187201950435737472L)) != -9187201950435737472L) {
                                int slotCount = 8 - ((~(group - lastWaiterGroup)) >>> 31);
                                for (int slot = 0; slot < slotCount; slot++) {
                                    if ((slots & 255) < 128) {
                                        ((ResumableWaiter) waiterElements[(group << 3) + slot]).resume(Unit.INSTANCE);
                                    }
                                    slots >>= 8;
                                }
                                if (slotCount != 8) {
                                    break;
                                }
                            }
                            if (group == lastWaiterGroup) {
                                break;
                            }
                            group++;
                        }
                    }
                    // Clearing after the walk means each waiter present now is resumed once by
                    // this call.
                    stateTracker.waiters.clear();
                }
                return Unit.INSTANCE;
            case 10:
                RecomposerCore recomposer = (RecomposerCore) this.captured;
                Set changedStates = (Set) obj;
                SnapshotRef recomposeSnapshot = (SnapshotRef) obj2;
                Object pendingContinuation;
                synchronized (recomposer.stateLock) {
                    // Changes are recorded only when the state is at or after Idle in enum order;
                    // otherwise nothing is queued and no continuation is resumed.
                    if (((RecomposerState) recomposer.state.getValue()).compareTo(RecomposerState.Idle) >= 0) {
                        Tracker invalidations = recomposer.snapshotInvalidations;
                        // A ScatterSetWrapper's backing arrays are walked directly by group; any
                        // other Set is iterated normally with the same filter.
                        if (changedStates instanceof ScatterSetWrapper) {
                            Object[] changedElements = ((ScatterSetWrapper) changedStates).backing.elements;
                            long[] changedMetadata = ((ScatterSetWrapper) changedStates).backing.metadata;
                            int lastGroup = changedMetadata.length - 2;
                            if (lastGroup >= 0) {
                                int group = 0;
                                while (true) {
                                    long slots = changedMetadata[group];
                                    if ((((~slots) << 7) & slots & (-9187201950435737472L)) != -9187201950435737472L) {
                                        int slotCount = 8 - ((~(group - lastGroup)) >>> 31);
                                        for (int slot = 0; slot < slotCount; slot++) {
                                            if ((slots & 255) < 128) {
                                                Object changed = changedElements[(group << 3) + slot];
                                                // A ReadTrackedState is queued only if isReadIn(1)
                                                // holds; an object of any other type is always
                                                // queued.
                                                if (!(changed instanceof ReadTrackedState) || ((ReadTrackedState) changed).isReadIn(1)) {
                                                    invalidations.add(changed);
                                                }
                                            }
                                            slots >>= 8;
                                        }
                                        if (slotCount != 8) {
                                            break;
                                        }
                                    }
                                    if (group == lastGroup) {
                                        break;
                                    }
                                    group++;
                                }
                            }
                        } else {
                            for (Object changedState : changedStates) {
                                if (!(changedState instanceof ReadTrackedState) || ((ReadTrackedState) changedState).isReadIn(1)) {
                                    invalidations.add(changedState);
                                }
                            }
                        }
                        // deriveStateLocked runs while the lock is held and may return a
                        // continuation to wake.
                        pendingContinuation = recomposer.deriveStateLocked();
                    } else {
                        pendingContinuation = null;
                    }
                }
                // The continuation is resumed after the synchronized block ends, so the resumed
                // code does not run while stateLock is held.
                if (pendingContinuation != null) {
                    ((ContinuationHandle) pendingContinuation).resumeWith(Unit.INSTANCE);
                }
                return Unit.INSTANCE;
            case 11:
                CheckedFlowCollector flowCollector = (CheckedFlowCollector) this.captured;
                // One step of a fold over the emission context: obj is the running count and obj2
                // is the next context element.
                int elementCount = ((Integer) obj).intValue();
                CoroutineContextElement coroutineContextElement = (CoroutineContextElement) obj2;
                ContextKey key = coroutineContextElement.getKey();
                CoroutineContextElement collectElement = flowCollector.collectContext.get(key);
                // For non-job keys the element must be the very instance found in the collect
                // context; a mismatch returns Integer.MIN_VALUE instead of a count.
                if (key != JsonValueConverter.JOB_KEY) {
                    if (coroutineContextElement != collectElement) {
                        return Integer.MIN_VALUE;
                    }
                    return Integer.valueOf(elementCount + 1);
                }
                JobHandle collectJob = (JobHandle) collectElement;
                JobHandle emissionJob = (JobHandle) coroutineContextElement;
                // Climbs ScopedJob parents from the emitting job until it reaches the collector's
                // job, a job that is not a ScopedJob, or null.
                while (true) {
                    if (emissionJob != null) {
                        if (emissionJob == collectJob || !(emissionJob instanceof ScopedJob)) {
                            break;
                        }
                        emissionJob = ((ScopedJob) emissionJob).getParent();
                    } else {
                        emissionJob = null;
                        break;
                    }
                }
                // A match adds one to the count unless both jobs are null, in which case the count
                // passes through unchanged; ending anywhere else throws.
                if (emissionJob == collectJob) {
                    if (collectJob != null) {
                        elementCount++;
                    }
                    return Integer.valueOf(elementCount);
                }
                throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " + emissionJob + ", expected child of " + collectJob + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'").toString());
            case 12:
                ScrollNode scrollNode = (ScrollNode) this.captured;
                // The scroll by the two float deltas runs in a launched coroutine, so TRUE is
                // returned at once, before the scroll completes.
                SharedUtils.launch(scrollNode.getCoroutineScope(), null, null, new ScrollByTask(scrollNode, ((Float) obj).floatValue(), ((Float) obj2).floatValue(), null), 3);
                return Boolean.TRUE;
            case 13:
                DragDeltaHolder deltaHolder = (DragDeltaHolder) this.captured;
                PointerChange pointerChange = (PointerChange) obj;
                BoxedOffset dragAmount = (BoxedOffset) obj2;
                // The pointer change is consumed first, and the holder then keeps only the latest
                // drag amount, overwriting the previous one.
                pointerChange.consume();
                deltaHolder.delta = dragAmount.packedValue;
                return Unit.INSTANCE;
            case 14:
                // Returns whatever the sign-in manager yields for the captured handler and the two
                // flags; branch 15 does the same for the sign-in callback.
                return SignInManagerV2.ensureGuestOutcome((SignInResultHandler) this.captured, (Boolean) obj, (Boolean) obj2);
            case 15:
                return SignInManagerV2.notifyGoogleSignIn((SignInHelper.SignInCallback) this.captured, (Boolean) obj, (Boolean) obj2);
            case 16:
                ReadSetObserver readObserver = (ReadSetObserver) this.captured;
                Set appliedSet = (Set) obj;
                SnapshotRef appliedSnapshot = (SnapshotRef) obj2;
                waiter = null;
                // Only the choice of waiter is made under the lock; the resume happens after the
                // lock is released.
                synchronized (readObserver.lock) {
                    Tracker trackedReads = readObserver.trackedReads;
                    // Without tracked reads, any element shared between the applied set and
                    // readSet selects the waiter.
                    if (trackedReads == null) {
                        if (CollectionUtils.intersects((Iterable) appliedSet, readObserver.readSet)) {
                            waiter = readObserver.waiter;
                        }
                    } else {
                        Object[] readElements = trackedReads.elements;
                        long[] readMetadata = trackedReads.metadata;
                        int lastGroup = readMetadata.length - 2;
                        if (lastGroup >= 0) {
                            int group = 0;
                            scan:
                            while (true) {
                                long slots = readMetadata[group];
                                if ((((~slots) << 7) & slots & (-9187201950435737472L)) != -9187201950435737472L) {
                                    int slotCount = 8 - ((~(group - lastGroup)) >>> 31);
                                    for (int slot = 0; slot < slotCount; slot++) {
                                        // Stops at the first tracked read that the applied set
                                        // contains; the labeled break leaves both loops at once.
                                        if ((slots & 255) < 128 && appliedSet.contains(readElements[(group << 3) + slot])) {
                                            waiter = readObserver.waiter;
                                            break scan;
                                        }
                                        slots >>= 8;
                                    }
                                    if (slotCount != 8) {
                                        break;
                                    }
                                }
                                if (group == lastGroup) {
                                    break;
                                }
                                group++;
                            }
                        }
                    }
                }
                if (waiter != null) {
                    waiter.resume(Unit.INSTANCE);
                }
                return Unit.INSTANCE;
            case 17:
                ChangeNotifier changeNotifier = (ChangeNotifier) this.captured;
                Set changes = (Set) obj;
                SnapshotRef changeSnapshot = (SnapshotRef) obj2;
                AtomicReference pendingChanges = changeNotifier.pendingChanges;
                // Merges this change set into pendingChanges without a lock: null becomes the set
                // itself, one earlier Set becomes a two-element list, and an earlier List is
                // combined with the new set.
                retry:
                while (true) {
                    Object previous = pendingChanges.get();
                    Collection updated;
                    if (previous == null) {
                        updated = changes;
                    } else if (previous instanceof Set) {
                        Set[] sets = new Set[2];
                        sets[0] = (Set) previous;
                        sets[1] = changes;
                        updated = (Collection) ListFactory.listOfAll(sets);
                    } else {
                        if (!(previous instanceof List)) {
                            // Any other stored type is reported and passed to
                            // GameOverHandler.fail, and the branch returns null.
                            Logger3.reportError("Unexpected notification");
                            GameOverHandler.fail();
                            return null;
                        }
                        updated = CollectionUtils.plus((Iterable) ListFactory.listOfOne(changes), (Collection) previous);
                    }
                    // Retry the swap only while nobody else changed the pending value
                    while (!pendingChanges.compareAndSet(previous, updated)) {
                        if (pendingChanges.get() != previous) {
                            continue retry;
                        }
                    }
                    // After a successful swap, the executor gets a callable only when drainChanges
                    // returns true.
                    if (changeNotifier.drainChanges()) {
                        changeNotifier.executor.invoke(new SwitchedCallable(changeNotifier, 3));
                    }
                    return Unit.INSTANCE;
                }
            case 18:
                char[] chars = (char[]) this.captured;
                CharSequence searchedText = (CharSequence) obj;
                int startIndex = ((Integer) obj2).intValue();
                // Finds the first of the captured chars at or after startIndex; the pair holds its
                // index and a match length of 1, or the result is null when none occurs.
                int charIndex = StringUtils.indexOfAny(searchedText, chars, startIndex, false);
                if (charIndex >= 0) {
                    return new Pair(Integer.valueOf(charIndex), Integer.valueOf(1));
                }
                return null;
            case 19:
                List strings = (List) this.captured;
                CharSequence charSequence = (CharSequence) obj;
                int searchIndex = ((Integer) obj2).intValue();
                Collection candidates = strings;
                Pair match;
                search:
                {
                    // With exactly one candidate the search reduces to a plain indexOf of that
                    // string from searchIndex.
                    if (candidates.size() == 1) {
                        Iterable iterable = (Iterable) candidates;
                        Object single;
                        if (!(iterable instanceof List)) {
                            Iterator singleIterator = iterable.iterator();
                            if (!singleIterator.hasNext()) {
                                RectMatchMode.throwNoSuchElement("Collection is empty.");
                                return null;
                            }
                            Object next = singleIterator.next();
                            if (!singleIterator.hasNext()) {
                                single = next;
                            } else {
                                ArgumentErrors.throwIllegalArgument("Collection has more than one element.");
                                return null;
                            }
                        } else {
                            List singleList = (List) iterable;
                            switch (singleList.size()) {
                                case 0:
                                    RectMatchMode.throwNoSuchElement("List is empty.");
                                    return null;
                                case 1:
                                    single = singleList.get(0);
                                    break;
                                default:
                                    ArgumentErrors.throwIllegalArgument("List has more than one element.");
                                    return null;
                            }
                        }
                        String onlyString = (String) single;
                        int foundIndex = StringUtils.indexOf(charSequence, onlyString, searchIndex, false, 4);
                        if (foundIndex < 0) {
                            match = null;
                        } else {
                            match = new Pair(Integer.valueOf(foundIndex), onlyString);
                        }
                        break search;
                    }
                    // A negative start is clamped to 0; the positions to try form a range from it
                    // to the text length with step 1.
                    searchIndex = searchIndex < 0 ? 0 : searchIndex;
                    IntProgression progression = new IntRange(searchIndex, charSequence.length(), 1);
                    int step = progression.step;
                    int last = progression.last;
                    if (charSequence instanceof String) {
                        // With step 1 this is true only when the start lies past the range's last
                        // position, which yields null.
                        if ((step <= 0 || searchIndex > last) && (step >= 0 || last > searchIndex)) {
                            match = null;
                            break search;
                        }
                    } else if ((step <= 0 || searchIndex > last) && (step >= 0 || last > searchIndex)) {
                        match = null;
                        break search;
                    }
                    // At each position the candidates are tried in list order and the first match
                    // wins, not the longest. E.g. candidates [ab, abc] in text xabc from 0:
                    // position 0 fails, and at 1 ab matches, giving (1, ab).
                    while (true) {
                        String found = null;
                        Iterator candidateIterator = candidates.iterator();
                        while (candidateIterator.hasNext()) {
                            String candidate = (String) candidateIterator.next();
                            if (charSequence instanceof String) {
                                if (!candidate.regionMatches(0, (String) charSequence, searchIndex, candidate.length())) {
                                    continue;
                                }
                            } else {
                                if (!StringUtils.regionMatchesImpl(candidate, 0, charSequence, searchIndex, candidate.length(), false)) {
                                    continue;
                                }
                            }
                            found = candidate;
                            break;
                        }
                        if (found != null) {
                            match = new Pair(Integer.valueOf(searchIndex), found);
                            break search;
                        }
                        // After the range's last position has been tried with no match, the search
                        // ends with null.
                        if (searchIndex == last) {
                            match = null;
                            break search;
                        }
                        searchIndex += step;
                    }
                }
                if (match == null) {
                    return null;
                }
                // The match becomes a pair of index and matched length, e.g. (1, ab) becomes (1,
                // 2).
                return new Pair(match.first, Integer.valueOf(((String) match.second).length()));
            case 20:
                TextClassification textClassification = (TextClassification) this.captured;
                Composer classificationComposer = (Composer) obj;
                ((Integer) obj2).intValue();
                ComposerBackend classificationComposerImpl = (ComposerBackend) classificationComposer;
                // The label is read inside a fixed-key group; String.valueOf turns a null label
                // into the text "null".
                classificationComposerImpl.startGroup(950061013);
                String valueOf = String.valueOf(textClassification.getLabel());
                classificationComposerImpl.endGroup(false);
                return valueOf;
            case 21:
                RemoteAction remoteAction = (RemoteAction) this.captured;
                Composer actionComposer = (Composer) obj;
                ((Integer) obj2).intValue();
                ComposerBackend actionComposerImpl = (ComposerBackend) actionComposer;
                actionComposerImpl.startGroup(-1376593684);
                String title = remoteAction.getTitle().toString();
                actionComposerImpl.endGroup(false);
                return title;
            case 22:
                ContentSection contentSection = (ContentSection) this.captured;
                Composer sectionComposer = (Composer) obj;
                ((Integer) obj2).intValue();
                contentSection.render(sectionComposer, Context2.changedFlags(1));
                return Unit.INSTANCE;
            case 23:
                HorizontalAligner horizontalAligner = (HorizontalAligner) this.captured;
                PackedSize horizontalSize = (PackedSize) obj;
                long horizontalPacked = horizontalSize.value;
                LayoutDirection layoutDirection = (LayoutDirection) obj2;
                // Takes the width from the high 32 bits of the packed size, aligns it within zero
                // space, and shifts the result into the high half as x, so y stays 0.
                return new IntOffset(((long) horizontalAligner.align(0, (int) (horizontalPacked >> 32), layoutDirection)) << 32);
            case 24:
                VerticalAligner verticalAligner = (VerticalAligner) this.captured;
                PackedSize verticalSize = (PackedSize) obj;
                long verticalPacked = verticalSize.value;
                LayoutDirection verticalLayoutDirection = (LayoutDirection) obj2;
                // Uses the low 32 bits as height and ignores layout direction; the mask keeps a
                // negative result out of the high half, so x stays 0.
                return new IntOffset(verticalAligner.align(0, (int) (verticalPacked & 4294967295L)) & 4294967295L);
            case 25:
                BoxAligner boxAligner = (BoxAligner) this.captured;
                PackedSize boxSize = (PackedSize) obj;
                LayoutDirection boxLayoutDirection = (LayoutDirection) obj2;
                // Box alignment receives the whole packed size and a zero size to align it within.
                return new IntOffset(boxAligner.align(0L, boxSize.value, boxLayoutDirection));
            case 26:
                // Forwards the captured object, the string and the map to a static method on the
                // captured object's class; the default branch does the same.
                return com.inmobi.media.d6.a((com.inmobi.media.d6) this.captured, (String) obj, (Map) obj2);
            default:
                return com.inmobi.media.hb.a((com.inmobi.media.hb) this.captured, (String) obj, (Map) obj2);
        }
    }
}
