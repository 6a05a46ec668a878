package com.selrivio.inappmarket.ui.navigation

import com.selrivio.badges.model.UserBadge
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.inappmarket.data.entity.LeagueType
import com.selrivio.inappmarket.ui.network.NoNetworkPopupView
import com.selrivio.inappmarket.ui.screen.profile.ProfilePopupPlatform
import com.selrivio.sdk.entity.MatchRoom

/**
 * Host-side platform facade the navigator dispatches side effects to.
 */
interface Platform : ProfilePopupPlatform {

    /**
     * Switches the host's screen background to [composeDrawableId].
     */
    fun setScreenBackground(composeDrawableId: Int)

    /** Launch the host's IAM screen. [onIamClose] is invoked when it closes. */
    fun openInAppMarket(productType: com.selrivio.inappmarket.data.entity.IAMProductType, source: String, onIamClose: () -> Unit)

    /**
     * Leaves the SDK with a result payload.
     */
    fun finishWithResult(result: ScreenResult)

    /**
     * Called when the user exits the SDK; [source] names the screen the exit originated from.
     */
    fun onExit(source: String)

    /**
     * The SDK hands the room to the host and leaves storage and lifetime to the host.
     */
    fun cacheMatchRoom(matchRoom: MatchRoom)

    fun onLegacyAutoRevealRequested(userBadge: UserBadge)

    fun onPlayNow(leagueType: LeagueType)

    fun openOfflineStats()

    /**
     * The Boolean result reports whether the host handled the request; requestCode is passed
     * through unchanged.
     */
    fun requestGameVariantSelection(requestCode: Int): Boolean

    fun requestGoogleSignIn()

    fun requestGuestLogin()

    /**
     * A single setter, so each call replaces the previously registered handler.
     */
    fun setProfileReloadAfterSignInWhileHostVisible(handler: (() -> Unit)?)

    /**
     * Replaces any earlier handler; the Boolean carries sign-in success. Null removes it.
     */
    fun setSignInResultHandler(handler: ((Boolean) -> Unit)?)

    fun shareOnOtherChannels(text: String)

    fun shareOnWhatsApp(text: String)

    fun showNoNetworkPopup(actionType: NoNetworkPopupView.NetworkRequiredActionType)

    /**
     * Separate from requestGoogleSignIn and requestGuestLogin; this interface does not define
     * which provider it uses.
     */
    fun signIn()

    fun startOnlineGame(result: ScreenResult)

}
