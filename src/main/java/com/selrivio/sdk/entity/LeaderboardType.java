/*
 * Maps the numeric ids 1 to 4 to leaderboard kinds, and each kind supplies its own localized tab
 * title through tabName, read from string resources via the given Context. A static block fills an
 * id lookup table once when the class loads, and valueOf(int) reads from that table.
 */
package com.selrivio.sdk.entity;

import android.content.Context;

import com.selrivio.inappmarket.R;

import java.util.HashMap;
import java.util.Map;

public enum LeaderboardType {
    LIFETIME_LEADERBOARD(1, "LifeTime LeaderBoard") {
        @Override
        public String tabName(Context context) {
            return context.getResources().getString(R.string.leaderboard_lifetime);
        }
    },
    MONTHLY_LEADERBOARD(2, "Monthy LeaderBoard") {
        @Override
        public String tabName(Context context) {
            return context.getResources().getString(R.string.leaderboard_monthly);
        }
    },
    WEEKLY_LEADERBOARD(3, "Weekly LeaderBoard") {
        @Override
        public String tabName(Context context) {
            return context.getResources().getString(R.string.leaderboard_weekly);
        }
    },
    ELO_LEADERBOARD(4, "Elo LeaderBoard") {
        @Override
        public String tabName(Context context) {
            return context.getResources().getString(R.string.leaderboard_elo);
        }
    };

    /**
     * The static block fills this map, and because the field is declared above that block, the map
     * exists before the loop runs.
     */
    private static final Map<Integer, LeaderboardType> types = new HashMap<>();
    private int id;
    private String description;

    public int id() {
        return this.id;
    }

    LeaderboardType(int id, String description) {
        this.id = id;
        this.description = description;
    }

    /**
     * Returns null for an id that no constant has, such as 0 or 5.
     */
    public static LeaderboardType valueOf(int id) {
        return types.get(id);
    }

    public abstract String tabName(Context context);

    static {
        for (LeaderboardType e : values()) {
            // A repeated id stops class loading with a RuntimeException, so a later constant
            // cannot silently replace an earlier one.
            if (types.get(e.id) != null) {
                throw new RuntimeException("Duplicate id: " + e.id);
            }

            types.put(e.id, e);
        }
    }
}
