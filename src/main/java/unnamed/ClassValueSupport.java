/*
 * Records once, at class load, whether the runtime provides java.lang.ClassValue; any lookup
 * failure leaves it false.
 */
package unnamed;

public abstract class ClassValueSupport {
   public static final boolean hasClassValue;

   static {
      boolean available = false;

      // Detects whether java.lang.ClassValue exists on this runtime.
      try {
         Class.forName("java.lang.ClassValue");
         available = true;
      } catch (Throwable e) {
      }

      hasClassValue = available;
   }
}
