/*
 * Unchecked exception that carries an ErrorKind alongside the wrapped cause, which getCause
 * returns from its own field.
 */
package unnamed;

public final class WrappedException extends RuntimeException {

    public final ErrorKind kind;
    public final Throwable cause;

    public WrappedException(ErrorKind kind, Throwable cause){
        // RuntimeException(Throwable) also sets the message to the cause's toString.
        super(cause);
        this.kind = kind;
        this.cause = cause;
    }

    @Override
    public final Throwable getCause() {
        return this.cause;
    }
}
