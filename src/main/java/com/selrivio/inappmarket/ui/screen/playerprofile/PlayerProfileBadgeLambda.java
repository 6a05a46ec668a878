/*
 * Maps a PlayerProfileBadgeUi to a key: kind 0 returns badgeLazyKey for it, and any other kind
 * returns badgeKey.
 */
package com.selrivio.inappmarket.ui.screen.playerprofile;

import unnamed.FieldTransform;

public final class PlayerProfileBadgeLambda implements FieldTransform {
    public final int kind;

    public PlayerProfileBadgeLambda(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        // The cast happens before the switch, so an argument that is not a badge fails for every
        // kind.
        PlayerProfileBadgeUi badge = (PlayerProfileBadgeUi) obj;
        switch (kind) {
            case 0:
                return PlayerProfilePopupKt.badgeLazyKey(badge);
            default:
                return PlayerProfilePopupKt.badgeKey(badge);
        }
    }
}
