/*
 * Builds a store listing link for a package and tries the market scheme before the web address.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens an app's Play Store listing, in the store app or else in the browser. */
public final class AppLinks {
    private AppLinks() {
    }

    /** The campaign goes into the listing's install referrer (utm_campaign). */
    public static void openStoreListing(Context context, String packageName, String campaign) {
        // The utm string is encoded whole, so campaign xyz becomes referrer=utm_campaign%3Dxyz and
        // its = cannot split the outer query.
        String query = "id=" + packageName + "&referrer=" + Uri.encode("utm_campaign=" + campaign);
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?" + query)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?" + query)));
        }
    }
}
