/*
 * Declares one load operation taking a Kotlin Continuation, the Java form of a suspending
 * function.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface Loader {
    Object load(Continuation continuation);
}
