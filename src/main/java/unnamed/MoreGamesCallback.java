/*
 * A one-argument callback bound to a loader, where mode picks the action: mode 0 passes a List to
 * emitLoadedCampaigns and any other mode passes a Boolean to loadOrWaitForLists.
 */
package unnamed;

import com.selrivio.sdk.xsell.MoreGamesLoader;

import java.util.List;

public final class MoreGamesCallback implements FieldTransform {
    public final int mode;
    public final MoreGamesLoader loader;

    public MoreGamesCallback(MoreGamesLoader loader, int mode) {
        this.mode = mode;
        this.loader = loader;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                return MoreGamesLoader.emitLoadedCampaigns(this.loader, (List) obj);
            default:
                return MoreGamesLoader.loadOrWaitForLists(this.loader, (Boolean) obj);
        }
    }
}
