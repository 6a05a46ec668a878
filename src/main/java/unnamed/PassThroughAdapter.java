/*
 * Adds no behavior, only passing the delegate to the superclass constructor.
 */
package unnamed;

public final class PassThroughAdapter extends dramerex.xs0 {

  public PassThroughAdapter(dramerex.zs0 adapterDelegate) {
    super(adapterDelegate);
  }

}
