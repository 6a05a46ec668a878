/*
 * Shows the launch layout, runs step 0 on the main thread right after onCreate and step 1 five
 * seconds later, and leaves for the next screen at most once. Whichever step calls proceed() first
 * wins; later calls return at once because of the proceeded flag.
 */
package com.selrivio.checkers.view.activity

import android.content.Intent
import android.os.Bundle
import com.selrivio.checkers.R
import com.selrivio.checkers.model.Deeplink
import unnamed.LauncherTask

/**
 * The app's entry screen. It seeds the store's default products in the background (LauncherTask
 * steps 0, 2 and 3) and then goes on to the dashboard; step 1 goes on anyway once
 * [MAX_WAIT_MS] has passed.
 */
class LauncherActivity : BaseActivity() {

    /**
     * Set by the first proceed(), so a late step can never open a second screen.
     */
    private var proceeded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launcher)
        // Posting to the decor view runs step 0 on the main thread once onCreate has returned, not
        // inside it.
        window.decorView.post(LauncherTask(this, 0))
        // This delayed post runs even if the earlier steps are still working.
        window.decorView.postDelayed(LauncherTask(this, 1), MAX_WAIT_MS)
    }

    /** True while the launcher is still showing and has not gone on yet. */
    fun isReady(): Boolean = !proceeded && !isFinishing && !isDestroyed

    /** Opens the dashboard, once: the screen a link's path names, with its query as extras. */
    fun proceed() {
        if (proceeded || isFinishing) return
        proceeded = true
        val link = intent.data
        // Surrounding slashes are trimmed first: a path of /a/b/ reaches parseDeeplink as a/b.
        val deeplink = link?.path?.let { Deeplink.parseDeeplink(this, it.trim('/'), Deeplink.parseOptions(link), -1) }
        // With no link, or a path parseDeeplink turns into null, the dashboard opens with this
        // intent's extras copied over.
        if (deeplink != null) deeplink.startActivities()
        else startActivity(Intent(this, DashboardActivity::class.java).putExtras(intent))
        finish()
    }

    /**
     * Neither app-open nor full-screen ads are allowed on this screen.
     */
    override fun isAppOpenAdAllowed(): Boolean = false

    override fun shouldPreloadFullScreenAds(): Boolean = false

    companion object {
        private const val MAX_WAIT_MS = 5000L
    }
}
