package com.selrivio.sdk.client.chat

import com.selrivio.sdk.entity.EmojiChat

/**
 * Decides whether a bot answers a human emoji, or speaks first, and with what (delayed, via
 * [Reply]). The choice depends on the bot's nature, the category of the sent emoji and the
 * bot's standing in its game. `rand` is injectable so tests are seedable.
 */
class BotChatBrain(
    nature: String,
    private val rand: () -> Double = { Math.random() },
    /**
     * Whether this bot may chat unprompted: the opening greeting, standing reactions and
     * moment reactions. Replies (`replyTo`) do not depend on it.
     */
    private val mayInitiate: Boolean = true,
) {
    /** Timestamps come from the caller's `nowMs`; -1 means nothing was sent yet. */
    private var lastReplyAt = -1L
    private var repliesSent = 0
    private var lastReply: EmojiChat? = null
    private val effectiveChance: Double
    private val quietStyle: Boolean
    private val emojiOnly: Boolean
    private val friendlyStyle: Boolean

    /** The bot's standing in its game: positive when winning, negative when losing, 0 when level. */
    var gameStanding: Int = 0

    /** Moment reactions sent this match, and when the last one went out. */
    private var momentReactions = 0
    private var lastMomentReactionAt = -1L

    /** The opening greeting is one single decision per match: without this guard a second
     *  call could roll the greeting again. */
    private var greetingRolled = false

    /** The standing-based initiative is likewise a single per-match decision. */
    private var standingReactionRolled = false

    /** What the bot sends and when. [delayMs] is humanised and deliberately unpredictable. */
    data class Reply(val emoji: EmojiChat, val delayMs: Long)

    init {
        val sensibility: Double = when (nature) {
            "playful" -> 0.75
            "quiet" -> 0.25
            "competitive" -> 0.6
            "emoji" -> 0.75
            else -> 0.7
        }
        // Base follows temperament; then a random 0.6–1.3 factor, capped below always-on.
        val chance = sensibility * (0.6 + rand() * 0.7)
        effectiveChance = if (chance > MAX_EFFECTIVE_CHANCE) MAX_EFFECTIVE_CHANCE else chance
        quietStyle = nature == "quiet"
        emojiOnly = nature == "emoji"
        friendlyStyle = nature == "friendly"
    }

    /** Candidate replies to [sent]: the quiet pool for quiet styles, else the category pool
     *  for the current standing. Emoji-only styles keep only emoji (falling back to the
     *  neutral pool); the last reply and [sent] itself are avoided where possible. */
    private fun categoryCandidates(sent: EmojiChat): List<EmojiChat> {
        var pool = if (quietStyle) QUIET_POOL else poolFor(categoryOf(sent), gameStanding)
        if (emojiOnly) {
            // type 1 = emoji
            val emojiPool = pool.filter { it.type() == 1 }
            // The neutral fallback is used without checking its type, so an emoji-only bot may
            // still get a non-emoji pool when the category pool has no type-1 entries.
            pool = if (emojiPool.isEmpty()) NEUTRAL_POOL else emojiPool
        }
        val unrepeated = pool.filter { it != lastReply && it != sent }
        // Avoiding repeats is only a preference. When every candidate matches lastReply or sent,
        // the unfiltered pool is used, so a pick is always possible.
        return if (unrepeated.isEmpty()) pool else unrepeated
    }

    private fun poolFor(category: SentCategory, standing: Int): List<EmojiChat> = when (category) {
        SentCategory.GREETING -> GREETING_POOL
        SentCategory.FAREWELL -> FAREWELL_POOL
        SentCategory.PRAISE -> PRAISE_POOL
        SentCategory.TAUNT -> when {
            standing > 0 -> TAUNT_WHEN_WINNING
            standing < 0 -> TAUNT_WHEN_LOSING
            else -> TAUNT_POOL
        }
        SentCategory.NEGATIVE -> when {
            standing > 0 -> NEGATIVE_WHEN_WINNING
            standing < 0 -> NEGATIVE_WHEN_LOSING
            else -> NEGATIVE_POOL
        }
        SentCategory.NEUTRAL -> NEUTRAL_POOL
    }

    private fun categoryOf(sent: EmojiChat): SentCategory = when (sent) {
        in GREETING_SENT -> SentCategory.GREETING
        in FAREWELL_SENT -> SentCategory.FAREWELL
        in PRAISE_SENT -> SentCategory.PRAISE
        in TAUNT_SENT -> SentCategory.TAUNT
        in NEGATIVE_SENT -> SentCategory.NEGATIVE
        else -> SentCategory.NEUTRAL
    }

    enum class SentCategory {
        GREETING, FAREWELL, PRAISE, TAUNT, NEGATIVE, NEUTRAL
    }

    /**
     * Humanised wait: a quick ack, a beat, or "looked, pondered, finally sent".
     */
    private fun humanizedDelayMs(): Long {
        val r = rand()
        val spread = rand()
        return when {
            // Each reply uses two rolls: r picks the band and spread picks a point inside it. The
            // quick band gives 8–11 s, the considered band 11–16 s, and the pondered band 16–28 s.
            // The shortest possible delay equals MIN_REPLY_GAP_MS.
            r < 0.45 -> 8000L + (spread * 3000).toLong() // quick ack
            r < 0.80 -> 11000L + (spread * 5000).toLong() // considered
            else -> 16000L + (spread * 12000).toLong() // pondered, sent late
        }
    }

    /**
     * Shared initiation guard (per-match cap, cadence, no immediate repeat, chance × scale)
     * for the "bot speaks first" paths.
     */
    private fun initiate(pool: List<EmojiChat>, chanceScale: Double, nowMs: Long): Reply? {
        if (repliesSent >= MAX_REPLIES_PER_GAME) return null
        // Timestamps come from the caller's own clock. A gap that goes negative, because nowMs
        // went backwards, still counts as too soon.
        if (lastReplyAt >= 0 && nowMs - lastReplyAt < MIN_REPLY_GAP_MS) return null
        if (rand() >= effectiveChance * chanceScale) return null
        val fresh = pool.filter { it != lastReply }
        val reply = pick(fresh.ifEmpty { pool })
        repliesSent++
        lastReplyAt = nowMs
        lastReply = reply
        return Reply(reply, humanizedDelayMs())
    }

    /**
     * A near-decisive moment just happened (level ≥ [MOMENT_REACTION_MIN_LEVEL]): maybe gloat.
     * Has its own cap and cooldown on top of [initiate]'s; higher levels raise the chance.
     */
    fun momentReaction(level: Int, nowMs: Long): Reply? {
        if (!mayInitiate || level < MOMENT_REACTION_MIN_LEVEL) return null
        if (momentReactions >= MAX_MOMENT_REACTIONS) return null
        if (lastMomentReactionAt >= 0 && nowMs - lastMomentReactionAt < MOMENT_REACTION_COOLDOWN_MS)
            return null
        // Example: level 3 gives scale 3/9 ≈ 0.33, level 6 gives ≈ 0.67, and any level of 9 or
        // more gives the full 1.0. The scale then multiplies effectiveChance inside initiate.
        val scale = minOf(1.0, level / MOMENT_LEVEL_FULL_CHANCE)
        // The moment counters advance only when initiate actually sends, so a failed roll or a
        // blocked cadence costs nothing against this path's cap or cooldown.
        val reply = initiate(MOMENT_GLOAT_POOL, scale, nowMs) ?: return null
        momentReactions++
        lastMomentReactionAt = nowMs
        return reply
    }

    /**
     * The opening greeting: rolled once per match, only when this bot may initiate, and
     * gated by the bot's chat chance.
     */
    fun openingGreeting(nowMs: Long): Reply? {
        if (!mayInitiate) return null
        if (greetingRolled) return null
        // The flag is set before the friendly skip and before initiate's gates. A skipped or
        // failed greeting therefore stays spent for the match and is never rolled again.
        greetingRolled = true
        // Friendly bots skip the greeting half the time.
        if (friendlyStyle && rand() < FRIENDLY_WAIT_FOR_OPPONENT_SHARE) return null
        return initiate(if (quietStyle) QUIET_POOL else GREETING_POOL, 1.0, nowMs)
    }

    /** Decide how to react to [sent]; null = stay silent this time. */
    fun replyTo(sent: EmojiChat, nowMs: Long): Reply? {
        // These gates match the first two gates in initiate, so replies and initiations share one
        // per-match cap and one cadence. The mayInitiate setting does not apply here.
        if (repliesSent >= MAX_REPLIES_PER_GAME) return null
        if (lastReplyAt >= 0 && nowMs - lastReplyAt < MIN_REPLY_GAP_MS) return null
        if (rand() >= effectiveChance) return null // stays quiet most of the time

        val reply: EmojiChat
        val r = rand()
        // With r uniform on [0, 1), about 15% of replies try to mirror and 20% draw a random
        // emoji. The rest, and any mirror attempt that fails its type or kiss check, use the
        // category pools. A failed mirror with r under 0.15 also falls into the random branch,
        // because that branch's bound is 0.35.
        reply = when {
            // occasionally mirror their exact emoji (fun touch) — but never a kiss.
            r < MIRROR_CHANCE && sent.type() == 1 && sent != EmojiChat.KISS_EMOJI -> sent
            // sometimes a random emoji vibe — but never the SAME one back-to-back.
            r < MIRROR_CHANCE + RANDOM_CHANCE -> {
                val fresh = RANDOM_EMOJI_POOL.filter { it != lastReply }
                pick(fresh.ifEmpty { RANDOM_EMOJI_POOL })
            }
            else -> pick(categoryCandidates(sent)) // standing × category pool
        }

        // The state updates only after a reply has been chosen, so a silent outcome leaves the
        // cap, the cadence and lastReply untouched.
        repliesSent++
        lastReplyAt = nowMs
        lastReply = reply
        return Reply(reply, humanizedDelayMs())
    }

    /**
     * Game-state initiative, decided once per match as soon as the standing is non-zero: a
     * LEADING bot taunts, a BEHIND bot answers the pressure — at half the usual chance,
     * through the shared initiation guard.
     */
    fun standingReaction(nowMs: Long): Reply? {
        if (!mayInitiate) return null
        if (standingReactionRolled) return null
        if (gameStanding == 0) return null
        // The flag is only set once the standing is non-zero. Calls made while the game is level
        // leave the one per-match roll available for later.
        standingReactionRolled = true
        val pool = when {
            // Only negative standings get the losing pool. Any positive standing reaches the else
            // branch, since zero already returned above.
            gameStanding < 0 -> NEGATIVE_WHEN_LOSING
            else -> TAUNT_WHEN_WINNING
        }
        // The 0.5 scale halves effectiveChance. For example, 0.7 becomes 0.35 before the roll.
        return initiate(pool, 0.5, nowMs)
    }

    private fun pick(pool: List<EmojiChat>): EmojiChat {
        // The coerceIn keeps the index inside the list even if rand returns exactly 1.0. An empty
        // pool would still fail here, so every caller has to pass a non-empty list. The ifEmpty
        // fallbacks and the non-empty constant pools make sure of that.
        val index = (rand() * pool.size).toInt().coerceIn(0, pool.size - 1)
        return pool[index]
    }

    companion object {
        /** Cap on the reply chance, so the bot is never always-on. */
        private const val MAX_EFFECTIVE_CHANCE = 0.85

        /** Idle cadence: minimum time between two chat messages. */
        private const val MIN_REPLY_GAP_MS = 8000L

        /** Hard ceiling per match. */
        private const val MAX_REPLIES_PER_GAME = 8
        private const val MIRROR_CHANCE = 0.15
        private const val RANDOM_CHANCE = 0.2

        /** Share of matches in which a FRIENDLY-style bot skips the opening greeting. */
        private const val FRIENDLY_WAIT_FOR_OPPONENT_SHARE = 0.5

        /** Moment-reaction gates: minimum drama level, per-match cap, cooldown, and the level
         *  at which the full chance applies. */
        private const val MOMENT_REACTION_MIN_LEVEL = 3
        private const val MAX_MOMENT_REACTIONS = 2
        private const val MOMENT_REACTION_COOLDOWN_MS = 45000L
        private const val MOMENT_LEVEL_FULL_CHANCE = 9.0

        // Categories of the emoji a human sent.
        private val GREETING_SENT = setOf(EmojiChat.HELLO, EmojiChat.GOOD_LUCK)
        private val FAREWELL_SENT = setOf(EmojiChat.BYE)
        private val PRAISE_SENT = setOf(
            EmojiChat.THANK_YOU, EmojiChat.CONGRATS, EmojiChat.WELL_PLAYED,
            EmojiChat.YOU_WON, EmojiChat.NICE_MOVE, EmojiChat.THUMB_EMOJI, EmojiChat.PARTY_EMOJI,
        )
        private val TAUNT_SENT = setOf(
            EmojiChat.FASTER_PLEASE, EmojiChat.SO_CLOSE, EmojiChat.OOPS, EmojiChat.LAUGHING_EMOJI,
            EmojiChat.ZANY_FACE_EMOJI, EmojiChat.YAWN_FACE_EMOJI, EmojiChat.SHUSHING_EMOJI,
            EmojiChat.FACE_PALM_EMOJI, EmojiChat.COOL_EMOJI,
        )
        private val NEGATIVE_SENT = setOf(
            EmojiChat.ANGRY_EMOJI, EmojiChat.CRY_EMOJI, EmojiChat.SAD_EMOJI,
            EmojiChat.SWEAT_EMOJI, EmojiChat.MASK_EMOJI,
        )

        // Phase × category candidate pools.
        private val GREETING_POOL = listOf(EmojiChat.HELLO, EmojiChat.GOOD_LUCK, EmojiChat.THUMB_EMOJI, EmojiChat.COOL_EMOJI)
        private val FAREWELL_POOL = listOf(EmojiChat.BYE, EmojiChat.THUMB_EMOJI)
        private val PRAISE_POOL = listOf(EmojiChat.THANK_YOU, EmojiChat.THUMB_EMOJI, EmojiChat.PARTY_EMOJI, EmojiChat.COOL_EMOJI)
        private val TAUNT_POOL = listOf(EmojiChat.LAUGHING_EMOJI, EmojiChat.COOL_EMOJI, EmojiChat.ZANY_FACE_EMOJI, EmojiChat.SHUSHING_EMOJI, EmojiChat.THINKING_EMOJI)
        private val NEGATIVE_POOL = listOf(EmojiChat.SAD_EMOJI, EmojiChat.LAUGHING_EMOJI, EmojiChat.THINKING_EMOJI, EmojiChat.THUMB_EMOJI)
        private val NEUTRAL_POOL = listOf(EmojiChat.THINKING_EMOJI, EmojiChat.COOL_EMOJI, EmojiChat.ZANY_FACE_EMOJI, EmojiChat.LAUGHING_EMOJI)
        // Quiet style: hushed faces only.
        private val QUIET_POOL = listOf(EmojiChat.ZIPPER_EMOJI, EmojiChat.SHUSHING_EMOJI, EmojiChat.THINKING_EMOJI)
        private val MOMENT_GLOAT_POOL = listOf(EmojiChat.OOPS, EmojiChat.LAUGHING_EMOJI, EmojiChat.COOL_EMOJI, EmojiChat.ZANY_FACE_EMOJI)
        // Standing-aware pools: a leading bot teases; a behind bot answers pressure.
        private val TAUNT_WHEN_WINNING = listOf(EmojiChat.LAUGHING_EMOJI, EmojiChat.COOL_EMOJI, EmojiChat.ZANY_FACE_EMOJI, EmojiChat.SHUSHING_EMOJI)
        private val TAUNT_WHEN_LOSING = listOf(EmojiChat.ANGRY_EMOJI, EmojiChat.SAD_EMOJI, EmojiChat.ZIPPER_EMOJI, EmojiChat.SWEAT_EMOJI, EmojiChat.THINKING_EMOJI)
        private val NEGATIVE_WHEN_WINNING = listOf(EmojiChat.LAUGHING_EMOJI, EmojiChat.COOL_EMOJI, EmojiChat.THUMB_EMOJI)
        private val NEGATIVE_WHEN_LOSING = listOf(EmojiChat.SAD_EMOJI, EmojiChat.SWEAT_EMOJI, EmojiChat.THINKING_EMOJI)

        // Live EmojiChat list (no hardcoded catalog).
        private val RANDOM_EMOJI_POOL = EmojiChat.entries.filter {
            it.type() == 1 && it != EmojiChat.KISS_EMOJI // never random a kiss
        }
    }
}
