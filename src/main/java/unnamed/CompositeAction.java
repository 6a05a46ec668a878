/*
 * Applies a fixed array of panel actions to one tab panel, running each child in array order.
 */
package unnamed;

public final class CompositeAction implements PanelAction {
    public final PanelAction[] children;

    public CompositeAction(PanelAction[] children) {
        this.children = children;
    }

    @Override
    public final void apply(TabPanel tabPanel) {
        for (PanelAction action : this.children) {
            action.apply(tabPanel);
        }
    }
}
