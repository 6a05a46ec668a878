/*
 * Handles clicks on the single-player game screen's buttons, with the action code fixed at
 * construction picking the callback. Each case binds a callback object to the activity and asks
 * ClickGuard whether the clicked view may act now. If the guard allows it, the bounce animation is
 * loaded and started on that view. Its listener is given both the animation and the callback, so
 * onClick never calls the callback itself. A click the guard rejects does nothing visible: no
 * animation starts and the callback goes nowhere.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.selrivio.checkers.R;
import com.selrivio.checkers.view.activity.SinglePlayerGamePlayActivity;
import com.selrivio.inappmarket.utils.ClickGuard;

public final class GameButtonClickListener implements View.OnClickListener {
    public final SinglePlayerGamePlayActivity activity;
    /**
     * Codes 0–9 each have their own case; any other value, negatives included, takes the default
     * case.
     */
    public final int action;

    public GameButtonClickListener(SinglePlayerGamePlayActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        SinglePlayerGamePlayActivity host = this.activity;
        switch (action) {
            // Code 0 handles llLike, pairing SinglePlayerClickCallback with mode 1.
            case 0: {
                int noFlags = SinglePlayerGamePlayActivity.NO_FLAGS;
                View llLike = view;
                // The callback is built before the guard check, so it is created even when the
                // click is rejected.
                SinglePlayerClickCallback singlePlayerClickCallback = new SinglePlayerClickCallback(host, 1);
                if (ClickGuard.INSTANCE.allowClick(llLike)) {
                    // The animation is loaded fresh on every allowed click, so each view gets its
                    // own instance and listener.
                    Animation animation = AnimationUtils.loadAnimation(host, R.anim.bounce);
                    animation.setAnimationListener(new AnimationEndListener(1, animation, singlePlayerClickCallback));
                    // The animation runs on the clicked view itself, whichever view this listener
                    // is attached to.
                    llLike.startAnimation(animation);
                }
                return;
            }
            // Code 1 handles llDislike, pairing GameButtonCallback with mode 1.
            case 1: {
                int noFlags = SinglePlayerGamePlayActivity.NO_FLAGS;
                View llDislike = view;
                GameButtonCallback gameButtonCallback = new GameButtonCallback(host, 1);
                if (ClickGuard.INSTANCE.allowClick(llDislike)) {
                    Animation animation = AnimationUtils.loadAnimation(host, R.anim.bounce);
                    animation.setAnimationListener(new AnimationEndListener(1, animation, gameButtonCallback));
                    llDislike.startAnimation(animation);
                }
                return;
            }
            // Code 2 handles llShare, pairing GameMenuCallback with mode 4.
            case 2: {
                int noFlags = SinglePlayerGamePlayActivity.NO_FLAGS;
                View llShare = view;
                GameMenuCallback tapEffect = new GameMenuCallback(host, 4);
                if (ClickGuard.INSTANCE.allowClick(llShare)) {
                    Animation animation = AnimationUtils.loadAnimation(host, R.anim.bounce);
                    animation.setAnimationListener(new AnimationEndListener(1, animation, tapEffect));
                    llShare.startAnimation(animation);
                }
                return;
            }
            // Code 3 handles btnMainMenu, pairing GameMenuCallback with mode 3.
            case 3: {
                View btnMainMenu = view;
                GameMenuCallback menuCallback = new GameMenuCallback(host, 3);
                if (ClickGuard.INSTANCE.allowClick(btnMainMenu)) {
                    Animation animation = AnimationUtils.loadAnimation(host, R.anim.bounce);
                    animation.setAnimationListener(new AnimationEndListener(1, animation, menuCallback));
                    btnMainMenu.startAnimation(animation);
                }
                return;
            }
            // Code 4 handles btnLike, pairing SinglePlayerClickCallback with mode 3, the same
            // class that code 0 uses with another mode.
            case 4: {
                View btnLike = view;
                SinglePlayerClickCallback singlePlayerClickCallback = new SinglePlayerClickCallback(host, 3);
                if (ClickGuard.INSTANCE.allowClick(btnLike)) {
                    Animation animation = AnimationUtils.loadAnimation(host, R.anim.bounce);
                    animation.setAnimationListener(new AnimationEndListener(1, animation, singlePlayerClickCallback));
                    btnLike.startAnimation(animation);
                }
                return;
            }
            // Code 5 handles btnDislike, pairing GameButtonCallback with mode 3.
            case 5: {
                View btnDislike = view;
                GameButtonCallback gameButtonCallback = new GameButtonCallback(host, 3);
                if (ClickGuard.INSTANCE.allowClick(btnDislike)) {
                    Animation animation = AnimationUtils.loadAnimation(host, R.anim.bounce);
                    animation.setAnimationListener(new AnimationEndListener(1, animation, gameButtonCallback));
                    btnDislike.startAnimation(animation);
                }
                return;
            }
            // Code 6 handles llNewGameSkip, pairing GameMenuCallback with mode 2.
            case 6: {
                int noFlags = SinglePlayerGamePlayActivity.NO_FLAGS;
                View llNewGameSkip = view;
                GameMenuCallback menuCallback = new GameMenuCallback(host, 2);
                if (ClickGuard.INSTANCE.allowClick(llNewGameSkip)) {
                    Animation animation = AnimationUtils.loadAnimation(host, R.anim.bounce);
                    animation.setAnimationListener(new AnimationEndListener(1, animation, menuCallback));
                    llNewGameSkip.startAnimation(animation);
                }
                return;
            }
            // Code 7 handles menuButton, pairing GameMenuCallback with mode 0.
            case 7: {
                int noFlags = SinglePlayerGamePlayActivity.NO_FLAGS;
                View menuButton = view;
                GameMenuCallback menuCallback = new GameMenuCallback(host, 0);
                if (ClickGuard.INSTANCE.allowClick(menuButton)) {
                    Animation animation = AnimationUtils.loadAnimation(host, R.anim.bounce);
                    animation.setAnimationListener(new AnimationEndListener(1, animation, menuCallback));
                    menuButton.startAnimation(animation);
                }
                return;
            }
            // Code 8 handles restartButton, pairing SinglePlayerClickCallback with mode 0.
            case 8: {
                int noFlags = SinglePlayerGamePlayActivity.NO_FLAGS;
                View restartButton = view;
                SinglePlayerClickCallback singlePlayerClickCallback = new SinglePlayerClickCallback(host, 0);
                if (ClickGuard.INSTANCE.allowClick(restartButton)) {
                    Animation animation = AnimationUtils.loadAnimation(host, R.anim.bounce);
                    animation.setAnimationListener(new AnimationEndListener(1, animation, singlePlayerClickCallback));
                    restartButton.startAnimation(animation);
                }
                return;
            }
            // Code 9 handles llLayout, pairing GameButtonCallback with mode 0.
            case 9: {
                int noFlags = SinglePlayerGamePlayActivity.NO_FLAGS;
                View llLayout = view;
                GameButtonCallback gameButtonCallback = new GameButtonCallback(host, 0);
                if (ClickGuard.INSTANCE.allowClick(llLayout)) {
                    Animation animation = AnimationUtils.loadAnimation(host, R.anim.bounce);
                    animation.setAnimationListener(new AnimationEndListener(1, animation, gameButtonCallback));
                    llLayout.startAnimation(animation);
                }
                return;
            }
            // The fallback handles hintButton, pairing GameMenuCallback with mode 1, so an
            // unexpected code behaves like this button.
            default: {
                int noFlags = SinglePlayerGamePlayActivity.NO_FLAGS;
                View hintButton = view;
                GameMenuCallback menuCallback = new GameMenuCallback(host, 1);
                if (ClickGuard.INSTANCE.allowClick(hintButton)) {
                    Animation animation = AnimationUtils.loadAnimation(host, R.anim.bounce);
                    animation.setAnimationListener(new AnimationEndListener(1, animation, menuCallback));
                    hintButton.startAnimation(animation);
                }
                return;
            }
        }
    }
}
