/*
 * Each constructor fills one source and leaves the other null, so callers tell a game friend from
 * a recent opponent by which getter returns non-null; a null argument leaves both null.
 */
package com.selrivio.sdk.entity;

/**
 * A row of the invite-a-friend list: a game friend or a recent opponent.
 */
public class FriendListRow {
    private final PlayerInfo playerInfo;
    private final RecentPlayerInfo recentPlayerInfo;

    public FriendListRow(PlayerInfo playerInfo) {
        this.playerInfo = playerInfo;
        this.recentPlayerInfo = null;
    }

    public FriendListRow(RecentPlayerInfo recentPlayerInfo) {
        this.playerInfo = null;
        this.recentPlayerInfo = recentPlayerInfo;
    }

    public PlayerInfo getPlayerInfo() {
        return playerInfo;
    }

    public RecentPlayerInfo getRecentPlayerInfo() {
        return recentPlayerInfo;
    }
}
