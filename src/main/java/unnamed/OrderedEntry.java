/*
 * Orders entries by their int order alone, ignoring the payload.
 */
package unnamed;

public final class OrderedEntry implements Comparable {
    public final int order;
    public final Payload payload;

    public OrderedEntry(int order, Payload payload) {
        this.order = order;
        this.payload = payload;
    }

    @Override
    public final int compareTo(Object o) {
        OrderedEntry other = (OrderedEntry) o;
        // Integer.compare avoids the overflow a subtraction would hit, as with MIN_VALUE compared
        // against 1.
        return Integer.compare(this.order, other.order);
    }
}
