package unnamed;

/**
 * Holds the default flag value, which is 0.
 */
public abstract class DefaultValues {
   public static final int DEFAULT_FLAGS;

   static {
      DEFAULT_FLAGS = 0;
      // Reading the field makes sure FlagHolder is initialized.
      int flags = FlagHolder.FLAGS;
   }
}
