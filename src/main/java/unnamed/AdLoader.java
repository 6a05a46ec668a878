/*
 * Declares the ad operations a loader offers: creating and getting a banner, loading and showing
 * an ad for a placement, and receiving input events.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.InputEvent;
import android.view.View;

public interface AdLoader {
    PendingResult createBanner(Context context);

    PendingResult getBanner();

    String getPlacement();

    PendingResult loadAd(Context context, String placement, View view, Activity activity);

    void onInputEvent(InputEvent event);

    PendingResult showAd(Context context, String placement, View view, Activity activity);
}
