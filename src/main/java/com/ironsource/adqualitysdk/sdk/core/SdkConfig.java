package com.ironsource.adqualitysdk.sdk.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SdkConfig {

    public String clickUrl;
    public String trackingUrl;
    public String version;
    public String packageName;

    public boolean useWebView;
    public boolean debugMode;
    public boolean reportErrors;
    public boolean cacheEnabled;
    public boolean autoStart;
    public boolean retryOnFail;
    public boolean logEvents;

    public List<Object> blockedHosts = new ArrayList<>();
    public List<Object> allowedHosts = new ArrayList<>();
    public List<Object> redirectRules = new ArrayList<>();
    public List<Object> extraRules = new ArrayList<>();

    public SdkConfig(JSONObject json) {
        clickUrl = json.optString(StringFog.decrypt("", ""));
        trackingUrl = json.optString(StringFog.decrypt("", ""));
        packageName = json.optString(StringFog.decrypt("", ""));
        useWebView = json.optBoolean(StringFog.decrypt("", ""));
        json.optBoolean(StringFog.decrypt("", ""));
        version = json.optString(StringFog.decrypt("", ""));
        debugMode = json.optBoolean(StringFog.decrypt("", ""));
        reportErrors = json.optBoolean(StringFog.decrypt("", ""));
        cacheEnabled = json.optBoolean(StringFog.decrypt("", ""));
        autoStart = json.optBoolean(StringFog.decrypt("", ""), true);
        retryOnFail = json.optBoolean(StringFog.decrypt("", ""));
        logEvents = json.optBoolean(StringFog.decrypt("", ""), true);

        JSONArray blocked = json.optJSONArray(StringFog.decrypt("", ""));
        List<Object> blockedObj = null;

        if (blocked != null) {
            blockedObj = new ArrayList<>();

            for (int i = 0; i < blocked.length(); i++) {
                Object o = blocked.opt(i);

                if (o != null) {
                    blockedObj.add(o);
                }
            }
        }

        if (blockedObj != null){
            blockedHosts = blockedObj;
        }

        JSONArray allowed = json.optJSONArray(StringFog.decrypt("", ""));
        List<Object> allowedObj = null;

        if (allowed != null) {
            allowedObj = new ArrayList<>();

            for (int i = 0; i < allowed.length(); i++) {
                Object o = allowed.opt(i);

                if (o != null) {
                    allowedObj.add(o);
                }
            }
        }

        if (allowedObj != null) {
            allowedHosts = allowedObj;
        }

        JSONArray rrules = json.optJSONArray(StringFog.decrypt("", ""));
        List<Object> rrulesObj = null;

        if (rrules != null) {
            rrulesObj = new ArrayList<>();

            for (int i = 0; i < rrules.length(); i++) {
                Object o = rrules.opt(i);

                if (o != null) {
                    rrulesObj.add(o);
                }
            }
        }

        if (rrulesObj != null) {
            redirectRules = rrulesObj;
        }

        JSONArray extra = json.optJSONArray(StringFog.decrypt("", ""));
        List<Object> extraObj = null;

        if (extra != null) {
            extraObj = new ArrayList<>();

            for (int i = 0; i < extra.length(); i++) {
                Object o = extra.opt(i);

                if (o != null) {
                    extraObj.add(o);
                }
            }
        }

        if (extraObj != null) {
            extraRules = extraObj;
        }
    }

    public SdkConfig() {

    }
}
