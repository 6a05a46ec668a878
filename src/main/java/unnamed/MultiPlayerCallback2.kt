package unnamed

import android.util.Log
import com.selrivio.checkers.model.Callback
import com.selrivio.checkers.view.activity.MultiPlayerActivity
import java.util.Collections

class MultiPlayerCallback2(val activity:MultiPlayerActivity,val kind:Int):Callback{
    override fun call(vararg args:Any?){
        // kind selects the action: 0 restarts, 1 plays again, any other value saves.
        when(kind){
            0->{
                // Failures on the restart path are recorded and logged, not thrown; the play-again
                // path is not wrapped.
                try{
                    activity.hidePopup()
                    MultiPlayerActivity.DEFAULT_VALUE
                    activity.logGameResult("Restarted","RS")
                    activity.handleMenuAction(3)
                }catch(e:Exception){
                    val core=AppLogger.instance().core
                    val customKeys=Collections.EMPTY_MAP
                    CrashReports.record(core,e,core.executors.primary)
                    Log.e("MultiPlayerActivity","",e)
                }
            }
            1->{
                activity.hidePopup()
                activity.logEvent("MultiPlayerPlayAgainClicked")
                activity.handleMenuAction(3)
            }
            else->activity.saveGame(activity.resultBinding,"MultiPlayerSaveClicked")
        }
    }
}
