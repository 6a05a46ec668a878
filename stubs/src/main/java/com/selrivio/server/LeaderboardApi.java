// Stand-in for the game server's leaderboard functions: leaderboardSync takes the results the
// player has played (lifetime, weekly and monthly boards of checkers, and ELO) into the
// "leaderboard_scores" documents of the in-memory Firestore and answers the player's standings with
// their ranks; the *Leaders functions answer a board's top rows. The boards are checkers' own ids.
package com.selrivio.server;

import static com.selrivio.server.GameServer.body;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.functions.FirebaseFunctionsException;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LeaderboardApi implements GameServer.Api {
    static final String LIFETIME = "CgkIxMeR8rQKEAIQAA";
    static final String WEEKLY = "checkers_weekly";
    static final String MONTHLY = "checkers_monthly";
    static final String ELO = "checkers_elo";
    /** SDKGameResult ids. */
    static final int WIN = 1;
    static final int LOSE = 2;
    static final int LEADERS_LIMIT = 100;

    private final Gson gson = new Gson();

    @Override
    public Map<String, GameServer.Handler> handlers() {
        Map<String, GameServer.Handler> h = new HashMap<>();
        h.put("leaderboardSync", this::leaderboardSync);
        h.put("lifetimeLeaders", (data, caller) -> leaders(data, "lifetime"));
        h.put("weeklyLeaders", (data, caller) -> leaders(data, "weekly"));
        h.put("monthlyLeaders", (data, caller) -> leaders(data, "monthly"));
        h.put("eloLeaders", (data, caller) -> leaders(data, "elo"));
        h.put("globalEloLeaders", (data, caller) -> leaders(data, "elo"));
        return h;
    }

    private static FirebaseFirestore db() {
        return FirebaseFirestore.getInstance();
    }


    private static long num(JsonObject o, String key, long fallback) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : fallback;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** The key of one board: its kind, id and period ("lifetime/CgkI…", "weekly/checkers_weekly/2024/12"). */
    static String board(String kind, String lId, int period, int year) {
        return "lifetime".equals(kind) || "elo".equals(kind) ? kind + "/" + lId : kind + "/" + lId + "/" + year + "/" + period;
    }

    /** The ISO week (Monday first, four days) and the month of now, as the SDK's DateUtils counts them. */
    static int[] currentPeriods() {
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setMinimalDaysInFirstWeek(4);
        return new int[]{c.get(Calendar.WEEK_OF_YEAR), c.getWeekYear(), c.get(Calendar.MONTH), c.get(Calendar.YEAR)};
    }

    private static Map<String, Object> doc(String id) {
        DocumentSnapshot d = db().collection("leaderboard_scores").document(id).get().getResult();
        return d.exists() ? new LinkedHashMap<>(d.getData()) : null;
    }

    private static List<Map<String, Object>> boardRows(String board) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (QueryDocumentSnapshot d : db().collection("leaderboard_scores").whereEqualTo("board", board).get().getResult()) {
            rows.add(new LinkedHashMap<>(d.getData()));
        }
        // Higher score first; on a tie, whoever got there first.
        rows.sort(Comparator.<Map<String, Object>>comparingLong(r -> -((Number) r.get("score")).longValue())
                .thenComparingLong(r -> ((Number) r.get("lmt")).longValue()));
        return rows;
    }

    /** The 1-based rank of uid on board (0 when absent). */
    static long rankOf(String board, String uid) {
        List<Map<String, Object>> rows = boardRows(board);
        for (int i = 0; i < rows.size(); i++) {
            if (uid.equals(rows.get(i).get("uid"))) return i + 1;
        }
        return 0;
    }

    private static Map<String, Object> player(String uid) {
        DocumentSnapshot d = db().collection("players").document(uid).get().getResult();
        return d.exists() ? d.getData() : new HashMap<>();
    }

    /** Adds one played result to the board's document of the player. */
    private static void add(String kind, String lId, int period, int year, String uid, long id, long score, int result, long playTime, long now) {
        String board = board(kind, lId, period, year);
        String docId = board.replace('/', '_') + "_" + uid;
        Map<String, Object> row = doc(docId);
        if (row == null) {
            row = new LinkedHashMap<>();
            row.put("board", board);
            row.put("kind", kind);
            row.put("lId", lId);
            row.put("uid", uid);
            row.put("period", period);
            row.put("year", year);
            row.put("score", 0L);
            row.put("wCnt", 0L);
            row.put("lCnt", 0L);
            row.put("dCnt", 0L);
            row.put("lastSyncId", 0L);
            row.put("hScore", 0L);
            row.put("mCount", 0L);
        }
        if ("elo".equals(kind)) {
            // An ELO entry carries the rating after the game.
            row.put("score", score);
            row.put("hScore", Math.max(((Number) row.get("hScore")).longValue(), score));
            row.put("mCount", ((Number) row.get("mCount")).longValue() + 1);
        } else if (result == LOSE) {
            row.put("lCnt", ((Number) row.get("lCnt")).longValue() + 1);
        } else {
            row.put(result == WIN ? "wCnt" : "dCnt", ((Number) row.get(result == WIN ? "wCnt" : "dCnt")).longValue() + 1);
            row.put("score", ((Number) row.get("score")).longValue() + score);
        }
        row.put("lastSyncId", Math.max(((Number) row.get("lastSyncId")).longValue(), id));
        row.put("lastPlayTime", playTime);
        row.put("lmt", now);
        db().collection("leaderboard_scores").document(docId).set(row);
    }

    private Object leaderboardSync(Object data, FirebaseUser caller) throws FirebaseFunctionsException {
        if (caller == null) {
            throw new FirebaseFunctionsException("UNAUTHENTICATED");
        }
        JsonObject req = body(data);
        String uid = caller.getUid();
        long now = System.currentTimeMillis();
        JsonArray pending = req.has("leaderboardPendingList") ? req.getAsJsonArray("leaderboardPendingList") : new JsonArray();
        for (JsonElement el : pending) {
            JsonObject e = el.getAsJsonObject();
            long id = num(e, "id", 0);
            long score = num(e, "score", 0);
            int result = (int) num(e, "gameResult", 0);
            long playTime = num(e, "gamePlayTime", now);
            add("lifetime", LIFETIME, 0, 0, uid, id, score, result, playTime, now);
            add("weekly", WEEKLY, (int) num(e, "weekNum", 0), (int) num(e, "weekYear", 0), uid, id, score, result, playTime, now);
            add("monthly", MONTHLY, (int) num(e, "month", 0), (int) num(e, "monthYear", 0), uid, id, score, result, playTime, now);
        }
        JsonArray elo = req.has("eloPendingList") ? req.getAsJsonArray("eloPendingList") : new JsonArray();
        for (JsonElement el : elo) {
            JsonObject e = el.getAsJsonObject();
            String lId = str(e, "leaderboardId") != null ? str(e, "leaderboardId") : ELO;
            add("elo", lId, 0, 0, uid, num(e, "id", 0), num(e, "score", 0), (int) num(e, "gameResult", 0), num(e, "gamePlayTime", now), now);
        }

        Map<String, Object> me = player(uid);
        List<Map<String, Object>> lifetime = new ArrayList<>();
        List<Map<String, Object>> weekly = new ArrayList<>();
        List<Map<String, Object>> monthly = new ArrayList<>();
        List<Map<String, Object>> eloRows = new ArrayList<>();
        for (QueryDocumentSnapshot d : db().collection("leaderboard_scores").whereEqualTo("uid", uid).get().getResult()) {
            Map<String, Object> row = d.getData();
            String kind = (String) row.get("kind");
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("lId", row.get("lId"));
            out.put("uId", uid);
            out.put("pName", me.get("playerName"));
            out.put("img", me.get("playerImg"));
            out.put("avatarId", me.get("avatarId"));
            out.put("score", row.get("score"));
            out.put("rank", rankOf((String) row.get("board"), uid));
            out.put("lastModificationTime", row.get("lmt"));
            if ("elo".equals(kind)) {
                out.put("hScore", row.get("hScore"));
                out.put("mCount", row.get("mCount"));
                out.put("lastSyncId", row.get("lastSyncId"));
                eloRows.add(out);
                continue;
            }
            out.put("wCnt", row.get("wCnt"));
            out.put("lCnt", row.get("lCnt"));
            out.put("dCnt", row.get("dCnt"));
            if ("lifetime".equals(kind)) {
                out.put("lastSyncId", row.get("lastSyncId"));
                lifetime.add(out);
            } else {
                out.put("year", row.get("year"));
                out.put("lastPlayTime", row.get("lastPlayTime"));
                out.put("weekly".equals(kind) ? "weekNum" : "month", row.get("period"));
                ("weekly".equals(kind) ? weekly : monthly).add(out);
            }
        }
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("isSuccess", true);
        res.put("message", "ok");
        res.put("lifetime", lifetime);
        res.put("weekly", weekly);
        res.put("monthly", monthly);
        res.put("elo", eloRows);
        if (me.get("gameData") != null) res.put("gameData", me.get("gameData"));
        return gson.toJson(res);
    }

    /** A board's top rows; a weekly or monthly request without a period means the current one. */
    private Object leaders(Object data, String kind) throws FirebaseFunctionsException {
        JsonObject req = body(data);
        String lId = str(req, "leaderboardId");
        int[] now = currentPeriods();
        int week = (int) num(req, "week", -1);
        int month = (int) num(req, "month", -1);
        int year = (int) num(req, "year", 0);
        String board;
        Map<String, Object> res = new LinkedHashMap<>();
        if ("weekly".equals(kind)) {
            if (week < 0) {
                week = now[0];
                year = now[1];
            }
            board = board(kind, lId, week, year);
            res.put("week", week);
            res.put("year", year);
        } else if ("monthly".equals(kind)) {
            if (month < 0) {
                month = now[2];
                year = now[3];
            }
            board = board(kind, lId, month, year);
            res.put("month", month);
            res.put("year", year);
        } else {
            board = board(kind, lId, 0, 0);
        }
        List<Map<String, Object>> players = new ArrayList<>();
        List<Map<String, Object>> rows = boardRows(board);
        for (int i = 0; i < rows.size() && i < LEADERS_LIMIT; i++) {
            Map<String, Object> row = rows.get(i);
            String uid = (String) row.get("uid");
            Map<String, Object> p = player(uid);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("uid", uid);
            out.put("rn", i + 1);
            out.put("pn", p.get("playerName") != null ? p.get("playerName") : "Player");
            out.put("cc", p.get("countryCode") != null ? p.get("countryCode") : "GL");
            out.put("pi", p.get("playerImg"));
            out.put("ai", p.get("avatarId"));
            out.put("sc", row.get("score"));
            players.add(out);
        }
        res.put("success", true);
        res.put("players", players);
        return gson.toJson(res);
    }
}
