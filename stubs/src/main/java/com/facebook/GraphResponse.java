// Stand-in for the Facebook SDK's GraphResponse.
package com.facebook;

import org.json.JSONArray;
import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject object;
    private final JSONArray array;

    GraphResponse(JSONObject object, JSONArray array) {
        this.object = object;
        this.array = array;
    }

    public JSONObject getJSONObject() {
        return object;
    }

    public JSONArray getJSONArray() {
        return array;
    }
}
