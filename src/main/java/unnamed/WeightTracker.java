/*
 * Records per-key float weights in its owner's table and forwards value bounds to that owner. The
 * table, created on first use, keeps keys, values and state bytes in parallel arrays indexed
 * alike.
 */
package unnamed;

import java.util.Arrays;

public final class WeightTracker implements ValueBounds {
    public boolean enabled;
    public long maxBits = 0;
    // both packed 32-bit halves start at Integer.MAX_VALUE
    public long minBits = 9223372034707292159L;
    public final StateHolder owner;

    public WeightTracker(StateHolder stateHolder) {
        this.owner = stateHolder;
    }

    /**
     * Unknown keys are appended with state 3. A known key given a different value takes that value
     * with state 1, and one given the same value while in state 2 moves to state 0. Because NaN !=
     * NaN, passing NaN always counts as a change.
     */
    public final void addWeight(WeightKey weight, float f) {
        StateHolder stateHolder = this.owner;
        p36 table = stateHolder.weights;
        if (table == null) {
            table = new p36();
            stateHolder.weights = table;
        }
        int index = ArraySearch.indexOf(weight, (WeightKey[]) table.keys);
        if (index < 0) {
            int size = table.size;
            WeightKey[] keys = (WeightKey[]) table.keys;
            // All three arrays grow together to twice their length, keeping slot i aligned across
            // them; for example, a full table of 4 grows to 8.
            if (size == keys.length) {
                int newCapacity = size * 2;
                table.keys = (WeightKey[]) Arrays.copyOf(keys, newCapacity);
                table.values = Arrays.copyOf((float[]) table.values, newCapacity);
                table.states = Arrays.copyOf((byte[]) table.states, newCapacity);
            }
            ((WeightKey[]) table.keys)[size] = weight;
            ((byte[]) table.states)[size] = 3;
            ((float[]) table.values)[size] = f;
            table.size++;
            return;
        }
        float f2 = ((float[]) table.values)[index];
        if (f2 != f) {
            ((float[]) table.values)[index] = f;
            ((byte[]) table.states)[index] = 1;
        } else if (((byte[]) table.states)[index] == 2) {
            ((byte[]) table.states)[index] = 0;
        }
    }

    @Override // unnamed.ValueBounds
    public final float getMaxValue() {
        return this.owner.getMaxValue();
    }

    @Override // unnamed.ValueBounds
    public final float getMinValue() {
        return this.owner.getMinValue();
    }
}
