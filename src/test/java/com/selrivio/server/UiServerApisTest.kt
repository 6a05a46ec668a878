package com.selrivio.server

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import com.google.firebase.FirebaseApp
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import android.app.Application
import java.util.Calendar

/** The game server stand-ins the leaderboards, social and badges rest on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UiServerApisTest {

    @Before
    fun setUp() {
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication())
    }

    private fun player(name: String): FirebaseUser {
        val auth = FirebaseAuth.getInstance()
        auth.signOut()
        val user = auth.signInAnonymously().result.user!!
        FirebaseFirestore.getInstance().collection("players").document(user.uid)
            .set(mapOf("uid" to user.uid, "playerName" to name, "countryCode" to "GL"))
        return user
    }

    private fun call(name: String, body: String, caller: FirebaseUser): JsonObject =
        JsonParser.parseString(GameServer.handle(name, body, caller) as String).asJsonObject

    /** One won game of [score] points in the given week and month. */
    private fun win(caller: FirebaseUser, id: Long, score: Long, week: Int, weekYear: Int, month: Int, year: Int) = call(
        "leaderboardSync",
        """{"leaderboardPendingList":[{"id":$id,"gameVariant":1,"score":$score,"gameResult":1,"weekNum":$week,
            "weekYear":$weekYear,"month":$month,"monthYear":$year,"gamePlayTime":1}],"eloPendingList":[]}""",
        caller,
    )

    @Test
    fun leaderboardRanksPlayersByTheirScores() {
        // Names of this test only, as the in-memory store may hold other tests' players.
        val ann = player("AnnLb")
        val bob = player("BobLb")
        win(ann, 1, 10, 5, 2024, 1, 2024)
        val bobSync = win(bob, 1, 30, 5, 2024, 1, 2024)
        val annSync = win(ann, 2, 5, 5, 2024, 1, 2024)
        assertEquals(1, bobSync.getAsJsonArray("lifetime")[0].asJsonObject["rank"].asInt)
        val annLifetime = annSync.getAsJsonArray("lifetime")[0].asJsonObject
        assertEquals(15, annLifetime["score"].asInt)
        assertEquals(2, annLifetime["rank"].asInt)
        assertEquals(2, annLifetime["lastSyncId"].asInt)
        assertEquals(2, annSync.getAsJsonArray("weekly")[0].asJsonObject["rank"].asInt)

        val leaders = call("lifetimeLeaders", """{"leaderboardId":"${LeaderboardApi.LIFETIME}"}""", ann)
            .getAsJsonArray("players").map { it.asJsonObject["pn"].asString }.filter { it.endsWith("Lb") }
        assertEquals(listOf("BobLb", "AnnLb"), leaders)
        val weekly = call("weeklyLeaders", """{"leaderboardId":"${LeaderboardApi.WEEKLY}","week":5,"year":2024}""", ann)
        assertEquals(2, weekly.getAsJsonArray("players").size())
        // Nobody played in the current week of another year.
        val empty = call("weeklyLeaders", """{"leaderboardId":"${LeaderboardApi.WEEKLY}","week":5,"year":2023}""", ann)
        assertEquals(0, empty.getAsJsonArray("players").size())
    }

    @Test
    fun followingCountsBothPlayersAndMutualFollowsAreBuddies() {
        val ann = player("Ann")
        val bob = player("Bob")
        val first = call("socialSync", """{"userId":"${ann.uid}","followingLmt":0,"pendingFollowing":[{"uid":"${bob.uid}","st":1}]}""", ann)
        assertEquals(1, first.getAsJsonObject("user")["followingCount"].asInt)
        val back = call("socialSync", """{"userId":"${bob.uid}","followingLmt":0,"pendingFollowing":[{"uid":"${ann.uid}","st":1}]}""", bob)
        assertEquals(1, back.getAsJsonObject("user")["followersCount"].asInt)
        assertTrue(back.getAsJsonArray("following")[0].asJsonObject["ib"].asBoolean)

        val followers = call("socialFollowers", """{"userId":"${bob.uid}","cursorLmt":0,"cursorUid":""}""", bob)
        assertEquals(listOf("Ann"), followers.getAsJsonArray("followers").map { it.asJsonObject["pn"].asString })

        val since = first.getAsJsonArray("following")[0].asJsonObject["lmt"].asLong
        val unfollow = call("socialSync", """{"userId":"${ann.uid}","followingLmt":$since,"pendingFollowing":[{"uid":"${bob.uid}","st":0}]}""", ann)
        assertEquals(0, unfollow.getAsJsonObject("user")["followingCount"].asInt)
        assertEquals(0, unfollow.getAsJsonArray("following")[0].asJsonObject["st"].asInt)
        val bobAfter = call("socialFollowers", """{"userId":"${bob.uid}","cursorLmt":0,"cursorUid":""}""", bob)
        assertEquals(0, bobAfter["ufc"].asInt)
    }

    @Test
    fun lastWeeksWinnerGetsTheLeagueBadgeOnce() {
        val c = Calendar.getInstance().apply {
            firstDayOfWeek = Calendar.MONDAY
            minimalDaysInFirstWeek = 4
            add(Calendar.WEEK_OF_YEAR, -1)
        }
        val ann = player("Ann")
        val bob = player("Bob")
        win(ann, 1, 50, c.get(Calendar.WEEK_OF_YEAR), c.weekYear, 0, 1999)
        win(bob, 1, 20, c.get(Calendar.WEEK_OF_YEAR), c.weekYear, 0, 1999)

        val annBadges = call("badgesSync", """{"userId":"${ann.uid}","clientBadges":[],"lastModificationTime":0}""", ann)
            .getAsJsonArray("badgeList").map { it.asJsonObject }
        assertEquals(listOf(101), annBadges.map { it["badgeId"].asInt })
        assertTrue(annBadges[0]["badgeKey"].asString.startsWith("w_${c.get(Calendar.WEEK_OF_YEAR)}_${c.weekYear}_"))
        val bobBadges = call("badgesSync", """{"userId":"${bob.uid}","clientBadges":[],"lastModificationTime":0}""", bob)
        assertEquals(listOf(102), bobBadges.getAsJsonArray("badgeList").map { it.asJsonObject["badgeId"].asInt })

        // A later sync neither awards it again nor resends it; an uploaded lifetime badge is kept once.
        val lmt = annBadges[0]["lastModificationTime"].asLong
        val upload = """{"badgeId":303,"badgeKey":"303","status":1,"badgeTypeId":2,"lastModificationTime":0}"""
        val again = call("badgesSync", """{"userId":"${ann.uid}","clientBadges":[$upload],"lastModificationTime":$lmt}""", ann)
        assertEquals(listOf(303), again.getAsJsonArray("badgeList").map { it.asJsonObject["badgeId"].asInt })
        val twice = call("badgesSync", """{"userId":"${ann.uid}","clientBadges":[$upload],"lastModificationTime":0}""", ann)
        assertEquals(listOf(101, 303), twice.getAsJsonArray("badgeList").map { it.asJsonObject["badgeId"].asInt })
    }

    @Test
    fun leaguePlacesEarnTheirTier() {
        assertEquals(101, BadgesApi.leagueBadge(100, 1))
        assertEquals(103, BadgesApi.leagueBadge(100, 3))
        assertEquals(104, BadgesApi.leagueBadge(100, 4))
        assertEquals(205, BadgesApi.leagueBadge(200, 100))
        assertEquals(206, BadgesApi.leagueBadge(200, 500))
        assertEquals(0, BadgesApi.leagueBadge(200, 501))
        assertEquals(0, BadgesApi.leagueBadge(100, 0))
    }
}
