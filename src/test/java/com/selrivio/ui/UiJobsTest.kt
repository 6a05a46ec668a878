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
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The badge job as the app runs it: a recorded win, the SDK's unlock, the badge screen. */
@RunWith(RobolectricTestRunner::class)
class UiJobsTest {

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

    @Test
    fun aFirstWinAgainstTheComputerUnlocksItsBadgeOnceAndTheListShowsIt() = runBlocking {
        // What the game records when the player beats the computer (GameRepository).
        GameVariant.parentGameVariants().first().increaseSinglePlayerWinCount()
        assertEquals(1, BadgesService.unlockBadges(false))
        assertEquals(0, BadgesService.unlockBadges(false))

        val shown = texts(open(BadgeListScreen.routeFor()))
        assertTrue(shown.toString(), "1/40" in shown)
    }
}
