/*
 * Keeps a player profile, two long values and a fraction. When invoked with a Composer and an
 * Integer, it passes them to gameStatsRows when kind is 0, or to rankStatsRows for any other kind.
 */
package com.selrivio.inappmarket.ui.screen.playerprofile;

import unnamed.BinaryFunction2;
import unnamed.Composer;

public final class PlayerProfilePopupLambda implements BinaryFunction2 {
    public final int kind;
    public final PlayerProfileUi profile;
    public final long foreground;
    public final long background;
    public final float fraction;

    /**
     * Kind is the last parameter. No flags value is kept, so neither composable receives one
     * beyond the Integer passed to invoke.
     */
    public PlayerProfilePopupLambda(PlayerProfileUi playerProfileUi, long foreground, long background, float f, int i) {
        this.kind = i;
        this.profile = playerProfileUi;
        this.foreground = foreground;
        this.background = background;
        this.fraction = f;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // No stored field needs a cast here, since both branches take the same typed profile, long
        // values and fraction.
        switch (this.kind) {
            case 0: {
                PlayerProfileUi playerProfileUi = this.profile;
                long foreground = this.foreground;
                long background = this.background;
                float f = this.fraction;
                return PlayerProfilePopupKt.gameStatsRows(playerProfileUi, foreground, background, f, (Composer) p0, (Integer) p1);
            }
            default: {
                PlayerProfileUi playerProfileUi = this.profile;
                long foreground = this.foreground;
                long background = this.background;
                float f = this.fraction;
                return PlayerProfilePopupKt.rankStatsRows(playerProfileUi, foreground, background, f, (Composer) p0, (Integer) p1);
            }
        }
    }
}
