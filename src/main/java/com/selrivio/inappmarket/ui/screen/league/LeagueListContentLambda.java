/*
 * Stores one of two league content inputs and, when invoked with a Composer and an Integer, passes
 * it with the assets and index to the composable that kind selects. At kind 0 the input is a List
 * for rewardsStripComposable; at any other kind it is a LeagueOwnPlayerUi for
 * ownPlayerRowComposable.
 */
package com.selrivio.inappmarket.ui.screen.league;

import java.util.List;

import unnamed.BinaryFunction2;
import unnamed.Composer;

public final class LeagueListContentLambda implements BinaryFunction2 {
    public final int kind;
    /**
     * Its runtime type must match kind, because invoke casts it without checking first.
     */
    public final Object item;
    public final LeagueLiveAssets assets;
    public final int index;

    public LeagueListContentLambda(Object obj, LeagueLiveAssets leagueLiveAssets, int i, int kind) {
        this.kind = kind;
        this.item = obj;
        this.assets = leagueLiveAssets;
        this.index = i;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.kind) {
            case 0: {
                List list = (List) this.item;
                LeagueLiveAssets leagueLiveAssets = this.assets;
                int i = this.index;
                return LeagueScreenKt.rewardsStripComposable(list, leagueLiveAssets, i, (Composer) p0, (Integer) p1);
            }
            default: {
                LeagueOwnPlayerUi leagueOwnPlayerUi = (LeagueOwnPlayerUi) this.item;
                LeagueLiveAssets leagueLiveAssets = this.assets;
                int i = this.index;
                return LeagueScreenKt.ownPlayerRowComposable(leagueOwnPlayerUi, leagueLiveAssets, i, (Composer) p0, (Integer) p1);
            }
        }
    }
}
