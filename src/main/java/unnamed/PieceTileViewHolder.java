/*
 * A RecyclerView holder that builds its PieceTileBinding once when created, so binding a recycled
 * tile reuses the views already looked up.
 */
package unnamed;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/** Holds one tile of the board/piece picker (PieceTileAdapter). */
public final class PieceTileViewHolder extends RecyclerView.ViewHolder {
    public final PieceTileBinding binding;

    public PieceTileViewHolder(View itemView) {
        super(itemView);
        // itemView must be a ConstraintLayout or the cast throws.
        binding = new PieceTileBinding((ConstraintLayout) itemView);
    }
}
