// Stand-in for the game server's store functions (productSync, purchaseSync): they read the call's
// JSON, keep the store's catalogue and each player's wallet transactions in the in-memory Firestore,
// and answer JSON as IAMProductSyncResponse and IAMTransactionSyncResponse read it.
package com.selrivio.server;

import static com.selrivio.server.GameServer.body;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.functions.FirebaseFunctionsException;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

final class StoreApi implements GameServer.Api {
    /** Server time of the last change, so each stored change gets a later time than the one before. */
    private long lastServerTime;

    @Override
    public Map<String, GameServer.Handler> handlers() {
        Map<String, GameServer.Handler> h = new HashMap<>();
        h.put("productSync", this::productSync);
        h.put("purchaseSync", this::purchaseSync);
        return h;
    }

    private static FirebaseFirestore db() {
        return FirebaseFirestore.getInstance();
    }


    private static long number(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : 0L;
    }

    private synchronized long nextServerTime() {
        lastServerTime = Math.max(System.currentTimeMillis(), lastServerTime + 1);
        return lastServerTime;
    }

    /**
     * The catalogue's products changed after the client's lastModificationTime that its SDK
     * version can show (the "iam_products" documents hold each product's JSON).
     */
    private Object productSync(Object data, FirebaseUser caller) throws FirebaseFunctionsException {
        JsonObject request = body(data);
        long since = number(request, "lastModificationTime");
        long sdkVersion = number(request, "sdkVersion");
        JsonArray products = new JsonArray();
        for (DocumentSnapshot doc : db().collection("iam_products").get().getResult()) {
            JsonObject product = JsonParser.parseString(doc.getString("json")).getAsJsonObject();
            if (number(product, "lastModificationTime") > since && number(product, "minimumSdkVersion") <= sdkVersion) {
                products.add(product);
            }
        }
        JsonObject response = new JsonObject();
        response.addProperty("isSuccess", true);
        response.addProperty("errorMessage", "");
        response.add("productList", products);
        return response.toString();
    }

    /**
     * Stores the caller's transactions sent (by token, each with a new server time and no longer
     * pending) and answers every transaction of the caller changed after lastModificationTime.
     */
    private Object purchaseSync(Object data, FirebaseUser caller) throws FirebaseFunctionsException {
        JsonObject request = body(data);
        String userId = request.has("userId") ? request.get("userId").getAsString() : null;
        JsonObject response = new JsonObject();
        if (caller == null || !caller.getUid().equals(userId)) {
            response.addProperty("isSuccess", false);
            response.addProperty("errorMessage", "UNAUTHENTICATED");
            response.add("transactionList", new JsonArray());
            return response.toString();
        }
        if (request.has("transactionList") && request.get("transactionList").isJsonArray()) {
            for (JsonElement element : request.getAsJsonArray("transactionList")) {
                JsonObject transaction = element.getAsJsonObject();
                long serverTime = nextServerTime();
                transaction.addProperty("serverTransactionTime", serverTime);
                transaction.addProperty("upSyncPending", false);
                Map<String, Object> doc = new HashMap<>();
                doc.put("json", transaction.toString());
                doc.put("serverTime", serverTime);
                db().collection("players").document(userId).collection("iam_transactions")
                        .document(transaction.get("transactionId").getAsString()).set(doc);
            }
        }
        long since = number(request, "lastModificationTime");
        JsonArray changed = new JsonArray();
        for (DocumentSnapshot doc : db().collection("players").document(userId).collection("iam_transactions").get().getResult()) {
            Long serverTime = doc.getLong("serverTime");
            if (serverTime != null && serverTime > since) {
                changed.add(JsonParser.parseString(doc.getString("json")));
            }
        }
        response.addProperty("isSuccess", true);
        response.addProperty("errorMessage", "");
        response.add("transactionList", changed);
        return response.toString();
    }
}
