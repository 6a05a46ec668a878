package com.selrivio.sdk.client

import android.app.Activity
import android.app.Application
import com.google.android.gms.games.PlayGames
import com.google.android.gms.games.PlayGamesStandIn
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

/** Achievements the SDK sends reach Play Games and load back as Play Games has them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayGamesAchievementSenderTest {

    @After
    fun tearDown() = PlayGamesStandIn.reset()

    @Test
    fun sentAchievementsLoadBackUnlockedOrWithTheirSteps() = runBlocking {
        PlayGamesStandIn.define("ach_first_win", "First win", 0)
        PlayGamesStandIn.define("ach_hundred_games", "Hundred games", 100)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val sender = PlayGamesAchievementSender(PlayGames.getAchievementsClient(activity))

        sender.unlock("ach_first_win")
        sender.setSteps("ach_hundred_games", 40)
        // Steps never go down on Play Games.
        sender.setSteps("ach_hundred_games", 30)

        val loaded = sender.load()
        assertTrue(loaded.getValue("ach_first_win").unlocked)
        val hundred = loaded.getValue("ach_hundred_games")
        assertFalse(hundred.unlocked)
        assertTrue(hundred.incremental)
        assertEquals(100, hundred.totalSteps)
        assertEquals(40, hundred.currentSteps)

        sender.setSteps("ach_hundred_games", 100)
        assertTrue(sender.load().getValue("ach_hundred_games").unlocked)
    }
}
