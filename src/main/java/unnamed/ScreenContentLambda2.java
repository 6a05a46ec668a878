/*
 * Function object that replays one of three composable screen calls with arguments captured at
 * construction. Each constructor sets variant to 0, 1 or 2 and stores its arguments in arg0 to
 * arg3 and the two int fields. invoke switches on variant, casts the fields back and calls the
 * player profile popup, the match result tab content or the cross-sell app list. It passes along
 * the composer and the int it receives.
 */
package unnamed;

import com.selrivio.inappmarket.ui.screen.friends.FriendsSearchScreenKt;
import com.selrivio.inappmarket.ui.screen.matchresult.OnlineMatchResultTabKt;
import com.selrivio.inappmarket.ui.screen.matchresult.OnlineMatchResultViewState;
import com.selrivio.sdk.entity.Client;
import com.selrivio.sdk.entity.PlayerInfo;
import com.selrivio.sdk.xsell.XsellViewsKt;

import java.util.List;

public final class ScreenContentLambda2 implements BinaryFunction2 {
    /**
     * Picks the branch in invoke; any value other than 0 or 1 takes the default branch, which
     * expects the fields set by the list constructor.
     */
    public final int variant;
    public final int changed;
    public final int changed1;
    public final Object arg0;
    public final Object arg1;
    public final SignalListenerBase arg2;
    public final Object arg3;

    /**
     * Stores first in arg2 and second in arg1. invoke reads arg2 before arg1, so the popup still
     * gets first, second and third in constructor order.
     */
    public ScreenContentLambda2(PlayerInfo playerInfo, int i, ZeroArgFunction first, ZeroArgFunction second, ZeroArgFunction third, int i2) {
        this.variant = 0;
        this.arg0 = playerInfo;
        this.changed = i;
        this.arg2 = first;
        this.arg1 = second;
        this.arg3 = third;
        this.changed1 = i2;
    }

    public ScreenContentLambda2(OnlineMatchResultViewState state, Client client, ZeroArgFunction action, Modifier modifier, int i, int i2) {
        this.variant = 1;
        this.arg0 = state;
        this.arg1 = client;
        this.arg2 = action;
        this.arg3 = modifier;
        this.changed = i;
        this.changed1 = i2;
    }

    /**
     * Same crossed storage as the player constructor: first goes to arg2 and second to arg1, and
     * invoke restores the original order.
     */
    public ScreenContentLambda2(List list, OneArgFunction first, OneArgFunction second, Modifier modifier, int i, int i2) {
        this.variant = 2;
        this.arg0 = list;
        this.arg2 = first;
        this.arg1 = second;
        this.arg3 = modifier;
        this.changed = i;
        this.changed1 = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0: {
                ZeroArgFunction zeroArgFunction = (ZeroArgFunction) this.arg2;
                ZeroArgFunction zeroArgFunction2 = (ZeroArgFunction) this.arg1;
                ZeroArgFunction zeroArgFunction3 = (ZeroArgFunction) this.arg3;
                // The second argument must be a non-null Integer; unboxing null throws
                // NullPointerException.
                int i = (Integer) obj2;
                return FriendsSearchScreenKt.showSearchPlayerProfilePopup((PlayerInfo) this.arg0, this.changed, zeroArgFunction, zeroArgFunction2, zeroArgFunction3, this.changed1, (Composer) obj, i);
            }
            case 1: {
                OnlineMatchResultViewState state = (OnlineMatchResultViewState) this.arg0;
                Client client = (Client) this.arg1;
                ZeroArgFunction zeroArgFunction = (ZeroArgFunction) this.arg2;
                Modifier modifier = (Modifier) this.arg3;
                int i = (Integer) obj2;
                // Unlike variant 0, both captured ints come after the modifier here, in
                // constructor order.
                return OnlineMatchResultTabKt.matchResultTabContent(state, client, zeroArgFunction, modifier, this.changed, this.changed1, (Composer) obj, i);
            }
            default: {
                List list = (List) this.arg0;
                OneArgFunction oneArgFunction = (OneArgFunction) this.arg2;
                OneArgFunction oneArgFunction2 = (OneArgFunction) this.arg1;
                Modifier modifier = (Modifier) this.arg3;
                int i = (Integer) obj2;
                return XsellViewsKt.xsellAppList(list, oneArgFunction, oneArgFunction2, modifier, this.changed, this.changed1, (Composer) obj, i);
            }
        }
    }
}
