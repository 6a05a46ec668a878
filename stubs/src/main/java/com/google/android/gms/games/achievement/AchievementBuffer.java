// Stand-in (see PlayGamesSdk): the loaded achievements; release() frees nothing here.
package com.google.android.gms.games.achievement;

import androidx.annotation.NonNull;

import com.google.android.gms.games.PlayGamesStandIn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AchievementBuffer implements Iterable<Achievement> {
    private final List<Achievement> items = new ArrayList<>();

    public AchievementBuffer(List<PlayGamesStandIn.Entry> entries) {
        for (PlayGamesStandIn.Entry e : entries) {
            items.add(new Achievement() {
                public String getAchievementId() { return e.id; }
                public int getState() { return e.unlocked ? STATE_UNLOCKED : STATE_REVEALED; }
                public int getType() { return e.incremental ? TYPE_INCREMENTAL : TYPE_STANDARD; }
                public int getTotalSteps() { return e.totalSteps; }
                public int getCurrentSteps() { return e.currentSteps; }
            });
        }
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Here the achievements stay readable after release, whereas a real buffer must not be used
     * once it is released.
     */
    public void release() {}

    @NonNull
    @Override
    public Iterator<Achievement> iterator() {
        return items.iterator();
    }
}
