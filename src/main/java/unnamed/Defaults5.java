/*
 * Holds one shared TaggedValue built with tag 14; static initialization also reads
 * InitOrder.value.
 */
package unnamed;

public abstract class Defaults5 {
    public static final TaggedValue DEFAULT_INSTANCE = new TaggedValue(14);

    static {
        int value = InitOrder.value;
    }
}
