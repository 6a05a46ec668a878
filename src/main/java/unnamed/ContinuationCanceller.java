/*
 * When the watched job completes, reads its final state and resumes the waiting callback with it.
 * A failed state is passed through as is; any other state is unboxed first.
 */
package unnamed;

public final class ContinuationCanceller extends CompletionNode {
    public final WaitingJob continuation;
    public final ResumeCallback resumer;

    public ContinuationCanceller(WaitingJob continuation, ResumeCallback resumer) {
        this.continuation = continuation;
        this.resumer = resumer;
    }

    @Override
    public final boolean handlesCancelling() {
        return false;
    }

    @Override
    public final void onComplete(Throwable cause) {
        Object state = this.continuation.getState();
        Object result = !(state instanceof FailedState) ? JobStates.unbox(state) : state;
        this.resumer.resume(this.continuation, result);
    }
}
