package com.ironsource.adqualitysdk.sdk.core;

import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdConfig2 extends BaseConfig {

    public String token;
    public String name;
    public String label;

    public AdConfig2(JSONObject json) {
        name = json.optString(StringFog.decrypt("", ""));
        label = json.optString(StringFog.decrypt("", ""));
        token = json.optString(StringFog.decrypt("", ""));
        id = json.optString(StringFog.decrypt("", ""));
        loaded = false;

        hasFilter = (!TextUtils.isEmpty(json.optString(StringFog.decrypt("", ""))) ||
                json.optBoolean(StringFog.decrypt("", "")) ||
                json.optBoolean(StringFog.decrypt("", "")));
        enabledByDefault = json.optBoolean(StringFog.decrypt("", ""));

        secure = json.optBoolean(StringFog.decrypt("", ""));
        entries = TextUtils.isEmpty(json.optString(StringFog.decrypt("", ""))) ? null :
                Arrays.asList(json.optString(StringFog.decrypt("", "")).split(StringFog.decrypt("", "")));

        active = json.optBoolean(StringFog.decrypt("", ""), true);
        enabled = false;

        debug = json.optBoolean(StringFog.decrypt("", ""));
        verbose = json.optBoolean(StringFog.decrypt("", ""));

        JSONArray arr = json.optJSONArray(StringFog.decrypt("", ""));
        List<Object> objects = null;

        if (arr != null) {
            objects = new ArrayList<>();

            for (int i = 0; i < arr.length(); i++) {
                Object o = arr.opt(i);

                if (o != null) {
                    objects.add(o);
                }
            }
        }

        if (objects != null) {
            items = objects;
        }
    }

    public AdConfig2() {

    }
}
