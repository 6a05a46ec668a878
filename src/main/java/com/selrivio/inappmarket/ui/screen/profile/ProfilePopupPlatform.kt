/*
 * Gives profile logic access to the host's network check, toasts, back blocking and avatar
 * purchase; a false network result stops the pending action.
 */
package com.selrivio.inappmarket.ui.screen.profile

import com.selrivio.inappmarket.ui.network.NoNetworkPopupView

interface ProfilePopupPlatform {
    fun requireNetworkOrShowPopup(actionType: NoNetworkPopupView.NetworkRequiredActionType): Boolean
    fun showToastMessage(message: String, longDuration: Boolean = false)
    fun setProfileLoaderBlocksBack(blocked: Boolean)
    fun showAvatarPurchase(productId: String, source: String, onIamClose: () -> Unit)
}
