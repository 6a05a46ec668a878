// Stand-in for the cross-sell side of the game server's productSync: when the request asks for
// cross-sell (xsellEnabled), the store's answer also carries "xsellPlacements", the more-games
// placement (7) listing the SDK's other games as its Client enum names them (id and name). This
// server is checkers', so checkers itself is left out. No package names: the code names none.
package com.selrivio.server;

import static com.selrivio.server.GameServer.body;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrivio.sdk.entity.Client;

import java.util.HashMap;
import java.util.Map;

final class XsellApi implements GameServer.Api {
    static final String MORE_GAMES = "7";

    private final GameServer.Handler productSync;

    XsellApi(GameServer.Handler productSync) {
        this.productSync = productSync;
    }

    @Override
    public Map<String, GameServer.Handler> handlers() {
        Map<String, GameServer.Handler> h = new HashMap<>();
        h.put("productSync", (data, caller) -> {
            Object answer = productSync.handle(data, caller);
            JsonObject request = body(data);
            if (!request.has("xsellEnabled") || request.get("xsellEnabled").isJsonNull()
                    || !request.get("xsellEnabled").getAsBoolean()) {
                return answer;
            }
            JsonObject response = JsonParser.parseString(String.valueOf(answer)).getAsJsonObject();
            JsonObject placements = new JsonObject();
            placements.add(MORE_GAMES, moreGames());
            response.add("xsellPlacements", placements);
            return response.toString();
        });
        return h;
    }

    private static JsonArray moreGames() {
        JsonArray campaigns = new JsonArray();
        for (Client client : Client.values()) {
            if (client == Client.CHECKERS) continue;
            JsonObject app = new JsonObject();
            app.addProperty("appId", client.getId());
            app.addProperty("name", client.getDisplayName());
            JsonObject texts = new JsonObject();
            texts.add("en", new JsonObject());
            JsonObject campaign = new JsonObject();
            campaign.addProperty("campaignId", "more_games_" + client.getId());
            campaign.add("destApp", app);
            campaign.addProperty("templateId", 0);
            campaign.add("texts", texts);
            campaigns.add(campaign);
        }
        return campaigns;
    }
}
