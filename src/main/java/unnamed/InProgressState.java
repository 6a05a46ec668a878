/*
 * Holds an in-progress state carrying the latest progress event; equality and hashing depend only
 * on that event, and a null event is refused with a NullPointerException at construction.
 */
package unnamed;

public final class InProgressState extends RandomUtils {
    public final ProgressEvent latestEvent;

    public InProgressState(ProgressEvent progressEvent) {
        progressEvent.getClass();
        super();
        this.latestEvent = progressEvent;
    }

    @Override
    public final String toString() {
        return "InProgress(latestEvent=" + this.latestEvent + ", direction=-1)";
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || InProgressState.class != obj.getClass()) {
            return false;
        }
        return Intrinsics.areEqual(this.latestEvent, ((InProgressState) obj).latestEvent);
    }

    @Override
    public final int hashCode() {
        // For example, an event hash of 100 gives 69.
        return this.latestEvent.hashCode() - 31;
    }
}
