/*
 * Holds the arguments for one of two badge-list composables and forwards them all when invoked
 * with a Composer and an Integer. Kind 0 treats data as a BadgeCategoryRowUi and callback as an
 * Action, and calls badgeCategoryRowComposable. Any other kind treats data as ImmutableCategories
 * and callback as a FieldTransform, and calls immutableCategoriesComposable.
 */
package com.selrivio.inappmarket.ui.screen.badges;

import unnamed.Action;
import unnamed.BinaryFunction2;
import unnamed.Composer;
import unnamed.FieldTransform;
import unnamed.SignalListenerBase;
import unnamed.StateHolder;

public final class BadgeCategoryContentLambda implements BinaryFunction2 {
    public final int kind;
    public final Object data;
    public final StateHolder state;
    public final BadgeListAssets assets;
    public final SignalListenerBase callback;
    public final int index;

    /**
     * Kind is the last parameter. The caller must pair it with data and callback of the matching
     * types, because a mismatch only shows up as a ClassCastException when invoke runs.
     */
    public BadgeCategoryContentLambda(Object object, StateHolder stateHolder, BadgeListAssets badgeListAssets, SignalListenerBase analyticsListener, int i, int kind) {
        this.kind = kind;
        this.data = object;
        this.state = stateHolder;
        this.assets = badgeListAssets;
        this.callback = analyticsListener;
        this.index = i;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.kind) {
            case 0: {
                BadgeCategoryRowUi badgeCategoryRowUi = (BadgeCategoryRowUi) this.data;
                StateHolder stateHolder = this.state;
                BadgeListAssets badgeListAssets = this.assets;
                Action onOpenPlayerProfile = (Action) this.callback;
                int i = this.index;
                return BadgeListScreenKt.badgeCategoryRowComposable(badgeCategoryRowUi, stateHolder, badgeListAssets, onOpenPlayerProfile, i, (Composer) p0, (Integer) p1);
            }
            default: {
                ImmutableCategories immutableCategories = (ImmutableCategories) this.data;
                StateHolder stateHolder = this.state;
                BadgeListAssets badgeListAssets = this.assets;
                FieldTransform analyticsListener = (FieldTransform) this.callback;
                int i = this.index;
                return BadgeListScreenKt.immutableCategoriesComposable(immutableCategories, stateHolder, badgeListAssets, analyticsListener, i, (Composer) p0, (Integer) p1);
            }
        }
    }
}
