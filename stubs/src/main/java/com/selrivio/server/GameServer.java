// Stand-in for the game's own server API (the Cloud Functions behind SDKRequest): each callable
// name is handled here, on this device, against the in-memory Firestore / Realtime Database.
package com.selrivio.server;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.functions.FirebaseFunctionsException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GameServer {
    /** One request of the API: reads the call's data, does the work, returns the response. */
    public interface Handler {
        Object handle(Object data, FirebaseUser caller) throws FirebaseFunctionsException;
    }

    private static final Map<String, Handler> HANDLERS = new HashMap<>();

    static {
        register(new MatchmakingApi());
    }

    static {
        register(new AccountApi());
    }

    static {
        register(new StoreApi());
    }

    static {
        register(new LeaderboardApi());
        register(new SocialApi());
        register(new BadgesApi());
        register(new XsellApi(HANDLERS.get("productSync")));
    }

    private GameServer() {
    }

    static void register(Api api) {
        HANDLERS.putAll(api.handlers());
    }

    public static Object handle(String name, Object data, FirebaseUser caller) throws FirebaseFunctionsException {
        Handler handler = HANDLERS.get(name);
        if (handler == null) {
            throw new FirebaseFunctionsException("NOT_FOUND: no function " + name);
        }
        return handler.handle(data, caller);
    }

    /** The value the server keeps at a Realtime Database path that nothing has written yet, or null. */
    public static Object initialValue(List<String> path) {
        return MatchmakingApi.initialValue(path);
    }

    /** A group of requests of the API. */
    interface Api {
        Map<String, Handler> handlers();
    }

    /** A request's body as the JSON object the Apis read; anything else is an invalid argument. */
    static JsonObject body(Object data) throws FirebaseFunctionsException {
        try {
            return JsonParser.parseString(String.valueOf(data)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new FirebaseFunctionsException("INVALID_ARGUMENT: the body is no JSON object");
        }
    }
}
