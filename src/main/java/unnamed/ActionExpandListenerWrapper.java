/*
 * Adapts a menu item's expand and collapse callbacks. Each incoming item is converted through the
 * mapper, and the converted item, not the original, is handed to the delegate, whose boolean
 * answer is returned unchanged.
 */
package unnamed;

import android.view.MenuItem;

public final class ActionExpandListenerWrapper implements MenuItem.OnActionExpandListener {
    public final MenuItemMapper mapper;
    public final MenuItem.OnActionExpandListener delegate;

    public ActionExpandListenerWrapper(MenuItemMapper mapper, MenuItem.OnActionExpandListener delegate) {
        this.mapper = mapper;
        this.delegate = delegate;
    }

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem item) {
        MenuItem mappedItem = mapper.map(item);
        return delegate.onMenuItemActionCollapse(mappedItem);
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem item) {
        MenuItem mappedItem = mapper.map(item);
        return delegate.onMenuItemActionExpand(mappedItem);
    }
}
