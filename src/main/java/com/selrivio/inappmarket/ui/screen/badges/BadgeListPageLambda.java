/*
 * Defers one of two badge-list builders until a scope object arrives. Kind 0 passes the items,
 * seed, assets and callback to badgeListItems with the argument cast to ItemListScope. Any other
 * kind passes them to badgeListPage with the argument cast to PageScope.
 */
package com.selrivio.inappmarket.ui.screen.badges;

import java.util.List;

import unnamed.ClickCallback;
import unnamed.FieldTransform;
import unnamed.ItemListScope;
import unnamed.PageScope;

public final class BadgeListPageLambda implements FieldTransform {
    public final int kind;
    public final List items;
    public final long seed;
    public final BadgeListAssets assets;
    public final ClickCallback callback;

    /**
     * Kind comes last in the parameter list but is stored first. The argument later given to
     * invoke must match the scope type that kind selects.
     */
    public BadgeListPageLambda(List list, long j, BadgeListAssets badgeListAssets, ClickCallback callback, int i) {
        this.kind = i;
        this.items = list;
        this.seed = j;
        this.assets = badgeListAssets;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                ClickCallback callback = this.callback;
                BadgeListAssets badgeListAssets = this.assets;
                return BadgeListScreenKt.badgeListItems(this.items, this.seed, badgeListAssets, callback, (ItemListScope) obj);
            }
            default: {
                ClickCallback callback = this.callback;
                BadgeListAssets badgeListAssets = this.assets;
                return BadgeListScreenKt.badgeListPage(this.items, this.seed, badgeListAssets, callback, (PageScope) obj);
            }
        }
    }
}
