package com.selrivio.sdk.client

import com.selrivio.SelriVioSDK
import com.selrivio.sdk.entity.SDKGameResult
import com.selrivio.sdk.utils.ELOUtils
import com.selrivio.sdk.utils.SDKLoggingHelper
import kotlin.math.max
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive

/**
 * Client-owned ELO for online multiplayer, persisted in the SDK's local game-data json.
 *
 * The rating is derived locally by [ELOUtils] from the client's own record. [getEloOrNull] returns
 * `null` when ELO is not supported by the client, or when there is neither a stored record nor
 * lifetime leaderboard stats to seed one from.
 */
object OnlineElo {

    /** Current rating, seeded from lifetime leaderboard stats on first use; null when untracked. */
    fun getEloOrNull(): Long? = synchronized(this) { try {
        val sdk = SelriVioSDK.getInstance()
        if (!sdk.client.isEloSupported) return null
        // A stored record wins over the leaderboard; the seed is persisted with hi equal to the
        // seed and 0 games, so later calls read it back instead of seeding again.
        parse(sdk.gameData())?.elo ?: LeaderboardClient.lifetimeLeaderboard(true)
            ?.let { seedFromStats(it.wCnt, it.lCnt, it.dCnt)?.also { seed -> persist(Trio(seed, seed, 0)) } }
    } catch (e: Exception) { SDKLoggingHelper.logException("OnlineElo", e); null } }

    /** Online games played; 0 when none. */
    fun onlineGamesPlayed(): Int = try { parse(SelriVioSDK.getInstance().gameData())?.games ?: 0 } catch (e: Exception) { 0 }

    /** Games recorded in a raw game-data json; 0 for null/unreadable/no record. */
    fun gamesPlayedIn(gameData: String?): Int = parse(gameData)?.games ?: 0

    /** Folds one finished online match into the rating and persists it locally. */
    fun record(result: SDKGameResult, opponentElo: Long) { synchronized(this) { try {
        val sdk = SelriVioSDK.getInstance()
        if (!sdk.client.isEloSupported) return
        persist(recorded(parse(sdk.gameData()), sdk.client.initialElo(), result, opponentElo))
    } catch (e: Exception) { SDKLoggingHelper.logException("OnlineElo", e) } } }

    internal fun recorded(current: Trio?, baseline: Long, result: SDKGameResult, opponentElo: Long): Trio {
        // With no stored record the client's initial rating starts both the rating and the high
        // mark, with 0 games.
        val before = current ?: Trio(baseline, baseline, 0)
        val elo = ELOUtils.calculateUpdatedELO(before.elo, before.hi, before.games, result, opponentElo)
        // The high mark only rises, and each recorded match adds exactly one game.
        return Trio(elo, max(before.hi, elo), before.games + 1)
    }

    /** Seed from lifetime win/loss/draw counts, clamped to 100..1000; null without any games. */
    fun seedFromStats(winCount: Int, lostCount: Int, drawCount: Int): Long? {
        val games = winCount + lostCount + drawCount
        if (games <= 0) return null
        // The divisor never drops below 30, so short records move the seed little: 6 wins, 0
        // losses gives 400 + 2400/30 = 480, while 60 wins, 0 losses gives 400 + 24000/60 = 800.
        val score = 400L + (winCount - lostCount) * 400L / maxOf(games, 30)
        return score.coerceIn(100L, 1000L)
    }

    // ── Local record (sub-object of the sdk's game-data json) ──

    private fun persist(trio: Trio) {
        val sdk = SelriVioSDK.getInstance()
        // After saving locally the user is synced up, so each persist also triggers a sync.
        sdk.saveGameData(merged(sdk.gameData(), trio), true)
        sdk.upSyncUser()
    }

    fun merged(existing: String?, trio: Trio): String {
        // Unreadable or blank existing data is replaced by an empty object, so other keys in it
        // are lost rather than failing the save.
        val root = try {
            if (existing.isNullOrBlank()) JsonObject() else JsonParser.parseString(existing).asJsonObject
        } catch (e: Exception) { JsonObject() }
        val node = JsonObject()
        node.addProperty(FIELD_ELO, trio.elo)
        node.addProperty(FIELD_HI, trio.hi)
        node.addProperty(FIELD_GAMES, trio.games)
        // Only the rating sub-object is replaced; every other key in the game data is kept.
        root.add(GAME_DATA_KEY, node)
        return root.toString()
    }

    fun parse(gameData: String?): Trio? {
        if (gameData.isNullOrBlank()) return null
        return try {
            val node = JsonParser.parseString(gameData).asJsonObject.get(GAME_DATA_KEY) as? JsonObject ?: return null
            val elo = node.get(FIELD_ELO)?.let { (it as? JsonPrimitive)?.asLong } ?: return null
            val hi = node.get(FIELD_HI)?.let { (it as? JsonPrimitive)?.asLong } ?: return null
            val games = node.get(FIELD_GAMES)?.let { (it as? JsonPrimitive)?.asInt } ?: return null
            // A negative value in any field makes the whole record count as absent, which sends
            // the caller back to seeding or the baseline.
            if (elo < 0 || hi < 0 || games < 0) null else Trio(elo, hi, games)
        } catch (e: Exception) { null }
    }

    data class Trio(val elo: Long, val hi: Long, val games: Int)

    private const val GAME_DATA_KEY = "onlineElo"
    private const val FIELD_ELO = "elo"
    private const val FIELD_HI = "hi"
    private const val FIELD_GAMES = "games"
}
