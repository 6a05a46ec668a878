package unnamed

import android.util.Log
import com.selrivio.checkers.model.Callback
import com.selrivio.checkers.model.PausedGame
import com.selrivio.checkers.view.activity.MultiPlayerActivity
import java.util.Collections

class LeaveGameCallback(val activity:MultiPlayerActivity):Callback{
    override fun call(vararg args:Any?){
        activity.hidePopup()
        // The controller is stopped before the paused-game row is removed.
        activity.gameController.stop()
        val variant=activity.gameVariant
        val gameId=PausedGame.gameId(2,variant,variant.selectedDifficultyLevel())
        PausedGameKey
        val writableDatabase=AppUtils.databaseHelper().writableDatabase
        // Deletes the paused-game row keyed by this variant and its difficulty.
        writableDatabase.execSQL("DELETE FROM paused_game WHERE id = ?",arrayOf<Any>(gameId))
        MultiPlayerActivity.DEFAULT_VALUE
        activity.logGameResult("LeftInMiddle","LIM")
        // Only the menu action is guarded; a failure there is recorded and logged after the row is
        // already deleted.
        try{
            activity.handleMenuAction(2)
        }catch(e:Exception){
            val core=AppLogger.instance().core
            val customKeys=Collections.EMPTY_MAP
            CrashReports.record(core,e,core.executors.primary)
            Log.e("OnlineGamePlayActivity","",e)
        }
    }
}
