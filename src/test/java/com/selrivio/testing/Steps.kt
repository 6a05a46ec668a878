/*
 * Steps shared by the app's Robolectric tests: run the main looper until a condition holds, click
 * a view by its text, start at the launcher, and sign in a guest. Every waiting step rests on
 * idleUntil. It alternates short real sleeps, which let background threads work, with main-looper
 * runs, which execute the results those threads posted.
 */
package com.selrivio.testing

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.selrivio.SelriVioSDK
import com.selrivio.checkers.view.activity.LauncherActivity
import com.selrivio.sdk.client.signin.SignInHelper
import com.selrivio.sdk.entity.User
import com.selrivio.start.AppRunner
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Steps the app's tests share. */
object Steps {

    /**
     * Runs the main looper until [done] holds, moving the clock on by [step] a turn (none: only the
     * tasks already due run) and drawing a frame of [draw] (view animations, Compose). The app's
     * background threads get a moment between turns, so their answers, posted to the main looper,
     * run. False when [done] has not come after [seconds] of real time (a bound for a broken test,
     * not a wait).
     */
    fun idleUntil(step: Duration = Duration.ZERO, draw: View? = null, seconds: Long = 30, done: () -> Boolean): Boolean {
        val looper = shadowOf(Looper.getMainLooper())
        // The deadline is in real nanoseconds, which Robolectric's clock does not move, so the
        // bound holds even when step is zero. For example, seconds = 30 ends after 30_000_000_000
        // ns.
        val end = System.nanoTime() + seconds * 1_000_000_000
        while (!done()) {
            if (System.nanoTime() > end) return false
            // This sleep is real time, not looper time; background threads need it to post their
            // answers.
            Thread.sleep(5)
            draw?.let { AppRunner.drawFrame(it) }
            // idle() runs only the tasks already due at the current clock. idleFor moves the clock
            // by step and runs whatever comes due along the way, such as delayed posts.
            if (step.isZero) looper.idle() else looper.idleFor(step)
        }
        return true
    }

    /** Clicks the last shown view with [text] (a popup's over the screen's) through its clickable parent; false when none shows it. */
    fun clickText(text: String): Boolean {
        // The text must equal the whole view text exactly. lastOrNull gives null when no view
        // matches.
        var view: View? = AppRunner.roots().flatMap { AppRunner.views(it) }.lastOrNull { it is TextView && it.text.toString() == text }
        // Walks up to the first clickable ancestor. A parent that is not a View, such as the view
        // root, ends the walk with null.
        while (view != null && !view.isClickable) view = view.parent as? View
        // performClick returns a Boolean, so this is true whenever a clickable view was found,
        // whether or not a listener handled the click.
        return view?.performClick() != null
    }

    /** The app's start: the launcher, until it goes on to the dashboard (after seeding the product list off the main thread). */
    fun launch(): ActivityController<LauncherActivity> =
        Robolectric.buildActivity(LauncherActivity::class.java).setup().also { launcher -> idleUntil { launcher.get().isFinishing } }

    /** Signs a guest in as the sign-in screen's "Play as guest" does; the SDK's user. */
    fun signInGuest(): User {
        // Stays null while the sign-in is pending, then becomes true on success or false on
        // failure.
        var ok: Boolean? = null
        SignInHelper.guestLogin(RuntimeEnvironment.getApplication(), object : SignInHelper.SignInCallback {
            override fun onSignInSuccess(isNewUser: Boolean) { ok = true }
            override fun onSignInFailure() { ok = false }
        })
        // The Boolean that idleUntil returns is ignored. On timeout, ok stays null and the
        // assertion below fails under the sign-in message.
        idleUntil { ok != null }
        assertEquals("the guest sign-in", true, ok)
        // The !! throws if the SDK holds no user even after a reported success.
        return SelriVioSDK.getInstance().getUser()!!
    }
}
