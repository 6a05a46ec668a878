/*
 * Handles taps on the two end-of-game buttons of SinglePlayerGamePlayActivity: mode 0 leads to
 * playAgain and any other mode to closeGame, both receiving the shared params map. A tap counts
 * only if ClickGuard allows it. The bounce animation is then started on the tapped view, and the
 * chosen action is handed to an AnimationEndListener instead of being called directly.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.selrivio.checkers.R;
import com.selrivio.checkers.model.Callback;
import com.selrivio.checkers.view.activity.SinglePlayerGamePlayActivity;
import com.selrivio.inappmarket.utils.ClickGuard;

import java.util.LinkedHashMap;

/**
 * Listener for the buttons on the game end dialog.
 *
 * <p>Each click bounces the button; the action runs from the animation listener.
 */
public final class GameEndClickListener implements View.OnClickListener {
  public final int mode;
  public final SinglePlayerGamePlayActivity activity;
  /**
   * Passed unchanged to playAgain or closeGame.
   */
  public final LinkedHashMap params;

  public GameEndClickListener(SinglePlayerGamePlayActivity activity, LinkedHashMap params, int mode) {

    this.mode = mode;
    this.activity = activity;
    this.params = params;
  }

  @Override
  public void onClick(final View v) {
    switch (this.mode) {
      case 0:
        {
          View shareButton = v;
          Callback action = objects -> activity.playAgain(params);
          // When ClickGuard rejects the click, no animation starts and the action is never run.
          if (ClickGuard.INSTANCE.allowClick(shareButton)) {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.bounce);
            animation.setAnimationListener(new AnimationEndListener(1, animation, action));
            shareButton.startAnimation(animation);
          }
          return;
        }
      default:
        {
          View okButton = v;
          Callback task = objects -> activity.closeGame(params);
          if (ClickGuard.INSTANCE.allowClick(okButton)) {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.bounce);
            animation.setAnimationListener(new AnimationEndListener(1, animation, task));
            okButton.startAnimation(animation);
          }
          return;
        }
    }
  }
}
