/*
 * MeasuredLayout that forwards entries, size and source to a delegate. On trim, it writes its
 * generation into the SubcompositionState, trims the fallback delegate and then releases slots.
 * Mode 0 updates lookaheadIndex and prunes precomposed handles. Any other mode updates
 * currentIndex.
 */
package unnamed;

import java.util.Map;

public final class ScopedCacheEntry implements MeasuredLayout {

    public final MeasuredLayout delegate;
    public final SubcompositionState owner;
    public final MeasuredLayout fallbackDelegate;
    /**
     * Written into owner on trim: into lookaheadIndex in mode 0 and into currentIndex otherwise.
     */
    public final int generation;
    public final int mode;

    public ScopedCacheEntry(MeasuredLayout measuredLayout, SubcompositionState owner, int generation, MeasuredLayout fallback, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.generation = generation;
        this.fallbackDelegate = fallback;
        this.delegate = measuredLayout;
    }

    @Override
    public final Map getEntries() {
        // Both branches forward to the same delegate, and the getters below follow the same
        // pattern.
        switch (this.mode) {
            case 0:
                return this.delegate.getEntries();
            default:
                return this.delegate.getEntries();
        }
    }

    @Override
    public final int getHeight() {
        switch (this.mode) {
            case 0:
                return this.delegate.getHeight();
            default:
                return this.delegate.getHeight();
        }
    }

    @Override
    public final FieldTransform getSource() {
        switch (this.mode) {
            case 0:
                return this.delegate.getSource();
            default:
                return this.delegate.getSource();
        }
    }

    @Override
    public final int getWidth() {
        switch (this.mode) {
            case 0:
                return this.delegate.getWidth();
            default:
                return this.delegate.getWidth();
        }
    }

    @Override
    public final void trim() {
        int mode = this.mode;
        MeasuredLayout fallback = this.fallbackDelegate;
        int generation = this.generation;
        SubcompositionState owner = this.owner;
        switch (mode) {
            case 0:
                // The index is stored before the fallback trims and before pruning, so the
                // position test below uses the new value.
                owner.lookaheadIndex = generation;
                fallback.trim();
                SlotIdList slotIds = owner.lookaheadSlotIds;
                HandleMap handles = owner.precomposedHandles;
                long[] metadata = handles.metadata;
                // metadata holds eight control bytes per long. The last group scanned is at index
                // length-2.
                int lastGroup = metadata.length - 2;
                // Walk the map's control bytes and drop every handle whose slot is gone or past the lookahead index.
                if (lastGroup >= 0) {
                    int group = 0;
                    while (true) {
                        // The word is copied into a local, so removals made during the scan do not
                        // change the bytes still to be visited in this group.
                        long word = metadata[group];
                        if ((~word << 7 & word & 0x8080808080808080L) != -9187201950435737472L) {
                            // Evaluates to 8 for groups before lastGroup and 7 for lastGroup
                            // itself. For example, with lastGroup 1, group 0 scans 8 slots and
                            // group 1 scans 7.
                            int slotsInGroup = 8 - (~(group - lastGroup) >>> 31);
                            for (int slot = 0; slot < slotsInGroup; slot++) {
                                // A low byte under 128, with its high bit clear, marks a slot
                                // whose key and value are read.
                                if ((0xffL & word) < 128L) {
                                    // For example, group 1, slot 2 gives entry index 10.
                                    int index = (group << 3) + slot;
                                    Object slotId = handles.keys[index];
                                    SlotHandle handle = (SlotHandle) handles.values[index];
                                    int position = slotIds.indexOf(slotId);
                                    // A handle is removed when its slot id is absent (-1) or sits
                                    // at or after lookaheadIndex. With lookaheadIndex 3, position
                                    // 5 is removed and position 1 is kept.
                                    if (position < 0 || position >= owner.lookaheadIndex) {
                                        if (position >= 0) {
                                            Object[] content = slotIds.content;
                                            Object previous = content[position];
                                            // The entry is overwritten with a marker rather than
                                            // removed, so later positions keep their indices.
                                            content[position] = SlotMarkers.REMOVED;
                                        }
                                        // The handle is disposed only if its slot id was still
                                        // present in slotIdSet. Its map entry is removed in either
                                        // case.
                                        if (owner.slotIdSet.remove(slotId)) {
                                            handle.dispose();
                                        }
                                        handles.removeValueAt(index);
                                    }
                                }
                                // Moves the next control byte into the low eight bits.
                                word >>= 8;
                            }
                            if (slotsInGroup != 8) {
                                break;
                            }
                        }
                        if (group == lastGroup) {
                            break;
                        }
                        group++;
                    }
                }
                // After pruning, slots are disposed from currentIndex, not from the lookahead
                // index just set.
                owner.disposeFrom(owner.currentIndex);
                return;
            default:
                owner.currentIndex = generation;
                fallback.trim();
                // Slots are disposed only when the root has no lookahead root. Otherwise trim ends
                // after the fallback.
                if (owner.root.lookaheadRoot == null) {
                    owner.disposeFrom(owner.currentIndex);
                    return;
                }
                return;
        }
    }
}
