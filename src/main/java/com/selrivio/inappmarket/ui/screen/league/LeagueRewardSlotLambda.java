/*
 * Holds a reward slot with its label, seed, host state, handler, assets and flags. When invoked
 * with a Composer and an Integer, it forwards them unchanged to topRewardCardComposable at kind 0,
 * or to topRewardCardRecomposable at any other kind.
 */
package com.selrivio.inappmarket.ui.screen.league;

import unnamed.BinaryFunction2;
import unnamed.Composer;
import unnamed.HostState;
import unnamed.RewardSlotHandler;

public final class LeagueRewardSlotLambda implements BinaryFunction2 {
    public final int kind;
    public final LeagueRewardSlotUi reward;
    public final String label;
    public final long seed;
    public final HostState state;
    public final RewardSlotHandler callback;
    public final LeagueLiveAssets assets;
    public final int flags;

    public LeagueRewardSlotLambda(LeagueRewardSlotUi leagueRewardSlotUi, String str, long j, HostState hostState, RewardSlotHandler handler, LeagueLiveAssets leagueLiveAssets, int i, int kind) {
        this.kind = kind;
        this.reward = leagueRewardSlotUi;
        this.label = str;
        this.seed = j;
        this.state = hostState;
        this.callback = handler;
        this.assets = leagueLiveAssets;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // Both branches pass the same fields in the same order, so kind changes only which
        // function receives them. The only casts are on the two invoke arguments.
        switch (this.kind) {
            case 0:
                return LeagueScreenKt.topRewardCardComposable(this.reward, this.label, this.seed, this.state, this.callback, this.assets, this.flags, (Composer) p0, (Integer) p1);
            default:
                return LeagueScreenKt.topRewardCardRecomposable(this.reward, this.label, this.seed, this.state, this.callback, this.assets, this.flags, (Composer) p0, (Integer) p1);
        }
    }
}
