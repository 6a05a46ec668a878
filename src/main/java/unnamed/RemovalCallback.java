/*
 * Registration handle whose remove() marks the owner flag cancelled and then posts an
 * UnregisterTask for the subscription to the handler's executor; mode 0 and every other mode take
 * the same steps.
 */
package unnamed;

public final class RemovalCallback implements Registration {
    public RemovalCallback(RegistrationFlag owner, ConfigHolder handler, Subscription request, int mode){
        this.mode = mode;
        this.owner = owner;
        this.handler = handler;
        this.request = request;
    }

    @Override
    public final void remove() {
        switch (this.mode) {
            case 0: {
                RegistrationFlag owner = this.owner;
                ConfigHolder handler = this.handler;
                Subscription request = this.request;
                // The flag is set on the calling thread before the unregister work is handed to
                // the executor.
                owner.cancelled = true;
                ((TaskExecutor) handler.executor).execute(new UnregisterTask(handler, request, 0));
                break;
            }

            default: {
                RegistrationFlag owner = this.owner;
                ConfigHolder handler = this.handler;
                Subscription request = this.request;
                owner.cancelled = true;
                ((TaskExecutor) handler.executor).execute(new UnregisterTask(handler, request, 0));
            }
        }
    }

    public final int mode;
    public final ConfigHolder handler;
    public final RegistrationFlag owner;
    public final Subscription request;
}
