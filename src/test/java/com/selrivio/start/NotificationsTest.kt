/*
 * Covers push notifications under Robolectric. A league message with JSON content is sent through
 * Firebase Messaging to this device's own token. The posted notification and its tap intent are
 * then read back from the shadow notification manager. Other cases check the permission and
 * SDK-version gates, deeplink parsing into dashboard intents, the one-time reminder alarm, and the
 * notification permission primer. FreshApp resets app state for each test, but the static
 * DashboardActivity flags are reset by hand because they outlive activities.
 */
package com.selrivio.start

import android.Manifest
import android.app.AlarmManager
import android.view.View
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.selrivio.checkers.model.Deeplink
import com.selrivio.checkers.view.activity.DashboardActivity
import com.selrivio.checkers.view.activity.SinglePlayerGamePlayActivity
import com.selrivio.inappmarket.data.local.IAMPrefDao
import com.selrivio.inappmarket.utils.IAMDateUtils
import com.selrivio.sdk.notification.AlarmScheduler
import com.selrivio.testing.FreshApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.PrefUtils

/** Push messages become notifications whose tap opens the screen they name; links route to the dashboard. */
@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    @get:Rule val fresh = FreshApp()

    private val app get() = RuntimeEnvironment.getApplication()

    /** A league push to [token] (it needs no validation data), for an SDK of at least [minSdkVersion]. */
    private fun leagueMessage(token: String, minSdkVersion: Int = 0) = RemoteMessage.Builder(token).addData("content",
        """{"title":"League ends soon","body":"Play to keep your rank","summary":"","minAppVersion":0,"maxAppVersion":0,""" +
            """"minSdkVersion":$minSdkVersion,"type":4,"priority":1,"primaryCTA":"","screenId":0,"extra":null}""").build()

    @Test
    fun aMessageToThisDeviceIsPostedAndItsTapOpensTheDashboard() {
        // Without this grant the message is dropped, as the next test shows.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val messaging = FirebaseMessaging.getInstance()
        // The message is addressed to this device's own token so that the app itself handles it.
        // The token task is read with result, so it must already be complete.
        messaging.send(leagueMessage(messaging.token.result))
        ShadowLooper.idleMainLooper()

        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertEquals(1, notifications.size)
        val notification = notifications[0]
        assertEquals("League ends soon", shadowOf(notification).contentTitle.toString())
        // savedIntents keeps every intent of the PendingIntent, and the last one is the activity
        // that the tap opens.
        val tap = shadowOf(notification.contentIntent).savedIntents.last()
        assertEquals(DashboardActivity::class.java.name, tap.component!!.className)
    }

    @Test
    fun aMessageIsNotPostedWithoutThePermissionOrWhenItNeedsANewerSdk() {
        val messaging = FirebaseMessaging.getInstance()
        val manager = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // The player has not allowed notifications.
        messaging.send(leagueMessage(messaging.token.result))
        ShadowLooper.idleMainLooper()
        assertTrue(manager.allNotifications.isEmpty())
        // Allowed, but the message is for an SDK newer than the app's (116).
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // 117 is one above the app's 116, so the message is dropped even with the permission
        // granted.
        messaging.send(leagueMessage(messaging.token.result, minSdkVersion = 117))
        ShadowLooper.idleMainLooper()
        assertTrue(manager.allNotifications.isEmpty())
    }

    @Test
    fun deeplinksOpenTheDashboardWithWhatTheyName() {
        // A repeated rid keeps its first value, so "abc" wins over "def".
        val bundle = Deeplink.parseOptions(android.net.Uri.parse("checkers://x/join?rid=abc&rid=def"))
        assertEquals("abc", bundle.getString("rid"))

        // "onlineinvite" gives deeplink 1 on a dashboard intent, which also carries the
        // notification id passed in, here 7.
        val inbox = Deeplink.parseDeeplink(app, "onlineinvite", Bundle(), 7)!!.intents.last()
        assertEquals(DashboardActivity::class.java.name, inbox.component!!.className)
        assertEquals(1, inbox.getIntExtra("deeplink", 0))
        assertEquals(7, inbox.getIntExtra("notification_id", 0))

        // "join" gives deeplink 2 and copies the parsed rid into the intent's extras.
        val room = Deeplink.parseDeeplink(app, "join", bundle, 8)!!.intents.last()
        assertEquals(2, room.getIntExtra("deeplink", 0))
        assertEquals("abc", room.getStringExtra("rid"))

        // Matching is case-sensitive, so "Join" is not recognised and yields null.
        assertNull(Deeplink.parseDeeplink(app, "Join", Bundle(), 9))
    }

    @Test
    fun theChaseBackReminderIsScheduledADayAhead() {
        val before = System.currentTimeMillis()
        AlarmScheduler.setOneTimeAlarm(app, -1)
        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).nextScheduledAlarm
        assertNotNull(alarm)
        // The earliest allowed trigger is the time read before scheduling plus the chase-back
        // delay. The alarm therefore cannot fire sooner than one full delay from now.
        assertTrue(alarm!!.triggerAtTime >= before + AlarmScheduler.CHASE_BACK_DELAY_MS)
    }

    @Test
    fun theDashboardAsksForTheNotificationPermissionFromTheSecondSession() {
        // The flag is static, so it is cleared to stop an earlier test's primer from suppressing
        // this one.
        DashboardActivity.notifPermissionAsked = false
        // A session count of 2 makes this the second session, the first in which the primer is
        // offered.
        PrefUtils.putInt(app, 2, "PREF_USER_SESSION_COUNT")
        // The day's reward (the chain's first popup) was taken in the first session.
        IAMPrefDao.saveLongVal(app, "daily_reward_claim_date", IAMDateUtils.currentDate().timeInMillis)
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        // Allow on the primer launches the system permission request and sets the static
        // requesting flag.
        dashboard.binding.popupContainer.findViewById<View>(com.selrivio.checkers.R.id.tvNotifPrimerAllowCTA)!!.performClick()
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(dashboard).lastRequestedPermission.requestedPermissions.single())
        assertTrue(DashboardActivity.isRequestingNotificationPermission)
    }

    @Test
    fun afterAFinishedGameThePrimerClosesWithAllowAndWithItsX() {
        IAMPrefDao.saveLongVal(app, "daily_reward_claim_date", IAMDateUtils.currentDate().timeInMillis)
        // Resigning ends a single-player game, which is the condition this test needs before the
        // primer appears.
        Robolectric.buildActivity(SinglePlayerGamePlayActivity::class.java, Intent()).setup().get().resign()
        ShadowLooper.idleMainLooper()
        // The primer is opened twice from new dashboards: once closed with Allow, and once with
        // the popup's close button.
        for (close in listOf(com.selrivio.checkers.R.id.tvNotifPrimerAllowCTA, com.selrivio.inappmarket.R.id.ivSelriVioPopupClose)) {
            // A later app start: the primer is asked once per process, twice in all.
            DashboardActivity.notifPermissionAsked = false
            val container = Robolectric.buildActivity(DashboardActivity::class.java).setup().get().binding.popupContainer
            ShadowLooper.idleMainLooper()
            assertTrue(container.findViewById<View>(com.selrivio.checkers.R.id.tvNotifPrimerTitle)!!.isShown)
            container.findViewById<View>(close)!!.performClick()
            ShadowLooper.idleMainLooper()
            // The check is "not VISIBLE" rather than GONE, so either hidden state counts as
            // closed.
            assertNotEquals(View.VISIBLE, container.visibility)
        }
    }
}
