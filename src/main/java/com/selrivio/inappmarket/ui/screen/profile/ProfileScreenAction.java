/*
 * Stores the arguments for one profile-screen section so that a later two-argument call can render
 * it through ProfileScreenKt. The same eight fields serve two sections. Kind 0 treats target as
 * ImmutableBadges and calls badgesSectionContent. Any other kind treats target as StatsBlockUi and
 * calls statsBlockContent. The captured values are forwarded in the same order, followed by the
 * composer and the change flags unboxed from the second argument.
 */
package com.selrivio.inappmarket.ui.screen.profile;

import unnamed.Composer;
import unnamed.BinaryFunction2;
import unnamed.Action;

public final class ProfileScreenAction implements BinaryFunction2 {
    public final int kind;
    /**
     * Typed only as Object, so its runtime type must match kind, or the cast in invoke throws
     * ClassCastException.
     */
    public final Object target;
    public final long valueA;
    public final long valueB;
    public final long valueC;
    public final ProfileAssets assets;
    public final Action layout;
    public final int index;

    public ProfileScreenAction(Object target, long valueA, long valueB, long valueC, ProfileAssets profileAssets, Action layout, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.valueA = valueA;
        this.valueB = valueB;
        this.valueC = valueC;
        this.assets = profileAssets;
        this.layout = layout;
        this.index = index;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                return ProfileScreenKt.badgesSectionContent(
                        (ImmutableBadges) this.target,
                        this.valueA,
                        this.valueB,
                        this.valueC,
                        this.assets,
                        this.layout,
                        this.index,
                        (Composer) composerArg,
                        ((Integer) changedArg).intValue());
            default:
                return ProfileScreenKt.statsBlockContent(
                        (StatsBlockUi) this.target,
                        this.valueA,
                        this.valueB,
                        this.valueC,
                        this.assets,
                        this.layout,
                        this.index,
                        (Composer) composerArg,
                        ((Integer) changedArg).intValue());
        }
    }
}
