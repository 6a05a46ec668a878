/*
 * Builds the request payload for the requestMatch callable, decodes its matched result into typed
 * match and player data, and adapts that result to a MatchRoom. On the way out, matchParams builds
 * the params map, and requestPayload nests it next to the caller's playerInfoMap encoding. On the
 * way in, parseResult checks the payload and decodes each player through playerInfoFromMap, and
 * syntheticMatchRoom reads the first two seats from it. The object holds only constants, so each
 * function works on its arguments alone.
 */
package com.selrivio.sdk.client.multiplayer.quickmatch.v2

import com.selrivio.sdk.entity.MatchRoom
import com.selrivio.sdk.entity.PlayerInfo

/**
 * Kotlin mirror of the backend `requestMatch` callable v2 contract.
 *
 * Parse / pure-helper methods here do not depend on Firebase.
 */
object MatchmakingV2Protocol {

    const val CALLABLE_REQUEST_MATCH = "requestMatch"
    const val COLLECTION_MATCH_REQUESTS = "match_requests"

    const val STATUS_WAITING = "waiting"
    const val STATUS_MATCHED = "matched"
    const val STATUS_CANCELLED = "cancelled"
    const val STATUS_TIMEOUT = "timeout"

    /** `tableId` sent with every request. */
    private const val TABLE_FREE = 0

    /**
     * matchParams keeps only the last 10 entries of the list, so a list of 14 uids sends entries 5
     * through 14.
     */
    const val MAX_RECENT_BOT_UIDS = 10

    data class V2MatchPlayer(val seat: Int, val info: PlayerInfo)

    /**
     * seat is the caller's own seat from the payload, while players holds every decoded seat,
     * sorted ascending by parseResult.
     */
    data class V2MatchResult(
        val matchId: String,
        val gameId: String,
        val rtdbRoomId: String?,
        val seat: Int,
        val gameFormat: Int,
        val players: List<V2MatchPlayer>,
    ) {
        // Player type 4 marks a bot.
        fun botSeat(): PlayerInfo? =
            players.firstOrNull { it.info.playerType == 4 }?.info
    }

    /** Build `params` for requestMatch (Elo optional). */
    fun matchParams(
        info: PlayerInfo,
        elo: Long?,
        recentBotUids: List<String>,
        lastWaitSeconds: Long?,
        last10: String,
    ): Map<String, Any> {
        // Optional keys are added only when they have a usable value, because a Map<String, Any>
        // cannot hold null.
        val params = mutableMapOf<String, Any>(
            "score" to info.score,
            "winCount" to info.winCount,
            "loseCount" to info.lostCount,
            "drawCount" to info.drawCount,
        )
        info.cCode?.let { params["country"] = it }
        if (recentBotUids.isNotEmpty()) {
            params["recentBotUids"] = recentBotUids.takeLast(MAX_RECENT_BOT_UIDS)
        }
        // A negative wait such as -1 is dropped, the same as null.
        if (lastWaitSeconds != null && lastWaitSeconds >= 0) {
            params["lastWaitSeconds"] = lastWaitSeconds
        }
        // An empty last10 string is left out rather than sent.
        if (last10.isNotEmpty()) {
            params["last10"] = last10
        }
        elo?.let { params["elo"] = it }
        return params
    }

    /** Decode callable / Firestore `matched` payload. */
    fun parseResult(raw: Any?): V2MatchResult? {
        // Any missing or mistyped required field makes the whole result null instead of throwing.
        val map = raw as? Map<*, *> ?: return null
        val matchId = map["matchId"] as? String ?: return null
        val gameId = map["gameId"] as? String ?: return null
        val seat = (map["seat"] as? Number)?.toInt() ?: return null
        // gameFormat falls back to 3 when it is absent or not numeric.
        val gameFormat = (map["gameFormat"] as? Number)?.toInt() ?: 3
        val rtdbRoomId = map["rtdbRoomId"] as? String

        val rawPlayers = map["players"] as? List<*> ?: return null
        // A malformed player entry is skipped rather than failing the result, and sorting by seat
        // puts the lowest seat at players[0], which syntheticMatchRoom treats as the owner.
        val players = rawPlayers.mapNotNull { entry ->
            val p = entry as? Map<*, *> ?: return@mapNotNull null
            val pSeat = (p["seat"] as? Number)?.toInt() ?: return@mapNotNull null
            val info = playerInfoFromMap(p["playerInfo"] as? Map<*, *>) ?: return@mapNotNull null
            V2MatchPlayer(pSeat, info)
        }.sortedBy { it.seat }

        // At least two players must survive filtering, each with a non-empty uid; for example,
        // three entries where one lacks a seat leave two players and still pass.
        if (players.size < 2 || players.any { it.info.uid.isEmpty() }) return null

        return V2MatchResult(
            matchId = matchId,
            gameId = gameId,
            rtdbRoomId = rtdbRoomId,
            seat = seat,
            gameFormat = gameFormat,
            players = players,
        )
    }

    /**
     * Only uid is required here; any other field that is missing or of the wrong type keeps
     * PlayerInfo's default, and numbers of any Number type are narrowed with toLong or toInt.
     */
    fun playerInfoFromMap(map: Map<*, *>?): PlayerInfo? {
        if (map == null) return null
        val uid = map["uid"] as? String ?: return null
        return PlayerInfo().apply {
            this.uid = uid
            (map["playerName"] as? String)?.let { playerName = it }
            (map["imgUri"] as? String)?.let { imgUri = it }
            (map["avatarId"] as? String)?.let { avatarId = it }
            (map["cCode"] as? String)?.let { cCode = it }
            (map["fcmToken"] as? String)?.let { fcmToken = it }
            (map["score"] as? Number)?.let { score = it.toLong() }
            (map["elo"] as? Number)?.let { elo = it.toLong() }
            (map["sdkVersion"] as? Number)?.let { sdkVersion = it.toInt() }
            (map["playerType"] as? Number)?.let { playerType = it.toInt() }
            (map["winCount"] as? Number)?.let { winCount = it.toInt() }
            (map["lostCount"] as? Number)?.let { lostCount = it.toInt() }
            (map["drawCount"] as? Number)?.let { drawCount = it.toInt() }
            (map["lRank"] as? Number)?.let { lRank = it.toLong() }
            (map["strength"] as? Number)?.let { strength = it.toInt() }
            (map["nature"] as? String)?.let { nature = it }
        }
    }

    /** Wire shape for callable `playerInfo`. */
    fun playerInfoMap(info: PlayerInfo): Map<String, Any> {
        // Nullable fields are added only when they are non-null, and strength is added only when
        // it is positive, so a strength of 0 is omitted.
        val map = mutableMapOf<String, Any>(
            "uid" to info.uid,
            "playerName" to info.playerName,
            "score" to info.score,
            "sdkVersion" to info.sdkVersion,
            "playerType" to info.playerType,
            "winCount" to info.winCount,
            "lostCount" to info.lostCount,
            "drawCount" to info.drawCount,
            "elo" to info.elo,
        )
        info.imgUri?.let { map["imgUri"] = it }
        info.avatarId?.let { map["avatarId"] = it }
        info.cCode?.let { map["cCode"] = it }
        info.fcmToken?.let { map["fcmToken"] = it }
        if (info.strength > 0) map["strength"] = info.strength
        info.nature?.let { map["nature"] = it }
        return map
    }

    /** Build callable `requestMatch` payload. */
    fun requestPayload(
        gameVariant: Int,
        info: PlayerInfo,
        sdkVersion: Int,
        params: Map<String, Any>,
        botsSupported: Boolean,
    ): Map<String, Any> {
        // partySize is always 2 and tableId is always TABLE_FREE; botsSupported is added only when
        // true and is never sent as false.
        val payload = mutableMapOf<String, Any>(
            "variant" to gameVariant,
            "partySize" to 2,
            "tableId" to TABLE_FREE,
            "sdkVersion" to sdkVersion,
            "params" to params,
            "playerInfo" to playerInfoMap(info),
        )
        if (botsSupported) payload["botsSupported"] = true
        return payload
    }

    /**
     * Build a minimal [MatchRoom] for game UIs that still expect [MatchRoom] fields.
     */
    fun syntheticMatchRoom(result: V2MatchResult, gameVariant: Int): MatchRoom =
        MatchRoom().apply {
            roomId = result.matchId
            gameId = result.gameId
            this.gameVariant = gameVariant
            // Indexes 0 and 1 rely on parseResult returning at least two players sorted by seat; a
            // hand-built result with fewer players would throw here.
            ownerPlayerInfo = result.players[0].info
            joinerPlayerInfo = result.players[1].info
            decideTurn(1)
        }
}
