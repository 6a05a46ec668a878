/*
 * An Action bound to a field transform and a cross-sell campaign. invoke returns the
 * campaign-click result when kind is 0, and the more-games-click result for any other kind.
 */
package unnamed;

import com.selrivio.sdk.xsell.XsellPlacementCampaign;
import com.selrivio.sdk.xsell.XsellViewsKt;

public final class XsellCampaignSupplier implements Action {

    /**
     * Any value other than 0 selects the more-games branch.
     */
    public final int kind;
    public final FieldTransform source;
    public final XsellPlacementCampaign campaign;

    public XsellCampaignSupplier(FieldTransform fieldTransform, XsellPlacementCampaign xsellPlacementCampaign, int kind) {
        this.kind = kind;
        this.source = fieldTransform;
        this.campaign = xsellPlacementCampaign;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return XsellViewsKt.onCampaignClick(this.source, this.campaign);
            default:
                return XsellViewsKt.onMoreGamesClick(this.source, this.campaign);
        }
    }
}
