/*
 * Holds a target, an int argument and a kind code, and runs the matching static call only when
 * invoke is called, so one Producer class stands in for several deferred actions. The kind decides
 * both how the target is cast and which call receives the argument.
 */
package unnamed;

import com.selrivio.GameRootActivity;
import com.selrivio.inappmarket.ui.screen.profile.ProfileViewModel;
import com.selrivio.inappmarket.ui.screen.profile.popup.ImageSelectionPopupKt;
import com.selrivio.sdk.client.multiplayer.game.BotGamePlayManagerV5;
import com.selrivio.sdk.client.signin.LegacyIdentityCore;
import com.selrivio.sdk.xsell.CrossSell;
import com.selrivio.sdk.xsell.XsellPlacement;

/**
 * Defers one of several calls that take a target and an int argument; the kind picks the call.
 */
public final class DelegatingSupplier implements Producer {
    /**
     * Selects the branch in invoke: 0 to 4 each pick one named call, and any other value falls
     * through to the item lookup.
     */
    public final int kind;
    public final Object target;
    public final int argument;

    /**
     * Parameter order is argument, kind, target, which differs from the field order.
     */
    public DelegatingSupplier(int argument, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        int i = kind;
        int localCopy = argument;
        Object receiver = target;
        // A target whose runtime type does not fit the cast for its kind throws ClassCastException
        // when invoke runs, not at construction.
        switch (i) {
            case 0:
                return BotGamePlayManagerV5.momentReply((BotGamePlayManagerV5) receiver, localCopy);
            case 1:
                return CrossSell.selectAllCampaigns((XsellPlacement) receiver, localCopy);
            case 2:
                return GameRootActivity.acceptInvitation(localCopy, (GameRootActivity) receiver);
            case 3:
                return ImageSelectionPopupKt.selectImage((ProfileViewModel) receiver, localCopy);
            case 4:
                return LegacyIdentityCore.resolveIfCurrent((LegacyIdentityCore) receiver, localCopy);
            default:
                // Reads the StateHolder's state as an ItemStore and returns the item at the
                // argument index; for example kind 7 with argument 2 returns itemAt(2).
                return ((ItemStore) ((StateHolder) receiver).state).items.itemAt(localCopy);
        }
    }
}
