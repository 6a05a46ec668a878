/*
 * Each instance is fixed to one action by kind when it is built. call runs that action on the
 * single-player screen and ignores any arguments passed.
 */
package unnamed

import android.content.Intent
import com.selrivio.checkers.R
import com.selrivio.checkers.model.Callback
import com.selrivio.checkers.view.activity.SinglePlayerGamePlayActivity

/**
 * The single-player screen's menu actions: 0 back, 1 the game menu (resign or save), 2 save the
 * game and leave, 3 leave after the game, 4 share the result.
 */
class GameMenuCallback(private val activity: SinglePlayerGamePlayActivity, private val kind: Int) : Callback {
    override fun call(vararg objects: Any?) {
        when (kind) {
            0 -> activity.backPressed()
            1 -> activity.showExitDialog()
            2 -> activity.saveAndFinish(activity.pendingDialog, "SinglePlayerSaveClicked")
            3 -> activity.handleBackPress(2)
            else -> {
                // Any kind other than 0 to 3 shares the result. The pending dialog's title goes
                // into the share text with the variant's display name, or an empty string when
                // there is no dialog or no title.
                val title = activity.pendingDialog?.titleText?.text ?: ""
                val text = activity.getString(R.string.share_result_text, title, activity.variant.displayName())
                val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
                activity.startActivity(Intent.createChooser(send, null))
            }
        }
    }
}
