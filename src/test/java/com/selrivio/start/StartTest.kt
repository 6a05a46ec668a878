/*
 * Starts the app from its launcher and checks what follows. The launcher's started intent is
 * polled until it appears, then used to build the dashboard so the dashboard receives the same
 * extras. The dashboard's three mode views must then be shown. A second case drives the
 * application's foreground listener directly. It then waits for the cross-sell referrer flag to be
 * stored in shared preferences.
 */
package com.selrivio.start

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.ProcessLifecycleOwner
import com.selrivio.checkers.SelriVioApplication
import com.selrivio.checkers.view.activity.DashboardActivity
import com.selrivio.checkers.view.activity.LauncherActivity
import com.selrivio.testing.FreshApp
import com.selrivio.testing.Steps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The app starts from its launcher and reaches the dashboard with its modes. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule val fresh = FreshApp()

    /** Runs the main looper (and the launcher's background step) until an activity is started. */
    private fun nextStarted(activity: Activity): Intent? {
        // The next started activity is read from the application's shadow, where every activity
        // start is recorded.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var next: Intent? = null
        // Drawing drives the click's bounce animation, whose end runs the click's callback.
        Steps.idleUntil(Duration.ofMillis(100), activity.window.decorView) { next = app.nextStartedActivity; next != null }
        return next
    }

    private fun openDashboard(): DashboardActivity {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        val next = nextStarted(launcher)
        // The dashboard must be the started activity, and the launcher must be finishing.
        assertNotNull("the launcher started nothing", next)
        assertEquals(DashboardActivity::class.java.name, next!!.component!!.className)
        assertTrue(launcher.isFinishing)
        // Building from the launcher's own intent passes on whatever extras the launcher set.
        return Robolectric.buildActivity(DashboardActivity::class.java, next).setup().get()
    }

    @Test
    fun launcherGoesOnToTheDashboardWithItsModes() {
        val dashboard = openDashboard()
        val binding = dashboard.binding
        // isShown requires each mode view and all its ancestors to be visible, not just the view
        // itself.
        for (mode in listOf(binding.singlePlayerView, binding.multiPlayerView, binding.onlineView)) {
            assertTrue(mode.isShown)
        }
        assertEquals(dashboard.getString(com.selrivio.checkers.R.string.dashboard_single_player),
            (binding.singlePlayerView as android.widget.TextView).text.toString())
    }

    /** A cold start runs cross-sell's app start, which reads the install referrer once an install. */
    @Test
    fun aColdStartReadsTheInstallReferrer() {
        val app = RuntimeEnvironment.getApplication() as SelriVioApplication
        // The flag is stored in the cross-sell preferences file, opened in private mode (0).
        val prefs = app.getSharedPreferences("selrivio_xsell", 0)
        // The process comes to the foreground (its lifecycle owner does not run under Robolectric).
        app.activityListener.onStart(ProcessLifecycleOwner.get())
        // The referrer read completes some time after the foreground call, so the flag is polled
        // for up to ten seconds rather than checked once.
        assertTrue(Steps.idleUntil(seconds = 10) { prefs.getBoolean("referrer_read", false) })
    }
}
