/*
 * Forwards one stored int to the context's receiver as a start, update or end call, chosen by
 * kind; 0 picks start, 1 picks update, and any other kind, negative ones included, falls through
 * to end.
 */
package unnamed;

public final class IntArgOperation implements Operation {

    public final int kind;

    public final int value;

    public IntArgOperation(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final void apply(OperationContext context) {
        final OperationContext target = context;
        switch (kind) {
            case 0:
                target.receiver.handleStart(this.value);
                break;
            case 1:
                target.receiver.handleUpdate(this.value);
                break;
            default:
                target.receiver.handleEnd(this.value);
        }
    }

}
