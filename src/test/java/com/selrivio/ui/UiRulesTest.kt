/*
 * Robolectric tests that pin the badge, Play Games and more-games rules: unlock thresholds and
 * progress, leaderboard rank limits, list ordering, reveal choice, flushing pending badges, and
 * the wait-for-first-sync flow of the more-games loader. Each test builds its inputs directly,
 * through the data helper, or through small fakes that record calls and answer synchronously, then
 * asserts on the outputs. The JUnit rule is the only state the tests share.
 */
package com.selrivio.ui

import com.selrivio.badges.model.Badge
import com.selrivio.badges.model.BadgeCategory
import com.selrivio.badges.model.BadgeComputationData
import com.selrivio.badges.model.BadgeData
import com.selrivio.badges.model.BadgeType
import com.selrivio.badges.model.UserBadge
import com.selrivio.badges.model.LeaderboardBadgeCategoryImpl
import com.selrivio.badges.model.LeaderboardBadgeImpl
import com.selrivio.badges.view.BadgeDefaultOrderComparator
import com.selrivio.badges.data.BadgesService
import com.selrivio.checkers.model.GameVariant
import com.selrivio.checkers.model.badges.BadgeComputationDataImpl
import com.selrivio.checkers.model.badges.BadgeImpl
import com.selrivio.inappmarket.ui.screen.badges.buildBadgeList
import com.selrivio.inappmarket.ui.screen.badges.splitTitle
import com.selrivio.sdk.client.GGAchievementSender
import com.selrivio.sdk.client.GGPlayAchievement
import com.selrivio.sdk.client.ggFlushPending
import com.selrivio.sdk.xsell.CrossSellApi
import com.selrivio.sdk.xsell.MoreGamesLoader
import com.selrivio.sdk.xsell.XsellCampaign
import com.selrivio.sdk.xsell.XsellFirstSync
import com.selrivio.sdk.xsell.XsellLogic
import com.selrivio.sdk.xsell.XsellPlacement
import com.selrivio.sdk.xsell.XsellPlacementCampaign
import com.selrivio.sdk.xsell.XsellPlayerSignals
import com.selrivio.testing.FreshApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the badges, achievements and more-games jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class UiRulesTest {
    /**
     * JUnit applies this rule around every test in the class.
     */
    @get:Rule val fresh = FreshApp()

    /**
     * Every count the caller does not name stays zero; a zero count gives an empty map, not a zero
     * entry. Computer wins are also stored as computer plays and online wins as online plays, so
     * data(computerWins = 1) means one win in one game against the first parent variant.
     */
    private fun data(
        computerWins: Int = 0,
        onlineWins: Int = 0,
        maxCapture: Int = 0,
        localPlays: Int = 0,
    ) = BadgeComputationDataImpl(
        computerVariantWiseWinCount = if (computerWins > 0) mapOf(GameVariant.parentGameVariants().first() to computerWins) else emptyMap(),
        computerVariantWisePlayCount = if (computerWins > 0) mapOf(GameVariant.parentGameVariants().first() to computerWins) else emptyMap(),
        localMultiplayerVariantWisePlayCount = if (localPlays > 0) mapOf(GameVariant.parentGameVariants().first() to localPlays) else emptyMap(),
        onlineModeWinCount = onlineWins,
        onlineModePlayCount = onlineWins,
        onlineModeConsecutiveWinCount = 0,
        consecutiveDaysWhilePlaying = 0,
        computerModeMaxCapturedPiecesInAMove = maxCapture,
        consecutiveWinCount = 0,
        grandMasterWinCount = 0,
    )

    @Test
    fun eachCategoryUnlocksAtItsThreshold() = runBlocking {
        // Vs computer: the first win; three pieces in a move.
        assertFalse(BadgeImpl.BADGE_1.canUnlock(data()))
        // A single win against the computer is enough.
        assertTrue(BadgeImpl.BADGE_1.canUnlock(data(computerWins = 1)))
        assertFalse(BadgeImpl.BADGE_4.canUnlock(data(maxCapture = 2)))
        // The capture threshold is inclusive: 2 pieces fail and 3 pass.
        assertTrue(BadgeImpl.BADGE_4.canUnlock(data(maxCapture = 3)))
        // Online: the first online win; 20 online wins.
        assertTrue(BadgeImpl.BADGE_2.canUnlock(data(onlineWins = 1)))
        assertFalse(BadgeImpl.BADGE_14.canUnlock(data(onlineWins = 19)))
        assertTrue(BadgeImpl.BADGE_14.canUnlock(data(onlineWins = 20)))
        // 10 of the 20 online wins must give half progress, within 1e-9.
        assertEquals(0.5, BadgeImpl.BADGE_14.progress(data(onlineWins = 10)), 1e-9)
        // Two players on one device: the first game; 25 games.
        assertTrue(BadgeImpl.BADGE_3.canUnlock(data(localPlays = 1)))
        // 24 local games is one short of the 25 needed.
        assertFalse(BadgeImpl.BADGE_12.canUnlock(data(localPlays = 24)))
        // General: all three modes played.
        assertFalse(BadgeImpl.BADGE_7.canUnlock(data(computerWins = 1, onlineWins = 1)))
        // Computer and online play counts come from the win arguments, so adding one local game is
        // what completes all three modes.
        assertTrue(BadgeImpl.BADGE_7.canUnlock(data(computerWins = 1, onlineWins = 1, localPlays = 1)))
    }

    @Test
    fun lifetimeRanksEarnTheirLeaderboardBadgesAndLeaguePlacesDoNot() {
        // Only rank 1 earns the rank-1 badge.
        assertTrue(LeaderboardBadgeImpl.LIFETIME_RANK_1.canUnlock(1))
        assertFalse(LeaderboardBadgeImpl.LIFETIME_RANK_1.canUnlock(2))
        // Top-10 includes rank 10 and excludes rank 11.
        assertTrue(LeaderboardBadgeImpl.LIFETIME_TOP_10.canUnlock(10))
        assertFalse(LeaderboardBadgeImpl.LIFETIME_TOP_10.canUnlock(11))
        // Rank 0 must not count as a placing.
        assertFalse(LeaderboardBadgeImpl.LIFETIME_TOP_1000.canUnlock(0))
        // A weekly first place does not unlock through canUnlock.
        assertFalse(LeaderboardBadgeImpl.WEEKLY_RANK_1.canUnlock(1))
        // A monthly rank of 205 must map to the 100 band, while the weekly category has no band
        // for 205.
        assertEquals(100, LeaderboardBadgeCategoryImpl.getBadgeRank(LeaderboardBadgeCategoryImpl.MONTHLY_BADGES, 205))
        assertEquals(null, LeaderboardBadgeCategoryImpl.getBadgeRank(LeaderboardBadgeCategoryImpl.WEEKLY_BADGES, 205))
        // League badges list after the game's own, in id order.
        val sorted = listOf(LeaderboardBadgeImpl.WEEKLY_RANK_1, BadgeImpl.BADGE_2, BadgeImpl.BADGE_1)
            .map { BadgeData(it, false, false, 0.0, 1) }.sortedWith(BadgeDefaultOrderComparator())
        // The comparator orders by id, so the league badge with id 101 comes after game badges 1
        // and 2.
        assertEquals(listOf(1, 2, 101), sorted.map { it.badge.id() })
    }

    @Test
    fun theListShowsUnlockedBadgesFirstInTheirOrder() {
        // The expected order puts rows whose first flag is true first, in id order (2, 4), and
        // then the rest (1, 3).
        val list = buildBadgeList(
            listOf(
                BadgeData(BadgeImpl.BADGE_3, false, false, 0.0, 1),
                BadgeData(BadgeImpl.BADGE_2, true, false, 0.0, 1),
                BadgeData(BadgeImpl.BADGE_1, false, true, 0.4, 1),
                BadgeData(BadgeImpl.BADGE_4, true, false, 0.0, 1),
            ),
            BadgesService.badgeCategoriesToShow(),
            "All",
        )
        assertEquals(listOf(2, 4, 1, 3), list.rows.map { it.data.badge.id() })
        assertEquals(listOf(2, 4), list.unlocked.items.map { it.row.data.badge.id() })
        // Row index 2 is BADGE_1, whose Double progress of 0.4 must come through as a Float.
        assertEquals(0.4f, list.rows[2].progress!!, 1e-6f)
        // A two-word title is broken onto two lines at the space.
        assertEquals("Online\nWinner", splitTitle("Online Winner"))
    }

    @Test
    fun theNewestUnrevealedBadgeIsRevealedFirst() {
        // Only the badge key and the final timestamp-like value change between rows.
        fun row(key: String, lmt: Long) = UserBadge(1, BadgeType.OTHERS.id(), key, 2, 0, true, false, 0L, lmt)
        val rows = listOf(row("1", 5), row("2", 9), row("3", 7))
        // With no preferred key, the row with the largest last value (9, key "2") wins.
        assertEquals("2", BadgesService.pickBadgeToReveal(rows, null)!!.badgeKey)
        // A preferred key that is present is chosen over the newest row.
        assertEquals("3", BadgesService.pickBadgeToReveal(rows, "3")!!.badgeKey)
        // A preferred key that matches no row gives null.
        assertEquals(null, BadgesService.pickBadgeToReveal(rows, "9"))
        // A limit of 2 takes the newest rows in descending order: 9 then 7.
        assertEquals(listOf("2", "3"), BadgesService.pickBadgesToReveal(rows, 2).map { it.badgeKey })
    }

    @Test
    fun unlockedBadgesReachPlayGamesAndFailuresStayPending() = runBlocking {
        // Records each call the sender gets, so the test can check order and content.
        val sent = mutableListOf<String>()
        val sender = object : GGAchievementSender {
            override suspend fun load(): Map<String, GGPlayAchievement> = emptyMap()
            override suspend fun unlock(achievementId: String) {
                // Throwing here is how the fake makes one achievement fail.
                if (achievementId == "broken") error("Play Games unavailable")
                sent += "unlock $achievementId"
            }
            override suspend fun setSteps(achievementId: String, steps: Int) {
                sent += "steps $achievementId $steps"
            }
        }
        // Wraps BADGE_1 and overrides only the achievement id and the step total.
        fun badge(ach: String, total: Int? = null) = object : Badge by BadgeImpl.BADGE_1 {
            override fun achievementId() = ach
            override fun totalSteps() = total
        }
        val unlocked = UserBadge(1, BadgeType.OTHERS.id(), "1", 2, 0, true, false, 0L, 0L)
        // Fourth value 1 with fifth value 7 and a 10-step badge is expected to send 7 steps
        // instead of an unlock.
        val progress = UserBadge(2, BadgeType.OTHERS.id(), "2", 1, 7, true, false, 0L, 0L)
        val broken = UserBadge(3, BadgeType.OTHERS.id(), "3", 2, 0, true, false, 0L, 0L)
        val noId = UserBadge(4, BadgeType.OTHERS.id(), "4", 2, 0, true, false, 0L, 0L)
        val badges = mapOf(1 to badge("ach_win"), 2 to badge("ach_games", 10), 3 to badge("broken"), 4 to badge(""))
        // The lambda maps each pending row to its badge through badgeId.
        val cleared = ggFlushPending(listOf(unlocked, progress, broken, noId), sender, true) { badges.getValue(it.badgeId) }
        // The failing id leaves no record, and the badge with an empty achievement id makes no
        // call.
        assertEquals(listOf("unlock ach_win", "steps ach_games 7"), sent)
        // Only rows whose call succeeded are returned as cleared; rows 3 and 4 stay pending.
        assertEquals(listOf(1, 2), cleared.map { it.badgeId })
    }

    /**
     * Answers every request at once with the given campaigns; the bulk request respects the limit
     * through take.
     */
    private class FakeApi(private val campaigns: List<XsellPlacementCampaign>) : CrossSellApi {
        override fun playerSignals(onResult: (XsellPlayerSignals) -> Unit) = onResult(XsellPlayerSignals())
        override fun requestCampaign(placement: XsellPlacement, onResult: (XsellPlacementCampaign?) -> Unit) = onResult(campaigns.firstOrNull())
        override fun requestCampaigns(placement: XsellPlacement, limit: Int, onResult: (List<XsellPlacementCampaign>) -> Unit) = onResult(campaigns.take(limit))
        override fun openMoreGames(activity: android.app.Activity) {}
        override fun onCampaignShown(campaign: XsellPlacementCampaign) {}
        override fun onCampaignClicked(activity: android.app.Activity, campaign: XsellPlacementCampaign) {}
        override fun onCampaignDismissed(campaign: XsellPlacementCampaign) {}
    }

    /**
     * Stores both callbacks so a test can fire the timeout and the arrival of lists by hand; the
     * cancel functions do nothing.
     */
    private class FakeSync(val enabled: Boolean, var synced: Boolean) : XsellFirstSync {
        var onDone: ((Boolean) -> Unit)? = null
        var onStored: (() -> Unit)? = null
        override fun isEnabled() = enabled
        override fun hasSyncedLists() = synced
        override fun reportOpened(placement: XsellPlacement) {}
        override fun awaitLists(timeoutMs: Long, onDone: (Boolean) -> Unit): () -> Unit { this.onDone = onDone; return {} }
        override fun listenForLists(onStored: () -> Unit): () -> Unit { this.onStored = onStored; return {} }
    }

    @Test
    fun moreGamesWaitsForTheFirstListsThenShowsThem() {
        val games = listOf(XsellPlacementCampaign(XsellPlacement.MORE_GAMES, "c1", 7, "Chess", 1))
        val states = mutableListOf<List<XsellPlacementCampaign>>()
        // Both runner lambdas call their block at once, so the loader runs synchronously and every
        // list it emits lands in states.
        fun loader(sync: XsellFirstSync) = MoreGamesLoader(FakeApi(games), sync, 30, { states += it }, { it() }, { it() })

        loader(FakeSync(enabled = false, synced = true)).start()
        // With sync disabled the loader emits one empty list.
        assertEquals(listOf(emptyList<XsellPlacementCampaign>()), states)

        states.clear()
        loader(FakeSync(enabled = true, synced = true)).start()
        // Enabled and already synced: the campaigns are shown once, straight away.
        assertEquals(listOf("c1"), states.single().map { it.campaignId })

        // Not synced yet: a timeout shows the empty list, then the lists' arrival shows the games.
        states.clear()
        val waiting = FakeSync(enabled = true, synced = false)
        loader(waiting).start()
        // Until the sync answers, nothing is emitted.
        assertTrue(states.isEmpty())
        // Passing false stands for the wait ending without lists, which must show the empty list.
        waiting.onDone!!(false)
        // The later arrival of the lists must show the games, giving sizes 0 then 1.
        waiting.onStored!!()
        assertEquals(listOf(0, 1), states.map { it.size })
    }

    @Test
    fun aCampaignWithoutTextsHasNoPitchCopy() {
        // A default campaign with no texts yields no copy for "en".
        assertEquals(null, XsellLogic.textsFor(XsellCampaign(), "en"))
    }
}
