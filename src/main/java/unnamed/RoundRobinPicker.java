/*
 * Hands each pick to the next picker in a non-empty list, in turn, using a counter that may be
 * shared. Equality and the hash depend on the pickers as an unordered group and on the counter
 * object itself.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

public final class RoundRobinPicker extends SubchannelPicker {
    public final ArrayList subchannelPickers;
    public final int hash;
    public final AtomicInteger index;

    public RoundRobinPicker(ArrayList subchannelPickers, AtomicInteger index) {
        // An empty list is rejected because the modulo in pick would otherwise divide by zero.
        CommonUtils.checkState("empty list", !subchannelPickers.isEmpty());
        this.subchannelPickers = subchannelPickers;
        this.index = index;
        // The sum of element hashes does not depend on order, which matches equals comparing
        // contents as a set. Overflow simply wraps.
        int hash = 0;
        int size = subchannelPickers.size();
        for (int i = 0; i < size; i++) {
            Object picker = subchannelPickers.get(i);
            hash += ((SubchannelPicker) picker).hashCode();
        }
        this.hash = hash;
    }

    @Override
    public final PickResult pick(PickArgs args) {
        // The mask clears the sign bit, so the index stays non-negative after the counter wraps
        // past MAX_VALUE, and MIN_VALUE maps to 0. With 3 pickers, counters 0, 1, 2, 3 pick
        // indices 0, 1, 2, 0.
        int currentIndex = index.getAndIncrement() & Integer.MAX_VALUE;
        return ((SubchannelPicker) subchannelPickers.get(currentIndex % subchannelPickers.size())).pick(args);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof RoundRobinPicker) {
            RoundRobinPicker other = (RoundRobinPicker) obj;
            ArrayList pickers = other.subchannelPickers;
            if (other != this) {
                // The counter is compared by identity, so only pickers sharing the same
                // AtomicInteger can be equal.
                if (hash != other.hash || this.index != other.index) {
                    return false;
                }
                ArrayList pickers2 = this.subchannelPickers;
                // Equal sizes plus containsAll means the order of the pickers does not matter.
                return pickers2.size() == pickers.size() && (new HashSet<>(pickers2)).containsAll(pickers);
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return hash;
    }

    @Override
    public final String toString() {
        ToStringHelper helper = new ToStringHelper(RoundRobinPicker.class.getSimpleName());
        // The value comes first and its label second.
        helper.add(subchannelPickers, "subchannelPickers");
        return helper.toString();
    }
}
