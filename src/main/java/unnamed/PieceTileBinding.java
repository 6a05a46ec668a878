/*
 * Looks up the views of one picker tile from an already inflated root, once per tile. The adapter
 * can then set the image, title, lock, crown and selected marks without repeated searches.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selrivio.checkers.R;

/** Views of board_piece_picker_tile, one product of the board/piece picker. */
public final class PieceTileBinding {
    public final ConstraintLayout root;
    public final ConstraintLayout tileContainer;
    public final ImageView productImage;
    public final TextView titleText;
    public final View lockOverlay;
    public final ImageView lockIcon;
    public final ImageView crownIcon;
    public final ImageView selectedIcon;

    /**
     * The root must be the tile layout itself; a view id missing from it leaves that field null.
     */
    public PieceTileBinding(ConstraintLayout root) {
        this.root = root;
        tileContainer = root.findViewById(R.id.clTile);
        productImage = root.findViewById(R.id.ivProduct);
        titleText = root.findViewById(R.id.tvProductTitle);
        lockOverlay = root.findViewById(R.id.vLockOverlay);
        lockIcon = root.findViewById(R.id.ivLock);
        crownIcon = root.findViewById(R.id.ivCrown);
        selectedIcon = root.findViewById(R.id.ivSelected);
    }
}
