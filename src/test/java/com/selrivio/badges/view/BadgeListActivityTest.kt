/*
 * These tests cover the View-based BadgeListActivity. A badge is either unlocked through
 * GameVariant and BadgesService, with or without its reveal marked as seen, or requested through
 * intent extras. open() starts the activity and waits for badge rows, because they are computed
 * off the main thread. rows() maps each visible row of a RecyclerView by its title text, which
 * lets the tests check the category chips, the unlocked strip, lock icons and the popup. Two tests
 * stop and restart the activity to check what its reload shows after a badge is won in between.
 */
package com.selrivio.badges.view

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selrivio.badges.data.BadgesService
import com.selrivio.checkers.model.GameVariant
import com.selrivio.checkers.model.badges.BadgeCategoryImpl
import com.selrivio.checkers.model.badges.BadgeImpl
import com.selrivio.checkers.view.activity.DifficultySelectionActivity
import com.selrivio.inappmarket.R
import com.selrivio.testing.FreshApp
import com.selrivio.testing.Steps
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** The View badge list: badges by category, the unlocked ones marked and in their strip, a badge's popup. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class BadgeListActivityTest {
    @get:Rule val fresh = FreshApp()

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * frame is the wait step passed to Steps.idleUntil in every wait here.
     */
    private val frame = Duration.ofMillis(100)

    /** The badges are computed off the main thread; waits for the list's rows. */
    private fun open(intent: Intent = Intent()): ActivityController<BadgeListActivity> {
        // Callers pass only extras, because setClass points the intent at BadgeListActivity.
        val controller = Robolectric.buildActivity(BadgeListActivity::class.java, intent.setClass(app, BadgeListActivity::class.java)).setup()
        Steps.idleUntil(frame) { controller.get().find<RecyclerView>(R.id.rvBadges).childCount > 0 }
        return controller
    }

    /** Lets the badge list lay out its changed rows. */
    private fun relaid(activity: BadgeListActivity) = Steps.idleUntil(frame) { !activity.find<RecyclerView>(R.id.rvBadges).isLayoutRequested }

    /** A first win over the computer unlocks "First Victory"; [revealed]: its reveal was seen. */
    private fun firstVictoryWon(revealed: Boolean) {
        // This adds one single-player win to the first parent variant and then recomputes badges.
        // runBlocking makes sure the unlock is stored before anything else runs.
        GameVariant.parentGameVariants().first().increaseSinglePlayerWinCount()
        runBlocking { BadgesService.unlockBadges(revealed) }
    }

    /** The rows the list [listId] shows, by the text of their [textId] view. */
    private fun rows(activity: BadgeListActivity, listId: Int, textId: Int): Map<String, View> {
        // Only laid-out children are counted, so rows scrolled out of view are absent. If two rows
        // share a text, associateBy keeps the last one.
        val list = activity.find<RecyclerView>(listId)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .associateBy { it.find<TextView>(textId).text.toString() }
    }

    private fun badges(activity: BadgeListActivity) = rows(activity, R.id.rvBadges, R.id.tv_badge_title)

    private fun popup(activity: BadgeListActivity) = activity.find<View>(R.id.popupView)

    /**
     * Both find helpers throw through !! when the id is missing, so a missing view fails the test
     * at the lookup.
     */
    private fun <T : View> View.find(id: Int): T = findViewById<T>(id)!!

    private fun <T : View> BadgeListActivity.find(id: Int): T = findViewById<T>(id)!!

    @Test
    fun anUnlockedBadgeIsMarkedInTheListAndItsRowOpensItsPopup() {
        // The reveal is marked as seen, so opening the list shows the unlocked badge without a
        // reveal popup.
        firstVictoryWon(revealed = true)
        val activity = open().get()
        val first = activity.getString(R.string.badge_1_title)
        val online = activity.getString(R.string.badge_2_title)

        val chips = rows(activity, R.id.rvBadgeCategories, R.id.tv_category).keys
        // Every category title must have a chip. Other chips, such as an all-badges chip, may also
        // appear.
        assertTrue(chips.toString(), chips.containsAll(BadgeCategoryImpl.entries.map { it.title() }))
        // The unlocked strip holds only badge 1, and its empty-state text is hidden.
        assertEquals(listOf(first), rows(activity, R.id.rvUnlockedBadges, R.id.tv_badge_title).keys.toList())
        assertFalse(activity.find<View>(R.id.tvNoUnlockedBadges).isShown)
        val listed = badges(activity)
        // The lock icon is hidden on the unlocked badge and shown on the locked online badge.
        assertFalse(listed[first]!!.find<View>(R.id.ivBadgeLock).isShown)
        assertTrue(listed[online]!!.find<View>(R.id.ivBadgeLock).isShown)

        listed.getValue(first).performClick()
        assertTrue(popup(activity).isShown)
        assertEquals(first, popup(activity).find<TextView>(R.id.tv_badge_title).text.toString())
        // The popup of an unlocked badge shows the unlocked label and hides the unlock button.
        assertTrue(popup(activity).find<View>(R.id.tvUnlockedBadges).isShown)
        assertFalse(popup(activity).find<View>(R.id.btn_badge_unlocked).isShown)
        popup(activity).find<View>(R.id.ivPopupClose).performClick()
        assertFalse(popup(activity).isShown)
    }

    @Test
    fun aCategoryFiltersTheListAndALockedBadgeOffersItsGameThenShowsUnlockedOnReturn() {
        val controller = open()
        val activity = controller.get()
        val first = activity.getString(R.string.badge_1_title)
        // Nothing is unlocked yet, so the strip's empty-state text is shown.
        assertTrue(activity.find<View>(R.id.tvNoUnlockedBadges).isShown)

        // The chip is looked up again on each call, because the chip list may rebind after a
        // click.
        val chip = { title: String -> rows(activity, R.id.rvBadgeCategories, R.id.tv_category).getValue(title) }
        chip(BadgeCategoryImpl.ONLINE.title()).performClick()
        relaid(activity)
        // The filter must show exactly the ONLINE badges, in their defaultOrdering.
        val onlineBadges = BadgeImpl.entries.filter { it.badgeCategory() == BadgeCategoryImpl.ONLINE }.sortedBy { it.defaultOrdering() }
        assertEquals(onlineBadges.map { it.title() }, badges(activity).keys.toList())
        // The selected chip again: every badge.
        chip(BadgeCategoryImpl.ONLINE.title()).performClick()
        relaid(activity)
        // With every badge listed again, badge 1 heads the list.
        assertEquals(first, badges(activity).keys.first())

        badges(activity).getValue(first).performClick()
        // A locked badge's popup offers the unlock button.
        val unlock = popup(activity).find<View>(R.id.btn_badge_unlocked)
        assertTrue(unlock.isShown)
        unlock.performClick()
        // The unlock button starts DifficultySelectionActivity and closes the popup.
        assertEquals(DifficultySelectionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertFalse(popup(activity).isShown)

        // Won while away: on return the list reveals it and shows it unlocked.
        controller.pause().stop()
        // The badge is won while the activity is stopped, with its reveal not yet seen.
        firstVictoryWon(revealed = false)
        controller.restart().start().resume()
        Steps.idleUntil(frame) { activity.find<RecyclerView>(R.id.rvUnlockedBadges).childCount > 0 }
        // On return the list shows the reveal popup, and badgeToReveal is then null, so the reveal
        // is consumed once.
        assertTrue(popup(activity).isShown)
        assertEquals(null, BadgesService.badgeToReveal())
        assertEquals(listOf(first), rows(activity, R.id.rvUnlockedBadges, R.id.tv_badge_title).keys.toList())
        assertFalse(badges(activity).getValue(first).find<View>(R.id.ivBadgeLock).isShown)
    }

    @Test
    fun aBadgeAskedForByIdOpensInItsPopupWhichBackClosesFirst() {
        // These extras open badge 3's popup as soon as the list loads.
        val activity = open(Intent().putExtra("show_badge_popup", true).putExtra("badge_id", 3)).get()
        assertTrue(popup(activity).isShown)
        assertEquals(activity.getString(R.string.badge_3_title), popup(activity).find<TextView>(R.id.tv_badge_title).text.toString())

        // The first back press only closes the popup. The activity finishes on the second.
        activity.onBackPressed()
        assertFalse(popup(activity).isShown)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aBadgeAskedForByIdIsNotShownAgainOnReturn() {
        val controller = open(Intent().putExtra("show_badge_popup", true).putExtra("badge_id", 3))
        val activity = controller.get()
        // The popup that the intent asked for is closed before the activity leaves.
        popup(activity).find<View>(R.id.ivPopupClose).performClick()

        // Won while away, its reveal seen: the return's reload lists it, and shows no popup.
        controller.pause().stop()
        // The reveal is marked as seen, so there is nothing to reveal. The request in the intent
        // must not reopen the popup on return.
        firstVictoryWon(revealed = true)
        controller.restart().start().resume()
        Steps.idleUntil(frame) { activity.find<RecyclerView>(R.id.rvUnlockedBadges).childCount > 0 }
        assertFalse(popup(activity).isShown)
    }
}
