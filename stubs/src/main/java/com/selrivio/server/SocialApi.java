// Stand-in for the game server's social functions: socialSync takes the follows and unfollows the
// player made into the "follows" documents of the in-memory Firestore, keeps the follower counts of
// both players' records, and answers the player's changed follow rows and record; socialFollowers
// pages through a player's followers, newest first.
package com.selrivio.server;

import static com.selrivio.server.GameServer.body;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.functions.FirebaseFunctionsException;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SocialApi implements GameServer.Api {
    static final int FOLLOWING = 1;
    static final int PAGE_SIZE = 50;

    private final Gson gson = new Gson();

    @Override
    public Map<String, GameServer.Handler> handlers() {
        Map<String, GameServer.Handler> h = new HashMap<>();
        h.put("socialSync", this::socialSync);
        h.put("socialFollowers", this::socialFollowers);
        return h;
    }

    private static FirebaseFirestore db() {
        return FirebaseFirestore.getInstance();
    }


    private static Map<String, Object> player(String uid) {
        DocumentSnapshot d = db().collection("players").document(uid).get().getResult();
        return d.exists() ? d.getData() : null;
    }

    private static boolean follows(String follower, String followee) {
        DocumentSnapshot d = db().collection("follows").document(follower + "_" + followee).get().getResult();
        return d.exists() && ((Number) d.getData().get("st")).intValue() == FOLLOWING;
    }

    private static List<Map<String, Object>> rows(String field, String uid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (QueryDocumentSnapshot d : db().collection("follows").whereEqualTo(field, uid).get().getResult()) {
            out.add(d.getData());
        }
        return out;
    }

    private static long count(String field, String uid) {
        long n = 0;
        for (Map<String, Object> r : rows(field, uid)) {
            if (((Number) r.get("st")).intValue() == FOLLOWING) n++;
        }
        return n;
    }

    private static void recount(String uid) {
        if (player(uid) == null) return;
        Map<String, Object> counts = new HashMap<>();
        counts.put("followersCount", count("followee", uid));
        counts.put("followingCount", count("follower", uid));
        db().collection("players").document(uid).set(counts, SetOptions.merge());
    }

    /** A follow row as the SDK reads it, with the other player's name and picture. */
    private static Map<String, Object> relation(String other, int st, long lmt, boolean buddy) {
        Map<String, Object> p = player(other);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("uid", other);
        r.put("st", st);
        r.put("lmt", lmt);
        r.put("ib", buddy);
        if (p != null) {
            r.put("pn", p.get("playerName"));
            r.put("pi", p.get("playerImg"));
            r.put("ai", p.get("avatarId"));
            r.put("cc", p.get("countryCode"));
        }
        return r;
    }

    private Object socialSync(Object data, FirebaseUser caller) throws FirebaseFunctionsException {
        if (caller == null) {
            throw new FirebaseFunctionsException("UNAUTHENTICATED");
        }
        JsonObject req = body(data);
        String uid = caller.getUid();
        long since = req.has("followingLmt") ? req.get("followingLmt").getAsLong() : 0L;
        long now = System.currentTimeMillis();
        if (req.has("pendingFollowing") && req.get("pendingFollowing").isJsonArray()) {
            for (JsonElement el : req.getAsJsonArray("pendingFollowing")) {
                JsonObject p = el.getAsJsonObject();
                String other = p.get("uid").getAsString();
                if (other.equals(uid)) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("follower", uid);
                row.put("followee", other);
                row.put("st", p.has("st") ? p.get("st").getAsInt() : FOLLOWING);
                row.put("lmt", now++);
                db().collection("follows").document(uid + "_" + other).set(row);
                recount(other);
            }
            recount(uid);
        }
        List<Map<String, Object>> following = new ArrayList<>();
        for (Map<String, Object> r : rows("follower", uid)) {
            long lmt = ((Number) r.get("lmt")).longValue();
            if (lmt <= since) continue;
            String other = (String) r.get("followee");
            following.add(relation(other, ((Number) r.get("st")).intValue(), lmt, follows(other, uid)));
        }
        following.sort(Comparator.comparingLong(r -> ((Number) r.get("lmt")).longValue()));
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("isSuccess", true);
        res.put("pageSize", PAGE_SIZE);
        res.put("following", following);
        res.put("user", player(uid));
        return gson.toJson(res);
    }

    private Object socialFollowers(Object data, FirebaseUser caller) throws FirebaseFunctionsException {
        JsonObject req = body(data);
        String uid = req.has("userId") ? req.get("userId").getAsString() : caller != null ? caller.getUid() : "";
        long cursorLmt = req.has("cursorLmt") ? req.get("cursorLmt").getAsLong() : 0L;
        String cursorUid = req.has("cursorUid") ? req.get("cursorUid").getAsString() : "";
        List<Map<String, Object>> followers = new ArrayList<>();
        for (Map<String, Object> r : rows("followee", uid)) {
            if (((Number) r.get("st")).intValue() != FOLLOWING) continue;
            String other = (String) r.get("follower");
            followers.add(relation(other, FOLLOWING, ((Number) r.get("lmt")).longValue(), follows(uid, other)));
        }
        // Newest first; the cursor is the last row of the previous page.
        followers.sort(Comparator.<Map<String, Object>>comparingLong(r -> -((Number) r.get("lmt")).longValue())
                .thenComparing(r -> (String) r.get("uid")));
        int start = 0;
        if (cursorLmt > 0) {
            while (start < followers.size()) {
                Map<String, Object> r = followers.get(start++);
                if (((Number) r.get("lmt")).longValue() == cursorLmt && r.get("uid").equals(cursorUid)) break;
            }
        }
        List<Map<String, Object>> page = new ArrayList<>(followers.subList(Math.min(start, followers.size()), Math.min(start + PAGE_SIZE, followers.size())));
        Map<String, Object> last = page.isEmpty() ? null : page.get(page.size() - 1);
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("isSuccess", true);
        res.put("pageSize", PAGE_SIZE);
        res.put("nextLmt", last == null ? 0L : last.get("lmt"));
        res.put("nextCursorUid", last == null ? null : last.get("uid"));
        res.put("followers", page);
        res.put("ufc", count("followee", uid));
        res.put("ufgc", count("follower", uid));
        res.put("upFc", false);
        return gson.toJson(res);
    }
}
