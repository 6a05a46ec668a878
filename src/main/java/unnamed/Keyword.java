package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Runtime annotation carrying a name and optional alternate names. */
@Retention(value = RetentionPolicy.RUNTIME)
public @interface Keyword {

  /** The primary name. */
  String value();

  /** Alternate names. */
  String[] alternate() default {};
}
