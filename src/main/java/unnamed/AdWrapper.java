/*
 * Wraps a dramerex.zs0 by passing it unchanged to the xs0 superclass constructor.
 */
package unnamed;

public final class AdWrapper extends dramerex.xs0 {
   public AdWrapper(dramerex.zs0 source) {
      super(source);
   }
}
