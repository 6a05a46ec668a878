/*
 * Empty final subclass; all behavior is inherited from ViewWrapperBase.
 */
package unnamed;

public final class ViewWrapper extends ViewWrapperBase {
}
