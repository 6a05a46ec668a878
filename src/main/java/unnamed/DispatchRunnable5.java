/*
 * Runnable that stores four untyped arguments and, when run, casts them and forwards them to one
 * of two static SDK callbacks chosen by type: a Vungle ad call or an AppLovin ad-view event call.
 */
package unnamed;

import android.content.Context;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.sdk.AppLovinAd;

public final class DispatchRunnable5 implements Runnable {
   public final int type;
   public final Object arg1, arg2, arg3, arg4;

   public DispatchRunnable5(Object arg1, Object arg2, Object arg3, Object arg4, int type) {
      this.type = type;
      this.arg1 = arg1;
      this.arg2 = arg2;
      this.arg3 = arg3;
      this.arg4 = arg4;
   }

   @Override
   public final void run() {
      // Only type 0 takes the Vungle path; every other type value, including negatives, goes to
      // the AppLovin call, and a wrong argument type fails at run time with ClassCastException.
      switch (this.type) {
         // vungle
         case 0:
            com.vungle.ads.internal.w2.a((com.vungle.ads.internal.w2) this.arg1, (Context) this.arg2, (String) this.arg3, (AdCallback) this.arg4);
         break;
         // applovin
         default:
            com.applovin.impl.x2.q((AppLovinAdViewEventListener) this.arg1, (AppLovinAd) this.arg2, (AppLovinAdView) this.arg3, (AppLovinAdViewDisplayErrorCode) this.arg4);
         break;
      }
   }
}
