/*
 * Packs many one-argument conversions into one callback, with the kind chosen at construction
 * selecting which branch invoke runs. Depending on kind, invoke unwraps a Context, describes an ad
 * entry or source, or forwards an SDK result. Other kinds wrap a list in an ArgFunction with a
 * per-kind code, or produce keys and content types for badge and avatar rows. A few kinds just
 * return the shared UnitValue.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

import com.selrivio.SelriVioSDK;
import com.selrivio.ads.AdUtils;
import com.selrivio.badges.model.BadgeData;
import com.selrivio.badges.view.BadgeRevealPopupHost;
import com.selrivio.inappmarket.ui.screen.badges.BadgeCategoryRowUi;
import com.selrivio.inappmarket.ui.screen.badges.BadgeListScreenKt;
import com.selrivio.inappmarket.ui.screen.badges.BadgeRowUi;
import com.selrivio.inappmarket.ui.screen.badges.UnlockedBadgeRowUi;
import com.selrivio.inappmarket.ui.screen.profile.AvatarRowUi;
import com.selrivio.inappmarket.ui.screen.profile.popup.AvatarSelectionPopupKt;

import java.util.List;
import java.util.Map;

public final class MappingFunction implements ValueCallback {
    /**
     * Fixed for the instance: 0 to 28 each pick a case, and any other value falls through to the
     * BadgeData branch.
     */
    public final int kind;

    public MappingFunction(int i) {
        this.kind = i;
    }

    @Override // unnamed.ValueCallback
    public final Object invoke(Object obj) {
        int i = this.kind;
        UnitValue unit = UnitValue.INSTANCE;
        switch (i) {
            case 0:
                Context context = (Context) obj;
                // getClass() is called only for its null check, so a null context throws
                // NullPointerException before the instanceof test; a context that is not a wrapper
                // yields null.
                context.getClass();
                return context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
            case 1:
                return AdUtils.describeAdapterStatus((Map.Entry) obj);
            case 2:
                return AdUtils.describeSource((AdSource) obj);
            case 3:
                return SelriVioSDK.logWarmUpFailure((Exception) obj);
            case 4:
                return SelriVioSDK.connectGGAchievementsResult((Boolean) obj);
            // The Long is unboxed only so that null fails; the result is always UnitValue.
            case 5:
                ((Long) obj).longValue();
                return unit;
            // True for any Element that is not a SkippedElement.
            case 6:
                return Boolean.valueOf(!(((Element) obj) instanceof SkippedElement));
            // Kinds 7 to 17 each wrap the list with a fixed ArgFunction code that does not follow
            // kind order (kind 7 uses 4, kind 9 uses 0), and getClass() rejects a null list.
            case 7:
                List list = (List) obj;
                list.getClass();
                return new ArgFunction(list, 4);
            case 8:
                List list2 = (List) obj;
                list2.getClass();
                return new ArgFunction(list2, 10);
            case 9:
                List list3 = (List) obj;
                list3.getClass();
                return new ArgFunction(list3, 0);
            case 10:
                List list4 = (List) obj;
                list4.getClass();
                return new ArgFunction(list4, 6);
            case 11:
                List list5 = (List) obj;
                list5.getClass();
                return new ArgFunction(list5, 2);
            case 12:
                List list6 = (List) obj;
                list6.getClass();
                return new ArgFunction(list6, 3);
            case 13:
                List list7 = (List) obj;
                list7.getClass();
                return new ArgFunction(list7, 9);
            case 14:
                List list8 = (List) obj;
                list8.getClass();
                return new ArgFunction(list8, 5);
            case 15:
                List list9 = (List) obj;
                list9.getClass();
                return new ArgFunction(list9, 1);
            case 16:
                List list10 = (List) obj;
                list10.getClass();
                return new ArgFunction(list10, 8);
            case 17:
                List list11 = (List) obj;
                list11.getClass();
                return new ArgFunction(list11, 7);
            // A non-null argument of another type fails the cast with ClassCastException;
            // otherwise the value is ignored and UnitValue is returned.
            case 18:
                SharedViewModel sharedViewModel = (SharedViewModel) obj;
                return unit;
            case 19:
                // Returns the argument unchanged, cast to ResultValue.
                return (ResultValue) obj;
            // Kinds 20 to 28 delegate to the avatar popup and badge list helpers, each taking one
            // row type and returning its key or content type.
            case 20:
                return AvatarSelectionPopupKt.avatarLazyKey((AvatarRowUi) obj);
            case 21:
                return BadgeListScreenKt.unlockedBadgeKey((UnlockedBadgeRowUi) obj);
            case 22:
                return BadgeListScreenKt.unlockedBadgeContentType((UnlockedBadgeRowUi) obj);
            case 23:
                return BadgeListScreenKt.unlockedBadgeGridKey((UnlockedBadgeRowUi) obj);
            case 24:
                return BadgeListScreenKt.badgeRowKey((BadgeRowUi) obj);
            case 25:
                return BadgeListScreenKt.badgeRowContentType((BadgeRowUi) obj);
            case 26:
                return BadgeListScreenKt.categoryRowKey((BadgeCategoryRowUi) obj);
            case 27:
                return BadgeListScreenKt.categoryRowContentType((BadgeCategoryRowUi) obj);
            case 28:
                return BadgeListScreenKt.unlockedBadgeGridContentType((UnlockedBadgeRowUi) obj);
            // Reached for kind 29 and for every unlisted kind, including negative ones.
            default:
                return BadgeRevealPopupHost.revealKey((BadgeData) obj);
        }
    }
}
