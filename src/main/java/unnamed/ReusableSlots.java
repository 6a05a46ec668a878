package unnamed;

public final class ReusableSlots {
    public final TypedHolder pool = new TypedHolder(4);
    // Refers to the same holder as pool
    public final TypedHolder poolCopy = pool;
    public boolean ready;
    public SlotContent current;
}
