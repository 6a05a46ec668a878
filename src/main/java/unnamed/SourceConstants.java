/*
 * Shared descriptors for all four pairings of no source or SourceNode.ROOT with the boolean flag
 * set to false or true.
 */
package unnamed;

public abstract class SourceConstants {
    public static final SourceDescriptor NO_SOURCE = new SourceDescriptor(null, false);
    public static final SourceDescriptor NO_SOURCE_RESTRICTED = new SourceDescriptor(null, true);
    public static final SourceDescriptor ROOT_SOURCE = new SourceDescriptor(SourceNode.ROOT, false);
    public static final SourceDescriptor ROOT_SOURCE_RESTRICTED = new SourceDescriptor(SourceNode.ROOT, true);
}
