/*
 * Recomposes one of three screens from captured arguments. screenType 0 selects a badge detail
 * popup, 1 a buddy celebration, and any other value a leaderboard. invoke receives the composer
 * and an Integer flags value and forwards them with the stored items, callback, position and
 * total. The List-and-HostState constructor always sets type 1, and the other constructor takes
 * the type as its last argument.
 */
package unnamed;

import com.selrivio.inappmarket.ui.screen.badges.BadgeDetailPopupKt;
import com.selrivio.inappmarket.ui.screen.leaderboard.LeaderBoardScreenKt;
import com.selrivio.inappmarket.ui.screen.playerprofile.BuddyCelebrationKt;

import java.util.List;

public final class ScreenContentFunction implements BinaryFunction2 {
    public final Object items;
    public final Object callback;
    /**
     * position and total are forwarded unchanged as ints to whichever screen function is chosen.
     */
    public final int position;
    public final int total;

    public final int screenType;

    /**
     * The callback is declared as SignalListenerBase but cast in invoke to UnaryFunction or
     * Action, so it must match the screen the flag selects.
     */
    public ScreenContentFunction(Object items, int position, SignalListenerBase callback, int total, int flag) {
        super();
        this.screenType = flag;
        this.items = items;
        this.position = position;
        this.callback = callback;
        this.total = total;
    }

    public ScreenContentFunction(List items, HostState callback, int position, int total) {
        super();
        this.screenType = 1;
        this.items = items;
        this.callback = callback;
        this.position = position;
        this.total = total;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        switch (this.screenType) {
            default:
                {
                    List entries = (List) this.items;
                    UnaryFunction onSelect = (UnaryFunction) this.callback;
                    Composer localComposer = (Composer) composer;
                    // flags is unboxed from Integer, so a null value throws NullPointerException.
                    int localFlags = (Integer) flags;
                    return LeaderBoardScreenKt.recomposeLeaderBoard(
                            entries, this.position,
                            onSelect,
                            this.total,
                            localComposer,
                            localFlags
                    );
                }
            case 0:
                {
                    Ready badge = (Ready) this.items;
                    Action callbackAction = (Action) this.callback;
                    Composer localComposer = (Composer) composer;
                    int localFlags = (Integer) flags;
                    return BadgeDetailPopupKt.recomposeBadgeDetail(
                            badge, this.position, callbackAction, this.total,
                            localComposer,
                            localFlags
                    );
                }
            case 1:
                {
                    List buddies = (List) this.items;
                    HostState hostState = (HostState) this.callback;
                    Composer localComposer = (Composer) composer;
                    int localFlags = (Integer) flags;
                    // This screen takes the HostState before position and total, unlike the other
                    // two screens, which take position before the callback.
                    return BuddyCelebrationKt.recomposeBuddyCelebration(
                            buddies,
                            hostState,
                            this.position, this.total,
                            localComposer,
                            localFlags
                    );
                }
        }
    }
}
