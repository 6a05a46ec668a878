/*
 * Maps notification groups to numeric ids and keeps a static id-to-constant map for reverse
 * lookup.
 */
package com.selrivio.sdk.notification;

import java.util.HashMap;
import java.util.Map;

import com.selrivio.sdk.utils.SDKLoggingHelper;

public enum SDKNotificationGroup {
    DEFAULT(1),
    ;

    private static final Map<Integer, SDKNotificationGroup> groups;

    static {
        groups = new HashMap<>();
        for (SDKNotificationGroup group : values()) {
            // On a duplicate id the loop logs and stops, so that constant and every later one are
            // left out of the map, and valueOf(int) returns null for them.
            if (groups.get(group.id()) != null) {
                SDKLoggingHelper.logException("SDKNotificationGroup", new IllegalStateException("Duplicate id: " + group.id()));
                break;
            }
            groups.put(group.id(), group);
        }
    }

    private final int id;

    SDKNotificationGroup(int id) {
        this.id = id;
    }

    /**
     * Overloads the generated valueOf(String) and returns null for an unknown id instead of
     * throwing: valueOf(1) gives DEFAULT, valueOf(2) gives null.
     */
    public static SDKNotificationGroup valueOf(int id) {
        return groups.get(id);
    }

    public int id() {
        return id;
    }
}
