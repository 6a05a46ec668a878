package com.selrivio.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.selrivio.checkers.model.GameVariant
import com.selrivio.badges.data.BadgesService
import com.selrivio.inappmarket.ui.screen.badges.BadgeListScreen
import com.selrivio.sdk.client.league.SdkNavHostActivity
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.ui.screen.friends.SocialScreen
import com.selrivio.inappmarket.ui.screen.friends.SocialTab
import com.selrivio.sdk.client.signin.SignInHelper
import com.selrivio.sdk.entity.PlayerInfo
import com.selrivio.sdk.entity.User
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper
import com.selrivio.sdk.social.SocialRepository
import com.selrivio.testing.FreshApp
import org.junit.Assert.assertFalse
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The badge and friends jobs as the app runs them: the SDK's screens over stored data. */
@RunWith(RobolectricTestRunner::class)
class UiJobsTest {
    @get:Rule val fresh = FreshApp()

    private fun open(route: String): Activity {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, SdkNavHostActivity::class.java).putExtra(SdkNavHostActivity.EXTRA_START_ROUTE, route)
        val activity = Robolectric.buildActivity(SdkNavHostActivity::class.java, intent).setup().get()
        settle()
        return activity
    }

    private fun settle() {
        repeat(5) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
    }

    /** The texts the activity's Compose views show. */
    private fun texts(activity: Activity): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v is ViewRootForTest) {
                v.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false).forEach { n ->
                    n.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
                }
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }

    /** A signed-in guest, as the sign-in leaves one: the auth session, the players doc, the stored user. */
    private fun signIn(name: String) {
        val auth = SelriVioSDK.getInstance().mAuth().signInAnonymously().result.user!!
        val user = User.Builder().uid(auth.uid).playerName(name).searchKey(name.lowercase()).countryCode("GL").playerType(2).build()
        SDKRemoteDatabaseHelper.playerRecord(auth.uid).set(user)
        SignInHelper.saveUser(SelriVioSDK.getInstance().appContext, user, SignInHelper.UserOrigin.DEVICE)
        assertEquals(auth.uid, SelriVioSDK.getInstance().getUser()?.uid)
    }

    @Test
    fun aFirstWinAgainstTheComputerUnlocksItsBadgeOnceAndTheListShowsIt() = runBlocking {
        // What the game records when the player beats the computer (GameRepository).
        GameVariant.parentGameVariants().first().increaseSinglePlayerWinCount()
        assertEquals(1, BadgesService.unlockBadges(false))
        assertEquals(0, BadgesService.unlockBadges(false))

        val shown = texts(open(BadgeListScreen.routeFor()))
        assertTrue(shown.toString(), "1/40" in shown)
    }

    @Test
    fun aFollowedPlayerIsListedUntilUnfollowed() {
        signIn("AnnUi")
        SocialRepository.follow(PlayerInfo.Builder().uid("uid-bob").playerName("BobFriend").build())
        assertTrue(texts(open(SocialScreen.routeFor(SocialTab.Following.ordinal))).contains("BobFriend"))

        SocialRepository.unfollow("uid-bob")
        assertFalse(texts(open(SocialScreen.routeFor(SocialTab.Following.ordinal))).contains("BobFriend"))
    }
}
