/*
 * Holds four boxed Integer values, each possibly null, fixed at construction since every field is
 * final.
 */
package unnamed;

public final class QuadInts {
    public final Integer first;
    public final Integer second;
    public final Integer third;
    public final Integer fourth;

    public QuadInts(Integer first, Integer second, Integer third, Integer fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
