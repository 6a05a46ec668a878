/*
 * Immutable pairing of a connectivity state with a status detail, used as a value: equality needs
 * equal states and the very same status instance.
 */
package unnamed;

public final class StateStatus {
    public final ConnectivityState state;
    public final StatusDetail status;

    public StateStatus(ConnectivityState state, StatusDetail status) {
        this.state = state;
        // Only status is checked for null; state is stored as given.
        CommonUtils.checkNotNull(status, "status is null");
        this.status = status;
    }

    public static StateStatus forNonErrorState(ConnectivityState state) {
        CommonUtils.checkState("state is TRANSIENT_ERROR. Use forError() instead", state != ConnectivityState.TRANSIENT_FAILURE);
        return new StateStatus(state, StatusDetail.OK);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof StateStatus) {
            StateStatus that = (StateStatus) obj;
            return this.state.equals(that.state) && this.status == that.status;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.state.hashCode() ^ this.status.hashCode();
    }

    @Override
    public final String toString() {
        // An OK status prints as the bare state; otherwise the status follows in parentheses, as
        // in state(status).
        if (this.status.isOk()) {
            return this.state.toString();
        }
        return this.state + "(" + this.status + ")";
    }
}
