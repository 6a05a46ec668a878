/*
 * Hosts the profile popups by putting a ComposeView into the activity's popup container and
 * reporting back to a ProfileActionListener. A session starts with showEditProfile or
 * showOverflowMenu, which store the listener, check the container and call attach to compose
 * HostLayer. HostLayer watches three UI states of the view model plus the menu flag, and when all
 * are idle it calls finish. finish tears the view down, clears the ViewModelStore and calls the
 * listener once. While the avatar store is open on top, reattach puts the profile view back when
 * the store closes, and the shared composeView and finished fields decide what each step may still
 * do.
 */
package com.selrivio.inappmarket.ui.screen.profile

import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.round
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.selrivio.SelriVioSDK
import com.selrivio.GameRootActivity
import com.selrivio.inappmarket.data.entity.IAMProduct
import com.selrivio.inappmarket.data.entity.IAMProductType
import com.selrivio.inappmarket.data.entity.IAMRewardAdRequestCallback
import com.selrivio.inappmarket.data.entity.IAMStoreViewCallback
import com.selrivio.inappmarket.ui.network.NoNetworkActionPopupView
import com.selrivio.inappmarket.ui.network.NoNetworkPopupView
import com.selrivio.inappmarket.ui.store.IAMStoreView
import com.selrivio.inappmarket.ui.theme.SelriVioTheme
import com.selrivio.sdk.client.ProfileActionListener
import com.selrivio.sdk.entity.User
import com.selrivio.sdk.firebase.SDKAnalyticsCommon
import com.selrivio.sdk.utils.GameToast
import com.selrivio.sdk.utils.PopupViewUtils
import com.selrivio.sdk.utils.SDKLoggingHelper
import com.selrivio.sdk.utils.SDKNetworkHelper

/**
 * Shows the profile popups (edit profile, overflow menu) inside the game's popup container and
 * reports the result to the caller's [ProfileActionListener] once everything has closed.
 */
class ProfilePopupHost(private val activity: GameRootActivity) : ProfilePopupPlatform {

    /** Window-space position and size of the view the overflow menu is anchored to. */
    class MenuAnchor(
        val xInWindow: Int,
        val yInWindow: Int,
        val widthPx: Int,
        val heightPx: Int
    )

    /**
     * This store is owned by the host rather than the activity, and finish clears it, so the view
     * model lives only as long as this host's session.
     */
    private val viewModelStore = ViewModelStore()
    /**
     * The factory builds ProfileViewModel(false). ViewModelProvider caches it in viewModelStore,
     * so the same instance backs every composition of HostLayer.
     */
    private val viewModel: ProfileViewModel =
        ViewModelProvider.create(viewModelStore, viewModelFactory { initializer { ProfileViewModel(false) } })[ProfileViewModel::class]
    /**
     * Because this is a field, the same guards object reaches ProfilePopupSideEffects across
     * recompositions instead of being recreated.
     */
    private val guards = ProfileSideEffectGuards()
    private var listener: ProfileActionListener? = null
    /**
     * This is filled by the side-effect callback in HostLayer. When it is non-null at finish, the
     * listener gets onProfileUpdated instead of onClosed.
     */
    private var updatedUser: User? = null
    /**
     * When this is null, finish skips activity.hidePopup. requireNetworkOrShowPopup sets it to
     * null first so that the no-network popup it just showed is not hidden.
     */
    private var composeView: ComposeView? = null
    /**
     * This makes finish run its teardown and listener callback at most once, and it stops reattach
     * after the session ended.
     */
    private var finished = false

    /**
     * Popup content: the overflow menu, placed over [anchor] when there is one, above the profile overlays.
     */
    @Composable
    private fun HostLayer(anchor: MenuAnchor?) {
        val deleteState by viewModel.deleteAccountUiState.collectAsState()
        val signOutState by viewModel.signOutUiState.collectAsState()
        val editState by viewModel.editProfileUiState.collectAsState()
        // This is true while a delete, sign-out or save is in flight, and it is passed to both the
        // overlays and the side effects.
        val interactionLocked = deleteState is DeleteAccountUiState.Deleting
                || signOutState is SignOutUiState.SigningOut
                || editState is EditProfileUiState.Saving
        // The menu starts open only when there is an anchor. For edit-profile (anchor null) it is
        // false from the start, so idle then depends only on the three UI states.
        var menuShowing by remember { mutableStateOf(anchor != null) }
        // This stays null until the first layout pass, so the menu is not drawn before the
        // container's window position is known.
        var menuOffset by remember { mutableStateOf<IntOffset?>(null) }

        // The container's window position is needed to place the menu over the anchor view.
        Box(Modifier.fillMaxSize().onGloballyPositioned { menuOffset = it.localToWindow(Offset.Zero).round() }) {
            if (anchor != null) {
                menuOffset?.let { offset ->
                    val density = LocalDensity.current
                    // This converts the anchor's window coordinates to coordinates inside the
                    // container. For example, an anchor at (300, 500) in a container placed at (0,
                    // 72) gives an offset of (300, 428), and the box gets the anchor's pixel size
                    // converted to dp.
                    Box(
                        Modifier
                            .offset { IntOffset(anchor.xInWindow - offset.x, anchor.yInWindow - offset.y) }
                            .size(
                                with(density) { anchor.widthPx.toDp() },
                                with(density) { anchor.heightPx.toDp() }
                            )
                    ) {
                        ProfileOverflowMenu(
                            menuShowing,
                            false,
                            { menuShowing = false },
                            { menuItem ->
                                menuShowing = false
                                // menuShowing is cleared before the item is resolved. If the
                                // resolver opens an overlay, that overlay's non-idle state keeps
                                // idle false. If it opens nothing, the next composition sees idle
                                // and finishes.
                                ProfileActionResolver.menuItem(menuItem, this@ProfilePopupHost, viewModel)
                            }
                        )
                    }
                }
            }
            ProfilePopupOverlays(viewModel, interactionLocked)
        }
        // The updated user is only stored here; finish reads it later when choosing which listener
        // method to call.
        ProfilePopupSideEffects(viewModel, this, guards, interactionLocked) { updatedUser ->
            this.updatedUser = updatedUser
        }
        // Once the menu and every overlay are closed, the popup itself is finished.
        val idle = !menuShowing
                && deleteState is DeleteAccountUiState.Idle
                && signOutState is SignOutUiState.Idle
                && editState is EditProfileUiState.Hidden
        // This is keyed on idle, so it re-runs each time idle flips. The first composition is
        // never idle, because the menu starts shown and showEditProfile attaches only when
        // editState is not Hidden.
        LaunchedEffect(idle) {
            if (idle) {
                finish()
            }
        }
    }

    /**
     * The order is: mark finished, detach the view, clear the view model, then notify. With a null
     * listener the teardown still happens but no callback is made.
     */
    private fun finish() {
        if (finished) return
        finished = true
        composeView?.let {
            composeView = null
            activity.hidePopup(false)
        }
        // This clears the ProfileViewModel held by this host's store.
        viewModelStore.clear()
        val profileListener = listener ?: return
        val user = updatedUser
        // A saved profile takes precedence over a plain close, so the listener receives exactly
        // one of the two calls.
        if (user != null) profileListener.onProfileUpdated(user) else profileListener.onClosed()
    }

    private fun attach(menuAnchor: MenuAnchor?) {
        // If the container is missing, nothing is attached; both callers already finish on that
        // case before reaching here.
        val dstGroupVentana = popupViewOrNull() ?: return
        val view = ComposeView(activity)
        composeView = view
        // The composition is disposed when the lifecycle of the view tree it is attached to is
        // destroyed.
        view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        view.setContent {
            SelriVioTheme {
                HostLayer(menuAnchor)
            }
        }
        PopupViewUtils.showPopupView(dstGroupVentana, view)
    }

    /** Returns the activity's popup container, logging an exception when it is missing. */
    private fun popupViewOrNull(): ViewGroup? {
        val popupView = activity.popupView()
        if (popupView == null) {
            SDKLoggingHelper.logException(
                "ProfilePopupHost",
                IllegalStateException(
                    "${activity.javaClass.simpleName}.popupView() is null; profile popup not shown"
                )
            )
        }
        return popupView
    }

    /** Shows [composeView] again after the in-app store popup on top of it closes. */
    private fun reattach() {
        // There is nothing to show again if the view was never attached, was handed off, or the
        // session already finished.
        val view = composeView
        if (view == null || finished) return
        val destGroupVentana = popupViewOrNull() ?: return
        PopupViewUtils.showPopupView(destGroupVentana, view)
    }

    override fun requireNetworkOrShowPopup(
        actionType: NoNetworkPopupView.NetworkRequiredActionType
    ): Boolean {
        // Returns true when online. Otherwise it hands the screen to the activity's no-network
        // popup, ends this session (notifying the listener) and returns false, so the caller drops
        // the action.
        if (SDKNetworkHelper.isConnected(activity)) return true
        composeView = null
        activity.showNoNetworkActionPopupView(actionType)
        finish()
        return false
    }

    override fun showToastMessage(message: String, longDuration: Boolean) {
        GameToast.show(activity, type = GameToast.Type.INFO, message = message, isLongDuration = longDuration)
    }

    override fun setProfileLoaderBlocksBack(blocked: Boolean) {
        // Intentionally empty.
    }

    /**
     * Both close paths below, the store's own close and the no-network popup's close, hide the
     * store first, then reattach, then call onIamClose. The profile view is therefore back before
     * the caller reacts.
     */
    override fun showAvatarPurchase(productId: String, source: String, onIamClose: () -> Unit) {
        val pv = popupViewOrNull() ?: return
        IAMStoreView.showInAppMarketView(
            activity,
            pv,
            object : IAMStoreViewCallback {
                override fun iamClose() {
                    PopupViewUtils.hidePopupView(pv) {
                        reattach()
                        onIamClose()
                    }
                }

                override fun iamShowRewardAd(rewardAdCallback: IAMRewardAdRequestCallback) {
                    activity.iamShowRewardAd(rewardAdCallback)
                }

                override fun iamLoadRewardAd() {
                    activity.iamLoadRewardAd()
                }

                override fun notPermanentUser(product: IAMProduct) {
                    activity.notPermanentUser(product)
                }

                override fun handleNoNetwork() {
                    NoNetworkActionPopupView.showNoNetworkActionPopupView(
                        pv,
                        activity,
                        NoNetworkPopupView.NetworkRequiredActionType.STORE_VIEW,
                        object : NoNetworkPopupView.NoNetworkPopupCallback {
                            override fun onClose() {
                                // runOnUiThread runs the block at once when already on the UI
                                // thread and posts it otherwise; the hide and reattach that follow
                                // touch views.
                                activity.runOnUiThread {
                                    PopupViewUtils.hidePopupView(pv) {
                                        reattach()
                                        onIamClose()
                                    }
                                }
                            }
                        }
                    )
                }
            },
            IAMProductType.AVATARS,
            source,
            null,
            productId
        )
    }

    /** Opens the edit-profile popup; finishes right away when there is nothing to show. */
    fun showEditProfile(source: String, listener: ProfileActionListener?) {
        // The listener is stored before any early exit, so every failure path below still reports
        // through finish.
        this.listener = listener
        if (popupViewOrNull() == null) {
            finish()
            return
        }
        ProfileActionResolver.editProfile(this, viewModel)
        // If the resolver left the editor Hidden, there is nothing to show and the session ends
        // without attaching. If an earlier finish already ran, this call does nothing because of
        // the finished flag.
        if (viewModel.editProfileUiState.value is EditProfileUiState.Hidden) {
            finish()
            return
        }
        attach(null)
    }

    /**
     * Positions the overflow menu over the given view.
     */
    fun showOverflowMenu(anchor: View, listener: ProfileActionListener?) {
        // Nothing to show when the menu has no items.
        if (ProfileActionResolver.menuItems(SelriVioSDK.getInstance().isGuestUser()).isEmpty()) return
        this.listener = listener
        if (popupViewOrNull() == null) {
            finish()
            return
        }
        SDKAnalyticsCommon.sendCustomEvent(
            "ProfileMenuClick",
            "ProfileMenuClick",
            "ProfileMenuClick",
            "ProfileMenuClick"
        )
        // getLocationInWindow writes the view's top-left corner as [x, y] in window pixels, the
        // same space HostLayer's localToWindow uses for the container.
        val location = IntArray(2)
        anchor.getLocationInWindow(location)
        attach(
            MenuAnchor(
                xInWindow = location[0],
                yInWindow = location[1],
                widthPx = anchor.width,
                heightPx = anchor.height
            )
        )
    }
}
