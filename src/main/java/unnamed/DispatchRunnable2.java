/*
 * Packages one deferred call to an ad-network or Crashlytics routine as a Runnable. The
 * constructors store a target, two arguments, a boolean and a kind, and run casts the stored
 * objects back and calls the routine that the kind selects. Kinds 0 to 4 go to AppLovin's event
 * service, Crashlytics persistence, ironSource, Vungle and an ironSource controller. Kinds 5 to 9
 * and any other value call AppLovin listener helpers with the flag first. Because the arguments
 * are held as Object, a kind that does not match the stored values fails with ClassCastException
 * only when run executes.
 */
package unnamed;

import android.util.Log;

import com.applovin.impl.sdk.EventServiceImpl;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdExpirationListener;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.ironsource.D3;
import com.ironsource.Va;

import java.util.Map;

public final class DispatchRunnable2 implements Runnable {
    public final Object target;
    public final Object arg1;
    public final Object arg2;

    /**
     * 0 is the event service, 1 Crashlytics non-fatal persistence, 2 ironSource Va, 3 Vungle, 4
     * the ironSource controller, 5 to 9 specific AppLovin callbacks, and every other value the
     * AppLovin failure helper p.
     */
    public final int dispatchKind;

    public final boolean flag;

    /**
     * Always builds kind 4; the two strings are passed to l in arg1, arg2 order after the flag.
     */
    public DispatchRunnable2(com.ironsource.sdk.controller.v.s target, boolean flag, String arg1, String arg2) {
        super();
        this.dispatchKind = 4;
        this.target = target;
        this.flag = flag;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    /**
     * Always builds kind 3. The parameter order differs from the call's order: run passes arg2
     * before arg1.
     */
    public DispatchRunnable2(com.vungle.ads.internal.network.r target,
                             com.vungle.ads.internal.network.q arg2,
                             String arg1, boolean flag) {
        super();
        this.dispatchKind = 3;
        this.target = target;
        this.arg2 = arg2;
        this.arg1 = arg1;
        this.flag = flag;
    }

    /**
     * General form for the other kinds; the caller must give a kind whose casts in run match the
     * supplied target and arguments.
     */
    public DispatchRunnable2(Object target,
                             Object arg1,
                             Object arg2,
                             boolean flag, int dispatchKind) {
        super();
        this.dispatchKind = dispatchKind;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.flag = flag;
    }

    /**
     * Same as the general constructor, with the flag first; the stored fields and the dispatch are
     * identical.
     */
    public DispatchRunnable2(boolean flag,
                             Object target,
                             Object arg1,
                             Object arg2, int dispatchKind) {
        super();
        this.dispatchKind = dispatchKind;
        this.flag = flag;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void run() {
        int kind = this.dispatchKind;
        Object localArgs2 = this.arg2;
        Object localArgs1 = this.arg1;
        Object localTarget = this.target;
        boolean localFlag = this.flag;
        switch (kind) {
            case 0:
                EventServiceImpl.a((EventServiceImpl) localTarget, (String) localArgs1, (Map) localArgs2, localFlag);
                return;
            case 1:
                {
                    // Writes the non-fatal event through the recorder's persistence, using the
                    // session id from the metadata and passing the flag through. A debug line is
                    // logged only when the Crashlytics tag is loggable at level 3.
                    NonFatalRecorder recorder = (NonFatalRecorder) localTarget;
                    LogEvent event = (LogEvent) localArgs1;
                    EventMeta meta = (EventMeta) localArgs2;
                    if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                        Log.d("FirebaseCrashlytics", "disk worker: log non-fatal event to persistence", null);
                    }
                    ((PersistenceWriter) recorder.persistence).persistNonFatalEvent(event, meta.sessionId, localFlag);
                    return;
                }
            case 2:
                Va.a.b((com.ironsource.p0) localTarget, (String) localArgs1, (D3) localArgs2, localFlag);
                return;
            case 3:
                com.vungle.ads.internal.network.r.a((com.vungle.ads.internal.network.r) localTarget,
                        (com.vungle.ads.internal.network.q) localArgs2, (String) localArgs1, localFlag);
                return;
            case 4:
                com.ironsource.sdk.controller.v.s.l((com.ironsource.sdk.controller.v.s) localTarget, localFlag, (String) localArgs1, (String) localArgs2);
                return;
            case 5:
                com.applovin.impl.x2.H(localFlag, (MaxAdExpirationListener) localTarget, (MaxAd) localArgs1, (MaxAd) localArgs2);
                return;
            case 6:
                com.applovin.impl.x2.d(localFlag, (MaxRewardedAdListener) localTarget, (MaxAd) localArgs1, (MaxReward) localArgs2);
                return;
            case 7:
                com.applovin.impl.x2.J(localFlag, (MaxNativeAdListener) localTarget, (String) localArgs1, (MaxError) localArgs2);
                return;
            case 8:
                com.applovin.impl.x2.G(localFlag, (MaxAdListener) localTarget, (MaxAd) localArgs1, (MaxError) localArgs2);
                return;
            case 9:
                com.applovin.impl.x2.K(localFlag, (MaxNativeAdListener) localTarget, (MaxNativeAdView) localArgs1, (MaxAd) localArgs2);
                return;
            // Reached by any kind outside 0 to 9, including negative values.
            default:
                com.applovin.impl.x2.p(localFlag, (MaxAdListener) localTarget, (String) localArgs1, (MaxError) localArgs2);
                return;
        }
    }
}
