/*
 * Wraps a Repository so that each read or write of one keyed value runs as its own transaction
 * through CommonUtils.performTransaction. Every method builds a small action object holding the
 * key, plus the value and a kind code for writes, and hands it over. Reads pass the flags true,
 * false and cast the result to the expected type; writes pass false, true and ignore the result.
 */
package unnamed;

public final class KeyValueStore {

    public final Repository database;

    public final StoreHelper cache;

    public KeyValueStore(Repository repository) {
        this.database = repository;
        this.cache = new StoreHelper(5);
    }

    public final StoredEntry getEntry(String key) {
        // Forces a NullPointerException on a null key before any action is built or any
        // transaction starts.
        key.getClass();
        KeyedLambda action = new KeyedLambda(key, 13);
        return (StoredEntry) CommonUtils.performTransaction(this.database, true, false, action);
    }

    public final StoredBatch getBatch(String key) {
        key.getClass();
        KeyedLambda action = new KeyedLambda(key, 12);
        return (StoredBatch) CommonUtils.performTransaction(this.database, true, false, action);
    }

    public final void putTimestamp(long value, String key) {
        key.getClass();
        // The transaction's result is unboxed as a Number and then discarded, so a non-numeric
        // result would throw ClassCastException here.
        LongValueUpdate action = new LongValueUpdate(0, value, key);
        ((Number) CommonUtils.performTransaction(this.database, false, true, action)).intValue();
    }

    public final void putCount(int value, String key) {
        key.getClass();
        IntValueUpdate action = new IntValueUpdate(key, value, 1);
        CommonUtils.performTransaction(this.database, false, true, action);
    }

    public final void putIndex(int value, String key) {
        key.getClass();
        IntValueUpdate action = new IntValueUpdate(value, key);
        CommonUtils.performTransaction(this.database, false, true, action);
    }

    public final void putDuration(long value, String key) {
        key.getClass();
        LongValueUpdate action = new LongValueUpdate(1, value, key);
        CommonUtils.performTransaction(this.database, false, true, action);
    }

    public final void updateEntry(StoredEntry entry, String key) {
        key.getClass();
        LevelMapper action = new LevelMapper(28, entry, key);
        ((Number) CommonUtils.performTransaction(this.database, false, true, action)).intValue();

    }

}
