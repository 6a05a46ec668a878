/*
 * Click handler for one of two option views in a dashboard binding. The mode picks the view, and
 * the shared click guard decides whether the click may proceed. If it may, a bounce animation
 * plays on that view, with a listener that is given the action for the stored index. The first
 * view gets an OptionClickAction and the second an IndexedAction, both built from the activity and
 * the index. If the guard refuses, the method returns without starting any animation.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.selrivio.checkers.R;
import com.selrivio.checkers.view.activity.DashboardActivity;
import com.selrivio.inappmarket.utils.ClickGuard;

public final class BounceClickListener3 implements View.OnClickListener {
    // 0 binds the first option view, anything else the second one
    public final int mode;
    public final TwoOptionBinding binding;
    public final DashboardActivity activity;
    /**
     * Passed to whichever action onClick builds, in both modes.
     */
    public final int index;

    public BounceClickListener3(TwoOptionBinding binding, DashboardActivity dashboardActivity, int i, int i2) {
        this.mode = i2;
        this.binding = binding;
        this.activity = dashboardActivity;
        this.index = i;
    }

    @Override
    public final void onClick(View v) {
        int i = this.mode;
        final int i2 = this.index;
        final DashboardActivity dashboardActivity = this.activity;
        final TwoOptionBinding binding = this.binding;
        View view;
        ClickGuard clickGuard;
        Animation loadAnimation;
        Animation animation;
        switch (i) {
            case 0:
                view = (TextView) binding.firstOption;
                // The action is built before the guard check, so it is created even when the click
                // is refused.
                OptionClickAction clickAction = new OptionClickAction(dashboardActivity, i2);
                // Only a null check on the activity; a null activity throws here before the guard
                // is asked.
                dashboardActivity.getClass();
                clickGuard = ClickGuard.INSTANCE;
                if (clickGuard.allowClick(view)) {
                    loadAnimation = AnimationUtils.loadAnimation(dashboardActivity, R.anim.bounce);
                    // The listener receives both the animation and the action, and both branches
                    // pass the same kind code 1.
                    loadAnimation.setAnimationListener(new AnimationEndListener(1, loadAnimation, clickAction));
                    view.startAnimation(loadAnimation);
                    return;
                }
                break;
            default:
                view = (TextView) binding.secondOption;
                // The 4 is a kind code for IndexedAction, and its meaning is defined in that
                // class.
                IndexedAction indexedAction = new IndexedAction(i2, 4, dashboardActivity);
                dashboardActivity.getClass();
                if (ClickGuard.INSTANCE.allowClick(view)) {
                    animation = AnimationUtils.loadAnimation(dashboardActivity, R.anim.bounce);
                    animation.setAnimationListener(new AnimationEndListener(1, animation, indexedAction));
                    view.startAnimation(animation);
                    return;
                }
                break;
        }
    }
}
