package unnamed;

/**
 * A Consistency Mode of the transaction
 */
public enum ConsistencyMode {
    TRANSACTION,

    NEW_TRANSACTION,

    READ_TIME,

    /**
     * Stands for no selector being set, rather than a mode of its own.
     */
    CONSISTENCYSELECTOR_NOT_SET,
}
