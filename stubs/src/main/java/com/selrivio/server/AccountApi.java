// Stand-in for the game server's account functions (signInV2, signInTyped, editProfile, deleteAccount,
// getPlayerProfile): they read the call's JSON, work on the "players" documents of the in-memory
// Firestore (a profile adds the player's leaderboard rows and badges), and answer JSON as the SDK's
// response classes read it.
package com.selrivio.server;

import static com.selrivio.server.GameServer.body;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.functions.FirebaseFunctionsException;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class AccountApi implements GameServer.Api {
    /** Error codes the SDK reads (SignInManagerV2, UserClient, LegacyIdentityGate). */
    static final int SIGN_IN_PROVIDER_MISMATCH = 5;
    static final int SIGN_IN_BAD_LINK = 8;
    static final int EDIT_NAME_TAKEN = 1;
    static final int EDIT_USER_NOT_FOUND = 2;
    static final int EDIT_INVALID_NAME = 3;
    static final int UID_MISMATCH = 5;
    static final int NAME_MIN = 5;
    static final int NAME_MAX = 20;

    private final Gson gson = new Gson();

    @Override
    public Map<String, GameServer.Handler> handlers() {
        Map<String, GameServer.Handler> h = new HashMap<>();
        h.put("signInV2", this::signInV2);
        h.put("signInTyped", this::signInTyped);
        h.put("editProfile", this::editProfile);
        h.put("deleteAccount", this::deleteAccount);
        h.put("getPlayerProfile", this::getPlayerProfile);
        return h;
    }

    private static FirebaseFirestore db() {
        return FirebaseFirestore.getInstance();
    }


    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static int integer(JsonObject o, String key, int fallback) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : fallback;
    }

    private static void requireCaller(FirebaseUser caller) throws FirebaseFunctionsException {
        if (caller == null) {
            throw new FirebaseFunctionsException("UNAUTHENTICATED");
        }
    }

    private static Map<String, Object> player(String uid) {
        DocumentSnapshot doc = (db().collection("players").document(uid).get()).getResult();
        return doc.exists() ? new LinkedHashMap<>(doc.getData()) : null;
    }

    private static boolean nameTaken(String name, String exceptUid) {
        for (QueryDocumentSnapshot d : (db().collection("players")
                .whereEqualTo("searchKey", name.toLowerCase(Locale.ROOT)).get()).getResult()) {
            if (!d.getId().equals(exceptUid)) return true;
        }
        return false;
    }

    /** A free name made from [base] (its letters and digits, cut or padded) and a number. */
    private static String uniqueName(String base) {
        String name = base == null ? "" : base.replaceAll("[^a-zA-Z0-9]", "");
        if (name.isEmpty()) name = "Player";
        if (name.length() > NAME_MAX - 4) name = name.substring(0, NAME_MAX - 4);
        for (int n = 1; ; n++) {
            String candidate = name + n;
            while (candidate.length() < NAME_MIN) candidate = "0" + candidate;
            if (!nameTaken(candidate, null)) return candidate;
        }
    }

    private static String providerOf(FirebaseUser caller) {
        for (UserInfo info : caller.getProviderData()) {
            if (!"firebase".equals(info.getProviderId())) return info.getProviderId();
        }
        return null;
    }

    // ---- signInV2

    private Object signInV2(Object data, FirebaseUser caller) throws FirebaseFunctionsException {
        requireCaller(caller);
        JsonObject req = body(data);
        int playerType = integer(req, "playerType", 2);
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("clientRequestId", str(req, "clientRequestId"));
        boolean guest = playerType == 2;
        if (guest != caller.isAnonymous() || (!guest && !"google.com".equals(providerOf(caller)))) {
            res.put("isSuccess", false);
            res.put("errorCode", SIGN_IN_PROVIDER_MISMATCH);
            res.put("message", "The signed-in account does not match player type " + playerType);
            return gson.toJson(res);
        }
        String uid = caller.getUid();
        Map<String, Object> user = player(uid);
        boolean isNew = user == null;
        JsonObject link = req.has("link") && req.get("link").isJsonObject() ? req.getAsJsonObject("link") : null;
        Map<String, Object> oldGuest = null;
        if (link != null) {
            String oldUid = str(link, "oldUId");
            String token = str(link, "oldIdToken");
            if (oldUid == null || token == null || !token.startsWith("local-id-token." + oldUid + ".")) {
                res.put("isSuccess", false);
                res.put("errorCode", SIGN_IN_BAD_LINK);
                res.put("message", "The guest link could not be verified");
                return gson.toJson(res);
            }
            oldGuest = player(oldUid);
            if (oldGuest == null) res.put("mergeSkipped", "source_not_found");
        }
        if (isNew) {
            user = new LinkedHashMap<>();
            user.put("uid", uid);
            user.put("playerType", playerType);
            user.put("countryCode", "GL");
            if (guest) {
                long number = nextGuestNumber();
                res.put("guestNumber", number);
                String name = "guest" + number;
                user.put("playerName", name);
                user.put("searchKey", name);
            } else {
                user.put("gid", caller.getProviderData().size() > 1 ? caller.getProviderData().get(1).getUid() : null);
                user.put("emailId", caller.getEmail());
                user.put("userName", caller.getDisplayName());
                String name = uniqueName(caller.getDisplayName() != null ? caller.getDisplayName() : caller.getEmail());
                user.put("playerName", name);
                user.put("searchKey", name.toLowerCase(Locale.ROOT));
            }
        }
        if (oldGuest != null) {
            // the guest's progress and (when asked) its name move to the account; the guest is gone
            if (oldGuest.get("gameData") != null) user.put("gameData", oldGuest.get("gameData"));
            if (Boolean.TRUE.equals(booleanOf(req, "keepGuestName")) && oldGuest.get("playerName") != null) {
                user.put("playerName", oldGuest.get("playerName"));
                user.put("searchKey", oldGuest.get("searchKey"));
            }
            for (String k : new String[]{"avatarId", "playerImg", "countryCode"}) {
                if (user.get(k) == null && oldGuest.get(k) != null) user.put(k, oldGuest.get(k));
            }
            (db().collection("players").document(str(link, "oldUId")).delete()).getResult();
            res.put("merged", true);
        }
        user.put("sdkVersion", integer(req, "sdkVersion", 0));
        user.put("appVersion", integer(req, "appVersion", 0));
        if (str(req, "fcmToken") != null) user.put("fcmToken", str(req, "fcmToken"));
        (db().collection("players").document(uid).set(user)).getResult();
        res.put("isSuccess", true);
        res.put("isNewUser", isNew);
        res.put("user", player(uid));
        res.put("serverGameData", user.get("gameData"));
        return gson.toJson(res);
    }

    // ---- signInTyped (the legacy guest sign-in through the backend; TypedSignInResponse)

    static final int TYPED_NOT_ANONYMOUS = 1;
    static final int TYPED_NOT_A_GUEST = 2;
    static final int TYPED_UNSUPPORTED_TYPE = 4;

    private Object signInTyped(Object data, FirebaseUser caller) throws FirebaseFunctionsException {
        requireCaller(caller);
        JsonObject req = body(data);
        Map<String, Object> res = new LinkedHashMap<>();
        if (integer(req, "playerType", 2) != 2) return typedFail(res, TYPED_UNSUPPORTED_TYPE, "Only guests sign in here");
        if (!caller.isAnonymous()) return typedFail(res, TYPED_NOT_ANONYMOUS, "The caller is not anonymous");
        String uid = caller.getUid();
        Map<String, Object> user = player(uid);
        if (user != null) {
            if (!Integer.valueOf(2).equals(((Number) user.getOrDefault("playerType", 2)).intValue())) {
                return typedFail(res, TYPED_NOT_A_GUEST, "The record is not a guest's");
            }
            res.put("isSuccess", true);
            res.put("created", false);
            res.put("user", user);
            return gson.toJson(res);
        }
        user = new LinkedHashMap<>();
        user.put("uid", uid);
        user.put("playerType", 2);
        user.put("countryCode", "GL");
        String name = "guest" + nextGuestNumber();
        user.put("playerName", name);
        user.put("searchKey", name);
        for (String k : new String[]{"playerImg", "avatarId", "gameData", "fcmToken"}) {
            if (str(req, k) != null) user.put(k, str(req, k));
        }
        user.put("sdkVersion", integer(req, "sdkVersion", 0));
        user.put("appVersion", integer(req, "appVersion", 0));
        (db().collection("players").document(uid).set(user)).getResult();
        res.put("isSuccess", true);
        res.put("created", true);
        res.put("user", player(uid));
        return gson.toJson(res);
    }

    private String typedFail(Map<String, Object> res, int code, String message) {
        res.put("isSuccess", false);
        res.put("errorCode", code);
        res.put("error", message);
        return gson.toJson(res);
    }

    private static Boolean booleanOf(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsBoolean() : null;
    }

    private static long nextGuestNumber() throws FirebaseFunctionsException {
        try {
            return (db().runTransaction(t -> {
                com.google.firebase.firestore.DocumentReference ref = db().collection("counters").document("last_guest_id");
                DocumentSnapshot snap = t.get(ref);
                long next = snap.exists() && snap.getLong("gid") != null ? snap.getLong("gid") + 1 : 1L;
                Map<String, Object> counter = new HashMap<>();
                counter.put("gid", next);
                t.set(ref, counter);
                return next;
            })).getResult();
        } catch (RuntimeException e) {
            throw new FirebaseFunctionsException("ABORTED", e);
        }
    }

    // ---- editProfile

    private Object editProfile(Object data, FirebaseUser caller) throws FirebaseFunctionsException {
        requireCaller(caller);
        JsonObject req = body(data);
        Map<String, Object> res = new LinkedHashMap<>();
        String uid = str(req, "userId");
        if (!caller.getUid().equals(uid)) {
            return fail(res, UID_MISMATCH, "The request is not the signed-in player's");
        }
        Map<String, Object> user = player(uid);
        if (user == null) return fail(res, EDIT_USER_NOT_FOUND, "Player not found");
        Map<String, Object> update = new LinkedHashMap<>();
        if (Boolean.TRUE.equals(booleanOf(req, "generatePlayerName"))) {
            String name = uniqueName(str(req, "playerName") != null ? str(req, "playerName") : (String) user.get("playerName"));
            update.put("playerName", name);
            update.put("searchKey", name.toLowerCase(Locale.ROOT));
        } else if (str(req, "playerName") != null) {
            String name = str(req, "playerName");
            if (!name.matches("[a-zA-Z0-9]+") || name.length() < NAME_MIN || name.length() > NAME_MAX) {
                return fail(res, EDIT_INVALID_NAME, "Invalid player name");
            }
            if (nameTaken(name, uid)) return fail(res, EDIT_NAME_TAKEN, "Player name already exists");
            update.put("playerName", name);
            update.put("searchKey", name.toLowerCase(Locale.ROOT));
        }
        for (String k : new String[]{"avatarId", "playerImg", "countryCode", "fcmToken", "gameData"}) {
            if (str(req, k) != null) update.put(k, str(req, k));
        }
        if (req.has("sdkVersion")) update.put("sdkVersion", integer(req, "sdkVersion", 0));
        if (req.has("appVersion")) update.put("appVersion", integer(req, "appVersion", 0));
        (db().collection("players").document(uid).set(update, SetOptions.merge())).getResult();
        res.put("isSuccess", true);
        res.put("user", player(uid));
        return gson.toJson(res);
    }

    private String fail(Map<String, Object> res, int code, String message) {
        res.put("isSuccess", false);
        res.put("errorCode", code);
        res.put("message", message);
        return gson.toJson(res);
    }

    // ---- deleteAccount

    private Object deleteAccount(Object data, FirebaseUser caller) throws FirebaseFunctionsException {
        requireCaller(caller);
        JsonObject req = body(data);
        Map<String, Object> res = new LinkedHashMap<>();
        String uid = str(req, "userId");
        if (!caller.getUid().equals(uid)) {
            res.put("isSuccess", false);
            res.put("message", "The request is not the signed-in player's");
            return gson.toJson(res);
        }
        for (QueryDocumentSnapshot friend : (db().collection("players/" + uid + "/friends").get()).getResult()) {
            (friend.getReference().delete()).getResult();
        }
        (db().collection("players").document(uid).delete()).getResult();
        (caller.delete()).getResult();
        res.put("isSuccess", true);
        res.put("message", "Account deleted");
        return gson.toJson(res);
    }

    // ---- getPlayerProfile

    private Object getPlayerProfile(Object data, FirebaseUser caller) throws FirebaseFunctionsException {
        JsonObject req = body(data);
        Map<String, Object> res = new LinkedHashMap<>();
        String playerId = str(req, "playerId");
        Map<String, Object> user = playerId == null ? null : player(playerId);
        if (user == null && playerId != null) {
            // A bot the matchmaker served (a recent player after a bot game) has a profile too.
            DocumentSnapshot bot = (db().collection(MatchmakingApi.BOTS).document(playerId).get()).getResult();
            if (bot.exists()) user = new LinkedHashMap<>(bot.getData());
        }
        if (user == null) {
            res.put("isSuccess", false);
            res.put("message", "Player not found");
            return gson.toJson(res);
        }
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("uid", playerId);
        profile.put("pn", user.get("playerName"));
        profile.put("pi", user.get("playerImg"));
        profile.put("ai", user.get("avatarId"));
        profile.put("cc", user.get("countryCode"));
        profile.put("sv", user.get("sdkVersion"));
        profile.put("pt", user.get("playerType"));
        profile.put("fc", user.get("followersCount"));
        profile.put("fgc", user.get("followingCount"));
        // The player's lifetime row and ranks on the leaderboards (LeaderboardApi) and unlocked badges.
        long bestWeek = 0, bestMonth = 0;
        for (QueryDocumentSnapshot d : (db().collection("leaderboard_scores").whereEqualTo("uid", playerId).get()).getResult()) {
            String board = d.getString("board");
            long rank = LeaderboardApi.rankOf(board, playerId);
            if (board.equals(LeaderboardApi.board("lifetime", LeaderboardApi.LIFETIME, 0, 0))) {
                profile.put("sc", d.get("score"));
                profile.put("wc", d.get("wCnt"));
                profile.put("lc", d.get("lCnt"));
                profile.put("dc", d.get("dCnt"));
                profile.put("rn", rank);
            } else if (board.startsWith("weekly/")) {
                bestWeek = bestWeek == 0 ? rank : Math.min(bestWeek, rank);
            } else if (board.startsWith("monthly/")) {
                bestMonth = bestMonth == 0 ? rank : Math.min(bestMonth, rank);
            }
        }
        profile.put("bWRn", bestWeek);
        profile.put("bMRn", bestMonth);
        List<Long> badges = new ArrayList<>();
        for (QueryDocumentSnapshot d : (db().collection("badges").whereEqualTo("uid", playerId).get()).getResult()) {
            if (d.getLong("status") == BadgesApi.UNLOCKED) badges.add(d.getLong("badgeId"));
        }
        profile.put("bg", badges);
        res.put("isSuccess", true);
        res.put("message", "");
        res.put("profile", profile);
        return gson.toJson(res);
    }
}
