/*
 * Defers one of 27 fixed calls until run is invoked, so the call can be handed to an executor or
 * thread as a plain Runnable. The dispatchId chooses the call, and the three stored objects are
 * cast to that call's parameter types only when it runs. A wrong pairing of id and objects
 * therefore fails with ClassCastException at run time, not at construction. The general
 * constructor stores its arguments in order, while the two dedicated constructors fix ids 0 and 7
 * and lay out the fields to suit how those cases read them.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.sdk.AppLovinPostbackListener;
import com.inmobi.unifiedId.InMobiUnifiedIdInterface;
import com.ironsource.rb$a;
import com.ironsource.ze$d;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.LevelPlayInitRequest;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

import org.json.JSONObject;

public final /* synthetic */ class DispatchTask3 implements Runnable {

    /**
     * Selects the branch in run. Values 0 to 25 have their own case, and every other value,
     * including 26, runs the default branch.
     */
    public final /* synthetic */ int dispatchId;

    public final Object first;

    public final /* synthetic */ Object third;

    public final /* synthetic */ Object second;

    /**
     * Stores obj, obj2 and obj3 as first, second and third. For most ids, run passes them in that
     * same order, so the caller must supply them in the target method's parameter order.
     */
    public /* synthetic */ DispatchTask3(Object obj, Object obj2, Object obj3, int i) {
        this.dispatchId = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final void run() {
        // The fields are copied to locals once, and each case then casts them to the types its
        // target expects.
        int n = this.dispatchId;
        Object obj = this.third;
        Object obj2 = this.second;
        Object obj3 = this.first;
        switch (n) {
            case 0:
                // This case passes first, third, second. That matches the id-0 constructor, which
                // stores its arguments so the target receives them in the constructor's own order.
                com.microsoft.clarity.g.h0.b((Action) obj3, (FieldTransform) obj, (Action) obj2);
                return;
            case 1:
                com.vungle.ads.internal.load.i.a((com.vungle.ads.internal.load.j) obj3,
                        (com.vungle.ads.internal.model.i3) obj2, (com.vungle.ads.internal.network.o) obj);
                return;
            case 2:
                com.applovin.impl.i2.b((com.applovin.impl.i2) obj3, (com.applovin.impl.h2) obj2, (List) obj);
                return;
            case 3:
                com.applovin.impl.k4.f((com.applovin.impl.k4) obj3, (View) obj2, (List) obj);
                return;
            case 4:
                com.applovin.impl.k4.a((com.applovin.impl.k4) obj3, (String) obj2, (Runnable) obj);
                return;
            case 5:
                ((dramerex.m03) obj3).a((HashMap) obj2, (Context) obj);
                return;
            case 6:
                com.inmobi.media.m1.a((com.inmobi.media.m1) obj3, (com.inmobi.media.xi) obj2, (String) obj);
                return;
            case 7:
                // This case passes second, first, third, which suits the id-7 constructor storing
                // the media object in second.
                com.inmobi.media.m1.a((com.inmobi.media.m1) obj2, (Action) obj3, (FieldTransform) obj);
                return;
            case 8:
                com.inmobi.media.nl.b((InMobiUnifiedIdInterface) obj3, (JSONObject) obj2, (Error) obj);
                return;
            case 9:
                // The third object is passed uncast, so any type is accepted there.
                com.applovin.impl.sdk.o.a((com.applovin.impl.sdk.o) obj3, (Long) obj2, obj);
                return;
            case 10:
                com.applovin.impl.q7.b((com.applovin.impl.sdk.l) obj3, (String) obj2, (com.applovin.impl.sdk.ad.b) obj);
                return;
            case 11:
                com.applovin.impl.q8.d((com.applovin.impl.q8) obj3, (com.applovin.impl.sdk.network.e) obj2,
                        (AppLovinPostbackListener) obj);
                return;
            case 12:
                com.ironsource.rb.d((Context) obj3, (LevelPlayInitRequest) obj2, (LevelPlayInitListener) obj);
                return;
            case 13:
                com.ironsource.rb.e((com.ironsource.ne) obj3, (LevelPlayInitListener) obj2, (com.ironsource.ne) obj);
                return;
            case 14:
                rb$a.c((LevelPlayInitListener) obj3, (com.ironsource.e5) obj2, (com.ironsource.ne) obj);
                return;
            case 15:
                com.applovin.impl.s8.b((WebView) obj3, (String) obj2, (com.applovin.impl.x4) obj);
                return;
            case 16:
                com.applovin.impl.u5.e((com.applovin.impl.u5) obj3, (com.applovin.impl.i5) obj2,
                        (com.applovin.impl.h5.a) obj);
                return;
            case 17:
                com.ironsource.sdk.controller.v.b((com.ironsource.sdk.controller.v) obj3, (Context) obj2,
                        (CountDownLatch) obj);
                return;
            case 18:
                com.inmobi.media.va.a((com.inmobi.media.va) obj3, (com.inmobi.media.xi) obj2, (Context) obj);
                return;
            case 19:
                com.inmobi.media.va.a((com.inmobi.media.va) obj3, (com.inmobi.media.h1) obj2, (Context) obj);
                return;
            case 20:
                com.applovin.impl.x2.I((MaxAdReviewListener) obj3, (String) obj2, (MaxAd) obj);
                return;
            case 21:
                com.applovin.impl.x4.e((com.applovin.impl.x4) obj3, (Executor) obj2, (com.applovin.impl.x4.b) obj);
                return;
            case 22:
                com.applovin.impl.y1.a((com.applovin.impl.y1) obj3, (com.applovin.impl.b) obj2, (com.applovin.impl.x4) obj);
                return;
            case 23:
                com.ironsource.z2.R((com.ironsource.z2) obj3, (View) obj2, (FrameLayout.LayoutParams) obj);
                return;
            case 24:
                com.ironsource.za.l((LevelPlayAdInfo) obj3, (LevelPlayAdError) obj2, (com.ironsource.za) obj);
                return;
            case 25:
                ze$d.b((com.ironsource.ze) obj3, (Context) obj2, (com.ironsource.le) obj);
                return;
            // Reached for id 26 and for any id without a case.
            default:
                ze$d.c((com.ironsource.ze) obj3, (com.ironsource.ne) obj2, (com.ironsource.d9) obj);
                return;
        }
    }

    /**
     * Fixes id 0. The fields are placed so that case 0, which reads first, third, second, calls
     * its target with (action, fieldTransform, action2).
     */
    public /* synthetic */ DispatchTask3(Action action, FieldTransform fieldTransform, Action action2) {
        this.dispatchId = 0;
        this.first = action;
        this.third = fieldTransform;
        this.second = action2;
    }

    /**
     * Fixes id 7. The media object goes into second because case 7 passes second first, giving the
     * call (media, action, fieldTransform).
     */
    public DispatchTask3(com.inmobi.media.m1 media, Action action, FieldTransform fieldTransform) {
        this.dispatchId = 7;
        this.second = media;
        this.first = action;
        this.third = fieldTransform;
    }
}
