/*
 * Click callback that opens the monthly league leaderboard when a network connection is available.
 * Otherwise it asks the dashboard to show its no-network popup for a leaderboard click. The
 * arguments passed to call are only null-checked and never read.
 */
package unnamed;

import com.selrivio.checkers.model.Callback;
import com.selrivio.checkers.view.activity.DashboardActivity;
import com.selrivio.inappmarket.data.entity.LeagueType;
import com.selrivio.inappmarket.ui.network.NetworkManager;
import com.selrivio.inappmarket.ui.network.NoNetworkPopupView;
import com.selrivio.sdk.client.LeaderboardClient;

public final class MonthlyLeagueCallback implements Callback {
    public final DashboardActivity activity;

    public MonthlyLeagueCallback(DashboardActivity dashboardActivity) {
        this.activity = dashboardActivity;
    }

    @Override
    public final void call(Object... args) {
        args.getClass();
        if (NetworkManager.INSTANCE.isConnected()) {
            // Runs before startActivity, so the dashboard's flag is already off when the new
            // screen takes over.
            this.activity.showAdOnResume = false;
            this.activity.startActivity(LeaderboardClient.INSTANCE.getLeagueIntent(this.activity, LeagueType.MONTHLY));
            // Both analytics calls use the same label in every argument position.
            AppAnalytics.logContentSelect("MonthlyLeagueClick", "MonthlyLeagueClick", "MonthlyLeagueClick");
            AppAnalytics.trackEvent("MonthlyLeagueClick", "MonthlyLeagueClick", "MonthlyLeagueClick", "MonthlyLeagueClick");
            return;
        }
        this.activity.showNoNetworkActionPopupView(NoNetworkPopupView.NetworkRequiredActionType.LEADERBOARD_CLICK);
    }
}
