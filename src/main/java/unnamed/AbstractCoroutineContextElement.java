/*
 * A base context element that stores its key and passes fold, get, minusKey and plus to static
 * helpers in ArrayUtils2, handing itself over as the single element, so subclasses only need to
 * supply a key.
 */
package unnamed;

public abstract class AbstractCoroutineContextElement implements CoroutineContextElement {
    private final ContextKey key;

    public AbstractCoroutineContextElement(ContextKey contextKey) {
        // A null key fails here with a NullPointerException at construction time.
        contextKey.getClass();
        this.key = contextKey;
    }

    @Override
    public <R> R fold(R r, BinaryFunction2 binaryFunction2) {
        return (R) ArrayUtils2.foldElement(this, r, binaryFunction2);
    }

    @Override
    public <E extends CoroutineContextElement> E get(ContextKey contextKey) {
        return (E) ArrayUtils2.getElement(this, contextKey);
    }

    @Override
    public ContextKey getKey() {
        return this.key;
    }

    @Override
    public CoroutineContext2 minusKey(ContextKey contextKey) {
        return ArrayUtils2.minusElementKey(this, contextKey);
    }

    @Override
    public CoroutineContext2 plus(CoroutineContext2 coroutineContext2) {
        return ArrayUtils2.plusContext(this, coroutineContext2);
    }
}
