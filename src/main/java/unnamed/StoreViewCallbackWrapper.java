/*
 * Wraps a store-view callback for the piece selection screen and passes every callback except
 * close to the given delegate unchanged. On close, the controller's subtitle field is read as a
 * pending product id. If the SDK reports that product as purchased, it is selected. The field is
 * then cleared and the controller is hidden.
 */
package unnamed;

import com.selrivio.SelriVioSDK;
import com.selrivio.inappmarket.data.entity.IAMProduct;
import com.selrivio.inappmarket.data.entity.IAMRewardAdRequestCallback;
import com.selrivio.inappmarket.data.entity.IAMStoreViewCallback;
import com.selrivio.inappmarket.data.entity.IAMUserProduct;

public final class StoreViewCallbackWrapper implements IAMStoreViewCallback {

    public final PieceSelectionController owner;
    public final IAMStoreViewCallback delegate;

    public StoreViewCallbackWrapper(IAMStoreViewCallback callback, PieceSelectionController controller) {
        owner = controller;
        delegate = callback;
    }


    @Override
    public final void handleNoNetwork() {
        delegate.handleNoNetwork();
    }

    @Override
    public final void iamClose() {
        // The delegate is not told about the close; only the controller reacts.
        PieceSelectionController controller = owner;
        String productId = controller.subtitle;
        if (productId != null) {
            // Apply the pending product if it was bought while the store was open
            IAMUserProduct userProduct = SelriVioSDK.getInstance().getClientSupportedUserProductByProductId(productId);
            if (null != userProduct && userProduct.isPurchased()) {
                PieceSelectionController.selectProduct(userProduct);
            }
            // This is cleared even when the product was not bought, so a later close does not
            // check the same product again.
            controller.subtitle = null;
        }
        // This runs on every close, whether or not a product was pending.
        controller.show(false);
    }

    @Override
    public final void iamLoadRewardAd() {
        delegate.iamLoadRewardAd();
    }

    @Override
    public final void iamShowGemsTab() {
        delegate.iamShowGemsTab();
    }

    @Override
    public final void iamShowRewardAd(IAMRewardAdRequestCallback callback) {
        delegate.iamShowRewardAd(callback);
    }

    @Override
    public final void notPermanentUser(IAMProduct product) {
        delegate.notPermanentUser(product);
    }

    @Override
    public final boolean skipGemsCollectAnim() {
        return delegate.skipGemsCollectAnim();
    }
}
