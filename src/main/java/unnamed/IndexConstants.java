package unnamed;

public abstract class IndexConstants {
    /**
     * Always 0.
     */
    public static final int FIRST_INDEX;

    static {
        FIRST_INDEX = 0;
        // Reads Sentinels so that its static initializer runs first.
        int defaultValue = Sentinels.DEFAULT;
    }
}
