/*
 * Carries one payload with a kind tag, and when dispatched forwards the payload to the matching
 * callback on the visitor's handler.
 */
package unnamed;

public final class DispatchAction implements ActionReceiver {
    public final int kind;

    public final Object payload;

    public DispatchAction(final Object payload, final int kind) {
        super();
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void dispatch(final ActionVisitor actionVisitor) {
        // Kind 0 expects a Trace, kind 1 a LegacyIdentityResult, and any other value an error. A
        // payload that does not match its kind throws ClassCastException at the cast.
        switch (kind) {
            case 0:
                actionVisitor.handler.onTrace((Trace) payload);
                break;
            case 1:
                actionVisitor.handler.onResult((LegacyIdentityResult) payload);
                break;
            default:
                actionVisitor.handler.onError((LegacyIdentityError) payload);
                break;
        }
    }
}
