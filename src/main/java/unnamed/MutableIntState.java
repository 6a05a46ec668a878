/*
 * Holds one int in a chain of snapshot records. Reads pick the record valid for the current
 * snapshot. Writes obtain a writable record under the global snapshot lock and then report the
 * write. Parcelling stores only the current value.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class MutableIntState extends SnapshotStateBase implements Parcelable, MutableState, StateObject {
    public static final Parcelable.Creator<MutableIntState> CREATOR = new StateCreator(6);
    public IntStateRecord state;

    public MutableIntState(int value) {
        Snapshot snapshot = Snapshots.getCurrentSnapshot();
        IntStateRecord record = new IntStateRecord(snapshot.getId(), value);
        // Outside the global snapshot, a second record with id 1 and the same value is chained
        // behind the first.
        if (!(snapshot instanceof GlobalSnapshot)) {
            record.next = new IntStateRecord(1L, value);
        }
        this.state = record;
    }

    public final SnapshotPolicy getPolicy() {
        return PrefsSerializer.KIND_14;
    }

    public final void prependStateRecord(StateRecord value) {
        this.state = (IntStateRecord) value;
    }

    public final StateRecord getFirstStateRecord() {
        return this.state;
    }

    public final StateRecord mergeRecords(StateRecord previous, StateRecord current, StateRecord applied) {
        IntStateRecord currentRecord = (IntStateRecord) current;
        int i = currentRecord.value;
        // Concurrent changes merge only when both sides hold the same int; otherwise null is
        // returned and no merged record is produced.
        if (i == ((IntStateRecord) applied).value) {
            return currentRecord;
        }
        return null;
    }

    public final int getValue() {
        return ((IntStateRecord) Snapshots.readable(this.state, this)).value;
    }

    public final void setValue(int value) {
        IntStateRecord current = (IntStateRecord) Snapshots.readFirst(this.state);
        // Writing an equal value is skipped, so no record is created and no write is reported.
        if (current.value != value) {
            IntStateRecord record = this.state;
            Snapshot snapshot;
            synchronized (Snapshots.lock) {
                snapshot = Snapshots.getCurrentSnapshot();
                ((IntStateRecord) Snapshots.writableRecord(record, this, snapshot, current)).value = value;
            }
            // Reported after the lock is released, using the snapshot captured inside it.
            Snapshots.writeObserved(snapshot, this);
        }
    }

    public final String toString() {
        return "MutableIntState(value=" + ((IntStateRecord) Snapshots.readFirst(this.state)).value + ")@" + hashCode();
    }

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getValue());
    }
}
