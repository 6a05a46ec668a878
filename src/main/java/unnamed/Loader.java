package unnamed;

/**
 * Produces a result for a continuation and returns it untyped.
 */
public interface Loader {
    Object load(Continuation3 continuation);
}
