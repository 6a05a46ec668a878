/*
 * A one-shot layout listener for the board/piece picker. Once the list has been laid out, it
 * scrolls the list to the tile of the selected product.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.selrivio.inappmarket.data.entity.IAMUserProduct;

import java.util.List;

/**
 * Once the board/piece picker is laid out (kind 2), scrolls its list to the selected product and
 * stops listening.
 */
public final class LayoutCallback implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PieceSelectionController controller;
    public final int kind;

    public LayoutCallback(PieceSelectionController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first because global layout fires on every layout pass, and the scroll should
        // happen only once.
        controller.binding.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        PieceTileAdapter adapter = controller.adapter;
        List products = adapter.products;
        for (int i = 0; i < products.size(); i++) {
            // The first product whose id matches wins; with no match, nothing scrolls.
            if (((IAMUserProduct) products.get(i)).getProductId().equals(adapter.selectedProductId)) {
                controller.binding.productList.scrollToPosition(i);
                return;
            }
        }
    }
}
