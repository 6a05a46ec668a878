/*
 * Leaves an in-progress multiplayer game: hides the popup, releases the game, deletes the matching
 * paused_game row, logs the result and then runs back-press handling.
 */
package unnamed

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.selrivio.checkers.model.Callback
import com.selrivio.checkers.model.PausedGame
import com.selrivio.checkers.view.activity.MultiPlayerActivity

class LeaveGameCallback(val activity:MultiPlayerActivity):Callback{
    override fun call(vararg args:Any?){
        activity.hidePopup()
        activity.releaseGame()
        val variant=activity.variant
        // The row id combines 2, the variant and its selected difficulty, so only rows with that
        // id are deleted.
        val gameId=PausedGame.gameId(2,variant,variant.selectedDifficultyLevel)
        val writableDatabase=DatabaseProvider.get().writableDatabase
        writableDatabase.execSQL("DELETE FROM paused_game WHERE id = ?",arrayOf<Any>(gameId))
        activity.logGameResult("LeftInMiddle","LIM")
        // Back-press errors are recorded, not thrown.
        try{
            activity.handleBackPress(2)
        }catch(e:Exception){
            FirebaseCrashlytics.getInstance().recordException(e)
            Log.e("OnlineGamePlayActivity","",e)
        }
    }
}
