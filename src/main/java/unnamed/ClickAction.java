/*
 * Runs after a tile's bounce, updating the adapter's selection state before telling the adapter's
 * listener.
 */
package unnamed;

import com.selrivio.checkers.model.Callback;
import com.selrivio.inappmarket.data.entity.IAMUserProduct;

/**
 * A picker tile's action after its bounce: an owned product takes the selection highlight from
 * the previous tile; the adapter's listener is told either way.
 */
public final class ClickAction implements Callback {
    public final boolean isLocked;
    public final PieceTileAdapter adapter;
    public final IAMUserProduct item;
    public final PieceTileViewHolder holder;

    public ClickAction(boolean isLocked, PieceTileAdapter adapter, IAMUserProduct item, PieceTileViewHolder holder) {
        this.isLocked = isLocked;
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void call(Object... args) {
        // A locked product leaves the current highlight where it is.
        if (!isLocked) {
            // The old tile is cleared first, so tapping the selected tile again clears it and then
            // highlights it again, and it stays selected.
            if (adapter.selectedHolder != null) {
                PieceTileAdapter.updateTileSelection(adapter.selectedHolder, false);
            }
            adapter.selectedProductId = item.getProductId();
            adapter.selectedHolder = holder;
            PieceTileAdapter.updateTileSelection(holder, true);
        }
        // The listener may be unset, in which case only the highlight changes.
        if (adapter.clickListener != null) {
            adapter.clickListener.onItemClick(item, isLocked);
        }
    }
}
