/*
 * Draws the profile screen's overflow menu, its warning and edit popups and a full-screen loader,
 * and runs the user-account requests those popups start. ProfilePopupOverlays reads the view
 * model's delete-account, sign-out and edit-profile state flows and shows the matching popup.
 * ProfilePopupSideEffects collects the same flows and calls UserClient when a state asks for work,
 * then reports the outcome back to the model. The model moves into Deleting, SigningOut or Saving,
 * the side effect makes the call, and its callback calls the model's success or failure method. A
 * shared ProfileSideEffectGuards object holds flags and the last shown error, so a repeated
 * emission neither fires a request twice nor repeats a toast.
 */
package com.selrivio.inappmarket.ui.screen.profile

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.data.entity.IAMRequestCallback
import com.selrivio.inappmarket.ui.screen.profile.popup.showAvatarSelectionPopup
import com.selrivio.inappmarket.ui.screen.profile.popup.showDeleteAccountFinalWarningPopup
import com.selrivio.inappmarket.ui.screen.profile.popup.showDeleteAccountFirstWarningPopup
import com.selrivio.inappmarket.ui.screen.profile.popup.showEditProfilePopup
import com.selrivio.inappmarket.ui.screen.profile.popup.showImageSelectionPopup
import com.selrivio.inappmarket.ui.screen.profile.popup.showSignOutWarningPopup
import com.selrivio.inappmarket.ui.theme.SelriVioTheme
import com.selrivio.inappmarket.ui.theme.ComposeThemeHelper
import com.selrivio.sdk.client.EditProfileCallback
import com.selrivio.sdk.client.EditProfileError
import com.selrivio.sdk.client.UserClient
import com.selrivio.sdk.entity.User

/**
 * Clicking an item only calls onItemSelected and never onDismiss, so the caller must set expanded
 * back to false to close the menu after a choice.
 */
@Composable
internal fun ProfileOverflowMenu(
    expanded: Boolean,
    showDivider: Boolean,
    onDismiss: () -> Unit,
    onItemSelected: (ProfileMenuItem) -> Unit
) {
    // The font size takes the raw number of text_14 and reuses it as sp, so the label follows the
    // user's font-scale setting.
    val dimension = SelriVioTheme.dimension
    DropdownMenu(
        expanded = expanded,
        onDismissRequest = onDismiss,
        modifier = Modifier.background(colorResource(R.color.sdk_badge_black))
    ) {
        // Items come from ProfileActionResolver in the order it returns, and showDivider is passed
        // straight to it.
        ProfileActionResolver.menuItems(showDivider).forEach { menuItem ->
            DropdownMenuItem(
                onClick = { onItemSelected(menuItem) },
                text = {
                    Text(
                        text = stringResource(menuItem.labelRes),
                        color = colorResource(R.color.sdk_white),
                        style = SelriVioTheme.typography.sRegularText.copy(fontSize = dimension.text_14.value.sp)
                    )
                }
            )
        }
    }
}

/**
 * As a BoxScope extension, the loader's fillMaxSize fills the caller's Box. Because it is drawn
 * after the popups, it covers them while showLoader is true.
 */
@Composable
fun BoxScope.ProfilePopupOverlays(
    model: ProfileViewModel,
    showLoader: Boolean
) {
    val deleteAccountState by model.deleteAccountUiState.collectAsState()
    when (deleteAccountState) {
        DeleteAccountUiState.FirstWarning -> {
            showDeleteAccountFirstWarningPopup(
                { model.dismissDeleteWarning() },
                { model.confirmFirstWarning() }
            )
        }
        DeleteAccountUiState.FinalWarning -> {
            showDeleteAccountFinalWarningPopup(
                { model.dismissDeleteWarning() },
                { model.confirmFinalWarning() }
            )
        }
        // These states show no popup. The work for Deleting and Failed happens in
        // ProfilePopupSideEffects, and since this when is exhaustive, any new state must be listed
        // here.
        DeleteAccountUiState.Idle,
        DeleteAccountUiState.Deleting,
        DeleteAccountUiState.Failed -> Unit
    }

    val signOutUiState by model.signOutUiState.collectAsState()
    when (signOutUiState) {
        SignOutUiState.Warning -> {
            showSignOutWarningPopup(
                { model.dismissSignOutWarning() },
                { model.confirmSignOut() }
            )
        }
        // SigningOut shows nothing here; the sign-out call itself is made in
        // ProfilePopupSideEffects.
        SignOutUiState.Idle,
        SignOutUiState.SigningOut -> Unit
    }

    // The edit popup shows only in the Visible state and only while suppressedByExternalPopup is
    // false. The image and avatar pickers are nested in that state and are drawn after it, so they
    // sit on top, and they vanish with it. Both the edit popup and the avatar picker get true only
    // when resumedFromExternalPopup is false.
    val editProfileState by model.editProfileUiState.collectAsState()
    (editProfileState as? EditProfileUiState.Visible)
        ?.takeIf { !it.suppressedByExternalPopup }
        ?.let { visible ->
            showEditProfilePopup(
                visible,
                model,
                { model.onAvatarSlotTap() },
                !visible.resumedFromExternalPopup
            )
            (visible.imageSelection as? ImageSelectionUiState.Visible)?.let { imageSelection ->
                showImageSelectionPopup(
                    imageSelection,
                    model
                )
            }
            (visible.avatarSelection as? AvatarSelectionUiState.Visible)?.let { avatarSelection ->
                showAvatarSelectionPopup(
                    avatarSelection,
                    model,
                    !visible.resumedFromExternalPopup
                )
            }
        }

    if (showLoader) {
        // Swallow back presses while the loader is shown.
        BackHandler {}
        // The dark backdrop blocks touches to the popups beneath only as far as the Box consumes
        // them; it mainly hides them visually behind the spinner.
        Box(
            modifier = Modifier.fillMaxSize().background(colorResource(R.color.sdk_bg_dark))
        ) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = ComposeThemeHelper.color(26)
            )
        }
    }
}

/**
 * Draws nothing. Each LaunchedEffect restarts its collection when a key changes, and a StateFlow
 * hands the new collector its current value again. The guards object is passed in, so it outlives
 * those restarts.
 */
@Composable
internal fun ProfilePopupSideEffects(
    model: ProfileViewModel,
    platform: ProfilePopupPlatform,
    guards: ProfileSideEffectGuards,
    showNetworkBusy: Boolean,
    onProfileUpdated: (User) -> Unit = {},
) {
    val context = LocalContext.current
    // Runs again on each change of showNetworkBusy, so the platform's back-blocking always matches
    // the current busy flag.
    LaunchedEffect(showNetworkBusy, platform) {
        platform.setProfileLoaderBlocksBack(showNetworkBusy)
    }
    LaunchedEffect(model, context) {
        model.deleteAccountUiState.collect { state ->
            when (state) {
                DeleteAccountUiState.Deleting -> {
                    // If collection restarts while the state is still Deleting, this flag stops a
                    // second deleteAccount request.
                    if (guards.deleteFired) return@collect
                    // The flag is cleared only on failure. After a success it stays true, so later
                    // Deleting states ignore this guards object.
                    guards.deleteFired = true
                    UserClient.deleteAccount(
                        context,
                        object : IAMRequestCallback {
                            override fun onSuccess() {
                                model.onDeleteAccountSuccess()
                            }

                            override fun onFailure() {
                                // The flag is cleared before the model is told about the failure,
                                // so a retry that re-enters Deleting can fire again.
                                guards.deleteFired = false
                                model.onDeleteAccountFailure()
                            }
                        },
                    )
                }
                DeleteAccountUiState.Failed -> {
                    platform.showToastMessage(
                        context.getString(R.string.error_while_processing),
                    )
                    // The toast is shown first, then the model is asked to drop the warning state.
                    model.dismissDeleteWarning()
                }

                else -> Unit
            }
        }
    }
    LaunchedEffect(model, context) {
        model.signOutUiState.collect { state ->
            when (state) {
                SignOutUiState.SigningOut -> {
                    // signOutFired is never reset here, so each guards object signs out at most
                    // once.
                    if (guards.signOutFired) return@collect
                    guards.signOutFired = true
                    UserClient.signOut(context)
                    // UserClient.signOut is called without a callback, so the model is told right
                    // after the call returns.
                    model.onSignOutDone()
                }
                else -> Unit
            }
        }
    }
    LaunchedEffect(model, context, platform) {
        model.editProfileUiState.collect { state ->
            when (state) {
                is EditProfileUiState.Hidden -> {
                    // Clearing the token on Hidden lets the same error object show a toast again
                    // the next time the popup is open.
                    guards.lastEditFailureToken = null
                }

                is EditProfileUiState.Visible -> {
                    val failure = state.transientError
                    // The identity check (!==) lets later emissions that still carry the same
                    // error object pass without another toast. For example, picking an avatar
                    // after a NameTooShort failure does not repeat the message.
                    if (failure != null && failure !== guards.lastEditFailureToken) {
                        guards.lastEditFailureToken = failure
                        val message = when (failure) {
                            SaveError.UsernameAlreadyExists ->
                                context.getString(R.string.player_already_exist)
                            SaveError.NameTooShort ->
                                context.getString(R.string.player_name_too_short)
                            SaveError.NameTooLong ->
                                context.getString(R.string.player_name_too_long)
                            SaveError.NetworkError ->
                                context.getString(R.string.error_while_processing)
                            is SaveError.Other ->
                                failure.message ?: context.getString(R.string.error_while_processing)
                        }
                        platform.showToastMessage(message)
                    }

                    val purchaseRequest =
                        (state.avatarSelection as? AvatarSelectionUiState.Visible)?.purchaseFlowRequest
                    if (purchaseRequest != null) {
                        // The request is consumed before the purchase screen opens, so the next
                        // emission of this state does not launch it again.
                        model.consumePurchaseFlowRequest()
                        platform.showAvatarPurchase(
                            purchaseRequest,
                            "Profile",
                            {
                                // The same request object is handed back, so the model can match
                                // the result to the request it came from.
                                model.resumeAfterExternalPopup(purchaseRequest)
                            },
                        )
                    }
                }

                is EditProfileUiState.Saving -> {
                    // The token is reset when a save starts, so if the next save fails with the
                    // same error object, the toast shows again.
                    guards.lastEditFailureToken = null
                    if (guards.editFired) return@collect
                    guards.editFired = true
                    // An empty selectedImg is sent as null rather than an empty string.
                    UserClient.editProfile(
                        context = context,
                        playerName = state.playerName,
                        avatarId = state.selectedAvatarId,
                        playerImg = state.selectedImg.takeUnless { it.isEmpty() },
                        countryCode = state.countryCode,
                        source = "profileEdit",
                        callback = object : EditProfileCallback {
                            // Order on success: the toast (with true as the second argument), then
                            // the caller's onProfileUpdated, then the model, and the guard is
                            // released last.
                            override fun onSuccess(user: User) {
                                platform.showToastMessage(
                                    context.getString(R.string.profile_updated),
                                    true,
                                )
                                onProfileUpdated(user)
                                model.onEditProfileSuccess()
                                guards.editFired = false
                            }

                            override fun onFailure(error: EditProfileError, message: String?) {
                                guards.editFired = false
                                val saveError = when (error) {
                                    EditProfileError.USERNAME_ALREADY_EXISTS -> SaveError.UsernameAlreadyExists
                                    EditProfileError.NAME_TOO_SHORT -> SaveError.NameTooShort
                                    EditProfileError.NAME_TOO_LONG -> SaveError.NameTooLong
                                    // UID_MISMATCH is shown to the user as a network error. Any
                                    // other code becomes Other and keeps the message the SDK
                                    // supplied.
                                    EditProfileError.NETWORK_ERROR,
                                    EditProfileError.UID_MISMATCH -> SaveError.NetworkError
                                    else -> SaveError.Other(message)
                                }
                                model.onEditProfileFailure(saveError)
                            }
                        },
                    )
                }
            }
        }
    }
}
