/*
 * A callback set for quick-match joiners. For one claimed room, onPlayerFound comes before
 * onMatchFound; each of the other three ends a scan attempt without a match.
 */
package com.selrivio.sdk.client.multiplayer.quickmatch.joiner;

import com.selrivio.sdk.entity.MatchRoom;

/**
 * Outcomes of a quick-match room scan. Each joiner reports one of noRoomsAvailable, queryAgain,
 * onFail or onMatchFound, and onPlayerFound before the match once it has claimed a room.
 */
public interface QuickMatchRoomJoinerCallback {
    /** A room was claimed; its owner has not yet started the match. */
    void onPlayerFound(MatchRoom matchRoom);

    /** The owner decided the first turn: the match can start. */
    void onMatchFound(MatchRoom matchRoom);

    void noRoomsAvailable();

    /** The claimed room was lost; the scan should start over. */
    void queryAgain();

    void onFail();
}
