/*
 * A callback bound to a difficulty-selection activity. Closing it forwards to the activity's
 * onThemeChanged. Invoking it opens a download link through a chooser, falls back to a store
 * listing if launching throws, and then logs an analytics click event.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.selrivio.checkers.model.Callback;
import com.selrivio.checkers.view.activity.DifficultySelectionActivity;

public final class IndianCheckersDownloadListener implements Callback, ActivityCallbackTarget {

    public final DifficultySelectionActivity activity;

    public IndianCheckersDownloadListener(DifficultySelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose() {
        activity.onThemeChanged();
    }

    @Override
    public void call(Object... data) {
        // The call arguments are ignored; the activity itself serves as the launch context.
        Context context = activity;
        try {
            Uri uri = Uri.parse("https://downloads.example/indiancheckers");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(Intent.createChooser(intent, "Open link"));
        } catch (Exception e) {
            e.printStackTrace();
            AppLinks.openStoreListing(context, "com.selrivio.sixteenbead", "indiancheckers");
        }
        // Runs after either the link launch or the fallback, so the click is logged whichever path
        // was taken.
        AppAnalytics.trackEvent("DownloadIndianCheckersClicked", "DownloadIndianCheckersClicked", "DownloadIndianCheckersClicked", "DownloadIndianCheckersClicked");
    }
}
