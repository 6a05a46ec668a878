/*
 * Keeps one current match room in memory and mirrors it as JSON in a preference under
 * "pref_room_cache", so the room can be recovered by id once the in-memory copy is gone.
 * setCurrentMatchRoom writes both copies; getCurrentMatchRoom tries memory, then the preference,
 * and logs an exception through the client callback at each miss.
 */
package com.selrivio.sdk.client.multiplayer;

import android.content.Context;

import com.selrivio.SelriVioSDK;
import com.selrivio.sdk.entity.MatchRoom;
import com.selrivio.sdk.utils.PrefDao;
import com.selrivio.sdk.utils.SDKUiUtils;

import unnamed.JsonConverter;

public class MultiPlayerDataCache {

    private static MultiPlayerDataCache mInstance;

    private MatchRoom currentMatchRoom;

    /**
     * Created on the first call and shared by every later caller.
     */
    public static MultiPlayerDataCache getInstance() {
        if(mInstance == null) {
            mInstance = new MultiPlayerDataCache();
        }
        return mInstance;
    }

    /**
     * A room is returned only when its id equals roomID; a memory hit returns at once without
     * logging.
     */
    public MatchRoom getCurrentMatchRoom(Context context, String roomID) {
        if(currentMatchRoom != null && currentMatchRoom.getRoomId().equals(roomID)) {
            return currentMatchRoom;
        }
        String cache = PrefDao.getStringVal(context, "pref_room_cache");
        // Sent on every memory miss, even when the preference then supplies the room.
        SelriVioSDK.getInstance().getClientCallback().logException("MultiPlayerDataCache",
                new Exception("InMemory MatchRoom NULL for roomId:"
                        + roomID + ", inMemory:" + (currentMatchRoom != null ? new JsonConverter().toJson(currentMatchRoom) : "NULL")
                        + ", inPref:" + cache));

        if(SDKUiUtils.isNotEmpty(cache)) {
            MatchRoom room = new JsonConverter().fromJson(MatchRoom.class, cache);
            // The preference holds only the last saved room, so a cached room "A" asked for as "B"
            // is rejected and null follows.
            if(room != null && room.getRoomId().equals(roomID)) {
                return room;
            }
        }
        SelriVioSDK.getInstance().getClientCallback().logException("MultiPlayerDataCache",
                new Exception("MatchRoom NULL for roomId:"
                        + roomID + ", inMemory:" + (currentMatchRoom != null ? new JsonConverter().toJson(currentMatchRoom) : "NULL")
                        + ", inPref:" + PrefDao.getStringVal(context, "pref_room_cache")));
        // Null means neither copy holds a room with this id.
        return null;
    }

    public void setCurrentMatchRoom(Context context, MatchRoom currentMatchRoom) {
        // Both copies get the same room, and each call replaces the previous one in both.
        PrefDao.saveStringVal(context, "pref_room_cache", new JsonConverter().toJson(currentMatchRoom));
        this.currentMatchRoom = currentMatchRoom;
    }
}
