/*
 * Shows one tile per IAMUserProduct in a RecyclerView, marking each tile as locked, crowned or
 * plain and highlighting the tile whose product id equals selectedProductId. onCreateViewHolder
 * inflates the tile layout and nudges its corner icons. onBindViewHolder fills in the title and
 * image, picks the badge, applies selection through updateTileSelection and remembers the bound
 * selected holder in selectedHolder. Clicks go to an AnimatedClickListener that receives the
 * binding, this adapter, the lock state, the product and the holder.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivio.checkers.R;
import com.selrivio.inappmarket.data.entity.IAMCurrency;
import com.selrivio.inappmarket.data.entity.IAMProduct;
import com.selrivio.inappmarket.data.entity.IAMUserProduct;

import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class PieceTileAdapter extends RecyclerView.Adapter {
    public final Context context;
    public List products;
    public PieceTileViewHolder selectedHolder;
    public String selectedProductId;
    public AdapterListener clickListener;

    public PieceTileAdapter(Context context, List products, String selectedProductId) {
        // These calls throw NullPointerException on null arguments, so both values are non-null
        // when construction finishes.
        products.getClass();
        selectedProductId.getClass();
        super();
        this.context = context;
        this.products = products;
        this.selectedProductId = selectedProductId;
    }

    /**
     * Theme 2 uses its own t2 drawables, while any other theme supplies its own selected or
     * unselected background. The check icon is visible only on the selected tile.
     */
    public static void updateTileSelection(PieceTileViewHolder holder, boolean isSelected) {
        Theme.Companion.getClass();
        Theme theme = Theme.current();
        boolean isTheme2 = theme == Theme.THEME_2;

        ((ConstraintLayout) holder.binding.root).setBackgroundResource(
                isSelected && isTheme2 ? R.drawable.t2_tile_bg_selected :
                        (isTheme2 ? R.drawable.t2_tile_bg_unselected :
                                isSelected ? theme.selectedTileBackground() : theme.unselectedTileBackground())
        );

        ((ImageView) holder.binding.selectedIcon).setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }

    @Override
    public final int getItemCount() {
        return this.products.size();
    }

    @Override
    public final long getItemId(int position) {
        // The id is the position itself, so it follows the list index rather than the product.
        return position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.getClass();
        IAMUserProduct userProduct = (IAMUserProduct) this.products.get(position);
        PieceTileViewHolder productHolder = (PieceTileViewHolder) holder;
        PieceTileBinding binding = productHolder.binding;
        ((TextView) binding.titleText).setText(userProduct.getProductTitle());
        ((ImageView) binding.productImage).setImageDrawable(ContextCompat.getDrawable(this.context, userProduct.getProductImage()));
        IAMProduct product = userProduct.getProduct();
        boolean isOwned = userProduct.isPurchased();
        boolean isFree = product.currency() == IAMCurrency.FREE;
        boolean hasPrice = product.getPrice() > 0;
        // Unowned products always get LOCK. Owned ones get CROWN only when the currency is not
        // FREE and the price is above zero; otherwise they get NONE. Example: owned, non-FREE
        // currency and price 0 gives NONE, while the same product at price 50 gives CROWN.
        TileBadge badge = !isOwned ? TileBadge.LOCK : (isFree || !hasPrice) ? TileBadge.NONE : TileBadge.CROWN;
        boolean isLocked = badge == TileBadge.LOCK;
        ((ImageView) binding.lockIcon).setVisibility(isLocked ? View.VISIBLE : View.GONE);
        ((ImageView) binding.crownIcon).setVisibility(badge == TileBadge.CROWN ? View.VISIBLE : View.GONE);
        ((View) binding.lockOverlay).setVisibility(isLocked ? View.VISIBLE : View.GONE);
        boolean productId = Intrinsics.areEqual(userProduct.getProductId(), this.selectedProductId);
        PieceTileAdapter.updateTileSelection(productHolder, productId);
        // Only a holder bound to the selected product is stored. Binding any other product leaves
        // selectedHolder as it was.
        if (productId) {
            this.selectedHolder = productHolder;
        }
        ConstraintLayout tileRoot = (ConstraintLayout) binding.tileContainer;
        tileRoot.setOnClickListener(new AnimatedClickListener(binding, this, isLocked, userProduct, productHolder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        parent.getClass();
        // Inflated with attachToRoot false, since RecyclerView attaches item views itself.
        PieceTileViewHolder holder = new PieceTileViewHolder(Objects.requireNonNull(LayoutInflater.from(parent.getContext()).inflate(R.layout.board_piece_picker_tile, parent, false)));

        float offset = parent.getResources().getDimension(com.selrivio.inappmarket.R.dimen.padding_4);
        PieceTileBinding binding = holder.binding;

        View selectedIcon = (ImageView) binding.selectedIcon;
        // The offset is the padding_4 dimension in pixels. The selected icon moves right and up by
        // that amount, while the crown and lock icons below move right and down.
        selectedIcon.setTranslationX(offset);
        selectedIcon.setTranslationY(-offset);

        ImageView crownIcon = (ImageView) binding.crownIcon;
        crownIcon.setTranslationX(offset);
        crownIcon.setTranslationY(offset);

        ImageView lockIcon = (ImageView) binding.lockIcon;
        lockIcon.setTranslationX(offset);
        lockIcon.setTranslationY(offset);

        return holder;
    }
}
