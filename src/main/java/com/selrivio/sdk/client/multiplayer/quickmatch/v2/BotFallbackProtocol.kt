package com.selrivio.sdk.client.multiplayer.quickmatch.v2

import com.selrivio.SelriVioSDK
import com.selrivio.sdk.client.LeaderboardClient
import com.selrivio.sdk.entity.MatchRoom
import com.selrivio.sdk.entity.PlayerInfo
import com.selrivio.sdk.entity.PlayerProfile
import com.selrivio.sdk.utils.SDKLoggingHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToLong
import kotlin.random.Random

/**
 * QuickMatch-v2 bot-fallback protocol: score bands, scan windows, match-history
 * readers and parsing of the served bot-match config.
 */
object BotFallbackProtocol {

    const val BOT_ROOM_PREFIX = "bot_"

    /** Key of the candidate-side window block inside a room's extra. */
    const val EXTRA_ACC = "acc"

    /** Fewest recorded games for which [estimatedElo] gives an estimate. */
    const val ESTIMATED_ELO_MIN_GAMES = 10

    /** Recent-verdict cache cap and TTL. */
    const val MATCH_VERDICT_CAP = 20
    const val MATCH_VERDICT_TTL_MS = 24L * 60 * 60 * 1000

    /** Number of newest history rows the streak readers look at. */
    const val MISMATCH_STREAK_WINDOW = 10

    // Method ids of games the player left; such a game counts as an early
    // leave when fewer than botAffinity.earlyLeaveMoves moves were played.
    private const val METHOD_PLAYER_LEFT = 5
    private const val METHOD_LEFT_AGAINST_BOT = 14

    enum class Affinity(val tag: String, val wire: Int) {
        HATER("h", -1),
        NORMAL("n", 0),
        FRIENDLY("f", 1),
    }

    /** Kind of the newest run of games in the match history. */
    enum class RunKind(val key: String) {
        BOT("bot"),
        SIMILAR("similar"),
        OTHER("other");

        companion object {
            fun fromKey(key: String?): RunKind? = entries.firstOrNull { it.key == key }
        }
    }

    data class BotMatchConfig(
        val version: Int,
        val initialWarmupGames: Int,
        val streakLength: Map<Int, Int>,
        val roomWaitSeconds: Int,
        val scoreBands: List<Long>,
        val bandExpansion: BandExpansion,
        /** Per-band window ladders by run kind; null ⇒ expansion window only. */
        val bandWindows: BandWindows? = null,
        /** Bot-run length added when the run contains warmup games. */
        val warmupCountsAsBots: Int = 1,
        /** Window ladders used for the hater affinity. */
        val bandWindowsHater: BandWindows? = null,
        val botAffinity: BotAffinityConfig? = null,
    ) {
        /**
         * Counts the thresholds at or below the score, so with scoreBands [1000, 2000] a score of
         * 999 is band 0, 1000 is band 1 and 2500 is band 2. The result ranges from 0 to maxBand.
         * parseConfig keeps the thresholds positive, distinct and ascending.
         */
        fun scoreBandFor(score: Long): Int = scoreBands.count { score >= it } // 0..maxBand

        /** Opponents are similar when both scores fall into the same band. */
        fun isSimilarOpponent(opponentScore: Long, benchmarkScore: Long): Boolean =
            scoreBandFor(opponentScore) == scoreBandFor(benchmarkScore)

        fun streakLengthFor(band: Int): Int {
            val keys = streakLength.keys.filter { it <= band }
            // Takes the largest key that does not exceed the band. A band below every
            // key falls back to the first key. parseConfig never yields an empty map, so first()
            // has a key to return.
            val key = (keys.maxOrNull() ?: streakLength.keys.first())
            return streakLength.getValue(key)
        }

        /** -1 while still in the warmup games, else the streak length of the band. */
        fun thresholdFor(playCount: Int, myBand: Int): Int =
            if (playCount < initialWarmupGames) -1 else streakLengthFor(myBand)

        /**
         * Scan window from the configured ladders for the current run state;
         * [hater] tries the hater ladders first. Null when no ladders are configured.
         */
        fun windowFor(myBand: Int, state: MatchState, hater: Boolean = false): IntRange? {
            if (hater) {
                // Hater ladders take precedence. If they have no entry for this band and run kind,
                // the normal ladders are tried next.
                windowLookup(myBand, state, bandWindowsHater)?.let { return it }
            }
            windowLookup(myBand, state, bandWindows)?.let { return it }
            // Ladders configured but none matched: same band only.
            if ((hater && bandWindowsHater != null) || bandWindows != null) return myBand..myBand
            return null // no ladders configured
        }

        private fun windowLookup(myBand: Int, state: MatchState, windows: BandWindows?): IntRange? {
            // Ladder for exactly this band; the last slab whose minCount is reached wins.
            val ladder = windows?.ladders?.get(myBand) ?: return null
            val slabs = ladder[state.kind] ?: return null
            var window = myBand..myBand
            // The break relies on slabs sorted by minCount, which bandWindowsFrom ensures. With
            // slabs at 0 and 3 and a count of 4, the slab at 3 wins.
            for (slab in slabs) { // minCount ascending
                if (state.count < slab.minCount) break
                window = slab.lo..slab.hi
            }
            return window
        }

        fun expansionBands(myBand: Int, botStreakGames: Int): Int =
            bandExpansion.expansionFor(myBand, botStreakGames)

        /** Band window widened by the expansion for the current bot streak; never reaches band 0 from above. */
        fun expansionWindow(myBand: Int, botStreakGames: Int): IntRange {
            val b = expansionBands(myBand, botStreakGames)
            // The lower bound stops at 1 unless the player is already in band 0. With band 3 and 5
            // expansion bands this gives 1..8. The upper bound is not capped at maxBand.
            val lo = if (myBand == 0) 0 else maxOf(1, myBand - b)
            return lo..(myBand + b)
        }

        val maxBand: Int get() = scoreBands.size
    }

    data class BandWindows(val ladders: Map<Int, Map<RunKind, List<WindowSlab>>>)
    data class WindowSlab(val minCount: Int, val lo: Int, val hi: Int)

    data class BotAffinityConfig(
        val window: Int = 10,
        val minBotGames: Int = 3,
        val earlyLeaveMoves: Int = 3,
        /** Threshold on the bot-game leave balance used by [botAffinity]. */
        val haterAt: Double = -0.3,
        /** Room wait used instead of roomWaitSeconds for haters. */
        val haterRoomWaitSeconds: Int = 45,
        /** Retry settings read from haterRefusedRetry. */
        val retryDelaySeconds: Int = 5,
        val retryAttempts: Int = 1,
    )

    /** Per-band expansion ladder. */
    data class BandExpansion(val ladders: Map<Int, List<ExpansionSlab>>) {
        fun expansionFor(band: Int, botRun: Int): Int {
            if (ladders.isEmpty()) return 0
            val key = ladders.keys.filter { it <= band }
                .let { keys -> keys.maxOrNull() ?: ladders.keys.first() }
            var bands = 0
            for (slab in ladders.getValue(key)) {
                // The break relies on the ascending minRun order from laddersFrom. Below the first
                // slab's minRun the expansion stays 0.
                if (botRun < slab.minRun) break // minRun ascending
                bands = slab.bands
            }
            return bands
        }
    }
    data class ExpansionSlab(val minRun: Int, val bands: Int)

    /** Served config as read by Gson. */
    class ServerConfigDto {
        var version: Int? = null
            private set
        var initialWarmupGames: Int? = null
            private set
        var streakLength: Map<String, Double>? = null
            private set
        var roomWaitSeconds: Int? = null
            private set
        var scoreBands: List<Long>? = null
            private set
        var bandExpansion: Map<String, Map<String, Double>>? = null
            private set
        var bandWindows: Any? = null
            private set
        var warmupCountsAsBots: Any? = null
            private set
        var bandWindowsHater: Any? = null
            private set
        var botAffinity: Any? = null
            private set
    }

    /** Recorded similarity verdict for an opponent. */
    data class MatchVerdict(val similar: Boolean = false, val atMs: Long = 0)

    fun parseConfig(json: String?): BotMatchConfig? {
        if (json == null || json.isBlank()) return null
        try {
            val dto = Gson().fromJson(json, ServerConfigDto::class.java) ?: return null
            val scoreBands = dto.scoreBands?.filterNotNull()?.filter { it > 0 }?.distinct()?.sorted()
            val ladders = laddersFrom(dto.bandExpansion)
            val streakLength = bandValueMapFrom(dto.streakLength, 0, 50)
            val version = dto.version
            val initialWarmupGames = dto.initialWarmupGames
            val roomWaitSeconds = dto.roomWaitSeconds
            // These four fields and nonempty score bands and expansion ladders are required.
            // Everything else falls back to a default or null.
            if (version == null || initialWarmupGames == null || streakLength == null || roomWaitSeconds == null) {
                return null
            }
            if (scoreBands.isNullOrEmpty() || ladders == null) return null
            return BotMatchConfig(
                version = version.coerceIn(0, 1_000_000),
                initialWarmupGames = initialWarmupGames.coerceIn(0, 1000),
                streakLength = streakLength,
                roomWaitSeconds = roomWaitSeconds.coerceIn(0, 600),
                scoreBands = scoreBands,
                bandExpansion = BandExpansion(ladders),
                bandWindows = bandWindowsFrom(dto.bandWindows, scoreBands.size),
                warmupCountsAsBots = (dto.warmupCountsAsBots as? Number)?.toInt()?.coerceIn(0, 50) ?: 1,
                bandWindowsHater = bandWindowsFrom(dto.bandWindowsHater, scoreBands.size),
                botAffinity = botAffinityFrom(dto.botAffinity),
            )
        } catch (e: Exception) {
            // Any parse or validation exception rejects the whole config.
            return null
        }
    }

    private fun bandValueMapFrom(raw: Map<String, Double>?, min: Int, max: Int): Map<Int, Int>? {
        if (raw.isNullOrEmpty()) return null
        val map = LinkedHashMap<Int, Int>()
        for ((key, value) in raw) {
            // Any non-numeric or negative band key rejects the whole map.
            val band = key.trim().toIntOrNull() ?: return null
            if (band < 0) return null
            map[band] = value.toInt().coerceIn(min, max)
        }
        return map
    }

    private fun laddersFrom(raw: Map<String, Map<String, Double>>?): Map<Int, List<ExpansionSlab>>? {
        if (raw.isNullOrEmpty()) return null
        val map = LinkedHashMap<Int, List<ExpansionSlab>>()
        for ((key, value) in raw) {
            val band = key.trim().toIntOrNull()
            // A negative or non-numeric band, or an empty ladder, rejects all expansion ladders.
            if (band == null || band < 0 || value.isEmpty()) return null
            map[band] = value.map { (runKey, bands) ->
                val minRun = runKey.trim().toIntOrNull() ?: return null
                if (minRun < 0) return null
                // Expansion is capped at 10 bands per slab.
                ExpansionSlab(minRun, bands.toInt().coerceIn(0, 10))
            }.sortedBy { it.minRun }
        }
        return map
    }

    /** Window ladders: band → run kind → minCount → [lo, hi]; any malformed entry rejects the whole block. */
    private fun bandWindowsFrom(raw: Any?, maxBand: Int): BandWindows? {
        val map = raw as? Map<*, *> ?: return null
        if (map.isEmpty()) return null
        val ladders = LinkedHashMap<Int, Map<RunKind, List<WindowSlab>>>()
        for ((key, value) in map) {
            val band = (key as? String)?.trim()?.toIntOrNull()
            if (band == null || band < 0 || band > maxBand) return null
            val kinds = value as? Map<*, *> ?: return null
            val byKind = LinkedHashMap<RunKind, List<WindowSlab>>()
            for ((kindKey, slabsRaw) in kinds) {
                val kind = RunKind.fromKey(kindKey as? String) ?: return null
                val slabMap = slabsRaw as? Map<*, *> ?: return null
                byKind[kind] = slabMap.map { (countKey, bounds) ->
                    val minCount = (countKey as? String)?.trim()?.toIntOrNull() ?: return null
                    if (minCount < 0) return null
                    val pair = bounds as? List<*> ?: return null
                    if (pair.size != 2) return null
                    val lo = (pair[0] as? Number)?.toInt() ?: return null
                    val hi = (pair[1] as? Number)?.toInt() ?: return null
                    // Each slab must contain its own band and stay within 0..maxBand. One bad slab
                    // rejects the whole block.
                    if (lo < 0 || lo > hi || hi > maxBand || lo > band || band > hi) return null
                    WindowSlab(minCount, lo, hi)
                }.sortedBy { it.minCount }
            }
            ladders[band] = byKind
        }
        return BandWindows(ladders)
    }

    private fun botAffinityFrom(raw: Any?): BotAffinityConfig? {
        val map = raw as? Map<*, *> ?: return null
        // A missing retry block leaves the retry fields at their defaults.
        val retry = map["haterRefusedRetry"] as? Map<*, *> ?: emptyMap<Any?, Any?>()
        val defaults = BotAffinityConfig()
        fun int(key: String, default: Int, min: Int, max: Int, source: Map<*, *> = map): Int =
            (source[key] as? Number)?.toInt()?.coerceIn(min, max) ?: default
        return BotAffinityConfig(
            window = int("window", defaults.window, 1, 50),
            minBotGames = int("minBotGames", defaults.minBotGames, 1, 50),
            earlyLeaveMoves = int("earlyLeaveMoves", defaults.earlyLeaveMoves, 0, 1000),
            haterAt = (map["haterAt"] as? Number)?.toDouble()?.coerceIn(-1.0, 1.0) ?: defaults.haterAt,
            haterRoomWaitSeconds = int("haterRoomWaitSeconds", defaults.haterRoomWaitSeconds, 0, 600),
            retryDelaySeconds = int("delaySeconds", defaults.retryDelaySeconds, 0, 120, retry),
            retryAttempts = int("attempts", defaults.retryAttempts, 0, 5, retry),
        )
    }

    /** Served config block as JSON, or null when absent. */
    fun parseServedConfig(raw: Any?): String? {
        val map = raw as? Map<*, *> ?: return null
        val config = map["config"] as? Map<*, *> ?: return null
        return try {
            Gson().toJson(config)
        } catch (e: Exception) {
            null
        }
    }

    fun cachedConfigValid(checkedAgainst: Int?, required: Int): Boolean =
        checkedAgainst != null && checkedAgainst >= required

    /**
     * Negative versions are treated as 0, and the larger of the two wins.
     */
    fun requiredBotConfigVersion(rcVersion: Int, clientDefault: Int): Int =
        max(max(rcVersion, 0), max(clientDefault, 0))

    /**
     * Served bot seat, normalized: strength clamped to 1..1000, default nature,
     * non-negative elo, bot player type and a default sdk version.
     */
    private fun parseServedSeat(entry: Map<*, *>?): PlayerInfo? {
        if (entry == null) return null
        val seat = MatchmakingV2Protocol.playerInfoFromMap(entry) ?: return null
        // A seat with non-positive strength is dropped, not clamped up.
        if (seat.strength <= 0) return null
        seat.strength = seat.strength.coerceIn(1, 1000)
        if (seat.nature == null) seat.nature = "friendly"
        if (seat.elo < 0) seat.elo = 0
        // Every served seat is forced to bot type 4, so humanGameConsumesQueuedBot treats it as a
        // bot.
        seat.playerType = 4
        if (seat.sdkVersion <= 0) seat.sdkVersion = 116
        return seat
    }

    /** Batch response: `{eligible, bots:[…]}`. */
    @Suppress("UNCHECKED_CAST")
    fun parseBatch(raw: Any?): List<PlayerInfo> {
        val map = raw as? Map<String, Any?> ?: return emptyList()
        // Only a literal true is accepted. A missing or string value yields no bots.
        if (map["eligible"] != true) return emptyList()
        val seats = map["bots"] as? List<*> ?: return emptyList()
        return seats.mapNotNull { parseServedSeat(it as? Map<*, *>) }
    }

    fun encodeQueue(bots: List<PlayerInfo>): String = Gson().toJson(bots)

    fun parseQueue(json: String?): List<PlayerInfo> {
        if (json == null || json.isBlank()) return emptyList()
        try {
            val infos = Gson().fromJson(json, Array<PlayerInfo>::class.java)
            if (infos != null) {
                // Queued entries with an empty uid are discarded.
                return infos.filter { it.uid.isNotEmpty() }
            }
        } catch (e: Exception) {
        }
        return emptyList()
    }

    /** Queued bot with the lowest elo. */
    fun reliefBot(queue: List<PlayerInfo>): PlayerInfo? = queue.minByOrNull { it.elo }

    fun humanGameConsumesQueuedBot(opponent: PlayerInfo?): Boolean =
        opponent != null && opponent.playerType != 4

    fun botFirstTurn(randomFirstTurn: Boolean, random: Random = Random.Default): Int =
        if (randomFirstTurn && random.nextBoolean()) 2 else 1

    fun syntheticBotRoom(
        myInfo: PlayerInfo,
        botInfo: PlayerInfo,
        gameVariant: Int,
        roomKey: String,
        gameKey: String,
        firstTurn: Int,
    ): MatchRoom {
        val room = MatchRoom()
        room.roomId = roomKey
        room.gameId = gameKey
        room.gameVariant = gameVariant
        room.ownerPlayerInfo = myInfo
        room.joinerPlayerInfo = botInfo
        room.decideTurn(firstTurn)
        return room
    }

    fun requestPayload(
        gameVariant: Int,
        info: PlayerInfo,
        sdkVersion: Int,
        count: Int,
        params: Map<String, Any?>,
    ): Map<String, Any?> = mapOf(
        "variant" to gameVariant,
        "sdkVersion" to sdkVersion,
        "count" to count.coerceIn(1, 5),
        "playerInfo" to MatchmakingV2Protocol.playerInfoMap(info),
        "params" to params,
    )

    /**
     * Scan window: the configured ladder window for the current run state,
     * else the expansion window for the current bot streak.
     */
    fun scanWindow(
        cfg: BotMatchConfig,
        myScore: Long,
        rows: List<HistoryRow>,
        playCount: Int,
        affinity: Affinity = Affinity.NORMAL,
    ): IntRange {
        val myBand = cfg.scoreBandFor(myScore)
        val state = matchState(rows, playCount, cfg.initialWarmupGames, cfg.warmupCountsAsBots)
        return cfg.windowFor(myBand, state, affinity == Affinity.HATER)
            ?: cfg.expansionWindow(myBand, botStreak(rows))
    }

    fun roomWaitSecondsFor(cfg: BotMatchConfig, affinity: Affinity): Int {
        val botAffinity = cfg.botAffinity
        // The hater wait applies only when a botAffinity block is configured.
        if (affinity == Affinity.HATER && botAffinity != null) return botAffinity.haterRoomWaitSeconds
        return cfg.roomWaitSeconds
    }

    fun haterRefusedRetryAllowed(cfg: BotMatchConfig, affinity: Affinity, roundsDone: Int): Boolean {
        val botAffinity = cfg.botAffinity ?: return false
        // A retryAttempts of 0 disables retries.
        return affinity == Affinity.HATER && roundsDone < botAffinity.retryAttempts
    }

    /** Claim acceptance: my score must lie within the candidate's declared min/max, when present. */
    fun accAccepts(extra: Map<*, *>?, myScore: Long): Boolean {
        val acc = extra?.get(EXTRA_ACC) as? Map<*, *> ?: return true
        val min = (acc["min"] as? Number)?.toLong()
        val max = (acc["max"] as? Number)?.toLong()
        // A missing acc block or missing limit accepts any score.
        return (min == null || myScore >= min) && (max == null || myScore <= max)
    }

    /** The candidate-side window: band bounds plus the score limits they imply and the config version. */
    fun accWindow(cfg: BotMatchConfig, window: IntRange): Map<String, Any> =
        mutableMapOf<String, Any>("bands" to listOf(window.first, window.last)).apply {
            // Converts band bounds to score limits. With scoreBands [1000, 2000] and window 1..1
            // this gives min 1000 and max 1999. Band 0 has no min, and the top band has no max.
            if (window.first > 0) put("min", cfg.scoreBands[window.first - 1])
            if (window.last < cfg.maxBand) put("max", cfg.scoreBands[window.last] - 1)
            put("v", cfg.version)
        }

    /** Open rooms whose owner band lies in [window] and that accept my score, nearest band and score first. */
    fun roomsInWindow(
        rooms: List<MatchRoom>,
        myScore: Long,
        window: IntRange,
        cfg: BotMatchConfig,
    ): List<MatchRoom> {
        val myBand = cfg.scoreBandFor(myScore)
        // Rooms without an owner are dropped before the band check reads the owner's score.
        return rooms.filter { it.ownerPlayerInfo != null }
            .filter { cfg.scoreBandFor(it.ownerPlayerInfo.score) in window }
            .filter { accAccepts(it.extra, myScore) }
            .sortedWith(
                compareBy<MatchRoom>(
                    { abs(cfg.scoreBandFor(it.ownerPlayerInfo.score) - myBand) },
                    { abs(it.ownerPlayerInfo.score - myScore) },
                ),
            )
    }

    fun similarRooms(
        rooms: List<MatchRoom>,
        myScore: Long,
        botStreakGames: Int,
        cfg: BotMatchConfig,
    ): List<MatchRoom> =
        roomsInWindow(rooms, myScore, cfg.expansionWindow(cfg.scoreBandFor(myScore), botStreakGames), cfg)

    /** In-window rooms whose id is newer than mine. */
    fun rescanNewerSimilarRooms(
        rooms: List<MatchRoom>,
        myRoomId: String?,
        myScore: Long,
        window: IntRange,
        cfg: BotMatchConfig,
    ): List<MatchRoom> {
        // Without a numeric own room id there is nothing to compare against, so no rooms are
        // returned.
        val myId = myRoomId?.toLongOrNull(10) ?: return emptyList()
        return roomsInWindow(rooms, myScore, window, cfg).filter {
            (it.roomId?.toLongOrNull(10) ?: Long.MIN_VALUE) > myId
        }
    }

    /** Newer in-window rooms, returned only when they outnumber the older ones. */
    fun rescanClaimCandidates(
        openRooms: List<MatchRoom>,
        myRoomId: String?,
        myScore: Long,
        window: IntRange,
        cfg: BotMatchConfig,
    ): List<MatchRoom> {
        val myId = myRoomId?.toLongOrNull(10) ?: return emptyList()
        val inWindow = roomsInWindow(openRooms, myScore, window, cfg)
        val newer = inWindow.filter { (it.roomId?.toLongOrNull(10) ?: Long.MIN_VALUE) > myId }
        // An unparsable id defaults to MIN_VALUE in the newer check and MAX_VALUE in the older
        // check, so it counts as neither.
        val older = inWindow.count { (it.roomId?.toLongOrNull(10) ?: Long.MAX_VALUE) < myId }
        // Candidates are returned only when strictly more rooms are newer than older. A tie
        // returns nothing.
        return if (newer.size > older) newer else emptyList()
    }

    /** Segment tag: band, preceding-run tag and affinity tag. */
    fun segmentTagFor(myBand: Int, runTag: String, affinity: Affinity): String =
        "b${myBand}_${runTag}_${affinity.tag}"

    /** Opponent band relative to mine: d0, u<n> (higher) or l<n> (lower), plus the opponent band. */
    fun bandDeltaTarget(myBand: Int, oppBand: Int): String {
        val delta = oppBand - myBand
        return when {
            delta == 0 -> "d0"
            delta > 0 -> "u$delta"
            else -> "l${-delta}"
        } + "_b$oppBand"
    }

    fun windowArbitrationOn(cfg: BotMatchConfig?): Boolean = cfg != null

    fun distancePct(opponentElo: Long, myElo: Long): Double {
        // The base is at least 100, so with my elo 50 and opponent 150 the distance is 100%, not
        // 200%.
        val base = max(myElo, 100L)
        return abs(opponentElo - myElo) * 100.0 / base
    }

    /** Elo pair rounded down to hundreds, e.g. o1200_m900. */
    fun eloPairCategory(opponentElo: Long?, myElo: Long): String {
        // Negative elo falls into bucket 0, and 1250 falls into 1200. A null opponent elo also
        // gives o0.
        fun bucket(elo: Long): Long = (if (elo < 0) 0L else elo) / 100 * 100
        val opponentBucket = if (opponentElo == null) 0L else bucket(opponentElo)
        return "o${opponentBucket}_m${bucket(myElo)}"
    }

    /**
     * Human peers on an sdk version below [eloMinSdkVersion] get an elo estimated
     * from their record; everyone else keeps the advertised elo.
     */
    fun effectivePeerElo(
        sdkVersion: Int,
        playerType: Int,
        winCount: Int,
        loseCount: Int,
        drawCount: Int,
        advertisedElo: Long,
        eloMinSdkVersion: Int,
    ): Long? {
        // Bots (playerType 4) always keep their advertised elo. Older human clients may get null
        // when they have fewer than 10 games.
        if (playerType != 4 && sdkVersion < eloMinSdkVersion) {
            return estimatedElo(winCount, loseCount, drawCount)
        }
        return advertisedElo
    }

    /** Elo estimated from the win share, clamped to 100..1500; null below [ESTIMATED_ELO_MIN_GAMES] games. */
    fun estimatedElo(winCount: Int, loseCount: Int, drawCount: Int): Long? {
        val gameCount = winCount + loseCount + drawCount
        if (gameCount < ESTIMATED_ELO_MIN_GAMES) return null
        // With 5 wins out of 10 games this gives (0.5 − 0.25)·2800 + 100 = 800. A win share of
        // 0.25 or less clamps to 100, and one of about 0.75 or more clamps to 1500.
        return ((winCount.toDouble() / gameCount - 0.25) * 2800.0 + 100.0)
            .roundToLong()
            .coerceIn(100L, 1500L)
    }

    fun similarOpponent(opponent: PlayerProfile?): Boolean =
        try {
            val myScore = LeaderboardClient.lifetimeLeaderboard(true)?.score ?: 0L
            val cfg = BotMatchStore.effectiveConfig(SelriVioSDK.getInstance().appContext)
            // With no config, or if anything below throws, the opponent counts as similar.
            cfg?.isSimilarOpponent(opponent?.sc ?: 0L, myScore) ?: true
        } catch (e: Exception) {
            SDKLoggingHelper.logException("BotFallbackProtocol", e)
            true
        }

    fun matchVerdict(cfg: BotMatchConfig?, opponent: PlayerInfo?, myScore: Long): Boolean? {
        if (cfg != null && opponent != null) return cfg.isSimilarOpponent(opponent.score, myScore)
        return null
    }

    /** The client value wins; else a recorded verdict younger than the TTL. */
    fun resolveOppSimilar(clientValue: Boolean?, recorded: MatchVerdict?, nowMs: Long): Boolean? {
        if (clientValue != null) return clientValue
        // A verdict exactly TTL old is treated as expired.
        if (recorded != null && nowMs - recorded.atMs < MATCH_VERDICT_TTL_MS) return recorded.similar
        return null
    }

    /** Adds a verdict, drops expired ones and keeps the newest [MATCH_VERDICT_CAP]. */
    fun withMatchVerdict(
        verdicts: Map<String, MatchVerdict>,
        opponentUid: String,
        similar: Boolean,
        nowMs: Long,
    ): Map<String, MatchVerdict> {
        // Expired verdicts are dropped first. A repeat uid replaces its old entry, and only the 20
        // newest by atMs are kept.
        val fresh = verdicts.filter { (_, verdict) -> nowMs - verdict.atMs < MATCH_VERDICT_TTL_MS }
        return (fresh + (opponentUid to MatchVerdict(similar, nowMs))).entries
            .sortedByDescending { it.value.atMs }
            .take(MATCH_VERDICT_CAP)
            .associate { it.key to it.value }
    }

    fun encodeMatchVerdicts(verdicts: Map<String, MatchVerdict>): String = Gson().toJson(verdicts)

    fun parseMatchVerdicts(json: String?): Map<String, MatchVerdict> {
        if (json == null || json.isBlank()) return emptyMap()
        return try {
            val type = object : TypeToken<Map<String, MatchVerdict>>() {}.type
            val raw: Map<String, MatchVerdict?>? = Gson().fromJson(json, type)
            // Entries with an empty uid or a null verdict are dropped. Malformed JSON yields an
            // empty map.
            raw?.filterKeys { it.isNotEmpty() }
                ?.mapNotNull { (key, value) -> value?.let { key to it } }
                ?.toMap()
                ?: emptyMap()
        } catch (e: Exception) {
            emptyMap()
        }
    }

    // ── match-history readers (rows newest-first) ──
    data class HistoryRow(
        /** row is a bot game */
        val isBot: Boolean,
        /** whether the opponent was similar; null = unknown */
        val similar: Boolean?,
        /** how the game ended; with movesPlayed it feeds the early-leave check */
        val methodId: Int? = null,
        val movesPlayed: Int? = null,
    )

    /** Leading run of human games against non-similar opponents. */
    fun mismatchStreak(rows: List<HistoryRow>): Int {
        var n = 0
        for (r in rows.take(MISMATCH_STREAK_WINDOW)) {
            // Stops at the first bot game or at a human game whose similarity is true or unknown.
            if (r.isBot || r.similar != false) break
            n++
        }
        return n
    }

    /** Leading run of bot games. */
    fun botStreak(rows: List<HistoryRow>): Int {
        var n = 0
        for (r in rows.take(MISMATCH_STREAK_WINDOW)) {
            if (!r.isBot) break
            n++
        }
        return n
    }

    data class MatchState(val kind: RunKind, val count: Int)

    fun matchState(
        rows: List<HistoryRow>,
        playCount: Int,
        initialWarmupGames: Int,
        warmupCountsAsBots: Int,
    ): MatchState {
        // Only the newest 10 rows count.
        val window = rows.take(10)
        /**
         * An empty history counts as a SIMILAR run of length 0.
         */
        val newest = window.firstOrNull() ?: return MatchState(RunKind.SIMILAR, 0)
        return when {
            newest.isBot -> {
                var run = 0
                var warmWasBot = 0
                for ((i, r) in window.withIndex()) {
                    if (!r.isBot) break
                    if (isWarmup(playCount, initialWarmupGames, i)) warmWasBot++ else run++
                }
                // All warmup bot games in the run add a flat warmupCountsAsBots, not one each. For
                // example, 2 non-warmup bot games plus any warmup bot games with the default of 1
                // give a count of 3.
                MatchState(RunKind.BOT, run + (if (warmWasBot > 0) warmupCountsAsBots else 0))
            }
            // Unknown similarity (null) counts as similar.
            newest.similar != false ->
                MatchState(RunKind.SIMILAR, window.takeWhile { !it.isBot && it.similar != false }.size)
            // Bot games are skipped here, not run breakers.
            else ->
                MatchState(RunKind.OTHER, window.filter { !it.isBot }.takeWhile { it.similar == false }.size)
        }
    }

    /** Run tag: rb/rh plus the length of the newest bot/human run. */
    fun precedingRunTag(rows: List<HistoryRow>): String {
        val newest = rows.firstOrNull() ?: return "rb0"
        // The run is capped at 10 rows. An empty history gives rb0.
        val run = rows.take(10).takeWhile { it.isBot == newest.isBot }.size
        return (if (newest.isBot) "rb" else "rh") + run
    }

    /** Whether the game at [index] (0 = newest) was one of the warmup games. */
    private fun isWarmup(playCount: Int, initialWarmupGames: Int, index: Int): Boolean =
        playCount - 1 - index < initialWarmupGames

    /**
     * Affinity from the recent games: the balance of early leaves in bot games
     * (1 − 2·share) against [BotAffinityConfig.haterAt], with the human early-leave
     * rate as tie-break for haters.
     */
    fun botAffinity(rows: List<HistoryRow>, cfg: BotAffinityConfig?): Affinity {
        if (cfg == null) return Affinity.NORMAL
        var botGames = 0
        var botEarly = 0
        var humansTotal = 0
        var humansEarly = 0
        for (r in rows.take(cfg.window)) {
            // Rows without a move count are ignored for both bot and human tallies, though they
            // still use up a slot in the window.
            if (r.movesPlayed == null) continue
            val early = isEarlyLeave(r, cfg.earlyLeaveMoves)
            if (r.isBot) {
                botGames++
                if (early) botEarly++
            } else {
                humansTotal++
                if (early) humansEarly++
            }
        }
        // Too few bot games with a move count give NORMAL, so a thin sample never labels a hater.
        if (botGames < cfg.minBotGames) return Affinity.NORMAL
        // This is 1 − 2·(early share). With 4 bot games and 3 early leaves it is (4 − 6)/4 = −0.5.
        // That is at or below the default −0.3, so the player is a hater if the bot early share of
        // 0.75 exceeds the human early share.
        val haterness = (botGames - 2.0 * botEarly) / botGames
        val haterEvidence = botEarly.toDouble() / botGames
        val humansPlayed = if (humansTotal == 0) 0.0 else humansEarly.toDouble() / humansTotal
        return when {
            haterness <= cfg.haterAt && haterEvidence > humansPlayed -> Affinity.HATER
            // FRIENDLY uses the mirrored threshold. With the default −0.3, a haterness of 0.3 or
            // more counts as friendly.
            haterness >= -cfg.haterAt -> Affinity.FRIENDLY
            else -> Affinity.NORMAL
        }
    }

    fun reportedAffinity(rows: List<HistoryRow>, cfg: BotMatchConfig?): Affinity =
        botAffinity(rows, cfg?.botAffinity ?: BotAffinityConfig())

    private fun isEarlyLeave(row: HistoryRow, earlyLeaveMoves: Int): Boolean {
        val moves = row.movesPlayed ?: return false
        // Only the two player-left endings count as early leaves, and only when fewer than
        // earlyLeaveMoves moves were played. An earlyLeaveMoves of 0 means no game is early.
        return (row.methodId == METHOD_PLAYER_LEFT || row.methodId == METHOD_LEFT_AGAINST_BOT) &&
            moves < earlyLeaveMoves
    }

    /** Result ids folded to W/L/D; other ids are dropped. */
    fun last10String(resultIds: List<Int>): String =
        resultIds.mapNotNull { when (it) {
            1 -> 'W'
            2 -> 'L'
            3 -> 'D'
            else -> null
        } }.joinToString("")
}
