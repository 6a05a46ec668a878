/*
 * Named mode values pairing a label with a float threshold, with equality and hashing based on
 * both fields and toString giving the label. EXPAND_CONTAINERS has threshold 0 and HINGE has -1.
 */
package unnamed;

public final class ExpansionMode {
    public static final ExpansionMode EXPAND_CONTAINERS = new ExpansionMode("expandContainers", 0f);
    public static final ExpansionMode HINGE;
    public final String name;
    public final float threshold;

    static {
        RatioFactory.ratio(0.5f);
        HINGE = new ExpansionMode("hinge", -1.0f);
    }

    public ExpansionMode(String name, float threshold){
        this.name = name;
        this.threshold = threshold;
    }

    @Override
    public final String toString(){
        return this.name;
    }

    @Override
    public final boolean equals(Object other){
        if (other == this)
            return true;
        return other instanceof ExpansionMode && this.threshold == ((ExpansionMode) other).threshold && this.name.equals(((ExpansionMode) other).name);
    }

    @Override
    public final int hashCode(){
        // Combines the threshold hash times 31 with the name hash, matching the two fields
        // compared in equals.
        return Float.hashCode(this.threshold) * 31 + (this.name.hashCode());
    }
}
