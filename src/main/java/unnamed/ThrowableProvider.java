/*
 * Single-method interface supplying a Throwable on request.
 */
package unnamed;

public interface ThrowableProvider {
   Throwable provideThrowable();
}
