// Stand-in for the game server's matchmaker (the "requestMatch" Cloud Function): pairs two waiting
// players of a game variant, and serves a bot when no player came in time and the client accepts
// bots. Requests are documents of the Firestore collection "match_requests". The "botMatch"
// function serves clients that match in rooms themselves: a batch of bots to fall back on, with
// the server's bot-matching policy. It also keeps the quick-match room counter of each variant in
// the Realtime Database, which the older room flow numbers its rooms from.
package com.selrivio.server;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.functions.FirebaseFunctionsException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

final class MatchmakingApi implements GameServer.Api {
    static final String COLLECTION = "match_requests";
    /** The bots the server has served, by uid (the account functions answer their profiles). */
    static final String BOTS = "bots";

    /** How long a request waits for a player before a bot is served (when bots are accepted). */
    static long botWaitMs = 8_000L;

    private static final List<String> BOT_NAMES = Arrays.asList(
            "Alex", "Maria", "Kofi", "Lena", "Ravi", "Sofia", "Tom", "Aiko", "Omar", "Nina");
    private static final List<String> BOT_NATURES = Arrays.asList(
            "friendly", "playful", "quiet", "competitive", "emoji");

    /** The policy's wait in a quick-match room for a player before a queued bot is played. */
    static int botRoomWaitSeconds = 8;

    private final Timer timer = new Timer("matchmaker", true);

    @Override
    public Map<String, GameServer.Handler> handlers() {
        Map<String, GameServer.Handler> handlers = new HashMap<>();
        handlers.put("requestMatch", this::requestMatch);
        handlers.put("botMatch", MatchmakingApi::botMatch);
        return handlers;
    }

    /**
     * The quick-match room counter of each variant, "last_quick_match_room/<variant>": rooms of the
     * older room flow are numbered from it (the client's transaction takes the next number); it is 0
     * until the first room of the variant.
     */
    static Object initialValue(List<String> path) {
        return path.size() == 2 && path.get(0).equals("last_quick_match_room") ? (Object) 0L : null;
    }

    private static FirebaseFirestore store() {
        return FirebaseFirestore.getInstance();
    }

    @SuppressWarnings("unchecked")
    private Object requestMatch(Object data, FirebaseUser caller) throws FirebaseFunctionsException {
        if (!(data instanceof Map)) {
            throw new FirebaseFunctionsException("INVALID_ARGUMENT: no request");
        }
        Map<String, Object> request = (Map<String, Object>) data;
        Map<String, Object> playerInfo = (Map<String, Object>) request.get("playerInfo");
        Object variant = request.get("variant");
        if (playerInfo == null || !(playerInfo.get("uid") instanceof String) || !(variant instanceof Number)) {
            throw new FirebaseFunctionsException("INVALID_ARGUMENT: playerInfo and variant are required");
        }
        String uid = (String) playerInfo.get("uid");
        long gameVariant = ((Number) variant).longValue();
        boolean botsSupported = Boolean.TRUE.equals(request.get("botsSupported"));

        synchronized (store()) {
            // The oldest other player waiting for this variant is the opponent.
            DocumentSnapshot waiting = oldestWaiting(gameVariant, uid);
            DocumentReference mine = store().collection(COLLECTION).document();
            if (waiting != null) {
                Map<String, Object> opponentInfo = (Map<String, Object>) waiting.get("playerInfo");
                Map<String, Object> match = newMatch(opponentInfo, playerInfo);
                Map<String, Object> theirs = new LinkedHashMap<>(match);
                theirs.put("status", "matched");
                theirs.put("seat", 1);
                waiting.getReference().update(theirs);
                Map<String, Object> answer = new LinkedHashMap<>(match);
                answer.put("status", "matched");
                answer.put("seat", 2);
                answer.put("requestId", mine.getId());
                Map<String, Object> record = new LinkedHashMap<>(answer);
                record.put("uid", uid);
                record.put("variant", gameVariant);
                record.put("playerInfo", playerInfo);
                mine.set(record);
                return answer;
            }
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("uid", uid);
            record.put("variant", gameVariant);
            record.put("status", "waiting");
            record.put("playerInfo", playerInfo);
            record.put("createdAt", System.currentTimeMillis());
            record.put("botsSupported", botsSupported);
            mine.set(record);
            if (botsSupported) {
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        serveBot(mine, playerInfo, request);
                    }
                }, botWaitMs);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("status", "waiting");
            answer.put("requestId", mine.getId());
            return answer;
        }
    }

    /**
     * A batch of "count" bots rated like the player, none of the player's recent bots, and the
     * bot-matching policy: from the first game, a player waits botRoomWaitSeconds in a room for
     * another player; after three bot games in a row the scan widens by one score band.
     */
    @SuppressWarnings("unchecked")
    private static Object botMatch(Object data, FirebaseUser caller) throws FirebaseFunctionsException {
        Map<String, Object> request = data instanceof Map ? (Map<String, Object>) data : null;
        Map<String, Object> playerInfo = request == null ? null : (Map<String, Object>) request.get("playerInfo");
        if (playerInfo == null || !(playerInfo.get("uid") instanceof String)) {
            throw new FirebaseFunctionsException("INVALID_ARGUMENT: playerInfo is required");
        }
        Map<String, Object> params = (Map<String, Object>) request.get("params");
        List<Object> recent = params != null && params.get("recentBotUids") instanceof List
                ? (List<Object>) params.get("recentBotUids") : new ArrayList<>();
        int count = request.get("count") instanceof Number ? ((Number) request.get("count")).intValue() : 1;
        List<Map<String, Object>> bots = new ArrayList<>();
        while (bots.size() < Math.max(1, Math.min(5, count))) {
            Map<String, Object> bot = botFor(playerInfo, params);
            if (!recent.contains(bot.get("uid"))) bots.add(bot);
        }
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("version", 4);
        config.put("initialWarmupGames", 0);
        config.put("streakLength", mapOf("0", 3));
        config.put("roomWaitSeconds", botRoomWaitSeconds);
        config.put("scoreBands", Arrays.asList(1000L, 3000L, 6000L));
        config.put("bandExpansion", mapOf("0", mapOf("0", 0, "3", 1)));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("eligible", true);
        answer.put("bots", bots);
        answer.put("config", config);
        return answer;
    }

    private static Map<String, Object> mapOf(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static DocumentSnapshot oldestWaiting(long gameVariant, String uid) {
        Task<QuerySnapshot> task = store().collection(COLLECTION)
                .whereEqualTo("status", "waiting")
                .whereEqualTo("variant", gameVariant)
                .orderBy("createdAt")
                .get();
        for (DocumentSnapshot doc : task.getResult().getDocuments()) {
            if (!uid.equals(doc.getString("uid"))) return doc;
        }
        return null;
    }

    /** A match of the two players; seat 1 is the one who waited. */
    private static Map<String, Object> newMatch(Map<String, Object> seatOne, Map<String, Object> seatTwo) {
        String gameId = FirebaseDatabase.getInstance().getReference("game_rooms_v5").push().getKey();
        List<Map<String, Object>> players = new ArrayList<>();
        players.add(seat(1, seatOne));
        players.add(seat(2, seatTwo));
        Map<String, Object> match = new LinkedHashMap<>();
        match.put("matchId", gameId);
        match.put("gameId", gameId);
        match.put("rtdbRoomId", gameId);
        match.put("gameFormat", 3);
        match.put("players", players);
        return match;
    }

    private static Map<String, Object> seat(int seat, Map<String, Object> playerInfo) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("seat", seat);
        entry.put("playerInfo", playerInfo);
        return entry;
    }

    /** Still waiting after the wait: the player meets a bot near their rating, in seat 2. */
    @SuppressWarnings("unchecked")
    private static void serveBot(DocumentReference request, Map<String, Object> playerInfo, Map<String, Object> call) {
        synchronized (store()) {
            DocumentSnapshot current = request.get().getResult();
            if (!current.exists() || !"waiting".equals(current.getString("status"))) return;
            Map<String, Object> match = newMatch(playerInfo, botFor(playerInfo, (Map<String, Object>) call.get("params")));
            match.put("status", "matched");
            match.put("seat", 1);
            request.update(match);
        }
    }

    /** A bot rated like the player: the player's Elo (400 when unknown), strength from the rating. */
    static Map<String, Object> botFor(Map<String, Object> playerInfo, Map<String, Object> params) {
        long elo = 0;
        if (params != null && params.get("elo") instanceof Number) elo = ((Number) params.get("elo")).longValue();
        if (elo <= 0 && playerInfo.get("elo") instanceof Number) elo = ((Number) playerInfo.get("elo")).longValue();
        if (elo <= 0) elo = 400;
        long score = playerInfo.get("score") instanceof Number ? ((Number) playerInfo.get("score")).longValue() : 0;
        String uid = String.valueOf(playerInfo.get("uid"));
        int pick = Math.floorMod((uid + elo).hashCode(), BOT_NAMES.size());
        Map<String, Object> bot = new LinkedHashMap<>();
        bot.put("uid", "bot_" + Integer.toHexString((uid + System.nanoTime()).hashCode()));
        bot.put("playerName", BOT_NAMES.get(pick));
        bot.put("playerType", 4);
        bot.put("sdkVersion", 116);
        bot.put("elo", elo);
        bot.put("score", score);
        bot.put("strength", (int) Math.max(1, Math.min(1000, elo * 1000 / 1500)));
        bot.put("nature", BOT_NATURES.get(pick % BOT_NATURES.size()));
        // The server keeps the bots it serves, so their profiles can be asked for like a player's.
        store().collection(BOTS).document((String) bot.get("uid")).set(bot);
        return bot;
    }
}
