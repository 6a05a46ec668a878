/*
 * Collects style references in static fields that are set once when the class initializes, each
 * pointing at a shared instance of another type, alongside a singleton instance.
 */
package unnamed;

public final class Defaults6 {

    public static final Defaults6 instance = new Defaults6();
    public static final MoreTextUtils titleStyle = MoreTextUtils.standard;
    public static final BaseStyle bodyStyle = BaseStyle.standard;
    /**
     * Four fields share the type SemanticsPropertyMerger but each refers to a different constant
     * instance.
     */
    public static final SemanticsPropertyMerger captionStyle = SemanticsPropertyMerger.focusMerger;
    public static final SemanticsPropertyMerger labelStyle = SemanticsPropertyMerger.dialogMerger;
    public static final SemanticsPropertyMerger hintStyle = SemanticsPropertyMerger.traversalMerger;
    public static final SemanticsPropertyMerger errorStyle = SemanticsPropertyMerger.layoutInfoMerger;
    public static final LayoutAlignments linkStyle = LayoutAlignments.standard;
}
