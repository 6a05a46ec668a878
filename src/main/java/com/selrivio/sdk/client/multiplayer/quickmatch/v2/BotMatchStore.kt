package com.selrivio.sdk.client.multiplayer.quickmatch.v2

import android.content.Context

import com.selrivio.sdk.dao.PlayerDao
import com.selrivio.sdk.entity.PlayerInfo
import com.selrivio.sdk.firebase.remotecofnig.SDKRemoteConfigHelper
import com.selrivio.sdk.utils.PrefDao

import java.util.LinkedHashMap

import kotlin.math.max

import com.selrivio.SelriVioSDK

object BotMatchStore {

    /**
     * Each game variant keeps its own bot queue.
     */
    private fun queueKey(gameVariant: Int) = "pref_bot_queue_$gameVariant"

    /**
     * Bot-matchmaking config version to attach to v2 writes: the version of the locally cached
     * effective config, or `null` when no valid config is cached.
     */
    fun configVersionToSend(context: Context): Int? {
        return effectiveConfig(context)?.version
    }

    fun queue(context: Context, gameVariant: Int): List<PlayerInfo> {
        val json = PrefDao.getStringVal(context, queueKey(gameVariant))
        return BotFallbackProtocol.parseQueue(json)
    }

    /** Removes the bot with [uid] from the queue, or the first bot when no such bot is queued. */
    fun consume(context: Context, gameVariant: Int, uid: String?) {
        val current = queue(context, gameVariant).toMutableList()
        // Nothing is written back when the queue is already empty.
        if (current.isEmpty()) return
        // A null uid, or one not in the queue, yields -1 so the first bot is consumed instead.
        val idx = uid?.let { target -> current.indexOfFirst { it.uid == target } } ?: -1
        if (idx >= 0) {
            current.removeAt(idx)
        } else {
            current.removeAt(0)
        }
        saveQueue(context, gameVariant, current)
    }

    fun consumeFirst(context: Context, gameVariant: Int) {
        val current = queue(context, gameVariant)
        if (current.isEmpty()) return
        saveQueue(context, gameVariant, current.drop(1))
    }

    fun saveQueue(context: Context, gameVariant: Int, bots: List<PlayerInfo>) {
        PrefDao.saveStringVal(context, queueKey(gameVariant), BotFallbackProtocol.encodeQueue(bots))
    }

    /**
     * The cached server config, but only while it was fetched for [required]; otherwise `null`.
     */
    fun effectiveConfig(context: Context, required: Int): BotFallbackProtocol.BotMatchConfig? {
        // The config is only usable while it was cached for the version now required; a missing or
        // non-numeric tag becomes null and is judged by cachedConfigValid.
        val cachedForVersion = PrefDao.getStringVal(context, "pref_bot_server_config_checked")?.toIntOrNull()
        if (!BotFallbackProtocol.cachedConfigValid(cachedForVersion, required)) return null
        return BotFallbackProtocol.parseConfig(PrefDao.getStringVal(context, "pref_bot_server_config"))
    }

    fun effectiveConfig(context: Context): BotFallbackProtocol.BotMatchConfig? =
        effectiveConfig(context, requiredBotConfigVersion())

    /**
     * The `botConfigVersion` this client requires, read fresh from both Remote Config sources
     * each time; a source that fails to read counts as 0.
     */
    fun requiredBotConfigVersion(): Int {
        // Each Remote Config source is read separately so one failing source still lets the other
        // count.
        val sdkRemoteConfig = try {
            SDKRemoteConfigHelper.botConfigVersion()
        } catch (e: Exception) {
            0
        }
        val onlineMatchConfig = try {
            SelriVioSDK.getInstance().client.botConfigVersion()
        } catch (e: Exception) {
            0
        }
        return BotFallbackProtocol.requiredBotConfigVersion(sdkRemoteConfig, onlineMatchConfig)
    }

    fun lastWaitSeconds(context: Context): Long? =
        PrefDao.getStringVal(context, "pref_bot_last_wait_seconds")?.toLongOrNull()

    fun saveLastWaitSeconds(context: Context, seconds: Long) {
        // Negative waits are clamped to 0 before storing.
        PrefDao.saveStringVal(context, "pref_bot_last_wait_seconds", max(0L, seconds).toString())
    }

    fun recentBotUids(context: Context): List<String> =
        PlayerDao.recentBotUids(10)

    /**
     * Stores the verdict for [opponentUid] together with the current timestamp.
     */
    fun recordMatchVerdict(context: Context, opponentUid: String, similar: Boolean) {
        val current = BotFallbackProtocol.parseMatchVerdicts(
            PrefDao.getStringVal(context, "pref_bot_match_verdicts")
        )
        val updated = BotFallbackProtocol.withMatchVerdict(
            current, opponentUid, similar, System.currentTimeMillis()
        )
        PrefDao.saveStringVal(
            context,
            "pref_bot_match_verdicts",
            BotFallbackProtocol.encodeMatchVerdicts(updated)
        )
    }

    fun takeMatchVerdict(context: Context, opponentUid: String?): BotFallbackProtocol.MatchVerdict? {
        if (opponentUid.isNullOrEmpty()) return null
        val current = BotFallbackProtocol.parseMatchVerdicts(
            PrefDao.getStringVal(context, "pref_bot_match_verdicts")
        )
        // A verdict is taken only once: it is removed from storage before being returned, and
        // nothing is written when no verdict exists.
        val verdict = current[opponentUid] ?: return null
        // Copied into a LinkedHashMap to keep the stored order of the other verdicts when
        // re-encoding.
        val remaining = LinkedHashMap(current)
        remaining.remove(opponentUid)
        PrefDao.saveStringVal(context, "pref_bot_match_verdicts", BotFallbackProtocol.encodeMatchVerdicts(remaining))
        return verdict
    }

    /**
     * Stores the server config, tagged with the currently required config version.
     */
    fun saveServerConfig(context: Context, json: String) {
        PrefDao.saveStringVal(context, "pref_bot_server_config", json)
        // The tag is computed at save time, so a later change in the required version makes this
        // cached config stale without deleting it.
        PrefDao.saveStringVal(context, "pref_bot_server_config_checked", requiredBotConfigVersion().toString())
    }
}
