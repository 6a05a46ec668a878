package com.selrivio.sdk.client.multiplayer.game

import com.selrivio.sdk.entity.EmojiChat
import com.selrivio.sdk.entity.SDKGameResult
import com.selrivio.sdk.entity.SDKGameResultMethod

/**
 * Pure data layer of the v5 game-play layout. Everything here takes explicit server times and never reads the clock.
 *
 * Node keys: `v` (version), `ct` (server stamp), `seats` → `1`/`2`, `cfg`, `moves` → zero-padded seq →
 * `{s, m, a, t, w}`, `p` (presence), `chat`, `cur`, `result`, `quit`, `ended`, `ns`.
 */
internal object GamePlayV5Protocol {

    const val FORMAT_VERSION = 5

    const val AUTO_MODE_SERVER = "server"
    const val AUTO_MODE_CLIENT = "client"
    const val AUTO_MODE_NONE = "none"

    // ── Keys ────────────────────────────────────────────────────────────────────

    const val KEY_VERSION = "v"
    const val KEY_CREATED_AT = "ct"
    const val KEY_SEATS = "seats"
    const val KEY_CONFIG = "cfg"
    const val KEY_MOVES = "moves"
    const val KEY_CURSOR = "cur"
    const val KEY_RESULT = "result"
    const val KEY_QUIT = "quit"
    const val KEY_ENDED = "ended"
    const val KEY_PRESENCE = "p"
    const val KEY_CHAT = "chat"
    const val KEY_NO_SHOW = "ns"

    const val CFG_TURN_TIMEOUT_MS = "turnTimeoutMs"
    const val CFG_MAX_AUTO_MOVES = "maxAutoMoves"
    const val CFG_AUTO_MODE = "autoMode"

    const val MOVE_SENDER = "s"
    const val MOVE_PAYLOAD = "m"
    const val MOVE_AUTO = "a"
    const val MOVE_TIME = "t"
    const val MOVE_WRITER = "w"

    const val CHAT_SENDER = "u"
    const val CHAT_MESSAGE = "m"

    const val CLAIM_WINNER = "w"
    const val CLAIM_METHOD = "m"
    const val CLAIM_TIME = "t"

    const val ENDED_REASON = "reason"
    const val ENDED_FINAL = "final"
    const val ENDED_WINNER = "winner"

    /** Seat keys under `seats`: owner and joiner. */
    const val SEAT_OWNER = "1"
    const val SEAT_JOINER = "2"

    /** Claim winner value when the bot wins. */
    const val CLAIM_BOT = "bot"

    /** Default limit of consecutive auto-moves. */
    const val DEFAULT_MAX_AUTO_MOVES = 3

    // ── Sequence-keyed move ref (zero-padded so string order = numeric order) ────

    private const val SEQ_KEY_WIDTH = 6

    fun seqKey(seq: Int): String {
        // Accepts 1 to 999999; six digits keep keys in numeric order, e.g. 42 becomes "000042".
        return if (seq in 1..<1_000_000) {
            seq.toString().padStart(SEQ_KEY_WIDTH, '0')
        } else {
            throw IllegalArgumentException("move seq out of range: $seq")
        }
    }

    /**
     * A key that is not a number reads as 0, which seqKey would never produce.
     */
    fun seqFromKey(key: String): Int = key.toIntOrNull() ?: 0

    /**
     * Counts a seat's consecutive auto-moves since its last human move, computed from move history alone.
     */
    fun consecutiveAutoMoves(moves: List<MoveRecord>, seatUid: String): Int {
        var count = 0
        // Newest first; the other seat's moves are skipped, and this seat's first human move ends
        // the count.
        for (record in moves.sortedByDescending { it.seq }) {
            if (record.seatUid != seatUid) continue
            if (!record.isAuto) break
            count++
        }
        return count
    }

    /**
     * The auto-move delivery gate: a pending auto-move may fire only when the turn has been live for at least
     * [turnTimeoutMs] of server time.
     */
    fun autoMoveAllowedAt(prevServerTime: Long, turnTimeoutMs: Long, nowServerTime: Long): Boolean {
        // Example: turn live since 10000, timeout 5000: allowed from 15000 onward, inclusive.
        return nowServerTime - prevServerTime >= turnTimeoutMs
    }

    data class MoveRecord(
        val seq: Int,
        val seatUid: String,
        val serverTime: Long,
        val isAuto: Boolean,
    )

    // ── Chat protocol ────────────────────────────────────────────────────────────

    /**
     * A parsed chat payload: a draw request, a declined draw, an emoji or quick phrase matched by its
     * [EmojiChat.description], or plain text.
     */
    sealed class ChatCommand {
        data class Emoji(val emoji: EmojiChat) : ChatCommand()
        data class Plain(val message: String) : ChatCommand()
        data class DrawRequest(val method: SDKGameResultMethod) : ChatCommand()
        object DrawDeclined : ChatCommand()
    }

    fun parseChatCommand(chat: String): ChatCommand {
        val text = chat.trim()
        // Draw strings are compared after trimming, so padded input still counts as a protocol
        // message.
        return when (text) {
            "Asking for  Draw!?",
            "Asking for without result moves Draw!?",
            "Asking for Threefold repetition Draw!?" -> ChatCommand.DrawRequest(
                SDKGameResultMethod.drawMethod(text)!!
            )
            "Declined Draw  Request!!" -> ChatCommand.DrawDeclined
            else -> EmojiChat.entries.firstOrNull { it.description().equals(text, ignoreCase = true) }
                ?.let { ChatCommand.Emoji(it) }
                ?: ChatCommand.Plain(chat)
        }
    }

    // ── Outcome mapping ──────────────────────────────────────────────────────────

    const val REASON_COMPLETED = "completed"
    const val REASON_DRAW = "draw"
    const val REASON_ABANDONED = "abandoned"
    const val REASON_NO_SHOW = "no_show"
    const val REASON_QUIT = "quit"
    const val REASON_FORFEIT_TIMEOUT = "forfeit_timeout"

    /** Claim winner value for a draw. */
    const val CLAIM_DRAW = "draw"

    data class GameEndDeclaration(val reason: String, val winnerUid: String?, val methodKey: String?)

    fun declarationFor(
        result: SDKGameResult,
        method: SDKGameResultMethod?,
        myUid: String,
        opponentUid: String
    ): GameEndDeclaration {
        /**
         * Method key is the enum name in lower case, or null when no method is given.
         */
        val key = methodKey(method)
        return when (result) {
            SDKGameResult.WIN -> GameEndDeclaration(REASON_COMPLETED, myUid, key)
            SDKGameResult.LOSE -> GameEndDeclaration(REASON_COMPLETED, opponentUid, key)
            // Draws carry no winner.
            SDKGameResult.DRAW -> GameEndDeclaration(REASON_DRAW, null, key)
        }
    }

    /**
     * Whether this client should post its result claim: always when the opponent is gone, on a win, and on a draw
     * when this client owns the seat.
     */
    fun shouldSubmitClaim(result: SDKGameResult, isOwner: Boolean, opponentGone: Boolean): Boolean {
        return when {
            // When the opponent is gone, a claim is posted whatever the result.
            opponentGone -> true
            result == SDKGameResult.WIN -> true
            // On a draw only the owner posts, so one claim is written per draw; a loss posts
            // nothing unless the opponent is gone.
            result == SDKGameResult.DRAW && isOwner -> true
            else -> false
        }
    }

    /**
     * The winner value this client writes in its claim ([CLAIM_DRAW] for draws).
     */
    fun claimWinnerValue(result: SDKGameResult, myUid: String): String {
        return when (result) {
            SDKGameResult.WIN -> myUid
            // A loss is written as the bot winning, not the opponent's uid.
            SDKGameResult.LOSE -> CLAIM_BOT
            SDKGameResult.DRAW -> CLAIM_DRAW
        }
    }

    fun methodKey(method: SDKGameResultMethod?): String? = method?.name?.lowercase()
}
