// Stand-in for Microsoft Clarity (session analytics): keeps the user id, the custom tags and the
// custom events the app sends, in memory, instead of uploading them.
package com.microsoft.clarity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Clarity {
    private static String customUserId;
    private static final Map<String, String> tags = new LinkedHashMap<>();
    private static final List<String> events = new ArrayList<>();

    private Clarity() {
    }

    public static synchronized boolean setCustomUserId(String userId) {
        if (userId == null || userId.isEmpty()) return false;
        customUserId = userId;
        return true;
    }

    public static synchronized boolean setCustomTag(String key, String value) {
        if (key == null || key.isEmpty()) return false;
        tags.put(key, value);
        return true;
    }

    public static synchronized boolean sendCustomEvent(String value) {
        if (value == null || value.isEmpty()) return false;
        events.add(value);
        return true;
    }
}
