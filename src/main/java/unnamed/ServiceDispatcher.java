/*
 * Handles the result of the dashboard's notification-permission request. It first clears
 * DashboardActivity's isRequestingNotificationPermission flag, then logs either a Granted or a
 * Denied analytics event.
 */
package unnamed;

import androidx.activity.result.ActivityResultCallback;

import com.selrivio.checkers.view.activity.DashboardActivity;

/**
 * The result of the dashboard's notification-permission request.
 */
public final class ServiceDispatcher implements ActivityResultCallback<Boolean> {
    public final int kind;

    public ServiceDispatcher(int i) {
        this.kind = i;
    }

    @Override
    public void onActivityResult(Boolean obj) {
        // Unboxing here throws NullPointerException if the result is null.
        boolean granted = obj;
        // The flag is cleared on both outcomes, before any event is logged.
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
