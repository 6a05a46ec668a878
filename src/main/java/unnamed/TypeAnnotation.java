package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Carries a class, readable at runtime. */
@Retention(RetentionPolicy.RUNTIME)
public @interface TypeAnnotation {
  /**
   * Retained at run time so the class can be read back through reflection.
   */
  @SuppressWarnings("rawtypes")
  Class value();
}
