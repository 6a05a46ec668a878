/*
 * Wraps a Resolvable, passing 0 to WrapperBase; resolveWith resolves the delegate against the
 * context and returns a new wrapper around the result, leaving this one unchanged.
 */
package unnamed;

public final class ResolvedWrapper extends WrapperBase {
   public final Resolvable delegate;

   public ResolvedWrapper(Resolvable delegate) {
      super(0);
      this.delegate = delegate;
   }

   @Override
   public final Resolvable getTarget() {
      return this.delegate;
   }

   @Override
   public final WrapperBase resolveWith(ResolveContext context) {
      Resolvable resolved = this.delegate.resolve(context);
      return new ResolvedWrapper(resolved);
   }
}
