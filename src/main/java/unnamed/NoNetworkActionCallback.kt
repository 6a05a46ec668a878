/*
 * Closing the no-network popup hides the activity's current popup through hidePopup.
 */
package unnamed

import com.selrivio.GameRootActivity
import com.selrivio.inappmarket.ui.network.NoNetworkPopupView

/** Hides a screen's no-network popup when it is done. */
class NoNetworkActionCallback(private val activity: GameRootActivity) : NoNetworkPopupView.NoNetworkPopupCallback {
    override fun onClose() {
        activity.hidePopup()
    }
}
