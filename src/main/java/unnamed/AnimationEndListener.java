/*
 * Holds back a click action until its bounce animation is done, so the action never runs partway
 * through the animation.
 */
package unnamed;

import android.view.animation.Animation;

import com.selrivio.checkers.model.Callback;

/**
 * Runs a click's action when its bounce animation ends (kind 1, the only kind the callers use).
 */
public final class AnimationEndListener implements Animation.AnimationListener {
    public final int kind;
    public final Animation animation;
    public final Callback action;

    public AnimationEndListener(int kind, Animation animation, Callback action) {
        this.kind = kind;
        this.animation = animation;
        this.action = action;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the end of the animation runs the action; an animation that never ends never runs
        // it.
        action.call();
    }
}
