/*
 * Runs ggFlushPending over three pending badge rows, with a PlayGamesAchievementSender built on
 * the activity's achievements client, then reads back what PlayGamesStandIn recorded. Each row is
 * mapped to its badge, whose achievement id and total steps decide the push. A plain achievement
 * is unlocked, a stepped one in progress gets its steps set, and a stepped one that is already
 * unlocked ends with its full total.
 */
package com.selrivio.sdk.client

import android.app.Activity
import android.app.Application
import com.google.android.gms.games.PlayGames
import com.google.android.gms.games.PlayGamesStandIn
import com.selrivio.badges.model.Badge
import com.selrivio.badges.model.BadgeType
import com.selrivio.badges.model.UserBadge
import com.selrivio.checkers.model.badges.BadgeImpl
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The sync's pending badge rows reach Play Games through the SDK's sender, as the sync's rules compute each push. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayGamesAchievementSenderTest {

    /**
     * Clears the defined and recorded achievements so that one test's state does not reach the
     * next.
     */
    @After
    fun tearDown() = PlayGamesStandIn.reset()

    @Test
    fun pendingBadgesAreUnlockedOrGetTheirStepsOnPlayGames() = runBlocking {
        // The achievements as the Play Console declares them.
        PlayGamesStandIn.define("ach_first_win", 0)
        PlayGamesStandIn.define("ach_hundred_games", 100)
        PlayGamesStandIn.define("ach_ten_wins", 10)
        // Takes every other member from BADGE_1 and overrides only the achievement id and the step
        // total that the push reads.
        fun badge(ach: String, total: Int? = null) = object : Badge by BadgeImpl.BADGE_1 {
            override fun achievementId() = ach
            override fun totalSteps() = total
        }
        val badges = mapOf(1 to badge("ach_first_win"), 2 to badge("ach_hundred_games", 100), 3 to badge("ach_ten_wins", 10))
        // Unlocked, in progress with 40 steps, unlocked with a total.
        val rows = listOf(
            UserBadge(1, BadgeType.OTHERS.id(), "1", 2, 0, true, false, 0L, 0L),
            UserBadge(2, BadgeType.OTHERS.id(), "2", 1, 40, true, false, 0L, 0L),
            UserBadge(3, BadgeType.OTHERS.id(), "3", 2, 0, true, false, 0L, 0L),
        )
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val sender = PlayGamesAchievementSender(PlayGames.getAchievementsClient(activity))

        // The lambda finds each row's badge by badgeId, and getValue throws for an id missing from
        // the map. All three rows come back as cleared.
        val cleared = ggFlushPending(rows, sender, true) { badges.getValue(it.badgeId) }

        assertEquals(rows, cleared)
        val play = PlayGamesStandIn.achievements().associateBy { it.id }
        assertTrue(play.getValue("ach_first_win").unlocked)
        assertFalse(play.getValue("ach_hundred_games").unlocked)
        // The stepped achievement in progress is not unlocked: it holds 40 of its 100 steps.
        assertEquals(40, play.getValue("ach_hundred_games").currentSteps)
        assertTrue(play.getValue("ach_ten_wins").unlocked)
        assertEquals(10, play.getValue("ach_ten_wins").currentSteps)
    }
}
