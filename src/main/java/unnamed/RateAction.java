/*
 * Builds both store links from the running app's own package name, so no app id is written into
 * the code.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The rate popup's "Rate us" action (kind 10, as in SwitchingCallable): opens the game's store
 * page, closes the popup, then records that the rating was given.
 */
public final class RateAction implements Function0<Unit> {
    public final int kind;
    public final Context context;
    public final Function0<Unit> onDone;

    public RateAction(int kind, Context context, Function0<Unit> onDone) {
        this.kind = kind;
        this.context = context;
        this.onDone = onDone;
    }

    @Override
    public Unit invoke() {
        String packageName = context.getPackageName();
        try {
            // An installed store app handles the market scheme. When no app can take it,
            // startActivity throws ActivityNotFoundException, and the catch below handles that.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // The web fallback needs only a browser. If that fails as well, its exception is not
            // caught and leaves invoke before the popup closes.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
        // Reached only after one of the two links has opened. onDone closes the popup before the
        // flag is written and the click event is logged.
        onDone.invoke();
        AppAnalytics.setPrefFlag(context, "PREF_RATE_GIVEN");
        AppAnalytics.trackEvent("AppRateNudgeClick_btnRate", "AppRateNudgeClick_btnRate", "AppRateNudgeClick_btnRate", "AppRateNudgeClick_btnRate");
        return Unit.INSTANCE;
    }
}
