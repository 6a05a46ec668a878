package unnamed;

public interface ValueSupplier extends ValueHolder {
    /**
     * Returns the supplied value.
     */
    public abstract Object getResult();
}
