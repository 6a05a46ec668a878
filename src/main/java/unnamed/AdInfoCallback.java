/*
 * Defers a call that takes an owner and an ad-info object. The constructor captures both along
 * with an action code, and run() later hands them to one of two static methods on the owner's
 * class, chosen by that code.
 */
package unnamed;

import com.unity3d.mediation.LevelPlayAdInfo;

public final class AdInfoCallback implements Runnable {
    public final int actionType;
    public final LevelPlayAdInfo adInfo;
    public final com.ironsource.hb owner;

    public AdInfoCallback(com.ironsource.hb owner, LevelPlayAdInfo levelPlayAdInfo, int i) {
        this.actionType = i;
        this.owner = owner;
        this.adInfo = levelPlayAdInfo;
    }

    @Override
    public final void run() {
        int i = this.actionType;
        LevelPlayAdInfo levelPlayAdInfo = this.adInfo;
        com.ironsource.hb owner = this.owner;
        switch (i) {
            case 0:
                com.ironsource.hb.h(owner, levelPlayAdInfo);
                return;
            // Any code other than 0 takes this branch, so 1 and every other value behave alike.
            default:
                com.ironsource.hb.g(owner, levelPlayAdInfo);
                return;
        }
    }
}
