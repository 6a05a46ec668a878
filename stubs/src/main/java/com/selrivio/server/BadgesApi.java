// Stand-in for the game server's badges function: badgesSync stores the badges the player uploads
// (lifetime leaderboard badges), awards the league badges of the last finished week and month from
// the player's final place on the checkers league boards (LeaderboardApi), and answers the player's
// badges changed since the request's time, from the "badges" documents of the in-memory Firestore.
package com.selrivio.server;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.functions.FirebaseFunctionsException;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BadgesApi implements GameServer.Api {
    /** BadgeType.LEADERBOARD id; status 1 is unlocked. */
    static final int LEADERBOARD = 2;
    static final int UNLOCKED = 1;
    /** League places and the badge tier each earns (LeaderboardBadgeImpl: 1xx weekly, 2xx monthly). */
    static final int[] PLACES = {1, 2, 3, 10, 100, 500};

    private final Gson gson = new Gson();

    @Override
    public Map<String, GameServer.Handler> handlers() {
        Map<String, GameServer.Handler> h = new HashMap<>();
        h.put("badgesSync", this::badgesSync);
        return h;
    }

    private static FirebaseFirestore db() {
        return FirebaseFirestore.getInstance();
    }

    /** The badge id a final league [rank] earns (base 100 weekly, 200 monthly), 0 for none. */
    static int leagueBadge(int base, long rank) {
        if (rank <= 0) return 0;
        for (int i = 0; i < PLACES.length; i++) {
            if (rank <= PLACES[i]) return base + i + 1;
        }
        return 0;
    }

    private static void put(String uid, int badgeId, String key, int status, int type, long lmt) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("uid", uid);
        row.put("badgeId", badgeId);
        row.put("badgeKey", key);
        row.put("status", status);
        row.put("badgeTypeId", type);
        row.put("lastModificationTime", lmt);
        db().collection("badges").document(uid + "_" + key).set(row);
    }

    private static boolean exists(String uid, String key) {
        DocumentSnapshot d = db().collection("badges").document(uid + "_" + key).get().getResult();
        return d.exists();
    }

    /** Awards the badges of last week's and last month's league places (once per league). */
    private static void awardLeagueBadges(String uid, long now) {
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setMinimalDaysInFirstWeek(4);
        c.add(Calendar.WEEK_OF_YEAR, -1);
        int week = c.get(Calendar.WEEK_OF_YEAR);
        int weekYear = c.getWeekYear();
        String weekKey = "w_" + week + "_" + weekYear + "_" + LeaderboardApi.WEEKLY;
        if (!exists(uid, weekKey)) {
            int badge = leagueBadge(100, LeaderboardApi.rankOf(LeaderboardApi.board("weekly", LeaderboardApi.WEEKLY, week, weekYear), uid));
            if (badge > 0) put(uid, badge, weekKey, UNLOCKED, LEADERBOARD, now);
        }
        Calendar m = Calendar.getInstance();
        m.set(Calendar.DAY_OF_MONTH, 1);
        m.add(Calendar.MONTH, -1);
        int month = m.get(Calendar.MONTH);
        int monthYear = m.get(Calendar.YEAR);
        String monthKey = "m_" + month + "_" + monthYear + "_" + LeaderboardApi.MONTHLY;
        if (!exists(uid, monthKey)) {
            int badge = leagueBadge(200, LeaderboardApi.rankOf(LeaderboardApi.board("monthly", LeaderboardApi.MONTHLY, month, monthYear), uid));
            if (badge > 0) put(uid, badge, monthKey, UNLOCKED, LEADERBOARD, now);
        }
    }

    private Object badgesSync(Object data, FirebaseUser caller) throws FirebaseFunctionsException {
        if (caller == null) {
            throw new FirebaseFunctionsException("UNAUTHENTICATED");
        }
        JsonObject req;
        try {
            req = JsonParser.parseString(String.valueOf(data)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new FirebaseFunctionsException("INVALID_ARGUMENT: the body is no JSON object");
        }
        String uid = caller.getUid();
        long since = req.has("lastModificationTime") ? req.get("lastModificationTime").getAsLong() : 0L;
        long now = System.currentTimeMillis();
        if (req.has("clientBadges") && req.get("clientBadges").isJsonArray()) {
            for (JsonElement el : req.getAsJsonArray("clientBadges")) {
                JsonObject b = el.getAsJsonObject();
                String key = b.get("badgeKey").getAsString();
                // A badge already stored keeps its first time.
                if (!exists(uid, key)) {
                    put(uid, b.get("badgeId").getAsInt(), key, b.get("status").getAsInt(), b.get("badgeTypeId").getAsInt(), now++);
                }
            }
        }
        awardLeagueBadges(uid, now);
        List<Map<String, Object>> list = new ArrayList<>();
        for (QueryDocumentSnapshot d : db().collection("badges").whereEqualTo("uid", uid).get().getResult()) {
            Map<String, Object> row = new LinkedHashMap<>(d.getData());
            if (((Number) row.get("lastModificationTime")).longValue() <= since) continue;
            row.remove("uid");
            list.add(row);
        }
        list.sort(Comparator.comparingLong(r -> ((Number) r.get("lastModificationTime")).longValue()));
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("isSuccess", true);
        res.put("badgeList", list);
        return gson.toJson(res);
    }
}
