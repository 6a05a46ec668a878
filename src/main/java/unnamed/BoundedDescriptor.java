/*
 * A final descriptor that hands its owner and source unchanged to DescriptorBase.
 */
package unnamed;

public final class BoundedDescriptor extends DescriptorBase {
   public BoundedDescriptor(DescriptorOwner owner, DescriptorSource source) {
      super(owner, source);
   }
}
