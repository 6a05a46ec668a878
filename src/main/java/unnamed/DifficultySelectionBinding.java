/*
 * Finds every view of the difficulty screen once after inflation and exposes them as final fields.
 * Nothing is checked, so a view that is absent from the layout leaves its field null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.selrivio.checkers.R;

/** Views of difficulty_selection, the variant, mandatory-capture and level picker. */
public final class DifficultySelectionBinding {
    public final ConstraintLayout root;
    public final View topSafeArea;
    public final ConstraintLayout toolbar;
    public final ImageView ivDifficultyBack;
    public final TextView tvDifficultyTitle;
    public final ImageView ivSettings;
    public final ConstraintLayout clPickerSections;
    public final View bgView;
    public final TextView tvSelectedGameVariant;
    public final HorizontalScrollView svGameVariant;
    public final LinearLayout llGameVariant;
    public final View bgMandatoryJump;
    public final TextView tvMandatoryJump;
    /**
     * A ConstraintLayout Group: changing its visibility applies to every view it references.
     */
    public final Group mandatoryJumpViews;
    public final TextView tvMandatoryJumpOn;
    public final ImageView ivMandatoryJumpOnSelected;
    public final TextView tvMandatoryJumpOff;
    public final ImageView ivMandatoryJumpOffSelected;
    public final View mandatoryJumpSpace;
    public final View bgViewLevel;
    public final TextView tvSelectedDifficulty;
    public final HorizontalScrollView svDifficulty;
    public final LinearLayout llDifficulty;
    public final TextView btnStart;
    public final FrameLayout bannerAdContainer;
    public final FrameLayout popupView;
    public final FrameLayout nestedPopupView;
    public final FrameLayout overlayFrame;
    public final FrameLayout adLoaderViewRoot;

    private DifficultySelectionBinding(ConstraintLayout root) {
        this.root = root;
        // Some lookups use ids whose names differ from their fields, such as tvSelectedGameVariant
        // from tv_selected_game_variant and btnStart from btn_start; renaming an id in the layout
        // means changing its lookup here.
        topSafeArea = root.findViewById(R.id.topSafeArea);
        toolbar = root.findViewById(R.id.toolbar);
        ivDifficultyBack = root.findViewById(R.id.ivDifficultyBack);
        tvDifficultyTitle = root.findViewById(R.id.tvDifficultyTitle);
        ivSettings = root.findViewById(R.id.ivSettings);
        clPickerSections = root.findViewById(R.id.clPickerSections);
        bgView = root.findViewById(R.id.bgView);
        tvSelectedGameVariant = root.findViewById(R.id.tv_selected_game_variant);
        svGameVariant = root.findViewById(R.id.svGameVariant);
        llGameVariant = root.findViewById(R.id.llGameVariant);
        bgMandatoryJump = root.findViewById(R.id.bgMandatoryJump);
        tvMandatoryJump = root.findViewById(R.id.tvMandatoryJump);
        mandatoryJumpViews = root.findViewById(R.id.mandatoryJumpViews);
        tvMandatoryJumpOn = root.findViewById(R.id.tv_mandatory_jump_on);
        ivMandatoryJumpOnSelected = root.findViewById(R.id.ivMandatoryJumpOnSelected);
        tvMandatoryJumpOff = root.findViewById(R.id.tv_mandatory_jump_off);
        ivMandatoryJumpOffSelected = root.findViewById(R.id.ivMandatoryJumpOffSelected);
        mandatoryJumpSpace = root.findViewById(R.id.mandatoryJumpSpace);
        bgViewLevel = root.findViewById(R.id.bgViewLevel);
        tvSelectedDifficulty = root.findViewById(R.id.tv_selected_difficulty);
        svDifficulty = root.findViewById(R.id.svDifficulty);
        llDifficulty = root.findViewById(R.id.llDifficulty);
        btnStart = root.findViewById(R.id.btn_start);
        bannerAdContainer = root.findViewById(R.id.bannerAdContainer);
        popupView = root.findViewById(R.id.popupView);
        nestedPopupView = root.findViewById(R.id.nestedPopupView);
        overlayFrame = root.findViewById(R.id.overlayFrame);
        adLoaderViewRoot = root.findViewById(R.id.adLoaderViewRoot);
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static DifficultySelectionBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the root's XML layout parameters are not applied; the
        // layout's root must be a ConstraintLayout, or the cast throws.
        return new DifficultySelectionBinding((ConstraintLayout) inflater.inflate(R.layout.difficulty_selection, null, false));
    }
}
