// Stand-in for Microsoft Clarity (session analytics): takes the user id, the custom tags and the
// custom events the app sends as Clarity does (an empty one is refused), and keeps none of them,
// since nothing reads them back (no upload).
package com.microsoft.clarity;

public final class Clarity {
    private Clarity() {
    }

    public static boolean setCustomUserId(String userId) {
        return userId != null && !userId.isEmpty();
    }

    public static boolean setCustomTag(String key, String value) {
        return key != null && !key.isEmpty();
    }

    public static boolean sendCustomEvent(String value) {
        return value != null && !value.isEmpty();
    }
}
