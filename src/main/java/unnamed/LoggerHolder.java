/*
 * Shares one class-named Logger and one ThreadLocal slot statically; each thread sees its own slot
 * value.
 */
package unnamed;

import java.util.logging.Logger;

public final class LoggerHolder extends HolderBase {
  public static final Logger LOGGER = Logger.getLogger(LoggerHolder.class.getName());
  public static final ThreadLocal CURRENT = new ThreadLocal<>();
}
