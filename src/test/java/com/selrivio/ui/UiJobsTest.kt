package com.selrivio.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import com.selrivio.inappmarket.data.entity.LeagueType
import com.selrivio.inappmarket.ui.screen.leaderboard.LeaderBoardScreen
import com.selrivio.inappmarket.ui.screen.league.LeagueScreen
import com.selrivio.inappmarket.ui.screen.moregames.MoreGamesScreen
import com.selrivio.sdk.xsell.CrossSell
import com.selrivio.sdk.xsell.XsellPlacement
import com.selrivio.sdk.xsell.XsellPlacementCampaign
import com.selrivio.sdk.client.LeaderboardClient
import com.selrivio.sdk.entity.LeaderboardType
import com.selrivio.sdk.entity.SDKGameResult
import androidx.compose.ui.semantics.getOrNull
import com.selrivio.checkers.model.GameVariant
import com.selrivio.badges.data.BadgesService
import com.selrivio.inappmarket.ui.screen.badges.BadgeListScreen
import com.selrivio.sdk.client.league.SdkNavHostActivity
import com.selrivio.SelriVioSDK
import com.selrivio.inappmarket.ui.screen.friends.SocialScreen
import com.selrivio.inappmarket.ui.screen.friends.SocialTab
import com.selrivio.sdk.client.signin.SignInHelper
import com.selrivio.sdk.entity.PlayerInfo
import com.selrivio.sdk.entity.User
import com.selrivio.sdk.firebase.SDKRemoteDatabaseHelper
import com.selrivio.sdk.social.SocialRepository
import com.google.firebase.functions.FirebaseFunctions
import com.selrivio.checkers.view.activity.DifficultySelectionActivity
import com.selrivio.sdk.client.multiplayer.quickmatch.v2.BotFallbackProtocol
import com.selrivio.sdk.dao.PlayerDao
import com.selrivio.sdk.dao.ScoreManagerDao
import com.selrivio.sdk.entity.EloLeaderboardUpSyncPendingEntry
import com.selrivio.sdk.entity.MatchRoom
import com.selrivio.sdk.firebase.SDKRequest
import com.selrivio.start.AppRunner
import com.google.firebase.firestore.FirebaseFirestore
import com.selrivio.testing.FreshApp
import com.selrivio.testing.Steps
import org.junit.Assert.assertFalse
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** The badge, friends, leaderboard, league, player-profile and more-games jobs as the app runs them: the SDK's screens over stored data. */
@RunWith(RobolectricTestRunner::class)
class UiJobsTest {
    @get:Rule val fresh = FreshApp()

    private var shown: ActivityController<SdkNavHostActivity>? = null

    /** Opens the SDK screen of [route] in place of the one shown before. */
    private fun open(route: String): Activity {
        shown?.pause()?.stop()?.destroy()
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, SdkNavHostActivity::class.java).putExtra(SdkNavHostActivity.EXTRA_START_ROUTE, route)
        shown = Robolectric.buildActivity(SdkNavHostActivity::class.java, intent).setup()
        settle()
        return shown!!.get()
    }

    /**
     * Lets the background work answer and the windows draw what it changed (Compose lays out on a
     * draw). The clock moves on 100 ms a step; the tasks due run a bounded number at a time (an
     * endless animation reposts its frame at once).
     */
    private fun settle() {
        val looper = shadowOf(Looper.getMainLooper())
        repeat(10) {
            AppRunner.roots().forEach { AppRunner.drawFrame(it) }
            ShadowSystemClock.advanceBy(Duration.ofMillis(100))
            var n = 0
            while (!looper.isIdle && n++ < 2000) looper.runOneTask()
            Thread.sleep(50)
        }
    }

    /** The Compose nodes of every window shown. */
    private fun nodes(): List<SemanticsNode> = AppRunner.roots().flatMap(AppRunner::composeNodes)

    /** The texts the shown Compose views hold, in their order. */
    private fun texts(@Suppress("UNUSED_PARAMETER") activity: Activity? = null): List<String> =
        AppRunner.roots().flatMap(AppRunner::composeTexts)

    /** Clicks the last shown node with [text] (a popup's over the screen's) through its clickable parent. */
    private fun click(text: String) {
        var node: SemanticsNode? = nodes().last { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    /** A signed-in guest, as the sign-in leaves one: the auth session, the players doc, the stored user. */
    private fun signIn(name: String): String {
        val auth = SelriVioSDK.getInstance().mAuth().signInAnonymously().result.user!!
        val user = User.Builder().uid(auth.uid).playerName(name).searchKey(name.lowercase()).countryCode("GL").playerType(2).build()
        SDKRemoteDatabaseHelper.playerRecord(auth.uid).set(user)
        SignInHelper.saveUser(SelriVioSDK.getInstance().appContext, user, SignInHelper.UserOrigin.DEVICE)
        assertEquals(auth.uid, SelriVioSDK.getInstance().getUser()?.uid)
        return auth.uid
    }

    /** An online game's end as GameState submits it: [points] won, synced to the game's server. */
    private fun won(points: Int) {
        LeaderboardClient.submitScore(RuntimeEnvironment.getApplication(), 1, points, SDKGameResult.WIN, null, 0, "game-$points", 0)
        settle()
    }

    /** Another player played on this device before: signed in, won [points], signed out. */
    private fun otherPlayerWon(name: String, points: Int): String {
        val uid = signIn(name)
        won(points)
        SelriVioSDK.getInstance().mAuth().signOut()
        return uid
    }

    /** The app's start (the launcher seeds the shipped products: the league rewards, the store the more-games sync asks). */
    private fun started() {
        Steps.launch()
        settle()
    }

    private val lifetimeRoute get() = LeaderBoardScreen.routeFor(1, LeaderboardType.LIFETIME_LEADERBOARD.id())

    @Test
    fun aFirstWinAgainstTheComputerUnlocksItsBadgeOnceAndTheListShowsIt() = runBlocking {
        // What the game records when the player beats the computer (GameRepository).
        GameVariant.parentGameVariants().first().increaseSinglePlayerWinCount()
        assertEquals(1, BadgesService.unlockBadges(false))
        assertEquals(0, BadgesService.unlockBadges(false))

        val shown = texts(open(BadgeListScreen.routeFor()))
        assertTrue(shown.toString(), "1/40" in shown)
    }

    @Test
    fun aFollowedPlayerIsListedUntilUnfollowed() {
        signIn("AnnUi")
        SocialRepository.follow(PlayerInfo.Builder().uid("uid-bob").playerName("BobFriend").build())
        assertTrue(texts(open(SocialScreen.routeFor(SocialTab.Following.ordinal))).contains("BobFriend"))

        SocialRepository.unfollow("uid-bob")
        assertFalse(texts(open(SocialScreen.routeFor(SocialTab.Following.ordinal))).contains("BobFriend"))
    }

    @Test
    @Config(qualifiers = "land")
    fun inLandscapeThePlayerStandsBesideTheFriendsTabsAndARecentPlayersRowOpensTheirProfile() {
        signIn("AnnUi")
        val zed = User.Builder().uid("uid-zed").playerName("ZedTop").searchKey("zedtop").playerType(2).build()
        SDKRemoteDatabaseHelper.playerRecord("uid-zed").set(zed)
        PlayerDao.insertRecentPlayer(null, zed.buildPlayer().buildRecentPlayerInfo())
        val screen = open(SocialScreen.routeFor(SocialTab.RecentPlayers.ordinal))
        val shown = texts()
        assertTrue(shown.toString(), listOf("AnnUi", "Your player ID", "ZedTop").all { it in shown })

        click("ZedTop")
        assertTrue(texts().toString(), "Play" in texts())
        // Back closes the popup: its endless shimmer left queued on the main looper would stall the next test's Compose.
        screen.onBackPressed()
        settle()
        assertFalse(texts().toString(), "Play" in texts())
    }

    @Test
    fun theLifetimeLeaderboardRanksThePlayersByTheirGames() {
        otherPlayerWon("ZedTop", 300)
        signIn("AnnUi")
        won(200)

        val shown = texts(open(lifetimeRoute))
        assertTrue(shown.toString(), shown.indexOf("ZedTop") in 0 until shown.indexOf("AnnUi (You)"))
        // The header: the player's own score and rank on the board.
        assertEquals("200", shown[shown.indexOf("Score") - 1])
        assertEquals("2", shown[shown.indexOf("Rank") - 1])
    }

    @Test
    fun anEmptyLeaderboardListsNobodyAndNoRank() {
        signIn("AnnUi")
        val shown = texts(open(lifetimeRoute))
        assertEquals(listOf("Score", "AnnUi", "-", "Rank"), shown.takeLast(4))
        assertTrue(shown.toString(), shown.none { it.startsWith("Score: ") })
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theWeeklyLeagueShowsTheStandingsAndTheRewardsTheirRanksEarn() {
        started()
        otherPlayerWon("ZedTop", 300)
        signIn("AnnUi")
        won(200)
        // The player's card, then the board in rank order.
        fun board() = texts(open(LeagueScreen(1, LeagueType.WEEKLY.id()).route))
        var shown = board()
        assertEquals(listOf("ZedTop", "AnnUi (You)"), shown.dropWhile { !it.startsWith("Current reward") }.filter { "Ann" in it || "Zed" in it })
        // Second place earns the second place's reward; the next one up is the first's.
        assertTrue(shown.toString(), "Current reward: 50" in shown && "Next reward: 100" in shown)

        // Passing the leader moves the player up into the first place's reward; nothing is above it.
        won(200)
        shown = board()
        assertEquals(listOf("AnnUi (You)", "ZedTop"), shown.dropWhile { !it.startsWith("Current reward") }.filter { "Ann" in it || "Zed" in it })
        assertTrue(shown.toString(), "Current reward: 100" in shown && shown.none { it.startsWith("Next reward") })
    }

    @Test
    fun aSyncDropsTheEloResultsTheServerCounted() {
        signIn("AnnUi")
        // An ELO result queued as submitElo queues it, then a game's sync sends it.
        ScoreManagerDao.insertEloLeaderboardUpSyncEntry(null, EloLeaderboardUpSyncPendingEntry(1, "checkers_elo", 16, SDKGameResult.WIN.id(), 0))
        won(100)
        assertTrue(ScoreManagerDao.getEloLeaderboardUpSyncPendingEntries().isEmpty())
    }

    @Test
    fun anotherPlayersProfileFromTheLeaderboardShowsTheirStatsAndIsFollowedThenUnfollowed() {
        val zed = otherPlayerWon("ZedTop", 300)
        // A badge the server holds for them: a weekly league's first place.
        FirebaseFirestore.getInstance().collection("badges").document("${zed}_w").set(mapOf("uid" to zed, "badgeId" to 101, "status" to 1))
        signIn("AnnUi")
        won(200)
        open(lifetimeRoute)

        click("ZedTop")
        // Their profile as the server holds it: one game, first on the board, the badge.
        val shown = texts()
        assertEquals(shown.toString(), "1", shown[shown.indexOf("Total games") + 1])
        assertEquals("1", shown[shown.indexOf("Lifetime rank") + 1])
        assertFalse("No badges unlocked yet" in shown)
        click("Follow")
        assertTrue(SocialRepository.isFollowing(zed))
        click("Following")
        click("Unfollow")
        assertFalse(SocialRepository.isFollowing(zed))
        // Back closes the popup (its endless shimmer would stall the next test's Compose).
        this.shown!!.get().onBackPressed()
        settle()
    }

    @Test
    fun aRecentBotsProfilePlayInvitesItToARoom() {
        val me = signIn("AnnUi")
        // A bot the matchmaker served; its game listed it among the recent players (as the bot game begins).
        val served = FirebaseFunctions.getInstance().getHttpsCallable(SDKRequest.BOT_MATCH.url)
            .call(mapOf("playerInfo" to mapOf("uid" to me))).result.data
        val bot = BotFallbackProtocol.parseBatch(served).first()
        PlayerDao.insertRecentPlayer(null, bot.buildRecentPlayerInfo())
        val screen = open(SocialScreen.routeFor(SocialTab.RecentPlayers.ordinal))

        click(bot.playerName)
        click("Play")
        click("Next")
        // The room waits for the variant picker's answer, then invites the player.
        val picker = shadowOf(screen).nextStartedActivityForResult
        assertEquals(DifficultySelectionActivity::class.java.name, picker.intent.component!!.className)
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, null)
        settle()
        val variant = SelriVioSDK.getInstance().clientCallback.selectedGameVariant()
        val room = SDKRemoteDatabaseHelper.friendsMatchRoomRecord(variant, bot.uid, me).get().result.getValue(MatchRoom::class.java)!!
        assertEquals(me, room.ownerPlayerInfo.uid)
        assertEquals(bot.playerName, room.notificationData.playerName)
        assertTrue(texts().toString(), bot.playerName in texts())
    }

    @Test
    fun moreGamesShowsTheGamesTheProductSyncStored() {
        started()
        // The screen waits for the first product sync to store the lists, then shows them.
        val shown = texts(open(MoreGamesScreen.routeFor()))
        // What its loader asks the cross-sell for.
        var games: List<XsellPlacementCampaign>? = null
        CrossSell.requestCampaigns(XsellPlacement.MORE_GAMES, MoreGamesScreen.LIMIT) { games = it }
        Steps.idleUntil { games != null }
        val names = games!!.map { it.destAppName }
        assertTrue("the sync stored no games", names.isNotEmpty())
        assertEquals(shown.toString(), names, shown.filter { it in names })
    }
}
