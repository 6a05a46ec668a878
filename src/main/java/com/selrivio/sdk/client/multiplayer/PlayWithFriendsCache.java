/*
 * Keeps, for the life of the process, the players the play-with-friends screens have already
 * looked up, so a screen can read them again without fetching. getInstance hands out one shared
 * instance, and every method except recentPlayerList runs under that instance's lock. Facebook
 * lookups work in pairs: a getFBPlayerInfo miss remembers the id, and the next addFBPlayerInfo
 * files its player under that id. Game friend profiles are fetched in pages: setGameFriendsIds
 * sets the list and its order, gameFriendsToFetch hands out ids that are neither fetched nor
 * already handed out, and addGameFriendsFetched stores what comes back.
 */
package com.selrivio.sdk.client.multiplayer;

import com.selrivio.sdk.dao.PlayerDao;
import com.selrivio.sdk.entity.PlayerInfo;
import com.selrivio.sdk.entity.RecentPlayerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * In-memory cache of the players the play-with-friends screens work with: players met or picked
 * (by uid), game friends (their ids in the order read, and the profiles fetched so far) and
 * Facebook friends who play (by Facebook id). Recent players come from the local database.
 */
public class PlayWithFriendsCache {

    /**
     * Created lazily by getInstance; clearCache empties the stores but keeps this same instance.
     */
    private static PlayWithFriendsCache mInstance;

    private final Map<String, PlayerInfo> playerInfos = new HashMap<>();
    private final Map<String, PlayerInfo> fbPlayerInfos = new HashMap<>();
    /** Null until the friend ids have been read once. */
    private List<String> gameFriendIds;
    /**
     * Profiles fetched so far, keyed by uid; gameFriendList takes its order from gameFriendIds,
     * not from this map.
     */
    private final LinkedHashMap<String, PlayerInfo> gameFriends = new LinkedHashMap<>();
    /**
     * Ids handed out by gameFriendsToFetch; they are cleared only by setGameFriendsIds and
     * clearCache, so an id handed out once is never handed out again before then.
     */
    private final Set<String> requestedIds = new HashSet<>();
    /** Facebook id of the last lookup that missed; the player added next belongs to it. */
    private String pendingFbId;

    /**
     * Synchronized on the class, so two threads making the first call still end up with one
     * instance.
     */
    public static synchronized PlayWithFriendsCache getInstance() {
        if (mInstance == null) {
            mInstance = new PlayWithFriendsCache();
        }
        return mInstance;
    }

    public synchronized void addPlayerInfo(PlayerInfo playerInfo) {
        if (playerInfo != null && playerInfo.getUid() != null) {
            playerInfos.put(playerInfo.getUid(), playerInfo);
        }
    }

    /** A player added before, or a fetched game friend; null when unknown. */
    public synchronized PlayerInfo getPlayerInfo(String uid) {
        if (uid == null) {
            return null;
        }
        PlayerInfo info = playerInfos.get(uid);
        // A player stored by addPlayerInfo wins over a game friend with the same uid.
        return info != null ? info : gameFriends.get(uid);
    }

    /**
     * Not cached and not locked: every call reads the local database again.
     */
    public List<RecentPlayerInfo> recentPlayerList() {
        return PlayerDao.recentPlayerInfoList();
    }

    /** Stores the player found for the Facebook friend whose lookup missed last. */
    public synchronized void addFBPlayerInfo(PlayerInfo playerInfo) {
        // With no miss pending, the player is dropped. pendingFbId is then cleared, so a second
        // add with no miss in between is ignored.
        if (playerInfo != null && pendingFbId != null) {
            fbPlayerInfos.put(pendingFbId, playerInfo);
            pendingFbId = null;
        }
    }

    public synchronized PlayerInfo getFBPlayerInfo(String fbId) {
        if (fbId == null) {
            return null;
        }
        PlayerInfo info = fbPlayerInfos.get(fbId);
        if (info == null) {
            // Only the latest miss is kept: after misses for ids A and then B, the next add is
            // filed under B.
            pendingFbId = fbId;
        }
        return info;
    }

    /** The Facebook friend list changed: players looked up for the old list are looked up again. */
    public synchronized void refreshFBFriends() {
        fbPlayerInfos.clear();
        pendingFbId = null;
    }

    public synchronized boolean gameFriendIdsFetched() {
        return gameFriendIds != null;
    }

    public synchronized boolean gameFriendsExists() {
        return gameFriendIds != null && !gameFriendIds.isEmpty();
    }

    public synchronized void setGameFriendsIds(List<String> ids) {
        // Copied, so later changes to the caller's list don't reach the cache.
        gameFriendIds = new ArrayList<>(ids);
        // Drops the profiles of friends no longer listed; profiles of ids still listed stay, so
        // they are not fetched again.
        gameFriends.keySet().retainAll(gameFriendIds);
        // Cleared so ids handed out under the old list can be handed out again, for example ones
        // whose fetch never answered.
        requestedIds.clear();
    }

    /** Up to [count] friend ids whose profiles have not been fetched yet, in list order. */
    public synchronized List<String> gameFriendsToFetch(int count) {
        List<String> toFetch = new ArrayList<>();
        if (gameFriendIds == null) {
            return toFetch;
        }
        for (String id : gameFriendIds) {
            // A count of 0 or less gives an empty list. Example: ids [a, b, c, d] with a fetched
            // and b handed out, count 2 gives [c, d].
            if (toFetch.size() >= count) {
                break;
            }
            if (!gameFriends.containsKey(id) && !requestedIds.contains(id)) {
                toFetch.add(id);
            }
        }
        // Marked at hand-out, before any fetch runs, so an overlapping call does not request the
        // same ids.
        requestedIds.addAll(toFetch);
        return toFetch;
    }

    /** Stores fetched profiles; ids handed out by gameFriendsToFetch are not handed out again. */
    public synchronized void addGameFriendsFetched(List<PlayerInfo> players) {
        for (PlayerInfo player : players) {
            // Replaces any profile already held for the uid. A profile whose uid is not in
            // gameFriendIds is stored, but gameFriendList leaves it out.
            gameFriends.put(player.getUid(), player);
        }
    }

    /** The fetched game friends, in the order of the friend ids. */
    public synchronized List<PlayerInfo> gameFriendList() {
        List<PlayerInfo> list = new ArrayList<>();
        if (gameFriendIds == null) {
            return list;
        }
        // Ids without a fetched profile are skipped, so the list grows as pages arrive.
        for (String id : gameFriendIds) {
            PlayerInfo info = gameFriends.get(id);
            if (info != null) {
                list.add(info);
            }
        }
        return list;
    }

    /** A new friend goes first, as the newest. */
    public synchronized void addGameFriend(PlayerInfo playerInfo) {
        if (playerInfo == null || playerInfo.getUid() == null) {
            return;
        }
        // Creates the list when the ids were never read, which also makes gameFriendIdsFetched
        // return true.
        if (gameFriendIds == null) {
            gameFriendIds = new ArrayList<>();
        }
        // Removed first, so a friend already listed moves to the front instead of appearing twice.
        gameFriendIds.remove(playerInfo.getUid());
        gameFriendIds.add(0, playerInfo.getUid());
        gameFriends.put(playerInfo.getUid(), playerInfo);
    }

    public synchronized void removeGameFriend(String uid) {
        if (gameFriendIds != null) {
            gameFriendIds.remove(uid);
        }
        // The profile is dropped even when the ids were never read.
        gameFriends.remove(uid);
    }

    /** Forgets everything, e.g. on sign-out or an account switch. */
    public synchronized void clearCache() {
        playerInfos.clear();
        fbPlayerInfos.clear();
        // Set to null rather than emptied, so gameFriendIdsFetched reports that the ids must be
        // read again.
        gameFriendIds = null;
        gameFriends.clear();
        requestedIds.clear();
        pendingFbId = null;
    }
}
