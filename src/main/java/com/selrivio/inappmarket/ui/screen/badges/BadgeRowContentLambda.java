/*
 * Captures one row's arguments and, when invoked with a Composer and an Integer, calls one of
 * three badge row composables. Each receives the item, key, assets, click callback and flags in
 * that order. Kind 0 casts item to UnlockedBadgeRowUi for unlockedBadgeRowComposable, and kind 1
 * casts it to BadgeRowUi for badgeRowComposable. Every other value casts it to
 * ImmutableUnlockedBadges for unlockedBadgesComposable.
 */
package com.selrivio.inappmarket.ui.screen.badges;

import unnamed.BinaryFunction2;
import unnamed.ClickCallback;
import unnamed.Composer;

public final class BadgeRowContentLambda implements BinaryFunction2 {
    public final int kind;
    /**
     * Typed only as Object because its real class depends on kind. A wrong pairing fails with
     * ClassCastException inside invoke, not at construction.
     */
    public final Object item;
    public final long key;
    public final BadgeListAssets assets;
    public final ClickCallback onClick;
    public final int flags;

    public BadgeRowContentLambda(Object obj, long j, BadgeListAssets badgeListAssets, ClickCallback onClick, int i, int kind) {
        this.kind = kind;
        this.item = obj;
        this.key = j;
        this.assets = badgeListAssets;
        this.onClick = onClick;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // Any kind other than 0 or 1, such as 2 or -1, falls to the default branch and calls
        // unlockedBadgesComposable.
        switch (this.kind) {
            case 0: {
                UnlockedBadgeRowUi unlockedBadgeRowUi = (UnlockedBadgeRowUi) this.item;
                long j = this.key;
                BadgeListAssets badgeListAssets = this.assets;
                ClickCallback onBadgeClick = this.onClick;
                int i = this.flags;
                return BadgeListScreenKt.unlockedBadgeRowComposable(unlockedBadgeRowUi, j, badgeListAssets, onBadgeClick, i, (Composer) p0, (Integer) p1);
            }
            case 1: {
                BadgeRowUi badgeRowUi = (BadgeRowUi) this.item;
                long j = this.key;
                BadgeListAssets badgeListAssets = this.assets;
                ClickCallback onBadgeClick = this.onClick;
                int i = this.flags;
                return BadgeListScreenKt.badgeRowComposable(badgeRowUi, j, badgeListAssets, onBadgeClick, i, (Composer) p0, (Integer) p1);
            }
            default: {
                ImmutableUnlockedBadges immutableUnlockedBadges = (ImmutableUnlockedBadges) this.item;
                long j = this.key;
                BadgeListAssets badgeListAssets = this.assets;
                ClickCallback onBadgeClick = this.onClick;
                int i = this.flags;
                return BadgeListScreenKt.unlockedBadgesComposable(immutableUnlockedBadges, j, badgeListAssets, onBadgeClick, i, (Composer) p0, (Integer) p1);
            }
        }
    }
}
