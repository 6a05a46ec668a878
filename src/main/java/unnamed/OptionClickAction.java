/*
 * A dashboard Callback that closes the popup and starts the game screen with extra_resume set to
 * true, so that screen resumes the paused game.
 */
package unnamed;

import android.content.Intent;

import com.selrivio.checkers.model.Callback;
import com.selrivio.checkers.view.activity.DashboardActivity;
import com.selrivio.checkers.view.activity.MultiPlayerActivity;
import com.selrivio.checkers.view.activity.SinglePlayerGamePlayActivity;

/**
 * First option of the dashboard's resume-or-new-game popup: resumes the paused game of the mode
 * (1 single player, 2 two players).
 */
public final class OptionClickAction implements Callback {
    public final DashboardActivity activity;
    public final int mode;

    public OptionClickAction(DashboardActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void call(Object... params) {
        // The popup is hidden before the next screen starts.
        activity.hidePopup(false);
        // Mode 1 opens SinglePlayerGamePlayActivity; any other mode, 2 included, opens
        // MultiPlayerActivity.
        Intent intent = new Intent(activity, mode == 1 ? SinglePlayerGamePlayActivity.class : MultiPlayerActivity.class);
        intent.putExtra("extra_resume", true);
        activity.startActivity(intent);
    }
}
