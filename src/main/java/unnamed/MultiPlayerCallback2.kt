/*
 * Runs one of three end-of-game actions chosen by kind: 0 logs a restart and goes back, 1 tracks a
 * play-again click and goes back, and any other kind saves using the result binding.
 */
package unnamed

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.selrivio.checkers.model.Callback
import com.selrivio.checkers.view.activity.MultiPlayerActivity

class MultiPlayerCallback2(val activity:MultiPlayerActivity,val kind:Int):Callback{
    override fun call(vararg args:Any?){
        when(kind){
            0->{
                // Only the restart path catches errors, reporting them to Crashlytics and the log
                // instead of letting them propagate.
                try{
                    activity.hidePopup()
                    activity.logGameResult("Restarted","RS")
                    activity.handleBackPress(3)
                }catch(e:Exception){
                    FirebaseCrashlytics.getInstance().recordException(e)
                    Log.e("MultiPlayerActivity","",e)
                }
            }
            1->{
                activity.hidePopup()
                AppAnalytics.trackEvent("MultiPlayerPlayAgainClicked","MultiPlayerPlayAgainClicked","MultiPlayerPlayAgainClicked","MultiPlayerPlayAgainClicked")
                // Same back-press argument as kind 0.
                activity.handleBackPress(3)
            }
            else->activity.saveGame(activity.resultBinding,"MultiPlayerSaveClicked")
        }
    }
}
