package unnamed;

/**
 * Continuation that stores the value it is resumed with and drops its delegate.
 */
public final class ContinuationAwaiter implements ContinuationCallback {
    public ScopeMarker scope;
    public ContinuationCallback delegate;
    public Object result;

    /**
     * Always the empty context, whatever the delegate's context was.
     */
    @Override
    public ExecutionContext getContext() {
        return EmptyExecutionContext.INSTANCE;
    }

    @Override
    public void resumeWith(Object returnValue) {
        // The delegate is dropped on resume, so it is never called; the value is left in result
        // for the caller to read.
        this.delegate = null;
        this.result = returnValue;
    }
}
