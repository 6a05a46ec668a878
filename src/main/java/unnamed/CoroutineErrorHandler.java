/*
 * A coroutine exception-handler context element whose handleException dispatches on kind: the key
 * constructor sets kind 0 and routes failures to reportFailure, while the owner constructor
 * registers under the shared handler key with kind 1 and routes them to ignoreFailure.
 */
package unnamed;

public final class CoroutineErrorHandler extends ContextElementBase implements ExceptionHandlerElement {
    public final int kind;

    public CoroutineErrorHandler(HandlerOwner owner) {
        super(ExceptionHandlerKey.INSTANCE);
        this.kind = 1;
    }

    private final void reportFailure(CoroutineContext2 context2, Throwable th) {}

    private final void ignoreFailure(CoroutineContext2 context2, Throwable th) {}

    @Override
    public final void handleException(CoroutineContext2 context2, Throwable th) {
        switch (this.kind) {
            case 0:
                reportFailure(context2, th);
                break;
            default:
                ignoreFailure(context2, th);
                break;
        }

    }

    public CoroutineErrorHandler(ContextKey key) {
        super(key);
        this.kind = 0;
    }
}
