/*
 * An action that resets or reads its host by kind: kind 0 calls reset(null, null) and returns
 * Unit, and any other kind returns the host's current() value. The constructor taking a Marker
 * always picks kind 0.
 */
package unnamed;

public final class HostAction implements Action {
    public final int kind;
    public final ActionHost actionHost;

    public HostAction(ActionHost actionHost, Marker unit) {
        this.kind = 0;
        this.actionHost = actionHost;
    }

    public HostAction(int i, ActionHost actionHost) {
        this.kind = i;
        this.actionHost = actionHost;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.actionHost.reset(null, null);
                return Unit.INSTANCE;

            case 1:
                return this.actionHost.current();

            default:
                return this.actionHost.current();
        }
    }
}
