/*
 * Holds a pairing room as a bean the Realtime Database maps through its getters and setters, with
 * a public no-argument constructor for reading it back. The full constructor sets owner, ids,
 * variant and notification data; decideTurn, markRematch and addRequester then change state before
 * the room is written. creationTime starts as the server-time marker, which the server replaces
 * with its own time on write, and getCreationTimeLong reads that number back. Getters marked
 * @Exclude are derived and never stored.
 */
package com.selrivio.sdk.entity;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.ServerValue;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * A room where two players meet before a game: the owner waits, a joiner (or, for a shared room,
 * a requester the owner accepts as "to be joiner") arrives, and the first turn is decided. Stored
 * in the Realtime Database; the creation time is the server's.
 */
public class MatchRoom {
    private String roomId;
    private String gameId;
    private int gameVariant;
    private PlayerInfo ownerPlayerInfo;
    private PlayerInfo joinerPlayerInfo;
    private PlayerInfo requester;
    private PlayerInfo toBeJoiner;
    /** -1 until decided; then 1 (the owner starts) or 2 (the joiner starts). */
    private int firstTurn = -1;
    private NotificationData notificationData;
    private boolean rematchRoom;
    private Map<String, Object> extra;
    private Object creationTime = ServerValue.TIMESTAMP;

    public MatchRoom() {
    }

    public MatchRoom(PlayerInfo ownerPlayerInfo, String roomId, String gameId, int gameVariant,
                     NotificationData notificationData) {
        this.ownerPlayerInfo = ownerPlayerInfo;
        this.roomId = roomId;
        this.gameId = gameId;
        this.gameVariant = gameVariant;
        this.notificationData = notificationData;
    }

    /**
     * Sets who moves first: 1 the owner, 2 the joiner, -1 a coin toss between the two.
     */
    public void decideTurn(int turn) {
        // nextInt(2) gives 0 or 1, so a toss yields 1 or 2: drawing 0 makes the owner start. Any
        // other value, such as 0 or 3, is stored unchanged.
        firstTurn = turn == -1 ? new Random().nextInt(2) + 1 : turn;
    }

    /**
     * Only ever sets true; use setRematchRoom to clear it.
     */
    public void markRematch() {
        rematchRoom = true;
    }

    /**
     * Writes the same field as setRequester, so a second requester overwrites the first.
     */
    public void addRequester(PlayerInfo playerInfo) {
        requester = playerInfo;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public int getGameVariant() {
        return gameVariant;
    }

    public void setGameVariant(int gameVariant) {
        this.gameVariant = gameVariant;
    }

    /**
     * The variant the opponent is invited to play: the room's.
     */
    @Exclude
    public int getOpponentGameVariant() {
        // Returns the stored variant unchanged, so both players always play the same variant.
        return gameVariant;
    }

    public PlayerInfo getOwnerPlayerInfo() {
        return ownerPlayerInfo;
    }

    public void setOwnerPlayerInfo(PlayerInfo ownerPlayerInfo) {
        this.ownerPlayerInfo = ownerPlayerInfo;
    }

    public PlayerInfo getJoinerPlayerInfo() {
        return joinerPlayerInfo;
    }

    public void setJoinerPlayerInfo(PlayerInfo joinerPlayerInfo) {
        this.joinerPlayerInfo = joinerPlayerInfo;
    }

    public PlayerInfo getRequester() {
        return requester;
    }

    public void setRequester(PlayerInfo requester) {
        this.requester = requester;
    }

    public PlayerInfo getToBeJoiner() {
        return toBeJoiner;
    }

    public void setToBeJoiner(PlayerInfo toBeJoiner) {
        this.toBeJoiner = toBeJoiner;
    }

    public int getFirstTurn() {
        return firstTurn;
    }

    public void setFirstTurn(int firstTurn) {
        this.firstTurn = firstTurn;
    }

    public NotificationData getNotificationData() {
        return notificationData;
    }

    public void setNotificationData(NotificationData notificationData) {
        this.notificationData = notificationData;
    }

    public boolean isRematchRoom() {
        return rematchRoom;
    }

    public void setRematchRoom(boolean rematchRoom) {
        this.rematchRoom = rematchRoom;
    }

    public Map<String, Object> getExtra() {
        // When no map is set, a new empty map is returned and not stored, so entries put into it
        // are lost; attach a map with setExtra.
        return extra == null ? new HashMap<>() : extra;
    }

    public void setExtra(Map<String, Object> extra) {
        this.extra = extra;
    }

    /** The server's time stamp as stored (a placeholder until the room is written). */
    public Object getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(Object creationTime) {
        this.creationTime = creationTime;
    }

    /** The creation time in epoch milliseconds, 0 before the server has stamped it. */
    @Exclude
    public long getCreationTimeLong() {
        // Before the write the field holds the marker, which is not a Number, so this returns 0;
        // after reading back, a stored 5000 gives 5000L.
        return creationTime instanceof Number ? ((Number) creationTime).longValue() : 0L;
    }
}
