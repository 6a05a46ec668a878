/*
 * Counts pins on an item listed in its owner's items. pinCount leaves zero only in pin, which adds
 * the item and pins whatever stateHolder holds. It returns to zero only in release, which removes
 * the item and releases that same parent. Pinning a child therefore keeps its whole ancestor chain
 * pinned.
 */
package unnamed;

public final class PinnedItem {
    public final Object key;
    public final ItemPool owner;
    public int index;
    public final StateValue stateHolder;
    public PinnedItem parent;
    public boolean disposed;
    public int pinCount;

    public PinnedItem(Object key, ItemPool owner) {
        this.key = key;
        this.owner = owner;
        this.index = -1;
        this.stateHolder = StateFactory.create(null);
    }

    // The first pin registers the item with its owner and pins the current parent as well
    public final PinnedItem pin() {
        if (this.disposed) {
            DebugLog.error("Pin should not be called on an already disposed item ");
        }
        if (this.pinCount == 0) {
            owner.items.add(this);
            // The parent is read only on the first pin, so later changes to stateHolder do not
            // change which item a later release frees.
            PinnedItem item = (PinnedItem) this.stateHolder.getValue();
            PinnedItem result;
            if (item != null) {
                result = item.pin();
            } else {
                result = null;
            }
            this.parent = result;
        }
        this.pinCount++;
        return this;
    }

    // The last release unregisters the item and releases the parent it pinned
    public final void release() {
        // Release after disposal does nothing, unlike pin, which only logs and still counts.
        if (this.disposed) {
            return;
        }
        if (this.pinCount <= 0) {
            DebugLog.error("Release should only be called once");
        }
        int newCount = this.pinCount - 1;
        this.pinCount = newCount;
        if (newCount == 0) {
            owner.items.remove(this);
            PinnedItem parentItem = this.parent;
            if (parentItem != null) {
                parentItem.release();
            }
            this.parent = null;
        }
    }
}
