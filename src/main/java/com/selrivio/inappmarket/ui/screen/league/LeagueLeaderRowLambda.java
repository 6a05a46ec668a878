/*
 * Carries the arguments for one of two league composables and forwards them when invoked with a
 * Composer and an Integer. Kind 0 reads item as a LeaderRowUi and callback as a FieldTransform for
 * leagueListRowComposable. Any other kind reads item as a StateHolder and callback as an Action
 * for timerPillComposable.
 */
package com.selrivio.inappmarket.ui.screen.league;

import com.selrivio.inappmarket.ui.screen.pastleague.LeaderRowUi;

import unnamed.Action;
import unnamed.BinaryFunction2;
import unnamed.Composer;
import unnamed.FieldTransform;
import unnamed.SignalListenerBase;
import unnamed.StateHolder;

public final class LeagueLeaderRowLambda implements BinaryFunction2 {
    public final int kind;
    public final Object item;
    public final LeagueLiveAssets assets;
    /**
     * Declared as SignalListenerBase so that either callback type fits one field. The cast in
     * invoke relies on the kind given to the constructor agreeing with what was passed.
     */
    public final SignalListenerBase callback;
    public final int index;

    public LeagueLeaderRowLambda(Object obj, LeagueLiveAssets leagueLiveAssets, SignalListenerBase analyticsListener, int i, int kind) {
        this.kind = kind;
        this.item = obj;
        this.assets = leagueLiveAssets;
        this.callback = analyticsListener;
        this.index = i;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // Only 0 is tested, so every other kind, not just 1, takes the timer pill branch.
        switch (this.kind) {
            case 0: {
                LeaderRowUi leaderRowUi = (LeaderRowUi) this.item;
                LeagueLiveAssets leagueLiveAssets = this.assets;
                FieldTransform onRowClick = (FieldTransform) this.callback;
                int i = this.index;
                return LeagueScreenKt.leagueListRowComposable(leaderRowUi, leagueLiveAssets, onRowClick, i, (Composer) p0, (Integer) p1);
            }
            default: {
                StateHolder stateHolder = (StateHolder) this.item;
                LeagueLiveAssets leagueLiveAssets = this.assets;
                Action onHourGlassMotion = (Action) this.callback;
                int i = this.index;
                return LeagueScreenKt.timerPillComposable(stateHolder, leagueLiveAssets, onHourGlassMotion, i, (Composer) p0, (Integer) p1);
            }
        }
    }
}
