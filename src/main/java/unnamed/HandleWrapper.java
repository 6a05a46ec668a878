/*
 * Hands a Handle straight to the do_ superclass constructor and adds nothing else.
 */
package unnamed;

import dramerex.do_;

public final class HandleWrapper extends do_ {
  public HandleWrapper(Handle handle) {
    super(handle);
  }
}
