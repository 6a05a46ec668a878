/*
 * Click handler for an item row in DifficultySelectionActivity. If ClickGuard accepts the click on
 * the row's root layout, it loads the bounce animation, wraps an action in an AnimationEndListener
 * set on that animation, and starts it on the row. Mode 0 uses ActivityAction(activity, 26) as the
 * action, and every other mode uses an IndianCheckersDownloadListener for the activity.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selrivio.checkers.R;
import com.selrivio.checkers.view.activity.DifficultySelectionActivity;
import com.selrivio.inappmarket.utils.ClickGuard;

public final class BounceClickListener implements View.OnClickListener {

    /**
     * Chosen at construction and read on every click to pick which action the animation listener
     * receives.
     */
    public final int mode;
    public final DifficultySelectionActivity activity;
    public final ItemVariantBinding viewHolder;

    public BounceClickListener(ItemVariantBinding itemVariantBinding, DifficultySelectionActivity difficultySelectionActivity, int mode) {
        this.mode = mode;
        this.viewHolder = itemVariantBinding;
        this.activity = difficultySelectionActivity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        DifficultySelectionActivity difficultySelectionActivity = this.activity;
        ItemVariantBinding itemVariantBinding = this.viewHolder;
        switch (mode) {
            case 0:
                int zero = DifficultySelectionActivity.ZERO;
                ConstraintLayout constraintLayout = (ConstraintLayout) itemVariantBinding.root;
                // Acts as a null check on the row root. A root that is not a ConstraintLayout
                // fails earlier, with ClassCastException at the cast.
                constraintLayout.getClass();
                // The action object is created on every click, before ClickGuard decides, even if
                // the click is then rejected.
                ActivityAction action = new ActivityAction(difficultySelectionActivity, 26);
                ClickGuard clickGuard = ClickGuard.INSTANCE;
                // When ClickGuard rejects the click, nothing is animated and no action is
                // attached.
                if (clickGuard.allowClick(constraintLayout)) {
                    Animation loadAnimation = AnimationUtils.loadAnimation(difficultySelectionActivity, R.anim.bounce);
                    // The listener is attached before startAnimation so that it is already in
                    // place when the animation begins.
                    loadAnimation.setAnimationListener(new AnimationEndListener(1, loadAnimation, action));
                    constraintLayout.startAnimation(loadAnimation);
                    return;
                }
                return;
            default:
                int zero2 = DifficultySelectionActivity.ZERO;
                ConstraintLayout constraintLayout2 = (ConstraintLayout) itemVariantBinding.root;
                constraintLayout2.getClass();
                // Same sequence as mode 0, with the download listener as the action wrapped by
                // AnimationEndListener.
                IndianCheckersDownloadListener indianCheckersDownloadListener = new IndianCheckersDownloadListener(difficultySelectionActivity);
                ClickGuard clickGuard2 = ClickGuard.INSTANCE;
                if (clickGuard2.allowClick(constraintLayout2)) {
                    Animation loadAnimation2 = AnimationUtils.loadAnimation(difficultySelectionActivity, R.anim.bounce);
                    loadAnimation2.setAnimationListener(new AnimationEndListener(1, loadAnimation2, indianCheckersDownloadListener));
                    constraintLayout2.startAnimation(loadAnimation2);
                    return;
                }
                return;
        }
    }
}
