/*
 * ViewBase subclass that adds nothing and only passes its ViewHost up to the parent constructor.
 */
package unnamed;

public final class ViewWrapper2 extends ViewBase {
   public ViewWrapper2(ViewHost context) {
      super(context);
   }
}
