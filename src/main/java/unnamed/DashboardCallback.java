/*
 * Routes dashboard actions and server time results back into a DashboardActivity. Server time
 * success and failure both call refresh, so the received time is ignored. call ignores its
 * arguments and picks an action by a kind code fixed at construction: 0 opens the shop, 1 opens
 * the settings dialog over the overlay container, 2 opens the badges screen through the SDK
 * singleton, and any other value opens the board selection panel. Each action also logs an
 * analytics event.
 */
package unnamed;

import android.widget.FrameLayout;

import com.selrivio.SelriVioSDK;
import com.selrivio.checkers.model.Callback;
import com.selrivio.checkers.view.activity.DashboardActivity;
import com.selrivio.inappmarket.data.entity.IAMProductType;
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics;
import com.selrivio.sdk.callback.ServerTimeCallback;

import kotlin.jvm.internal.Intrinsics;

public final class DashboardCallback implements Callback, ServerTimeCallback {

    public final int kind;
    public final DashboardActivity activity;

    public DashboardCallback(DashboardActivity dashboardActivity, int i) {
        this.kind = i;
        this.activity = dashboardActivity;
    }

    @Override // com.selrivio.sdk.callback.ServerTimeCallback
    public void onFailed() {
        this.activity.refresh();
    }

    @Override // com.selrivio.sdk.callback.ServerTimeCallback
    public void onSuccess(long j) {
        this.activity.refresh();
    }

    @Override // com.selrivio.checkers.model.Callback
    public void call(Object... objArr) {
        switch (this.kind) {
            case 0: {
                        AppAnalytics.logContentSelect("ShopIconClick", "ShopIconClick", "ShopIconClick");
                this.activity.openShop("HomeShopIcon");
                break;
            }
            case 1: {
                        DashboardActivity dashboardActivity = this.activity;
                DashboardBinding dashboardBinding = dashboardActivity.binding;
                // Reading binding before it has been set throws through the Kotlin
                // uninitialized-property helper; that helper always throws, so the throw null
                // after it is never reached.
                if (dashboardBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                new SettingsDialog(dashboardActivity, dashboardBinding.overlayContainer, new DashboardActionCallback2(dashboardActivity, 1), 3).render(true);
                // The tracker and event are sent only after render returns, so an exception while
                // building or rendering the dialog skips them.
                IAMGoogleAnalytics.INSTANCE.sendTracker("SettingsView");
                AppAnalytics.trackEvent("SettingsClick", "SettingsClick", "SettingsClick", "SettingsClick");
                break;
            }
            case 2: {
                        DashboardActivity dashboardActivity = this.activity;
                AppAnalytics.trackEvent("BadgesClicked", "BadgesClicked", "BadgesClicked", "BadgesClicked");
                SelriVioSDK.getInstance().openBadgesScreen(dashboardActivity);
                break;
            }
            default: {
                        DashboardActivity dashboardActivity = this.activity;
                AppAnalytics.trackEvent("ThemesClick", "ThemesClick", "ThemesClick", "ThemesClick");
                DashboardBinding dashboardBinding2 = dashboardActivity.binding;
                if (dashboardBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // 0 is View.VISIBLE; the overlay is shown before the controller is built on it.
                dashboardBinding2.overlayContainer.setVisibility(0);
                // Binding is read and checked again here rather than reused from the earlier
                // local.
                DashboardBinding dashboardBinding3 = dashboardActivity.binding;
                if (dashboardBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                FrameLayout container = dashboardBinding3.overlayContainer;
                IAMProductType productType = IAMProductType.BOARD;
                DashboardActionCallback2 selectionCallback = new DashboardActionCallback2(dashboardActivity, 2);
                PieceSelectionController controller = new PieceSelectionController(dashboardActivity, container, selectionCallback);
                // productType is set before the tab is chosen, because the initial tab is derived
                // from it.
                controller.productType = productType;
                // Tab 1 is used only for PIECE; productType is BOARD here, so the tab always comes
                // out 0.
                Integer initialTab = productType == IAMProductType.PIECE ? 1 : 0;
                controller.selectedTab.setValue(initialTab);
                // show runs after type and tab are set, so the panel opens with tab 0 already
                // selected.
                controller.show(true);
                break;
            }
        }
    }
}
