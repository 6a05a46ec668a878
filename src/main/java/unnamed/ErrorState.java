/*
 * Wraps a failure cause as a state ranked at Integer.MAX_VALUE, the largest int priority.
 */
package unnamed;

public final class ErrorState extends PriorityState {
    public final Throwable cause;

    public ErrorState(Throwable cause) {
        super(Integer.MAX_VALUE);
        this.cause = cause;
    }
}
