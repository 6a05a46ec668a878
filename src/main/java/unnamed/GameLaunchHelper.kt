/*
 * Both methods only start a game activity from GameRootActivity; neither waits for it.
 */
package unnamed

import android.content.Intent
import com.selrivio.GameRootActivity
import com.selrivio.checkers.view.activity.DifficultySelectionActivity
import com.selrivio.checkers.view.activity.OnlineGamePlayActivity

/** Hands the SDK's online screens over to the game's own screens. */
object GameLaunchHelper {

    /** An online flow needs a variant: the game's variant picker opens for [requestCode]'s result. */
    @JvmStatic
    fun requestVariantSelection(activity: GameRootActivity, requestCode: Int): Boolean {
        // requestCode is sent both as the picker's extra and as the result code, so the result
        // comes back to the activity's onActivityResult under that same code.
        activity.startActivityForResult(
            Intent(activity, DifficultySelectionActivity::class.java)
                .putExtra(DifficultySelectionActivity.EXTRA_REQUEST_CODE, requestCode),
            requestCode
        )
        // Always true: the request counts as handled whenever the picker was started.
        return true
    }

    /** A match was found: the online game screen opens with the match's data. */
    @JvmStatic
    fun startOnlineGame(activity: GameRootActivity, data: Intent) {
        // putExtras copies only the extras of data; its action and target are not carried over.
        activity.startActivity(Intent(activity, OnlineGamePlayActivity::class.java).putExtras(data))
    }
}
