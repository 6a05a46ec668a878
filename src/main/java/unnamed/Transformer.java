/*
 * Abstract coroutine dispatcher element registered under KIND_3, with a polymorphic Key whose
 * callback casts an element. get and minusKey resolve a key either by identity with KIND_3 or
 * through that callback. dispatchSafely delegates to a shared default helper, and
 * limitedParallelism2 wraps this dispatcher after validating the parallelism.
 */
package unnamed;

public abstract class Transformer extends AbstractCoroutineContextElement implements CoroutineContextElement {
    public static final DelegatingConsentSource Key = new DelegatingConsentSource(PrefsSerializer.KIND_3, new ElementCastLambda(13));

    public Transformer() {
        super(PrefsSerializer.KIND_3);
    }

    public abstract void dispatch(CoroutineContext2 context, Runnable runnable);

    public void dispatchSafely(CoroutineContext2 context, Runnable blocks) {
        DispatchHelpers.dispatchDefault(this, context, blocks);
    }

    @Override
    public final CoroutineContextElement get(ContextKey key) {
        // Throws NullPointerException early for a null key.
        key.getClass();
        if (key instanceof DelegatingConsentSource) {
            DelegatingConsentSource consentSource = (DelegatingConsentSource) key;
            ContextKey ownKey = getKey();
            ownKey.getClass();
            // Matches when the polymorphic key is this element's own key or wraps it as inner; the
            // callback result is returned only if it is an element.
            if (ownKey == consentSource || consentSource.inner == ownKey) {
                CoroutineContextElement element = (CoroutineContextElement) consentSource.callback.invoke(this);
                if (element instanceof CoroutineContextElement) {
                    return element;
                }
            }
        } else if (PrefsSerializer.KIND_3 == key) {
            return this;
        }
        return null;
    }

    @Override
    public final CoroutineContext2 minusKey(ContextKey key) {
        key.getClass();
        if (key instanceof DelegatingConsentSource) {
            DelegatingConsentSource consentSource = (DelegatingConsentSource) key;
            ContextKey ownKey = getKey();
            ownKey.getClass();
            // Removing a matching key gives the empty context only when the callback yields
            // non-null; otherwise this element stays.
            if ((ownKey == consentSource || consentSource.inner == ownKey) && (CoroutineContextElement) consentSource.callback.invoke(this) != null) {
                return Dispatchers2.EMPTY;
            }
            return this;
        }
        return PrefsSerializer.KIND_3 == key ? Dispatchers2.EMPTY : this;
    }

    public boolean isDispatchNeeded(CoroutineContext2 context) {
        // Every dispatcher except UnconfinedDispatcher requests dispatch.
        return !(this instanceof UnconfinedDispatcher);
    }

    public Transformer limitedParallelism2(int parallelism, String name) {
        // Validates parallelism before wrapping this dispatcher in a limiting view.
        ParallelismChecks.checkParallelism(parallelism);
        return new LimitedParallelismDispatcher(this, parallelism, name);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + '@' + ResultKt.hexAddress(this);
    }
}
