/*
 * A dashboard Callback holding a mode index. Each call passes its params unchanged to a new
 * NewGameCallback built for the same activity and index.
 */
package unnamed;

import com.selrivio.checkers.model.Callback;
import com.selrivio.checkers.view.activity.DashboardActivity;

/**
 * A dashboard action for a game mode; kind 4, the second option of the resume-or-new-game popup,
 * starts a new game of the mode (NewGameCallback).
 */
public final class IndexedAction implements Callback {
    public final int index;
    public final int kind;
    public final DashboardActivity activity;

    public IndexedAction(int index, int kind, DashboardActivity activity) {
        this.index = index;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void call(Object... params) {
        new NewGameCallback(activity, index).call(params);
    }
}
