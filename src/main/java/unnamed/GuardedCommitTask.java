/*
 * BackgroundTask that runs on the executor of the CommitController held in state.third. Inside a
 * TraceScope it applies a CommitRequest to the CommitTarget in state.first. A pending request in
 * state.second takes precedence over the one given at construction. After applying, it always
 * finishes the commit and fires one of two signals from the controller.
 */
package unnamed;

public final class GuardedCommitTask extends BackgroundTask {
    public final ObjectTriple state;
    public final CommitRequest request;
    public final Options response;

    public GuardedCommitTask(ObjectTriple state, CommitRequest request, Options options) {
        super(((CommitController) state.third).executor, 1);
        this.state = state;
        this.request = request;
        this.response = options;
    }

    @Override
    public final void execute() {
        // Any error from commitState is rethrown after the tracer is touched again, and an error
        // raised by that second step is added to it as suppressed.
        TraceScope.begin();
        Tracer tracer;
        try {
            TraceScope.enter();
            tracer = TraceScope.tracer;
            tracer.getClass();
            commitState();
        } catch (Throwable error) {
            try {
                TraceScope.tracer.getClass();
            } catch (Throwable closeError) {
                error.addSuppressed(closeError);
            }
            throw error;
        }
        tracer.getClass();
    }

    public final void commitState() {
        CommitRequest request = this.request;
        Options options = this.response;
        CommitRequest pending = (CommitRequest) this.state.second;
        // A pending request replaces both the request and the options, so the options given at
        // construction are dropped in favour of a fresh Options.
        if (pending != null) {
            options = new Options();
            request = pending;
        }
        ((CommitController) this.state.third).committing = true;
        try {
            ((CommitTarget) this.state.first).apply(request, options);
        } finally {
            ((CommitController) this.state.third).finishCommit();
            ObjectTriple signals = ((CommitController) this.state.third).signals;
            // Checks emptiness of the request that was actually applied, which is the pending one
            // if there was one. An empty request fires the second signal and any other fires the
            // third.
            if (request.isEmpty()) {
                ((Signal) signals.second).signal();
            } else {
                ((Signal) signals.third).signal();
            }
        }
    }
}
