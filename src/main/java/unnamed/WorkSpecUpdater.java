/*
 * A FieldTransform that runs one SQL UPDATE on the database passed to invoke, setting the stored
 * timestamp on the workspec row whose id is workSpecId. Mode 0 sets schedule_requested_at and
 * returns the changed-row count from Queries.changedRowCount; any other mode sets
 * last_enqueue_time and returns Unit. Any throwable from preparing, binding or stepping is
 * rethrown unchanged.
 */
package unnamed;

public final class WorkSpecUpdater implements FieldTransform {
    
    public final int mode;
    
    public final long timestamp;
    
    public final String workSpecId;
    
    public WorkSpecUpdater(final int mode, final long timestamp, final String workSpecId) {
        super();
        this.mode = mode;
        this.timestamp = timestamp;
        this.workSpecId = workSpecId;
    }
    
    @Override
    public final Object invoke(final Object o) {
        try {
            switch (mode) {
                case 0: {
                    final String workSpecId = this.workSpecId;
                    final long timestamp = this.timestamp;
                    final Database database = (Database)o;
                    database.getClass();
                    // Placeholders are bound by 1-based index: index 1 takes the timestamp and
                    // index 2 the id.
                    final Statement statement = database.prepare("UPDATE workspec SET schedule_requested_at=? WHERE id=?");
                    try {
                        statement.bindLong(1, timestamp);
                        statement.bindText(2, workSpecId);
                        statement.step();
                        // The count is read from the database right after step, before finally
                        // closes the statement.
                        return Queries.changedRowCount(database);
                    }
                    finally {
                        // Closes the statement whether the update succeeds or bind or step throws.
                        statement.close();
                    }
                }
                default: {
                    final String workSpecId2 = this.workSpecId;
                    final long timestamp2 = this.timestamp;
                    final Database database2 = (Database)o;
                    database2.getClass();
                    final Statement statement2 = database2.prepare("UPDATE workspec SET last_enqueue_time=? WHERE id=?");
                    try {
                        statement2.bindLong(1, timestamp2);
                        statement2.bindText(2, workSpecId2);
                        statement2.step();
                        return Unit.INSTANCE;
                    }
                    finally {
                        statement2.close();
                    }
                }
            }
        } catch (Throwable thrown) {
            // Checked exceptions leave invoke here without being wrapped or declared.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged. The
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
