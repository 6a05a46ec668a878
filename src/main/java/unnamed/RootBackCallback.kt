/*
 * Created enabled, so once it is added to a dispatcher every back press goes to the activity's own
 * handler instead of the default finish, until the callback is disabled or removed.
 */
package unnamed

import androidx.activity.OnBackPressedCallback
import com.selrivio.GameRootActivity

/** The screen's own back handling: a back press goes to [GameRootActivity.backPressed]. */
class RootBackCallback(private val activity: GameRootActivity) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        activity.backPressed()
    }
}
