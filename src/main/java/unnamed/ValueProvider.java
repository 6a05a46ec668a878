package unnamed;

/** Provides a value for a given request. */
public interface ValueProvider {

    /**
     * Returns an untyped value; callers cast it to what the request expects.
     */
    Object provide(ProvideRequest provideRequest);
}
