/*
 * Runs when the dashboard's multiplayer entry is tapped. A shown app-update popup ends the
 * handling; otherwise the tap is logged, a one-time first-tap event is logged and flagged in
 * preferences, and then a paused-game check decides between resuming that game and opening
 * difficulty selection.
 */
package unnamed;

import android.content.Intent;

import com.selrivio.checkers.model.AppUpdateSection;
import com.selrivio.checkers.model.Callback;
import com.selrivio.checkers.model.GameVariant;
import com.selrivio.checkers.model.PausedGame;
import com.selrivio.checkers.view.activity.DashboardActivity;
import com.selrivio.checkers.view.activity.DifficultySelectionActivity;

/**
 * Handles a tap on the multiplayer entry: resumes a paused game if one exists, otherwise opens
 * the difficulty selection screen.
 */
public final class MultiPlayerClickCallback implements Callback {
    public final DashboardActivity activity;

    public MultiPlayerClickCallback(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void call(Object... params) {
        AppUpdateSection section = AppUpdateSection.MULTI_PLAYER;
        // A true result means the popup took over this tap, so no analytics or navigation run.
        if (PopupHelper.showAppUpdatePopup(section, activity, activity.binding.popupContainer)) {
            return;
        }
        AppAnalytics.trackEvent("MultiPlayerClick", "MultiPlayerClick", "MultiPlayerClick", "MultiPlayerClick");

        // Checked with isFlagSet and set with setPrefFlag, so FirstMultiPlayerClick is logged only
        // until the flag has been stored.
        if (!PrefUtils.isFlagSet(activity, "FIRSTTIME_MULTIPLAYER_CLICKED")) {
            AppAnalytics.trackEvent("FirstMultiPlayerClick", "FirstMultiPlayerClick", "FirstMultiPlayerClick", "FirstMultiPlayerClick");
            AppAnalytics.setPrefFlag(activity, "FIRSTTIME_MULTIPLAYER_CLICKED");
        }
        PausedGame.Companion companion = PausedGame.Companion;
        GameVariant.Companion c = GameVariant.Companion;
        // The saved-game id is built from the mode value 2, the selected variant and its
        // difficulty level; the same 2 is passed to resumePausedGame.
        if (GameSaveChecker.hasPausedGame(companion.gameId(2, c.selectedGameVariant(), c.selectedGameVariant().selectedDifficultyLevel()))) {
            activity.resumePausedGame(2);
        } else {
            Intent intent = new Intent(activity, DifficultySelectionActivity.class);
            // The request code 103 travels only as an intent extra, since the screen is opened
            // with startActivity.
            intent.putExtra("request_code", 103);
            activity.startActivity(intent);
        }
    }
}
