/*
 * Gives each notification channel a numeric id and the notification group it belongs to, and both
 * constants here report the DEFAULT group. valueOf(int) looks a channel up in a table built once
 * at class load, and returns null for an unknown id such as 3.
 */
package com.selrivio.sdk.notification;

import java.util.HashMap;
import java.util.Map;

public enum SDKNotificationChannel {

    DEFAULT(1) {
        @Override
        public SDKNotificationGroup notificationGroup() {
            return SDKNotificationGroup.DEFAULT;
        }
    },
    ONLINE_INVITE(2) {
        @Override
        public SDKNotificationGroup notificationGroup() {
            return SDKNotificationGroup.DEFAULT;
        }
    };

    private static final Map<Integer, SDKNotificationChannel> channels = new HashMap<>();
    private final int id;

    public int id() {
        return this.id;
    }

    SDKNotificationChannel(int id) {
        this.id = id;
    }

    public static SDKNotificationChannel valueOf(int id) {
        return channels.get(id);
    }

    public abstract SDKNotificationGroup notificationGroup();

    static {
        for (SDKNotificationChannel e : values()) {
            // A duplicate id fails class loading instead of overwriting the earlier entry.
            if (channels.get(e.id) != null) {
                throw new RuntimeException("Duplicate id: " + e.id);
            }

            channels.put(e.id, e);
        }
    }
}
