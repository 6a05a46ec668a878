package unnamed;

public final class DelegatingConsentSource implements ContextKey {

  public final FieldTransform callback;
  // Nested wrappers are unwrapped, so this is always the innermost key.
  public final ContextKey inner;

  public DelegatingConsentSource(ContextKey context, FieldTransform callback) {
    this.callback = callback;
    // Wrapping a wrapper keeps its innermost key but not the wrapped callback.
    inner = context instanceof DelegatingConsentSource ? ((DelegatingConsentSource) context).inner : context;
  }
}
