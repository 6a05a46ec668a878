/*
 * An unchecked signal for abandoning a search.
 */
package unnamed;

/** Thrown by the bot's search when its node or time budget is used up. */
public final class BudgetExceededException extends RuntimeException {
    public BudgetExceededException() {
        // No stack trace is filled in, which keeps repeated throws cheap.
        super(null, null, false, false);
    }
}
