/*
 * Drives the SDK's sign-in and profile flows end to end under Robolectric, with FreshApp giving
 * each test an empty app. Guest and Google sign-in run through UserClient and the sign-in screen,
 * and the Google account chooser's result is handed back by hand. Profile screens are driven
 * through ProfileViewModel: the test carries out the model's requests itself with UserClient and
 * reports the outcome back, as the screen would. Name edits go through the edit helper, which
 * turns the callback into a return value.
 */
package com.selrivio.sdk.client

import com.selrivio.testing.FreshApp
import com.selrivio.testing.Steps
import org.junit.Rule
import android.app.Application
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.data.entity.IAMRequestCallback
import com.selrivio.inappmarket.ui.screen.profile.DeleteAccountUiState
import com.selrivio.inappmarket.ui.screen.profile.EditProfileUiState
import com.selrivio.inappmarket.ui.screen.profile.NameError
import com.selrivio.inappmarket.ui.screen.profile.ProfileViewModel
import com.selrivio.inappmarket.ui.screen.profile.ProfileViewState
import com.selrivio.sdk.entity.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import org.junit.Test
import com.selrivio.checkers.view.activity.DashboardActivity
import com.selrivio.inappmarket.ui.screen.profile.ProfileScreen
import com.selrivio.sdk.client.league.SdkNavHostActivity
import java.time.Duration
import com.selrivio.start.AppRunner
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowActivity.IntentForResult

/** Sign in as a guest or with Google (from the dashboard), sign out; the profile: edit the name, delete the account. */
@RunWith(RobolectricTestRunner::class)
class SignInAndProfileTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val sdk get() = SelriVioSDK.getInstance()

    @get:Rule val fresh = FreshApp()

    private fun guestSignIn() = Steps.signInGuest()

    /**
     * Returns the updated User on success or the EditProfileError on failure, so callers compare
     * the result with is User or with an error value.
     */
    private fun edit(name: String): Any {
        var result: Any? = null
        UserClient.editProfile(app, false, name, null, null, "IN", "test", object : EditProfileCallback {
            override fun onSuccess(user: User) { result = user }
            override fun onFailure(error: EditProfileError, message: String?) { result = error }
        })
        // Turns the looper until one of the callbacks has run. If neither ever runs, the !! below
        // fails.
        Steps.idleUntil { result != null }
        return result!!
    }

    @Test
    fun guestSignInCreatesAUserAndSignOutClosesTheProfile() {
        assertNull(sdk.getUser())
        val user = guestSignIn()
        assertNotNull(user.uid)
        assertTrue(sdk.isGuestUser())
        assertTrue(!user.playerName.isNullOrEmpty())

        // Sign out, proceed: the screen signs out and the profile, read again at once, has no
        // user, so it closes.
        val viewModel = ProfileViewModel()
        // The steps follow the screen's order: ask, confirm, sign out through UserClient, then
        // tell the model it is done so it reads the user again and finds none.
        viewModel.requestSignOut()
        viewModel.confirmSignOut()
        UserClient.signOut(app)
        viewModel.onSignOutDone()
        assertEquals(ProfileViewState.UserMissing, viewModel.viewState.value)
        assertNull(sdk.getUser())
    }

    @Test
    fun aDeleteTheServerRefusesIsReportedAndKeepsTheAccount() {
        guestSignIn()
        // The server knows no signed-in caller any more: the request fails.
        sdk.mAuth().signOut()
        val viewModel = ProfileViewModel()
        viewModel.requestDeleteAccount()
        viewModel.confirmFirstWarning()
        viewModel.confirmFinalWarning()
        UserClient.deleteAccount(app, object : IAMRequestCallback {
            override fun onSuccess() = viewModel.onDeleteAccountSuccess()
            override fun onFailure() = viewModel.onDeleteAccountFailure()
        })
        // Waits for the failure callback to reach the model's delete state.
        Steps.idleUntil { viewModel.deleteAccountUiState.value == DeleteAccountUiState.Failed }
        // The screen shows the failure (a "try again" toast) and keeps the account.
        assertEquals(DeleteAccountUiState.Failed, viewModel.deleteAccountUiState.value)
        assertNotNull(sdk.getUser())
    }

    @Test
    fun googleSignInFromTheDashboardsProfileButtonOpensTheProfile() {
        // Builds the dashboard from the intent that the launched app started first.
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, shadowOf(Steps.launch().get()).nextStartedActivity).setup().get()
        // A player with no account: the profile button starts the sign-in screen for its result.
        dashboard.binding.profileView.performClick()
        var started: IntentForResult? = null
        // nextStartedActivityForResult takes the entry off its queue, so the elvis keeps the one
        // already found. The wait ends once the request with code 9006 is seen.
        Steps.idleUntil(Duration.ofMillis(100), dashboard.window.decorView) {
            started = shadowOf(dashboard).nextStartedActivityForResult ?: started; started?.requestCode == 9006
        }
        val signIn = started!!
        // Frames come as the clock moves, as on a device (the sign-in's loader animates endlessly).
        ShadowChoreographer.setPaused(true)
        val host = Robolectric.buildActivity(SdkNavHostActivity::class.java, signIn.intent).setup().get()
        // "Sign in with Google": the account chooser answers the sign-in screen, which signs in.
        assertTrue(Steps.idleUntil(Duration.ofMillis(100)) {
            AppRunner.roots().forEach { AppRunner.drawFrame(it) }
            Steps.clickText("Sign in with Google")
        })
        // The click started the account chooser; its result code and intent go back to the host as
        // a finished chooser would send them.
        val choose = shadowOf(host).nextStartedActivityForResult
        val chooser = Robolectric.buildActivity(SignInHubActivity::class.java, choose.intent).setup().get()
        shadowOf(host).receiveResult(choose.intent, shadowOf(chooser).resultCode, shadowOf(chooser).resultIntent)
        Steps.idleUntil(Duration.ofMillis(100)) { host.isFinishing }
        // The SDK user's gid is the chosen Google account's id, and the user is no longer a guest.
        assertEquals(GoogleSignIn.getLastSignedInAccount(app)!!.id, sdk.getUser()!!.gid)
        assertTrue(!sdk.isGuestUser())
        // The sign-in's result goes back to the dashboard, which then opens the profile.
        shadowOf(dashboard).receiveResult(signIn.intent, shadowOf(host).resultCode, shadowOf(host).resultIntent)
        // The next started intent carries the profile screen's route as its start route.
        assertEquals(ProfileScreen().route, shadowOf(app).nextStartedActivity?.getStringExtra(SdkNavHostActivity.EXTRA_START_ROUTE))
    }

    /** The sign-in screen's "Sign in with Google": the device's account chosen and handed back; the user signed in. */
    private fun googleSignIn(): User {
        // Calls requestGoogleSignIn directly instead of clicking the button, so no frames need
        // drawing here.
        val host = Robolectric.buildActivity(SdkNavHostActivity::class.java, UserClient.getSignInIntent(app)).setup().get()
        host.requestGoogleSignIn()
        val choose = shadowOf(host).nextStartedActivityForResult
        val chooser = Robolectric.buildActivity(SignInHubActivity::class.java, choose.intent).setup().get()
        shadowOf(host).receiveResult(choose.intent, shadowOf(chooser).resultCode, shadowOf(chooser).resultIntent)
        // The host finishes once the sign-in has completed, and the user is then read from the
        // SDK.
        Steps.idleUntil { host.isFinishing }
        return sdk.getUser()!!
    }

    @Test
    fun theDevicesGoogleAccountSignsInAgainAfterASignOutAsTheSamePlayer() {
        googleSignIn()
        assertTrue(edit("Kingmover") is User)
        // The sign-out wipes the app's data; the device's Google account stays.
        UserClient.signOut(app); Steps.idleUntil { sdk.getUser() == null }
        // Signing in again with the same account brings back the edited name, so the name outlives
        // the wipe done by the sign-out.
        assertEquals("Kingmover", googleSignIn().playerName)
    }

    @Test
    fun profileNameEditShowsAfterReloadAndDeleteRemovesTheAccount() {
        guestSignIn()
        val viewModel = ProfileViewModel()
        viewModel.requestEditProfile()
        viewModel.onPlayerNameChange("ab")
        // Two characters fail the model's length check before anything is sent.
        assertEquals(NameError.TooShort, (viewModel.editProfileUiState.value as EditProfileUiState.Visible).nameError)

        viewModel.onPlayerNameChange("Kingmaker7")
        // saveProfile moves the popup to Saving with the name to send, and the test then sends
        // that name itself through edit.
        viewModel.saveProfile()
        val saving = viewModel.editProfileUiState.value as EditProfileUiState.Saving
        // The screen sends the edit the popup asks for and reports the outcome back.
        assertTrue(edit(saving.playerName) is User)
        viewModel.onEditProfileSuccess()
        // init(0) reloads the profile, which shows the saved name once the state is Ready.
        viewModel.init(0)
        Steps.idleUntil { viewModel.viewState.value is ProfileViewState.Ready }
        assertEquals("Kingmaker7", (viewModel.viewState.value as ProfileViewState.Ready).header.playerName)

        var deleted = false
        // Deleting a signed-in guest succeeds and leaves no user.
        UserClient.deleteAccount(app, object : IAMRequestCallback {
            override fun onSuccess() { deleted = true }
            override fun onFailure() {}
        })
        Steps.idleUntil { deleted }
        assertTrue(deleted)
        assertNull(sdk.getUser())
    }

    @Test
    fun editRefusesBadNamesAndReportsATakenNameOnTheField() {
        guestSignIn()
        // "ab_c" has enough characters but is refused as INVALID_NAME, while "ab" is refused as
        // too short.
        assertEquals(EditProfileError.INVALID_NAME, edit("ab_c"))
        assertEquals(EditProfileError.NAME_TOO_SHORT, edit("ab"))
        // The first guest's name, kept so the second guest can ask for it.
        val mine = sdk.getUser()!!.playerName!!

        // Another player takes a name; this player asking for it is told so and the field shows it.
        UserClient.signOut(app); Steps.idleUntil { sdk.getUser() == null }
        guestSignIn()
        // The model follows the popup, but the request itself still goes through edit, and its
        // refusal is fed back as the screen would feed it.
        val viewModel = ProfileViewModel(showsProfile = false)
        viewModel.requestEditProfile()
        viewModel.onPlayerNameChange(mine)
        viewModel.saveProfile()
        assertEquals(EditProfileError.USERNAME_ALREADY_EXISTS, edit(mine))
        // Feeding the save error back returns the popup to Visible with the name marked as taken.
        viewModel.onEditProfileFailure(com.selrivio.inappmarket.ui.screen.profile.SaveError.UsernameAlreadyExists)
        assertEquals(NameError.AlreadyExists, (viewModel.editProfileUiState.value as EditProfileUiState.Visible).nameError)
    }
}
