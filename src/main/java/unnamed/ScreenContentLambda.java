/*
 * Bundles three captured objects and a changed-bits int with a kind code, and on invoke(composer,
 * int) replays one of twenty-three composable calls picked by kind. Some constructors fix the kind
 * themselves and the rest take it from the caller, but all fill the same four fields. invoke
 * copies the fields to locals, and each switch branch casts them to the types its target expects.
 * A kind paired with the wrong arguments therefore fails with ClassCastException only when
 * invoked. Some branches return Unit, while others forward whatever their target returns.
 */
package unnamed;

import androidx.navigation.NavBackStackEntry;
import androidx.navigation.compose.NavBackStackEntryProviderKt;

import com.selrivio.badges.model.BadgeData;
import com.selrivio.inappmarket.ui.navigation.SelriVioNavigator;
import com.selrivio.inappmarket.ui.navigation.SdkNavGraph;
import com.selrivio.inappmarket.ui.screen.badges.BadgeDetailPopupKt;
import com.selrivio.inappmarket.ui.screen.friends.SelectFirstTurnPopupKt;
import com.selrivio.inappmarket.ui.screen.invitationinbox.InvitationInboxScreenKt;
import com.selrivio.inappmarket.ui.screen.invitationinbox.InvitationRowUi;
import com.selrivio.inappmarket.ui.screen.playerprofile.ClientPlayerProfilePopupTheme;
import com.selrivio.inappmarket.ui.screen.playerprofile.LeaguePlayerProfilePopupTheme;
import com.selrivio.inappmarket.ui.screen.playerprofile.SocialPlayerProfilePopupTheme;
import com.selrivio.inappmarket.ui.screen.playerprofile.popup.UnfollowWarningPopupKt;
import com.selrivio.inappmarket.ui.screen.profile.EditProfileUiState;
import com.selrivio.inappmarket.ui.screen.profile.ProfileViewModel;
import com.selrivio.inappmarket.ui.screen.profile.popup.EditProfilePopupKt;
import com.selrivio.sdk.entity.PlayerInfo;
import com.selrivio.sdk.xsell.XsellPlacementCampaign;
import com.selrivio.sdk.xsell.XsellViewsKt;

import java.util.List;

// Recomposition lambdas for several composables; kind selects which one runs
public final class ScreenContentLambda implements BinaryFunction2 {
    /**
     * Picks the switch branch in invoke. The values 0 to 21 each have a case, and any other value,
     * negative ones included, falls to the default branch.
     */
    public final int kind;
    /**
     * What each of the three object slots holds depends on kind. For example, kind 3 reads
     * thirdArg as the host state and passes it first.
     */
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    /**
     * Branches use this in one of two ways. Some OR in 1 and run it through Context2.updateBits.
     * Others pass it raw as a separate argument beside updateBits(1).
     */
    public final int changedBits;

    /**
     * The caller supplies kind, and each value is stored unchanged. The parameter order puts
     * changedBits first, unlike the field order.
     */
    public ScreenContentLambda(int changedBits, int kind, Object firstArg, Object secondArg, Object thirdArg) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.changedBits = changedBits;
    }

    /**
     * The listener lands in secondArg even though it comes third in the parameter list, so kinds
     * built this way see it as their second argument.
     */
    public ScreenContentLambda(Object firstArg, Object thirdArg, SignalListenerBase listener, int changedBits, int kind) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.thirdArg = thirdArg;
        this.secondArg = listener;
        this.changedBits = changedBits;
    }

    /**
     * The kind is fixed to 6, which passes these slots to renderToolbarHost. The fourth int
     * parameter is discarded.
     */
    public ScreenContentLambda(HostState thirdArg, ToolbarModel firstArg, FieldTransform secondArg, int unused, int changedBits) {
        this.kind = 6;
        this.thirdArg = thirdArg;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.changedBits = changedBits;
    }

    /**
     * The kind is fixed to 3, and invoke hands the slots to computeRange in the order thirdArg,
     * firstArg, secondArg.
     */
    public ScreenContentLambda(HostState thirdArg, ModalState firstArg, ComposeScope secondArg, int changedBits) {
        this.kind = 3;
        this.thirdArg = thirdArg;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.changedBits = changedBits;
    }

    /**
     * The kind is fixed to 11. The trailing int is ignored, and secondArg accepts any object
     * because computeOffset takes it untyped.
     */
    public ScreenContentLambda(ListStateHolder firstArg, Object secondArg, int changedBits, Object thirdArg, int unused) {
        this.kind = 11;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.changedBits = changedBits;
        this.thirdArg = thirdArg;
    }

    /**
     * The kind is fixed to 0, so firstArg must be a List for the cast in invoke to succeed.
     */
    public ScreenContentLambda(List firstArg, int changedBits, FieldTransform secondArg, HostState thirdArg, int unused) {
        this.kind = 0;
        this.firstArg = firstArg;
        this.changedBits = changedBits;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        Object secondArg = this.secondArg;
        int changedBits = this.changedBits;
        // Returned by the branches whose targets are called for effect, so invoke always yields a
        // non-null result on those paths.
        Unit unit = Unit.INSTANCE;
        Object thirdArg = this.thirdArg;
        Object firstArg = this.firstArg;
        switch (kind) {
            case 0:
                // The Integer in p2 is unboxed only to enforce its type, and its value is unused.
                // This branch passes updateBits(1) as the bits and sends changedBits as an
                // ordinary argument.
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                int updateBits = Context2.updateBits(1);
                ItemsRenderer.renderItems((List) firstArg, this.changedBits, (FieldTransform) secondArg, (HostState) thirdArg, composer, updateBits);
                return unit;
            case 1:
                Composer composer2 = (Composer) p1;
                ((Integer) p2).getClass();
                // ORing 1 sets the lowest bit before updateBits. For example, changedBits 6
                // becomes 7, while 7 stays 7.
                RandomUtils.applyRandom((SheetModel) firstArg, (SheetItem) secondArg, (ComposeScope) thirdArg, composer2, Context2.updateBits(changedBits | 1));
                return unit;
            case 2:
                // Returns the popup function's own result, with p2 passed through as a raw int
                // rather than recomputed bits.
                return BadgeDetailPopupKt.recomposeBadgeDetailPopup((BadgeData) firstArg, (Action) secondArg, (Action) thirdArg, this.changedBits, (Composer) p1, ((Integer) p2).intValue());
            case 3:
                Composer composer3 = (Composer) p1;
                ((Integer) p2).getClass();
                // The order thirdArg, firstArg, secondArg matches how the kind-3 constructor
                // filled the slots.
                MathUtils.computeRange((HostState) thirdArg, (ModalState) firstArg, (ComposeScope) secondArg, composer3, Context2.updateBits(changedBits | 1));
                return unit;
            case 4:
                return ClientPlayerProfilePopupTheme.closeButtonContent((ClientPlayerProfilePopupTheme) firstArg, (HostState) thirdArg, (Action) secondArg, this.changedBits, (Composer) p1, ((Integer) p2).intValue());
            case 5:
                // Unlike most branches, here the 1 is ORed in after updateBits instead of into
                // changedBits before the call.
                Composer composer4 = (Composer) p1;
                ((Integer) p2).getClass();
                ((ComposeScope) firstArg).bindScope(secondArg, thirdArg, composer4, Context2.updateBits(changedBits) | 1);
                return unit;
            case 6:
                Composer composer5 = (Composer) p1;
                ((Integer) p2).getClass();
                // The bits come from updateBits(1), and changedBits is passed last as a separate
                // value.
                ToolbarRenderer.renderToolbarHost((HostState) thirdArg, (ToolbarModel) firstArg, (FieldTransform) secondArg, composer5, Context2.updateBits(1), this.changedBits);
                return unit;
            case 7:
                Composer composer6 = (Composer) p1;
                ((Integer) p2).getClass();
                ToolbarRenderer.renderToolbar((ToolbarModel) firstArg, (HostState) thirdArg, (ComposeScope) secondArg, composer6, Context2.updateBits(changedBits | 1));
                return unit;
            case 8:
                Composer composer7 = (Composer) p1;
                ((Integer) p2).intValue();
                // Calling intValue here has the same effect as getClass elsewhere: it only forces
                // p2 to be an Integer.
                IconComposables.drawIcon((ResourceCloser) firstArg, (ResourceHandle) secondArg, (Action) thirdArg, composer7, Context2.updateBits(changedBits | 1));
                return unit;
            case 9:
                return EditProfilePopupKt.editProfileContentAt((EditProfileUiState.Visible) firstArg, (ProfileViewModel) secondArg, (Action) thirdArg, this.changedBits, (Composer) p1, ((Integer) p2).intValue());
            case 10:
                return InvitationInboxScreenKt.invitationRowContent((InvitationRowUi) firstArg, (FieldTransform) secondArg, (FieldTransform) thirdArg, this.changedBits, (Composer) p1, ((Integer) p2).intValue());
            case 11:
                Composer composer8 = (Composer) p1;
                ((Integer) p2).getClass();
                int updateBits2 = Context2.updateBits(1);
                // Reads this.secondArg directly instead of the local copy, which holds the same
                // reference.
                MathUtils.computeOffset((ListStateHolder) firstArg, this.secondArg, this.changedBits, thirdArg, composer8, updateBits2);
                return unit;
            case 12:
                Composer composer9 = (Composer) p1;
                ((Integer) p2).getClass();
                ((ItemRenderer) firstArg).renderItem(secondArg, (BinaryFunction2) thirdArg, composer9, Context2.updateBits(changedBits | 1));
                return unit;
            case 13:
                return LeaguePlayerProfilePopupTheme.invokeCloseButton((LeaguePlayerProfilePopupTheme) firstArg, (HostState) thirdArg, (Action) secondArg, this.changedBits, (Composer) p1, ((Integer) p2).intValue());
            case 14:
                Composer composer10 = (Composer) p1;
                ((Integer) p2).intValue();
                Context2.bindContext((StatsModel) firstArg, (StatsConfig) thirdArg, (FieldTransform) secondArg, composer10, Context2.updateBits(changedBits | 1));
                return unit;
            case 15:
                Composer composer11 = (Composer) p1;
                ((Integer) p2).intValue();
                // Delegates to the navigation library's LocalOwnersProvider with the back stack
                // entry, an owner provider and the content lambda in thirdArg.
                NavBackStackEntryProviderKt.LocalOwnersProvider((NavBackStackEntry) firstArg, (OwnerProvider) secondArg, (BinaryFunction2) thirdArg, composer11, Context2.updateBits(changedBits | 1));
                return unit;
            case 16:
                Composer composer12 = (Composer) p1;
                ((Integer) p2).getClass();
                ((OwnerHolder) firstArg).renderOwner(secondArg, (BinaryFunction2) thirdArg, composer12, Context2.updateBits(changedBits | 1));
                return unit;
            case 17:
                return ((SdkNavGraph.Companion) null).renderNavGraph((SdkNavGraph.Companion) firstArg, (SelriVioNavigator) secondArg, (String) thirdArg, this.changedBits, (Composer) p1, ((Integer) p2).intValue());
            case 18:
                // Both players come from the first and third slots, and the FieldTransform in
                // secondArg comes last.
                return SelectFirstTurnPopupKt.selectFirstTurnContentAt((PlayerInfo) firstArg, (PlayerInfo) thirdArg, (FieldTransform) secondArg, this.changedBits, (Composer) p1, ((Integer) p2).intValue());
            case 19:
                return SocialPlayerProfilePopupTheme.socialCloseButton((SocialPlayerProfilePopupTheme) firstArg, (HostState) thirdArg, (Action) secondArg, this.changedBits, (Composer) p1, ((Integer) p2).intValue());
            case 20:
                Composer composer13 = (Composer) p1;
                ((Integer) p2).getClass();
                ((ListRenderer) firstArg).renderList((Object[]) thirdArg, (FieldTransform) secondArg, composer13, Context2.updateBits(changedBits | 1));
                return unit;
            case 21:
                // firstArg must be a String here. Both callbacks come from the second and third
                // slots in that order.
                return UnfollowWarningPopupKt.unfollowWarningContent((String) firstArg, (Action) secondArg, (Action) thirdArg, this.changedBits, (Composer) p1, ((Integer) p2).intValue());
            default:
                // Reached for every kind without its own case. Its casts fail at runtime if the
                // slots were not filled for this popup.
                return XsellViewsKt.showXsellPopup((XsellPlacementCampaign) firstArg, (Action) secondArg, (Action) thirdArg, this.changedBits, (Composer) p1, ((Integer) p2).intValue());
        }
    }
}
