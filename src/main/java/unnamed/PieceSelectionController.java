/*
 * Builds and shows a popup for picking a board or a piece set. show inflates the layout, loads the
 * supported products of the current productType, marks the currently chosen one, and wires a
 * three-column grid, Compose tabs, a layout listener and a popup callback back to this controller.
 * selectProduct applies a picked product to the global piece or board selection and logs an
 * analytics event. binding and adapter are replaced on every show call.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.platform.ComposeView;
import androidx.compose.ui.platform.ViewCompositionStrategy;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.selrivio.SelriVioSDK;
import com.selrivio.checkers.R;
import com.selrivio.checkers.model.product.Board;
import com.selrivio.checkers.model.product.PieceSet;
import com.selrivio.inappmarket.data.entity.IAMProductType;
import com.selrivio.inappmarket.data.entity.IAMUserProduct;

import java.util.List;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class PieceSelectionController {

    public final Activity activity;

    public final ViewGroup container;

    public final ActivityCallbackTarget callbacks;

    /**
     * Starts on boards; show reads this each time to pick the list and the preselected
     * item.
     */
    public IAMProductType productType = IAMProductType.BOARD;

    public String subtitle;

    public SelectionContentBinding binding;

    public PieceTileAdapter adapter;

    /**
     * Flow holding an int that starts at 0.
     */
    public final MutableStateFlow selectedTab;

    public PieceSelectionController(Activity activity, ViewGroup container, ActivityCallbackTarget callbacks) {
        this.activity = activity;
        this.container = container;
        this.callbacks = callbacks;
        selectedTab = StateFlowKt.MutableStateFlow(0);
    }

    /**
     * Only PIECE takes the first branch, and every other type, not just BOARD, is treated as a
     * board. If an id matches no known set, the current selection stays as it is, but the event is
     * still logged with the id, the label "Manual" and the combined "<id> Manual" string.
     */
    public static void selectProduct(IAMUserProduct product) {
        if (product.getProductType() == IAMProductType.PIECE) {
            PieceSet pieceType = PieceSet.Companion.pieceSetByProductId(product.getProductId());
            if (pieceType != null) {
                PieceSet.Companion.setSelectedPieceType(pieceType);
            }
            AppAnalytics.trackEvent(
                    "PieceSelectedNew",
                    product.getProductId(),
                    "Manual",
                    product.getProductId() + " " + "Manual"
            );
        } else {
            Board boardType = Board.Companion.boardByProductId(product.getProductId());
            if (boardType != null) {
                Board.Companion.setSelectedBoardType(boardType);
            }
            AppAnalytics.trackEvent(
                    "BoardSelectedNew",
                    product.getProductId(),
                    "Manual",
                    product.getProductId() + " " + "Manual"
            );
        }
    }

    /**
     * Asks the SDK singleton for products of this type that the client supports and that are
     * active or purchased.
     */
    public static List supportedProducts(IAMProductType productType) {
        return SelriVioSDK.getInstance().getClientSupportedActiveOrPurchasedProducts(productType);
    }

    public final void show(final boolean animate) {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        // Because attachToRoot is false, the inflated view is not yet added to the container.
        View view = layoutInflater.inflate(R.layout.board_piece_selection_content, container,
                false);

        // i records which required id is being looked up, so the failure message can name the view
        // that was missing.
        int i = R.id.cvTabs;
        ComposeView composeView = (ComposeView) ViewBindings.findChildViewById(view, R.id.cvTabs);
        if (composeView != null) {
            i = R.id.rvProducts;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.rvProducts);
            if (recyclerView != null) {
                binding = new SelectionContentBinding((LinearLayout) view, composeView, recyclerView);


                IAMProductType type = productType;
                List products = supportedProducts(type);


                // The preselected id comes from the currently chosen piece set or board, matching
                // the type whose products were just loaded.
                String selectedProduct;
                if (productType == IAMProductType.PIECE) {
                    selectedProduct = PieceSet.Companion.selectedPieceType().productId();
                } else {
                    selectedProduct = Board.Companion.selectedBoardType().productId();
                }

                adapter = new PieceTileAdapter(activity, products, selectedProduct);
                adapter.clickListener = new AdapterListener(this, 12);

                PieceSelectionController host = this;

                // The grid shows three tiles per row. The steps that follow need the binding
                // created above, so they must run after it.
                GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
                ((RecyclerView) host.binding.productList).setLayoutManager(layoutManager);
                ((RecyclerView) host.binding.productList).setAdapter(host.adapter);

                ((ComposeView) host.binding.tabsView).setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed.INSTANCE);

                ((ComposeView) host.binding.tabsView).setContent((kotlin.jvm.functions.Function2) ComposableLambdaKt.composableLambdaInstance(-90149151, true, new TabsContent(host, 0)));

                ((LinearLayout) host.binding.rootLayout).getViewTreeObserver().addOnGlobalLayoutListener(new LayoutCallback(host, 2));

                // Shows the root layout inside the container, passing the animate flag through, a
                // padding of padding_22, and a callback to this controller.
                PopupAnimator.showPopup(host.activity, host.container, (LinearLayout) host.binding.rootLayout,
                        animate, true, com.selrivio.inappmarket.R.dimen.padding_22, new PopupCallback(host, 12));
                return;
            }
        }
        // Reached only when a required child is missing. The message names the resource of the id
        // still held in i.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
