/*
 * Holds a list of groups fixed at construction, along with its length, value equality and a lazily
 * cached hash. The constructor copies the given groups and compares every pair. Each equal pair is
 * logged as an error, but the input is not rejected.
 */
package unnamed;

public final class TrackGroupArray {
    public static final TrackGroupArray EMPTY = new TrackGroupArray(new TaskRequest[0]);

    static {
        ByteUtils.toMaxRadixString(0);
    }

    public final int length;
    /**
     * Zero means the hash has not been computed yet. A list whose hash really is zero is
     * recomputed on every call.
     */
    public int hashCodeCache;
    public final TaskGroup trackGroups;

    public TrackGroupArray(TaskRequest... groups) {
        this.trackGroups = Tasks2.copyOfArray(groups);
        this.length = groups.length;
        int start = 0;
        // Each pair is compared once, which takes quadratic time. Three identical groups log three
        // errors, for pairs 0-1, 0-2 and 1-2.
        while (start < this.trackGroups.size) {
            int next = start + 1;
            for (int i = next; i < this.trackGroups.size; i++) {
                if (((TaskRequest) this.trackGroups.get(start)).equals(this.trackGroups.get(i))) {
                    CommonUtils.logErrorWithThrowable("TrackGroupArray", "", new IllegalArgumentException("Multiple identical TrackGroups added to one TrackGroupArray."));
                }
            }
            start = next;
        }
    }

    public final TaskRequest getTrackGroup(int i) {
        return (TaskRequest) this.trackGroups.get(i);
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o != null) {
                Class c = o.getClass();
                if (TrackGroupArray.class == c) {
                    TrackGroupArray trackGroupArray = (TrackGroupArray) o;
                    // Equality needs the same length and equal group lists in the same order.
                    return this.length == trackGroupArray.length && this.trackGroups.equals(trackGroupArray.trackGroups);
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hashCodeCache = this.hashCodeCache;
        if (hashCodeCache == 0) {
            hashCodeCache = this.trackGroups.hashCode();
            this.hashCodeCache = hashCodeCache;
        }
        return hashCodeCache;
    }
}
