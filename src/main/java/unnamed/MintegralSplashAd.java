/*
 * Shows a loaded splash ad by adding a fresh RelativeLayout to the activity's content view. The
 * wrapped splash handler is then asked to show into that layout for the stored placement id.
 * Nothing happens when no wrapper is present.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.mbridge.msdk.out.MBSplashHandler;

public final class MintegralSplashAd extends MintegralAd {

    public String placementId;

    public MintegralSplashAd(MediationAdLoadCallback mediationAdLoadCallback, EvalContext evalContext) {
        super(mediationAdLoadCallback, evalContext);
    }

    @Override
    public final void showAd(Context context) {
        // The context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) context;
        if (this.splashWrapper != null) {
            RelativeLayout relativeLayout = new RelativeLayout(activity);
            ((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content)).addView(relativeLayout);
            SplashHandlerHolder holder = this.splashWrapper;
            String placementId = this.placementId;
            holder.getClass();
            // placementId must be set before showAd is called; a null id throws
            // NullPointerException here, after the layout has already been added.
            placementId.getClass();
            MBSplashHandler handler = (MBSplashHandler) holder.handler;
            if (handler != null) {
                handler.show(relativeLayout, placementId);
            }
        }
    }
}
