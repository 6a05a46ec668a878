/*
 * Describes an element through a delegate descriptor that is held in a LazyValue built from the
 * initializer and read by getDelegate, which casts it to ElementDescriptor. Kind, element count,
 * names, element annotations, child descriptors, serial name, optionality and index lookup all
 * forward to that delegate. Own annotations, isInline and isNullable answer fixed values and do
 * not ask for the delegate.
 */
package unnamed;

import java.util.List;

public final class LazyDescriptor implements ElementDescriptor {
   public final LazyValue lazyDelegate;

   public LazyDescriptor(Action initializer) {
      super();
      this.lazyDelegate = new LazyValue(initializer);
   }

   public final ElementDescriptor getDelegate() {
      return (ElementDescriptor) this.lazyDelegate.getValue();
   }

   @Override
   public final DescriptorKind getKind() {
      return this.getDelegate().getKind();
   }

   @Override
   public final int getElementsCount() {
      return this.getDelegate().getElementsCount();
   }

   @Override
   public final String getElementName(int index) {
      return this.getDelegate().getElementName(index);
   }

   @Override
   public final List getElementAnnotations(int index) {
      return this.getDelegate().getElementAnnotations(index);
   }

   /**
    * Returns EmptyItems.INSTANCE instead of forwarding, so annotations on the delegate are not
    * reported here.
    */
   @Override
   public final List getAnnotations() {
      return EmptyItems.INSTANCE;
   }

   @Override
   public final ElementDescriptor getElementDescriptor(int index) {
      return this.getDelegate().getElementDescriptor(index);
   }

   @Override
   public final String getSerialName() {
      return this.getDelegate().getSerialName();
   }

   /**
    * Fixed false whatever the delegate would say; answering it does not read the LazyValue.
    */
   @Override
   public final boolean isInline() {
      return false;
   }

   @Override
   public final boolean isElementOptional(int index) {
      return this.getDelegate().isElementOptional(index);
   }

   @Override
   public final int getElementIndex(String name) {
      return this.getDelegate().getElementIndex(name);
   }

   @Override
   public final boolean isNullable() {
      return false;
   }
}
