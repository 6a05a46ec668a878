/*
 * Hosts the profile page: it gets a ProfileViewModel, starts it with the selected game variant and
 * hands click handlers to ProfileScreenContent. While composed, it registers a reload callback on
 * the platform. When the view model reports UserMissing, it leaves the screen. It merges the
 * delete, sign-out and save states into one busy flag for the content and popup side effects.
 * Companion handlers send an analytics event, then either navigate, go through
 * ProfileActionResolver or call Platform. onResume keeps the variant and the view model in step
 * between visits.
 */
package com.selrivio.inappmarket.ui.screen.profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.inappmarket.ui.navigation.SelriVioNavigator
import com.selrivio.inappmarket.ui.navigation.AuthRequirement
import com.selrivio.inappmarket.ui.navigation.BaseScreen
import com.selrivio.inappmarket.ui.navigation.Platform
import com.selrivio.inappmarket.ui.network.NoNetworkPopupView
import com.selrivio.inappmarket.ui.screen.badges.BadgeListScreen
import com.selrivio.inappmarket.ui.screen.friends.SocialScreen
import com.selrivio.inappmarket.ui.screen.leaderboard.LeaderBoardScreen
import com.selrivio.inappmarket.ui.screen.signin.SignInResult
import com.selrivio.sdk.entity.LeaderboardType
import com.selrivio.sdk.entity.ScreenId
import com.selrivio.sdk.firebase.SDKAnalyticsCommon

class ProfileScreen : BaseScreen() {

    override val route: String get() = "profile"
    override val routePattern: String get() = "profile"
    override val analyticsSource: String get() = "profile"
    override val authRequirement: AuthRequirement get() = AuthRequirement.Required(true)
    override fun screenId(): ScreenId = ScreenId.PROFILE
    /**
     * Set on every composition of Content and read by onResume. It stays null until the first
     * composition, so a resume before then reaches the view model through neither branch.
     */
    private var viewModel: ProfileViewModel? = null
    /**
     * Read once from the SDK client callback when the screen object is built. It holds the variant
     * the view model was last given, which onResume compares against and the online stats handler
     * reads at click time.
     */
    private val selectedVariantState = mutableStateOf(SelriVioSDK.getInstance().clientCallback.selectedGameVariant())
    /**
     * A single instance per screen object, so the same guards are passed to
     * ProfilePopupSideEffects on every recomposition.
     */
    private val sideEffectGuards = ProfileSideEffectGuards()

    @Composable
    override fun Content(navigator: SelriVioNavigator) {
        val platform = navigator.platform
        val context = LocalContext.current
        // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so
        // recompositions reuse it rather than creating a new one.
        val reactVm: ProfileViewModel = viewModel()
        this.viewModel = reactVm

        // Keyed on Unit, so it runs once each time Content enters composition. Later variant
        // changes reach the view model through onGameVariantChanged in onResume, not here.
        LaunchedEffect(Unit) {
            reactVm.init(selectedVariantState.value)
        }

        // Keyed on the view model and platform. If either changes, the old registration is
        // disposed, which clears the callback, before a new one is registered.
        DisposableEffect(reactVm, platform) {
            observeProfileReload(platform, reactVm, this)
        }

        LaunchedEffect(reactVm) {
            // Collects for as long as the effect lives. Every UserMissing emission requests a pop
            // with the "profile" analytics source.
            reactVm.viewState.collect { state ->
                if (state is ProfileViewState.UserMissing) {
                    navigator.popBackStackOrExit(ANALYTICS_SOURCE)
                }
            }
        }

        var showSignInOverlay = remember { mutableStateOf(false) }
        val deleteAccount = reactVm.deleteAccountUiState.collectAsState()
        val signOut = reactVm.signOutUiState.collectAsState()
        val editProfile = reactVm.editProfileUiState.collectAsState()
        // True while any of the three operations is in progress. For example, signOut in
        // SigningOut with the other two idle still gives true.
        val isIdleViewState =
            deleteAccount.value is DeleteAccountUiState.Deleting ||
                    signOut.value is SignOutUiState.SigningOut ||
                    editProfile.value is EditProfileUiState.Saving
        ProfilePopupSideEffects(reactVm, platform, sideEffectGuards, isIdleViewState)
        ProfileScreenContent(
            model = reactVm,
            isLoggedIn = isIdleViewState,
            onBack = { onBackClick(navigator) },
            onAvatarClick = { onEditProfileClick(navigator,reactVm) },
            onSignIn = { onGoogleSignInClick(navigator,showSignInOverlay) },
            onFollowersClick = { navigateToFollowers(navigator) },
            onFollowingClick = { navigateToFollowing(navigator) },
            onDeleteAccount = { onDeleteAccountClick(navigator,reactVm) },
            onViewAllProducts = {
                onIapClick(platform,reactVm)
            },
            onViewAllBadges = { onBadgesClick(navigator) },
            onViewAllOnlineStats = { onOnlineStatsClick(navigator,selectedVariantState) },
            onViewAllOfflineStats = { onOfflineStatsClick(platform) },
            onLogout = { onLogoutClick(navigator,reactVm) },
            onProductClick = { product, index -> acceptProductClick(product, index) },
        )

        // Becomes true only through onGoogleSignInClick after its network check passes, and
        // onSignInResult sets it back to false.
        if (showSignInOverlay.value) {
            RenderSignInOverlay(
                navigator,
                false,
                false,
                true,
                false
            ) { result ->
                onSignInResult(showSignInOverlay,result)
            }
        }
    }

    /**
     * If the SDK now reports a different variant, the state is updated first and the view model is
     * told about the change; otherwise it only gets onForeground. The two calls are exclusive per
     * resume.
     */
    override fun onResume() {
        val current = SelriVioSDK.getInstance().clientCallback.selectedGameVariant()
        if (current != selectedVariantState.value) {
            selectedVariantState.value = current
            viewModel?.onGameVariantChanged(current)
        } else {
            viewModel?.onForeground()
        }
    }

    companion object {
        const val ROUTE_PATTERN = "profile"
        const val ANALYTICS_SOURCE = "profile"

        /**
         * Accepts the content's product-click action and deliberately does nothing with it.
         */
        private fun acceptProductClick(@Suppress("UNUSED_PARAMETER") product: PurchasedProductRowUi, @Suppress("UNUSED_PARAMETER") index: Int) = Unit

        /**
         * Registers the profile reload callback on [platform] and clears it again on dispose
         * (Compose [DisposableEffect] body).
         */
        private fun observeProfileReload(
            platform: Platform,
            reactVm: ProfileViewModel,
            scope: DisposableEffectScope,
        ): DisposableEffectResult {
            // The lambda captures this composition's view model, so a reload requested by the
            // platform refreshes that instance.
            platform.setProfileReloadAfterSignInWhileHostVisible {
                onProfileReloadAfterSignIn(reactVm)
            }
            // On leaving composition, the callback is removed and the loader-blocks-back flag is
            // reset to false, whatever it was set to while the screen was showing.
            return scope.onDispose {
                platform.setProfileReloadAfterSignInWhileHostVisible(null)
                platform.setProfileLoaderBlocksBack(false)
            }
        }

        /**
         * Called through the platform callback registered in observeProfileReload.
         */
        private fun onProfileReloadAfterSignIn(reactVm: ProfileViewModel) {
            reactVm.reloadAfterExternalChange()
        }

        private fun onDeleteAccountClick(
            navigator: SelriVioNavigator,
            reactVm: ProfileViewModel,
        ) {
            // Delete account and logout take the same resolver path and differ only in the menu
            // item passed.
            ProfileActionResolver.menuItem(
                ProfileMenuItem.DELETE_ACCOUNT,
                navigator.platform,
                reactVm,
            )
        }

        /**
         * Used as the in-app market close callback; it reloads the same way as the platform
         * callback does.
         */
        private fun onExternalChangeReload(reactVm: ProfileViewModel) {
            reactVm.reloadAfterExternalChange()
        }

        private fun onEditProfileClick(
            navigator: SelriVioNavigator,
            reactVm: ProfileViewModel,
        ) {
            ProfileActionResolver.editProfile(navigator.platform, reactVm)
        }

        private fun onLogoutClick(
            navigator: SelriVioNavigator,
            reactVm: ProfileViewModel,
        ) {
            ProfileActionResolver.menuItem(
                ProfileMenuItem.LOGOUT,
                navigator.platform,
                reactVm,
            )
        }

        private fun navigateToFollowers(navigator: SelriVioNavigator) {
            // Each analytics call in this object passes the same event name in all four
            // parameters.
            SDKAnalyticsCommon.sendCustomEvent(
                "ProfileFollowersClick",
                "ProfileFollowersClick",
                "ProfileFollowersClick",
                "ProfileFollowersClick",
            )
            // The first SocialScreen argument is 0 here and 1 in navigateToFollowing; the second
            // is 1 in both.
            navigator.navigate(SocialScreen(0, 1))
        }

        private fun navigateToFollowing(navigator: SelriVioNavigator) {
            SDKAnalyticsCommon.sendCustomEvent(
                "ProfileFollowingClick",
                "ProfileFollowingClick",
                "ProfileFollowingClick",
                "ProfileFollowingClick",
            )
            navigator.navigate(SocialScreen(1, 1))
        }

        private fun onBackClick(navigator: SelriVioNavigator) {
            navigator.popBackStackOrExit(ANALYTICS_SOURCE)
        }

        private fun onGoogleSignInClick(
            navigator: SelriVioNavigator,
            showSignInOverlay: MutableState<Boolean>,
        ) {
            // The event is sent before the network check, so it is recorded even when sign-in does
            // not proceed.
            SDKAnalyticsCommon.sendCustomEvent(
                "ProfileGLoginClick",
                "ProfileGLoginClick",
                "ProfileGLoginClick",
                "ProfileGLoginClick",
            )
            // The overlay is shown only when requireNetworkOrShowPopup returns true. Otherwise the
            // flag is left unchanged and the platform call handles the no-network case.
            if (navigator.platform.requireNetworkOrShowPopup(
                    NoNetworkPopupView.NetworkRequiredActionType.SINGIN_CLICK,
                )
            ) {
                showSignInOverlay.value = true
            }
        }

        private fun onBadgesClick(navigator: SelriVioNavigator) {
            SDKAnalyticsCommon.sendCustomEvent(
                "ProfileBadgesClick",
                "ProfileBadgesClick",
                "ProfileBadgesClick",
                "ProfileBadgesClick",
            )
            navigator.navigate(BadgeListScreen(null, false, -1))
        }

        private fun onOnlineStatsClick(
            navigator: SelriVioNavigator,
            selectedVariantState: MutableState<Int>,
        ) {
            // Sends the analytics event, then opens the lifetime leaderboard for the selected
            // variant.
            SDKAnalyticsCommon.sendCustomEvent(
                "ProfileOnlineStatsClick",
                "ProfileOnlineStatsClick",
                "ProfileOnlineStatsClick",
                "ProfileOnlineStatsClick",
            )
            // Reads the variant at click time, so a change picked up by onResume is reflected
            // here.
            navigator.navigate(
                LeaderBoardScreen(
                    gameVariant = selectedVariantState.value,
                    leaderboardType = LeaderboardType.LIFETIME_LEADERBOARD.id(),
                ),
            )
        }

        private fun onOfflineStatsClick(platform: Platform) {
            SDKAnalyticsCommon.sendCustomEvent(
                "ProfileOfflineStatsClick",
                "ProfileOfflineStatsClick",
                "ProfileOfflineStatsClick",
                "ProfileOfflineStatsClick",
            )
            // Offline stats are opened by the platform rather than through the navigator.
            platform.openOfflineStats()
        }

        private fun onIapClick(
            platform: Platform,
            reactVm: ProfileViewModel,
        ) {
            SDKAnalyticsCommon.sendCustomEvent(
                "ProfileIAPClick",
                "ProfileIAPClick",
                "ProfileIAPClick",
                "ProfileIAPClick",
            )
            // Opens the market on the gems product type. When the market closes, the profile is
            // reloaded so anything changed there shows on return.
            platform.openInAppMarket(
                productType = IAMProductType.GEMS,
                source = "profile_screen",
                onIamClose = { onExternalChangeReload(reactVm) },
            )
        }

        private fun onSignInResult(
            showSignInOverlay: MutableState<Boolean>,
            result: SignInResult,
        ) {
            // The overlay is hidden for every result; the result value is not read here.
            showSignInOverlay.value = false
        }
    }
}
