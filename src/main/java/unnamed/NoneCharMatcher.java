/*
 * A character matcher that rejects every character; NONE is a shared instance.
 */
package unnamed;

public final class NoneCharMatcher extends CharMatcherBase {
  public static final NoneCharMatcher NONE = new NoneCharMatcher("CharMatcher.none()");

  public NoneCharMatcher(String description) {
    super(description);
  }

  @Override
  public final boolean matches(char c) {
    return false;
  }
}
