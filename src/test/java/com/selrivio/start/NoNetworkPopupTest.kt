/*
 * Exercises the no-network popup and the NetworkManager waiter queue with Robolectric's shadow
 * connectivity manager. Each test sets the active network info, then shows the popup or registers
 * a waiter under a caller key. Reconnection reaches NetworkManager either through callbacks
 * registered with the shadow or through onAppForeground. After that, a pending waiter for a key
 * runs once and is removed. A plain Application replaces the app's own, and ContextInitializer
 * receives it before each test.
 */
package com.selrivio.start

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.selrivio.inappmarket.R
import com.selrivio.inappmarket.ui.network.NetworkManager
import com.selrivio.inappmarket.ui.network.NoNetworkActionPopupView
import com.selrivio.inappmarket.ui.network.NoNetworkPopupView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkInfo
import unnamed.ContextInitializer

/** A network-required action while offline shows the no-network popup; it goes away with the network's return. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NoNetworkPopupTest {
    /**
     * This is the shadowed system service whose active network info the tests replace to go online
     * or offline.
     */
    private lateinit var connectivity: ConnectivityManager

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        ContextInitializer.init(app)
        connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    /**
     * Builds a Wi-Fi NetworkInfo whose detailed and coarse states agree, either both connected or
     * both disconnected. It then installs that info as the active network.
     */
    private fun setConnected(connected: Boolean) {
        val info = ShadowNetworkInfo.newInstance(
            if (connected) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true,
            if (connected) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED
        )
        shadowOf(connectivity).setActiveNetworkInfo(info)
    }

    @Test
    fun offlineActionShowsPopupThatClosesWhenTheNetworkReturns() {
        setConnected(false)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity).apply { visibility = View.GONE }
        activity.setContentView(container)
        var closed = 0

        // Shown while offline, the popup makes the container visible with the leaderboard message.
        // It also registers a waiter under the popup's caller key.
        NoNetworkActionPopupView.showNoNetworkActionPopupView(
            container, activity, NoNetworkPopupView.NetworkRequiredActionType.LEADERBOARD_CLICK,
            object : NoNetworkPopupView.NoNetworkPopupCallback {
                override fun onClose() {
                    closed++
                }
            })

        assertEquals(View.VISIBLE, container.visibility)
        val message = container.findViewById<TextView>(R.id.tvNoNetworkMessage)!!
        assertEquals(activity.getString(R.string.no_network_leaderboard), message.text.toString())
        // Retry does nothing while still offline.
        container.findViewById<TextView>(R.id.tvNoNetworkRetry)!!.performClick()
        assertEquals(0, closed)
        // The waiter stays registered after the failed retry, so a later reconnection can still
        // close the popup.
        assertTrue(NetworkManager.isPending(NoNetworkPopupView.CALLER))

        // The network comes back: the popup's waiter closes it, once.
        setConnected(true)
        // The test delivers onAvailable itself to every callback registered with the shadow, as
        // the system would do on reconnection.
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
        // The close is awaited through the main looper before the closes are counted. The count of
        // exactly 1 shows that the waiter fired once and was removed.
        ShadowLooper.idleMainLooper()
        assertEquals(1, closed)
        assertFalse(NetworkManager.isPending(NoNetworkPopupView.CALLER))
    }

    @Test
    fun aPopupShownWhileOnlineClosesAtOnce() {
        // The device is already online, so the popup's waiter runs at once and closes it through
        // onClose. This callback turns onClose into hiding the container.
        setConnected(true)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity).apply { visibility = View.GONE }
        activity.setContentView(container)

        NoNetworkActionPopupView.showNoNetworkActionPopupView(
            container, activity, NoNetworkPopupView.NetworkRequiredActionType.LEADERBOARD_CLICK,
            object : NoNetworkPopupView.NoNetworkPopupCallback {
                override fun onClose() {
                    container.visibility = View.GONE
                }
            })
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, container.visibility)
    }

    /**
     * A waiter registered while online runs synchronously, while a cancelled waiter is dropped
     * before any reconnection.
     */
    @Test
    fun waitingWhileOnlineRunsAtOnceAndCancelledWaitsNeverRun() {
        setConnected(true)
        var runs = 0
        val callback = object : NetworkManager.NetworkStateCallback {
            override fun onStateChanged(isConnected: Boolean) {
                runs++
            }
        }
        // The device is online at registration, so the callback has run by the time this call
        // returns and nothing stays pending.
        NetworkManager.runOnceOnNetworkAvailable("test", callback)
        assertEquals(1, runs)
        assertFalse(NetworkManager.isPending("test"))

        setConnected(false)
        NetworkManager.runOnceOnNetworkAvailable("test", callback)
        assertTrue(NetworkManager.isPending("test"))
        // Cancelling removes the pending waiter. Neither the reconnection nor the foreground check
        // then runs the callback, so runs stays at 1.
        NetworkManager.cancelOnNetworkAvailable("test")
        setConnected(true)
        NetworkManager.onAppForeground()
        assertEquals(1, runs)
    }
}
