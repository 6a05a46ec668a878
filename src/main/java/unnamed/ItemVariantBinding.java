/*
 * Binds one variant card of the difficulty screen. inflate builds the view, and the constructor
 * looks up the card container, the image, the name, and the selected and info icons once, for the
 * screen to fill.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selrivio.checkers.R;

/** Views of item_variant, one variant card of the difficulty screen. */
public final class ItemVariantBinding {
    public final FrameLayout root;
    public final ConstraintLayout clGameVariant;
    public final ImageView ivGameVariant;
    public final TextView tvGameVariant;
    public final ImageView ivGameVariantSelected;
    public final ImageView ivGameVariantInfo;

    private ItemVariantBinding(FrameLayout root) {
        this.root = root;
        clGameVariant = root.findViewById(R.id.cl_game_variant);
        ivGameVariant = root.findViewById(R.id.ivGameVariant);
        tvGameVariant = root.findViewById(R.id.tvGameVariant);
        ivGameVariantSelected = root.findViewById(R.id.iv_game_variant_selected);
        ivGameVariantInfo = root.findViewById(R.id.ivGameVariantInfo);
    }

    public FrameLayout getRoot() {
        return root;
    }

    public static ItemVariantBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the card's own root, which the binding needs,
        // while the parent still supplies its layout params. Attaching is then done by hand when
        // asked.
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.item_variant, parent, false);
        if (attachToParent) parent.addView(root);
        return new ItemVariantBinding(root);
    }
}
