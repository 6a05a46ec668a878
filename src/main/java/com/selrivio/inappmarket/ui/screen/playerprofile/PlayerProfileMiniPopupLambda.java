/*
 * Holds a player profile, a badge set, two long values, a fraction and flags, and calls one of two
 * profile composables when invoked with a Composer and an Integer. The constructor used fixes
 * kind. The one taking a MiniPlayerProfileUi sets 1 and leads to playerProfileCounts. The one
 * taking a HostState sets 0 and leads to playerProfileSectionCards. Each constructor sets kind and
 * miniProfile together, so the cast in invoke matches what was stored.
 */
package com.selrivio.inappmarket.ui.screen.playerprofile;

import java.util.Set;

import unnamed.BinaryFunction2;
import unnamed.Composer;
import unnamed.HostState;

public final class PlayerProfileMiniPopupLambda implements BinaryFunction2 {
    public final int kind;
    public final PlayerProfileUi profile;
    // Holds a HostState when kind is 0, otherwise a MiniPlayerProfileUi.
    public final Object miniProfile;
    public final Set badges;
    public final long foreground;
    public final long background;
    public final float fraction;
    public final int flags;

    /**
     * Takes the mini profile second, right after the profile, whereas the other constructor takes
     * its HostState after the two long values.
     */
    public PlayerProfileMiniPopupLambda(PlayerProfileUi playerProfileUi, MiniPlayerProfileUi miniPlayerProfileUi, Set set, long foreground, long background, float f, int i) {
        this.kind = 1;
        this.profile = playerProfileUi;
        this.miniProfile = miniPlayerProfileUi;
        this.badges = set;
        this.foreground = foreground;
        this.background = background;
        this.fraction = f;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.kind) {
            case 0: {
                PlayerProfileUi playerProfileUi = this.profile;
                HostState hostState = (HostState) this.miniProfile;
                Set set = this.badges;
                long foreground = this.foreground;
                long background = this.background;
                float f = this.fraction;
                int i = this.flags;
                // Here the HostState follows background, while playerProfileCounts receives the
                // mini profile right after the profile. The two calls do not share an argument
                // order.
                return PlayerProfilePopupKt.playerProfileSectionCards(playerProfileUi, set, foreground, background, hostState, f, i, (Composer) p0, (Integer) p1);
            }
            default: {
                PlayerProfileUi playerProfileUi = this.profile;
                MiniPlayerProfileUi miniPlayerProfileUi = (MiniPlayerProfileUi) this.miniProfile;
                Set set = this.badges;
                long foreground = this.foreground;
                long background = this.background;
                float f = this.fraction;
                int i = this.flags;
                return PlayerProfilePopupKt.playerProfileCounts(playerProfileUi, miniPlayerProfileUi, set, foreground, background, f, i, (Composer) p0, (Integer) p1);
            }
        }
    }

    public PlayerProfileMiniPopupLambda(PlayerProfileUi playerProfileUi, Set set, long foreground, long background, HostState hostState, float f, int i) {
        this.kind = 0;
        this.profile = playerProfileUi;
        this.badges = set;
        this.foreground = foreground;
        this.background = background;
        this.miniProfile = hostState;
        this.fraction = f;
        this.flags = i;
    }
}
