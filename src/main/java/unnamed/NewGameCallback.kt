/*
 * Runs when the dashboard's new-game option is chosen: it hides the popup, deletes the paused game
 * saved for the selected variant at its selected difficulty, opens the difficulty selection screen
 * and logs an analytics event. The board mode given at construction picks the player mode in the
 * paused-game id, the request code and the event name.
 */
package unnamed

import android.content.Intent

import com.selrivio.checkers.model.Callback
import com.selrivio.checkers.model.GameVariant
import com.selrivio.checkers.model.PausedGame
import com.selrivio.checkers.view.activity.DashboardActivity
import com.selrivio.checkers.view.activity.DifficultySelectionActivity

class NewGameCallback(private val dashboardActivity: DashboardActivity, private val mBoardMode: Int) : Callback {

    override fun call(vararg params: Any?) {
        dashboardActivity.hidePopup()
        val gameVariant = GameVariant.selectedGameVariant
        // Only mode 2 takes this branch, with request code 103; every other value falls to the
        // single-player branch with mode 1 and code 101.
        if (mBoardMode == 2) {
            val pausedGameId = PausedGame.gameId(2, gameVariant, gameVariant.selectedDifficultyLevel)
            val db = DatabaseProvider.get().writableDatabase
            db.execSQL("DELETE FROM paused_game WHERE id = ?", arrayOf<Any>(pausedGameId))
            val inSelectLevel = Intent(dashboardActivity, DifficultySelectionActivity::class.java)
            inSelectLevel.putExtra("request_code", 103)
            dashboardActivity.startActivity(inSelectLevel)
            AppAnalytics.trackEvent("MultiPlayerNewClick", "MultiPlayerNewClick", "MultiPlayerNewClick", "MultiPlayerNewClick")

        } else {
            // A single-player restart adds a loss to the variant before its saved game is removed.
            gameVariant.increaseSinglePlayerLoseCount()
            val pausedGameId = PausedGame.gameId(1, gameVariant, gameVariant.selectedDifficultyLevel)
            val db = DatabaseProvider.get().writableDatabase
            db.execSQL("DELETE FROM paused_game WHERE id = ?", arrayOf<Any>(pausedGameId))
            val inSelectLevel = Intent(dashboardActivity, DifficultySelectionActivity::class.java)
            inSelectLevel.putExtra("request_code", 101)
            dashboardActivity.startActivity(inSelectLevel)
            AppAnalytics.trackEvent("SinglePlayerNewClick", "SinglePlayerNewClick", "SinglePlayerNewClick", "SinglePlayerNewClick")
        }
    }
}
