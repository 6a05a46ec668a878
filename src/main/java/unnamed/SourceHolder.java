/*
 * Holds one SourceSpec. A null argument throws NullPointerException at construction.
 */
package unnamed;

public final class SourceHolder {
    public final SourceSpec source;

    public SourceHolder(SourceSpec sourceSpec) {
        sourceSpec.getClass();
        this.source = sourceSpec;
    }
}
