/*
 * Returns a zero-argument value chosen by the id fixed at construction: a fresh object, a
 * constant, null, or the result of a factory call. Branches that construct an object return a new
 * instance on every call, so callers do not share them. Id 22 throws every time instead of
 * returning a value.
 */
package unnamed;

import com.selrivio.inappmarket.ui.screen.waitingroom.WaitingRoomScreenKt;
import com.selrivio.inappmarket.ui.screen.whatsnew.SocialWhatsNewPopupKt;
import com.selrivio.sdk.client.signin.v2.SignInManagerV2;
import com.selrivio.sdk.xsell.XsellHosts;
import com.inmobi.media.Ve;
import com.inmobi.media.Yc;

public final class ValueSupplier2 implements ZeroArgFunction {
    /**
     * Set once at construction, so every call on one instance takes the same branch.
     */
    public final int id;

    /**
     * The first argument is discarded; only the id affects behavior.
     */
    public ValueSupplier2(Object ignored, int i) {
        this.id = i;
    }

    public ValueSupplier2(int i) {
        this.id = i;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return SignInManagerV2.newClientRequestId();
            case 1:
                return SocialWhatsNewPopupKt.createInitialState();
            case 2:
                return new DpValue(0.0f);
            case 3:
                return null;
            case 4:
                return null;
            case 5:
                return NeutralValue.INSTANCE;
            case 6:
                return new IntOffset(0L);
            case 7:
                return new IntOffset(0L);
            case 8:
                return StaticEntry.INSTANCE;
            case 9:
                return new StateHolder();
            case 10:
                return Ve.a();
            case 11:
                return Ve.e();
            case 12:
                return Ve.d();
            case 13:
                return Ve.i();
            case 14:
                return Ve.b();
            case 15:
                return Ve.c();
            case 16:
                return Ve.f();
            case 17:
                return Ve.g();
            case 18:
                return Ve.h();
            case 19:
                return WaitingRoomScreenKt.createScreenState();
            case 20:
                return WaitingRoomScreenKt.createOverlayState();
            case 21:
                return new IntHolder(0);
            case 22:
                // This id never yields a value; every call throws IllegalStateException with this
                // message.
                throw new IllegalStateException("Expedited WorkRequests require a Worker to provide an implementation for `getForegroundInfo()`");
            case 23:
                return XsellHosts.defaultHosts();
            case 24:
                return Yc.a();
            case 25:
                return com.inmobi.media.aa.b();
            case 26:
                return com.inmobi.media.bp.a();
            case 27:
                return com.inmobi.media.dp.a();
            case 28:
                return com.inmobi.media.e.a();
            // Any id without its own case, such as 29 or -1, lands here.
            default:
                return com.inmobi.media.fh.a();
        }
    }
}
