/*
 * Value record pairing an owner object with a long key. Equality uses both fields. The hash is 31
 * times the owner's hash plus the key's hash.
 */
package unnamed;

/**
 * Data associated with a registered predictive back handler.
 */
public final class PredictiveBackHandlerInfo extends BackHandlerEntry {

    public final Object owner;
    public final long compositeKey;

    public PredictiveBackHandlerInfo(Object owner, long compositeKey) {
        super();
        this.owner = owner;
        this.compositeKey = compositeKey;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PredictiveBackHandlerInfo)) return false;
        PredictiveBackHandlerInfo that = (PredictiveBackHandlerInfo) other;
        // owner must not be null, or equals and hashCode throw NullPointerException.
        return owner.equals(that.owner) && compositeKey == that.compositeKey;
    }

    @Override
    public int hashCode() {
        int result = owner.hashCode();
        result = 31 * result + Long.hashCode(compositeKey);
        return result;
    }

    @Override
    public String toString() {
        return "PredictiveBackHandlerInfo(owner=" + owner + ", compositeKey=" + compositeKey + ')';
    }
}
