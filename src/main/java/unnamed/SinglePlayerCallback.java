/*
 * Handles the single-player choice on the dashboard. A pending app-update popup comes first.
 * Otherwise the click is tracked, with an extra one-time event until a saved flag is set. A paused
 * single-player game for the selected variant and difficulty is resumed if one exists; otherwise
 * difficulty selection opens with request code 101.
 */
package unnamed;

import android.content.Intent;

import com.selrivio.checkers.model.AppUpdateSection;
import com.selrivio.checkers.model.Callback;
import com.selrivio.checkers.model.GameVariant;
import com.selrivio.checkers.model.PausedGame;
import com.selrivio.checkers.view.activity.DashboardActivity;
import com.selrivio.checkers.view.activity.DifficultySelectionActivity;

public final class SinglePlayerCallback implements Callback {

    public final DashboardActivity activity;

    public SinglePlayerCallback(DashboardActivity dashboardActivity) {
        activity = dashboardActivity;
    }

    @Override
    public final void call(Object... args) {
        AppUpdateSection appUpdateSection = AppUpdateSection.SINGLE_PLAYER;
        DashboardActivity dashboardActivity = activity;
        DashboardBinding binding = dashboardActivity.binding;
        // When the update popup is shown, the click is not tracked and nothing else opens.
        if (PopupHelper.showAppUpdatePopup(appUpdateSection, dashboardActivity, binding.popupContainer)) {
            return;
        }
        AppAnalytics.trackEvent("SinglePlayerClick", "SinglePlayerClick", "SinglePlayerClick", "SinglePlayerClick");
        // The flag is saved right after the one-time event, so later clicks send only the general
        // event.
        if (!PrefUtils.isFlagSet(dashboardActivity, "FIRSTTIME_SINGLEPLAYER_CLICKED")) {
            AppAnalytics.trackEvent("FirstSinglePlayerClick", "FirstSinglePlayerClick", "FirstSinglePlayerClick", "FirstSinglePlayerClick");
            AppAnalytics.setPrefFlag(dashboardActivity, "FIRSTTIME_SINGLEPLAYER_CLICKED");
        }
        PausedGame.Companion companion = PausedGame.Companion;
        GameVariant.Companion variantCompanion = GameVariant.Companion;
        // The id is built from the currently selected variant and that variant's selected
        // difficulty, so the lookup follows the user's latest selection.
        if (GameSaveChecker.hasPausedGame(companion.gameId(1, variantCompanion.selectedGameVariant(),
                variantCompanion.selectedGameVariant().selectedDifficultyLevel()))) {
            dashboardActivity.resumePausedGame(1);
            return;
        }
        Intent intent = new Intent(dashboardActivity, DifficultySelectionActivity.class);
        intent.putExtra("request_code", 101);
        dashboardActivity.startActivity(intent);
    }
}
