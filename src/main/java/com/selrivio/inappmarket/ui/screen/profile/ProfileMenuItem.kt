/*
 * Gives each profile menu entry its label string resource and the network action type that
 * ProfileActionResolver checks before acting on it.
 */
package com.selrivio.inappmarket.ui.screen.profile

import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.ui.network.NoNetworkPopupView

enum class ProfileMenuItem(
    val labelRes: Int,
    val networkAction: NoNetworkPopupView.NetworkRequiredActionType,
) {
    LOGOUT(R.string.sign_out, NoNetworkPopupView.NetworkRequiredActionType.SIGN_OUT_CLICK),
    DELETE_ACCOUNT(R.string.delete_account, NoNetworkPopupView.NetworkRequiredActionType.DELETE_ACCOUNT_CLICK)
}
