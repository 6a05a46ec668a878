/*
 * Runs one of two teardown steps on a ServiceBindingManager, chosen by kind. Kind 0, under the
 * manager's lock, releases one ongoing call and unbinds the service connection only when no other
 * call remains. Then afterUnbind runs. Any other kind treats target as a BinderDeathCallback,
 * unlinks its owner's death recipient from the service binder, and clears the service and bound
 * flag.
 */
package unnamed;

public final class ConnectionCleanupTask extends GuardedTask {
    public final int kind;
    public final Object target;

    public ConnectionCleanupTask(Object obj, int i) {
        super();
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void execute() {
        switch (this.kind) {
            case 0:
                Object obj = ((ServiceBindingManager) this.target).lock;
                synchronized (obj) {
                    // A count of 2 drops to 1 and the connection stays open. A count of 1 drops to
                    // 0, and a count already at 0 is not decremented, so both go on to unbind.
                    if (((ServiceBindingManager) this.target).activeCallCount.get() > 0 && ((ServiceBindingManager) this.target).activeCallCount.decrementAndGet() > 0) {
                        ((ServiceBindingManager) this.target).logger.d("Leaving the connection open for other ongoing calls.");
                        return;
                    }
                    if (((ServiceBindingManager) this.target).service != null) {
                        ((ServiceBindingManager) this.target).logger.d("Unbind from service.");
                        ((ServiceBindingManager) this.target).context.unbindService(((ServiceBindingManager) this.target).connection);
                        ((ServiceBindingManager) this.target).isBound = false;
                        ((ServiceBindingManager) this.target).service = null;
                        ((ServiceBindingManager) this.target).connection = null;
                    }
                    ((ServiceBindingManager) this.target).afterUnbind();
                    return;
                }
            default:
                ServiceBindingManager manager = (ServiceBindingManager) ((BinderDeathCallback) this.target).owner;
                manager.logger.d("unlinkToDeath");
                manager.service.asBinder().unlinkToDeath(manager.deathRecipient, 0);
                manager.service = null;
                manager.isBound = false;
                return;
        }
    }
}
