/*
 * Keeps one float in a snapshot record: copyFrom takes the float from another record of this type,
 * and copyAtTime clones the float into a new record under the given long.
 */
package unnamed;

public final class FloatKeyFrame extends SnapshotRecord {
    public float value;

    public FloatKeyFrame(long j, float f) {
        super(j);
        this.value = f;
    }

    @Override
    public final void copyFrom(SnapshotRecord record) {
        record.getClass();
        this.value = ((FloatKeyFrame) record).value;
    }

    @Override
    public final SnapshotRecord copyAtTime(long j) {
        return new FloatKeyFrame(j, this.value);
    }
}
