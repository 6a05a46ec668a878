/*
 * Looks up the views of one level card once, after item_difficulty is inflated, so the card's
 * views can be set without searching again.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrivio.checkers.R;

/** Views of item_difficulty, one level card (name, results, lock and star) of the difficulty screen. */
public final class DifficultyItemViews {
    public final FrameLayout root;
    public final ImageView bgDifficultyMode;
    public final View fgDifficultyMode;
    public final ImageView ivDifficultySelected;
    public final TextView tvDifficulty;
    public final TextView tvWin;
    public final TextView tvDraw;
    public final TextView tvLose;
    public final TextView tvWinCount;
    public final TextView tvDrawCount;
    public final TextView tvLoseCount;

    private DifficultyItemViews(FrameLayout root) {
        this.root = root;
        // Unlike DashboardBinding, nothing is checked here: an id that is absent from the layout
        // leaves its field null.
        bgDifficultyMode = root.findViewById(R.id.bgDifficultyMode);
        fgDifficultyMode = root.findViewById(R.id.fgDifficultyMode);
        ivDifficultySelected = root.findViewById(R.id.ivDifficultySelected);
        tvDifficulty = root.findViewById(R.id.tvDifficulty);
        tvWin = root.findViewById(R.id.tvWin);
        tvDraw = root.findViewById(R.id.tvDraw);
        tvLose = root.findViewById(R.id.tvLose);
        tvWinCount = root.findViewById(R.id.tvWinCount);
        tvDrawCount = root.findViewById(R.id.tvDrawCount);
        tvLoseCount = root.findViewById(R.id.tvLoseCount);
    }

    public FrameLayout getRoot() {
        return root;
    }

    public static DifficultyItemViews inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated against the parent but not attached, so the parent supplies the layout
        // parameters; the layout's root must be a FrameLayout.
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.item_difficulty, parent, false);
        // With attachToParent true, the parent must not be null, because addView is called on it.
        if (attachToParent) parent.addView(root);
        return new DifficultyItemViews(root);
    }
}
