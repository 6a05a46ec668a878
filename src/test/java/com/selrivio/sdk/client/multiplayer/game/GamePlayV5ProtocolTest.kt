/*
 * Plain JUnit tests, with no Android and no database, fix the pure rules of GamePlayV5Protocol.
 * They cover how move sequence numbers become sortable keys, how consecutive auto-moves are
 * counted and when one is due, how chat text is parsed into commands, and which side posts a
 * result claim.
 */
package com.selrivio.sdk.client.multiplayer.game

import com.selrivio.sdk.entity.EmojiChat
import com.selrivio.sdk.entity.SDKGameResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class GamePlayV5ProtocolTest {

    @Test
    fun moveKeysSortAsNumbers() {
        // Zero-padding to six digits makes string order match number order: "000009" < "000010",
        // whereas "9" > "10".
        assertEquals("000042", GamePlayV5Protocol.seqKey(42))
        assertEquals(42, GamePlayV5Protocol.seqFromKey("000042"))
        // A key that is not digits, such as "cur", reads back as 0. seqKey never produces that
        // value, since 0 is rejected.
        assertEquals(0, GamePlayV5Protocol.seqFromKey("cur"))
        assertTrue(GamePlayV5Protocol.seqKey(9) < GamePlayV5Protocol.seqKey(10))
    }

    @Test(expected = IllegalArgumentException::class)
    fun seqZeroIsRejected() {
        GamePlayV5Protocol.seqKey(0)
    }

    @Test
    fun autoMovesCountFromTheLastHumanMoveOfThatSeat() {
        val moves = listOf(
            GamePlayV5Protocol.MoveRecord(1, "a", 10, false),
            GamePlayV5Protocol.MoveRecord(2, "b", 20, true),
            GamePlayV5Protocol.MoveRecord(3, "a", 30, true),
            GamePlayV5Protocol.MoveRecord(4, "b", 40, true),
            GamePlayV5Protocol.MoveRecord(5, "a", 50, true),
        )
        // Counting back from the latest move of seat "a": moves 5 and 3 are flagged true, and move
        // 1 is false, so the count is 2. Seat "b" has only moves 4 and 2, both true, so its count
        // also runs to the start and gives 2.
        assertEquals(2, GamePlayV5Protocol.consecutiveAutoMoves(moves, "a"))
        assertEquals(2, GamePlayV5Protocol.consecutiveAutoMoves(moves, "b"))
        // an auto-move is due only a full turn timeout after the turn went live
        assertFalse(GamePlayV5Protocol.autoMoveAllowedAt(10_000, 5_000, 14_999))
        // With 10000 and 5000, the move becomes due exactly at 15000: 14999 is too early and 15000
        // is allowed.
        assertTrue(GamePlayV5Protocol.autoMoveAllowedAt(10_000, 5_000, 15_000))
    }

    @Test
    fun chatPayloadsAreToldApart() {
        // Case, extra spaces and punctuation are ignored, so the padded, mixed-case text still
        // parses as a draw request.
        assertTrue(GamePlayV5Protocol.parseChatCommand(" Asking for  Draw!? ") is GamePlayV5Protocol.ChatCommand.DrawRequest)
        assertEquals(GamePlayV5Protocol.ChatCommand.DrawDeclined, GamePlayV5Protocol.parseChatCommand("Declined Draw  Request!!"))
        assertEquals(
            GamePlayV5Protocol.ChatCommand.Emoji(EmojiChat.COOL_EMOJI),
            GamePlayV5Protocol.parseChatCommand(EmojiChat.COOL_EMOJI.description().uppercase()),
        )
        // Text matching no command becomes Plain and keeps its original text.
        assertEquals(GamePlayV5Protocol.ChatCommand.Plain("hi there"), GamePlayV5Protocol.parseChatCommand("hi there"))
    }

    @Test
    fun onlyOneSidePostsEachClaim() {
        // In these cases, a win is posted by the non-owner, a loss only when the opponent is gone,
        // and a draw by the owner alone. That way, each claim has a single poster.
        assertTrue(GamePlayV5Protocol.shouldSubmitClaim(SDKGameResult.WIN, isOwner = false, opponentGone = false))
        assertFalse(GamePlayV5Protocol.shouldSubmitClaim(SDKGameResult.LOSE, isOwner = true, opponentGone = false))
        assertTrue(GamePlayV5Protocol.shouldSubmitClaim(SDKGameResult.LOSE, isOwner = false, opponentGone = true))
        assertTrue(GamePlayV5Protocol.shouldSubmitClaim(SDKGameResult.DRAW, isOwner = true, opponentGone = false))
        assertFalse(GamePlayV5Protocol.shouldSubmitClaim(SDKGameResult.DRAW, isOwner = false, opponentGone = false))
        // The claimed winner is the player's own uid for a win, CLAIM_BOT for a loss and
        // CLAIM_DRAW for a draw.
        assertEquals("me", GamePlayV5Protocol.claimWinnerValue(SDKGameResult.WIN, "me"))
        assertEquals(GamePlayV5Protocol.CLAIM_BOT, GamePlayV5Protocol.claimWinnerValue(SDKGameResult.LOSE, "me"))
        assertEquals(GamePlayV5Protocol.CLAIM_DRAW, GamePlayV5Protocol.claimWinnerValue(SDKGameResult.DRAW, "me"))
    }
}
