package unnamed;

import android.widget.FrameLayout;

import com.selrivio.checkers.model.Callback;
import com.selrivio.checkers.view.activity.DifficultySelectionActivity;
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics;

public final class SettingsClickListener implements Callback {

    // Selects which callback this instance performs.
    public final int kind;
    public final DifficultySelectionActivity activity;

    public SettingsClickListener(DifficultySelectionActivity difficultySelectionActivity, int i) {
        this.kind = i;
        this.activity = difficultySelectionActivity;
    }

    @Override // com.selrivio.checkers.model.Callback
    public final void call(Object... args) {
        int i = this.kind;
        DifficultySelectionActivity difficultySelectionActivity = this.activity;
        switch (i) {
            case 0:
                DifficultySelectionActivity.trackEvent(difficultySelectionActivity, "DifficultySettingsClick", "DifficultySettingsClick", "DifficultySettingsClick", "DifficultySettingsClick");
                DifficultySelectionBinding difficultySelectionBinding = difficultySelectionActivity.binding;
                FrameLayout frameLayout = difficultySelectionBinding.overlayFrame;
                IndianCheckersDownloadListener downloadCall = new IndianCheckersDownloadListener(difficultySelectionActivity);
                new SettingsDialog(difficultySelectionActivity, frameLayout, downloadCall, 4).render(true);
                IAMGoogleAnalytics.INSTANCE.sendTracker("SettingsView");
                return;
            default:
                PopupHelper.hidePopup(true, difficultySelectionActivity.getContainer());
                return;
        }
    }
}
