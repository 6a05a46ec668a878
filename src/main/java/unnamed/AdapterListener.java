/*
 * Routes a picker tile tap either straight to selection or through the store's purchase popup. The
 * controller carries the pending product id between the tap and the popup's close.
 */
package unnamed;

import com.selrivio.SelriVioSDK;
import com.selrivio.inappmarket.data.entity.IAMStoreViewCallback;
import com.selrivio.inappmarket.data.entity.IAMUserProduct;

/**
 * A tile of the board/piece picker was chosen (kind 12): an owned product becomes the selected
 * board or piece set; a locked one opens its purchase popup, and is selected once bought there.
 */
public final class AdapterListener {
    public final PieceSelectionController controller;
    public final int kind;

    public AdapterListener(PieceSelectionController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    public void onItemClick(IAMUserProduct product, boolean isLocked) {
        if (isLocked) {
            // The wrapper selects this product when its popup closes after a purchase.
            controller.subtitle = product.getProductId();
            // The controller's activity must also be an IAMStoreViewCallback, or the cast throws;
            // the wrapper is given both the activity, as that callback, and the controller.
            SelriVioSDK.getInstance().checkAndShowInventoryProductPopupView(product, controller.activity, controller.container,
                    new StoreViewCallbackWrapper((IAMStoreViewCallback) controller.activity, controller), "BoardPieceSelection", null);
            return;
        }
        PieceSelectionController.selectProduct(product);
    }
}
