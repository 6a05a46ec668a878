/*
 * Routes profile screen taps to the view model, letting each request through only when the
 * platform's network check returns true. Edit profile sends its analytics event first, so the
 * event goes out even when that check fails. Guests get no menu entries.
 */
package com.selrivio.inappmarket.ui.screen.profile

import com.selrivio.inappmarket.ui.network.NoNetworkPopupView
import com.selrivio.sdk.firebase.SDKAnalyticsCommon

object ProfileActionResolver {

    const val EDIT_PROFILE_EVENT = "ProfileEditClick"
    const val MENU_OPEN_EVENT = "ProfileMenuClick"

    val EDIT_PROFILE_NETWORK_ACTION = NoNetworkPopupView.NetworkRequiredActionType.EDIT_PROFILE_CLICK

    fun editProfile(platform: ProfilePopupPlatform, viewModel: ProfileViewModel) {
        SDKAnalyticsCommon.sendCustomEvent(
            EDIT_PROFILE_EVENT,
            EDIT_PROFILE_EVENT,
            EDIT_PROFILE_EVENT,
            EDIT_PROFILE_EVENT
        )
        // A false result ends the call here, so the view model gets no edit request.
        if (!platform.requireNetworkOrShowPopup(EDIT_PROFILE_NETWORK_ACTION)) return
        viewModel.requestEditProfile()
    }

    fun menuItem(
        item: ProfileMenuItem,
        platform: ProfilePopupPlatform,
        viewModel: ProfileViewModel,
    ) {
        // Each entry brings its own network action type, so the check matches the chosen item.
        if (!platform.requireNetworkOrShowPopup(item.networkAction)) return
        when (item) {
            ProfileMenuItem.LOGOUT -> viewModel.requestSignOut()
            ProfileMenuItem.DELETE_ACCOUNT -> viewModel.requestDeleteAccount()
        }
    }

    /**
     * An empty list for guests means they have no menu entry that could reach menuItem.
     */
    fun menuItems(isGuestUser: Boolean): List<ProfileMenuItem> =
        if (isGuestUser) emptyList() else listOf(ProfileMenuItem.LOGOUT, ProfileMenuItem.DELETE_ACCOUNT)
}
