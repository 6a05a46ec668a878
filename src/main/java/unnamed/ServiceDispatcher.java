package unnamed;

import androidx.activity.result.ActivityResultCallback;

import com.selrivio.checkers.view.activity.DashboardActivity;

/**
 * The result of the dashboard's notification-permission request. (In the first commit this class
 * also held many unrelated library callbacks, Tink key converters, media3 event callbacks and
 * Firebase component factories; they are in no library this build has and were left out of it.)
 */
public final class ServiceDispatcher implements ActivityResultCallback<Boolean> {
    public final int kind;

    public ServiceDispatcher(int i) {
        this.kind = i;
    }

    @Override
    public void onActivityResult(Boolean obj) {
        // Unboxing a null result throws NullPointerException.
        boolean granted = obj;
        // The flag is cleared before logging, so it resets whether permission was granted or
        // denied.
        DashboardActivity.isRequestingNotificationPermission = false;
        if (granted) {
            AppAnalytics.trackEvent("NotificationPermission", "NotificationPermission_Granted", "NotificationPermission_Granted",
                    "NotificationPermission_Granted");
            return;
        }
        AppAnalytics.trackEvent("NotificationPermission", "NotificationPermission_Denied", "NotificationPermission_Denied",
                "NotificationPermission_Denied");
    }
}
