/*
 * Collects one result per input into a list of ValueBox slots. The constructor fills values with
 * one null per input and then starts the task, setItem boxes each result at its index, and
 * commitItems unboxes them into an unmodifiable list passed to complete. A reset with a nonzero
 * reason drops inputs and values, after which setItem and commitItems do nothing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MutableListState extends AggregatingTask {
    public List values;

    @Override
    public final void commitItems() {
        List list = this.values;
        if (list != null) {
            int size = list.size();
            Types.checkNonNegative(size, "initialArraySize");
            ArrayList out = new ArrayList(size);

            for (Object o : list) {
                ValueBox it = (ValueBox) o;
                // A slot never set gives null, as does a boxed null value.
                out.add(it != null ? it.value : null);
            }

            complete(Collections.unmodifiableList(out));
        }
    }

    @Override
    public final void onReset(int reason) {
        if (reason != 0) {
            inputs = null;
            values = null;
        } else {
            throw null;
        }
    }

    @Override
    public final void setItem(int index, Object fnValueObj) {
        List list = this.values;
        if (list != null) {
            list.set(index, new ValueBox(fnValueObj));
        }
    }

    public MutableListState(Tasks2 cloneInstances) {
        super(cloneInstances, true, true);
        List items;
        // Empty input uses the immutable Collections.EMPTY_LIST; the fill loop then runs zero
        // times, so nothing is added to it.
        if (cloneInstances.isEmpty()) {
            items = Collections.EMPTY_LIST;
        } else {
            Types.checkNonNegative(cloneInstances.size(), "initialArraySize");
            items = new ArrayList(cloneInstances.size());
        }

        for(int i = 0; i < cloneInstances.size(); ++i) {
            items.add((Object)null);
        }

        this.values = items;
        // start() comes last, once values holds one null slot per input.
        this.start();
    }
}
