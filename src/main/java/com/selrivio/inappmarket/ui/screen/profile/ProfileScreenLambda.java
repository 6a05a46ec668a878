/*
 * Holds the captured arguments for two profile-screen sections and replays them when invoked with
 * a composer and change flags. Each constructor fixes kind and decides what first and second hold.
 * The stats constructor stores two StatsBlockUi blocks for statsBlockPairContent. The products
 * constructor stores ImmutableProducts and a nested content function for productsSectionContent.
 * The three long values, the assets, the layout action and the flags pass through unchanged.
 */
package com.selrivio.inappmarket.ui.screen.profile;

import unnamed.Composer;
import unnamed.BinaryFunction2;
import unnamed.Action;

public final class ProfileScreenLambda implements BinaryFunction2 {
    public final int kind;
    public final Object first;
    public final long valueA;
    public final long valueB;
    public final long valueC;
    public final ProfileAssets assets;
    public final Action layout;
    public final Object second;
    public final int flags;

    /**
     * Sets kind to 1, so invoke takes the default branch and casts first back to ImmutableProducts
     * and second back to BinaryFunction2.
     */
    public ProfileScreenLambda(ImmutableProducts immutableProducts, long valueA, long valueB, long valueC, ProfileAssets profileAssets, Action action, BinaryFunction2 content, int flags) {
        this.kind = 1;
        this.first = immutableProducts;
        this.valueA = valueA;
        this.valueB = valueB;
        this.valueC = valueC;
        this.assets = profileAssets;
        this.layout = action;
        this.second = content;
        this.flags = flags;
    }

    /**
     * Sets kind to 0; both blocks are kept in first and second and must be StatsBlockUi for the
     * casts in invoke to succeed.
     */
    public ProfileScreenLambda(StatsBlockUi firstBlock, StatsBlockUi secondBlock, long valueA, long valueB, long valueC, ProfileAssets profileAssets, Action action, int flags) {
        this.kind = 0;
        this.first = firstBlock;
        this.second = secondBlock;
        this.valueA = valueA;
        this.valueB = valueB;
        this.valueC = valueC;
        this.assets = profileAssets;
        this.layout = action;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Any kind other than 0 is handled as the products section, and the constructors only ever
        // produce 0 or 1.
        switch (this.kind) {
            case 0:
                return ProfileScreenKt.statsBlockPairContent(
                        (StatsBlockUi) this.first,
                        (StatsBlockUi) this.second,
                        this.valueA,
                        this.valueB,
                        this.valueC,
                        this.assets,
                        this.layout,
                        this.flags,
                        (Composer) composerArg,
                        ((Integer) changedArg).intValue());
            default:
                return ProfileScreenKt.productsSectionContent(
                        (ImmutableProducts) this.first,
                        this.valueA,
                        this.valueB,
                        this.valueC,
                        this.assets,
                        this.layout,
                        (BinaryFunction2) this.second,
                        this.flags,
                        (Composer) composerArg,
                        ((Integer) changedArg).intValue());
        }
    }
}
