// Stand-in (see PlayGamesSdk): the state of the local Play Games account. Tests and the start
// command read it, and may define achievements (incremental total) before the app sends them.
package com.google.android.gms.games;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PlayGamesStandIn {
    private PlayGamesStandIn() {}

    /** Whether the player is signed in to Play Games; signIn() signs in unless declined. */
    public static volatile boolean authenticated;
    /** When true, the interactive sign-in is declined. */
    public static volatile boolean declineSignIn;

    /** One achievement of the account. */
    public static final class Entry {
        public final String id;
        public boolean incremental;
        public int totalSteps;
        public int currentSteps;
        public boolean unlocked;

        Entry(String id) {
            this.id = id;
        }
    }

    private static final Map<String, Entry> ENTRIES = new LinkedHashMap<>();

    /** Declares an achievement as the Play Console would; incremental when totalSteps > 0. */
    public static synchronized void define(String id, int totalSteps) {
        Entry e = entry(id);
        e.incremental = totalSteps > 0;
        e.totalSteps = Math.max(totalSteps, 0);
    }

    static synchronized Entry entry(String id) {
        Entry e = ENTRIES.get(id);
        if (e == null) {
            e = new Entry(id);
            ENTRIES.put(id, e);
        }
        return e;
    }

    static synchronized void unlock(String id) {
        Entry e = entry(id);
        e.unlocked = true;
        if (e.incremental) e.currentSteps = e.totalSteps;
    }

    /** Steps never go down, as on Play Games; reaching the total unlocks. Returns true when it unlocked now. */
    static synchronized boolean setSteps(String id, int steps) {
        Entry e = entry(id);
        // Unlike Play Games, which rejects steps for a standard achievement, this stub turns it
        // into an incremental one. With no total defined (totalSteps 0), it then never unlocks by
        // steps.
        if (!e.incremental) {
            e.incremental = true;
        }
        if (steps > e.currentSteps) e.currentSteps = steps;
        if (e.totalSteps > 0 && e.currentSteps >= e.totalSteps && !e.unlocked) {
            e.unlocked = true;
            return true;
        }
        return false;
    }

    /** A copy of the account's achievements, in the order they were first seen. */
    public static synchronized List<Entry> achievements() {
        List<Entry> copy = new ArrayList<>();
        for (Entry e : ENTRIES.values()) {
            Entry c = new Entry(e.id);
            c.incremental = e.incremental;
            c.totalSteps = e.totalSteps;
            c.currentSteps = e.currentSteps;
            c.unlocked = e.unlocked;
            copy.add(c);
        }
        return copy;
    }

    public static synchronized void reset() {
        ENTRIES.clear();
        authenticated = false;
        declineSignIn = false;
    }
}
