package unnamed;

/**
 * Node that passes a handle to its callback on enter and null on exit.
 */
public final class CallbackAdapter extends Node {
    public NodeCallback callback;
    public final NodeHandle callbackHolder;

    public CallbackAdapter(NodeCallback callback) {
        this.callback = callback;
        // One handle is created per adapter and passed on every enter.
        callbackHolder = new NodeHandle(this, 7);
    }

    /**
     * Enter and exit must alternate; the callback receives the handle on enter and null on exit,
     * so a null argument means detached.
     */
    @Override
    public final void onEnter() {
        callback.invoke(callbackHolder);
    }

    @Override
    public final void onExit() {
        callback.invoke(null);
    }
}
