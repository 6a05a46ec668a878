/*
 * Holds the picker's three views exactly as the caller hands them in, doing no lookup of its own:
 * the root, a ComposeView that hosts the tabs, and the RecyclerView that lists products.
 */
package unnamed;

import android.widget.LinearLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;

/** Views of board_piece_selection_content, the board/piece picker (PieceSelectionController). */
public final class SelectionContentBinding {
    public final LinearLayout rootLayout;
    public final ComposeView tabsView;
    public final RecyclerView productList;

    public SelectionContentBinding(LinearLayout rootLayout, ComposeView tabsView, RecyclerView productList) {
        this.rootLayout = rootLayout;
        this.tabsView = tabsView;
        this.productList = productList;
    }
}
