/*
 * Handles clicks on the checkers difficulty screen and in its settings popup. Instances built with
 * an activity answer call(), and instances built with a dialog answer onClick(); each method has
 * its own kind numbering. Each method needs its matching constructor, because the other owner
 * field is null. The actions open intents, toggle the stored sound preference, change icons and
 * send analytics events.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.selrivio.checkers.R;
import com.selrivio.checkers.model.Callback;
import com.selrivio.checkers.model.SettingStatus;
import com.selrivio.checkers.model.SettingType;
import com.selrivio.checkers.model.SoundType;
import com.selrivio.checkers.view.activity.DifficultySelectionActivity;
import com.selrivio.inappmarket.data.entity.IAMProductType;
import com.selrivio.inappmarket.service.analytics.IAMGoogleAnalytics;
import com.selrivio.sdk.xsell.CrossSell;

/**
 * The difficulty screen's settings button and info popup (a Callback on the activity), and the
 * rows of the settings popup (a click listener on SettingsDialog, kinds 0 to 8).
 */
public final class SettingsClickListener implements Callback, View.OnClickListener {

    // Selects which callback this instance performs.
    public final int kind;
    public final DifficultySelectionActivity activity;
    public final SettingsDialog dialog;

    /**
     * For call(): kind 0 opens the settings popup, and any other kind hides the popup.
     */
    public SettingsClickListener(DifficultySelectionActivity difficultySelectionActivity, int i) {
        this.kind = i;
        this.activity = difficultySelectionActivity;
        this.dialog = null;
    }

    /**
     * For onClick(), using the kind numbers listed on that method.
     */
    public SettingsClickListener(SettingsDialog settingsDialog, int i) {
        this.kind = i;
        this.activity = null;
        this.dialog = settingsDialog;
    }

    /**
     * 0 privacy policy, 1 board picker, 2 piece picker, 3 and 4 the two themes, 5 sound on/off,
     * 6 share the app, 7 rate us, 8 more games.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SettingsDialog settingsDialog = this.dialog;
        // All intents, preferences and drawables below use the dialog's activity as their context.
        android.app.Activity context = settingsDialog.activity;
        switch (this.kind) {
            case 0:
                // The event is sent only when the browser opened.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.samplestudio.example/policy.html")));
                    AppAnalytics.trackEvent("PrivacyPolicyClick", "PrivacyPolicyClick", "PrivacyPolicyClick", "PrivacyPolicyClick");
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    Log.e(SettingsDialog.class.getSimpleName(), "", e);
                }
                return;
            case 1:
                settingsDialog.showPurchaseDialog(IAMProductType.BOARD);
                return;
            case 2:
                settingsDialog.showPurchaseDialog(IAMProductType.PIECE);
                return;
            case 3:
                settingsDialog.selectTheme(Theme.THEME_1);
                return;
            case 4:
                settingsDialog.selectTheme(Theme.THEME_2);
                return;
            case 5: {
                // The stored setting, not the icon, decides the toggle.
                SettingStatus status = SettingStatus.Companion.valueOf(PrefUtils.getInt(context, SettingType.SOUND.description(), SettingStatus.ON.id()));
                // An unknown stored value (a null status) counts as ON, as does the ON default
                // given to getInt, so on a fresh install the first tap turns sound off.
                if (status == null || status == SettingStatus.ON) {
                    // putInt takes the value before the key, the reverse of getInt's order.
                    PrefUtils.putInt(context, SettingStatus.OFF.id(), SettingType.SOUND.description());
                    settingsDialog.binding.ivSound.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.toggle_disabled));
                    AppAnalytics.trackEvent("SoundClick", "SoundClick", "SoundClick", "OFF");
                } else {
                    PrefUtils.putInt(context, SettingStatus.ON.id(), SettingType.SOUND.description());
                    // The chat sound plays only when switching on, after ON has been saved.
                    SoundPlayer.play(SoundType.CHAT);
                    // The enabled icon comes from the current theme, while the disabled icon is
                    // the same for every theme.
                    settingsDialog.binding.ivSound.setImageDrawable(ContextCompat.getDrawable(context, settingsDialog.currentTheme.toggleEnabledRes()));
                    AppAnalytics.trackEvent("SoundClick", "SoundClick", "SoundClick", "ON");
                }
                return;
            }
            case 6: {
                // Shares plain text holding the app's share link through a system chooser titled
                // with the app_name_share string.
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_share_link));
                context.startActivity(Intent.createChooser(send, context.getString(R.string.app_name_share)));
                AppAnalytics.trackEvent("ShareAppClick", "ShareAppClick", "ShareAppClick", "ShareAppClick");
                return;
            }
            case 7:
                // Rating reuses the kind-1 RatePopupCallback bound to this dialog, called with no
                // arguments.
                new RatePopupCallback(settingsDialog, 1).call(new Object[0]);
                return;
            // Kind 8, and any kind not listed above, opens the more-games screen.
            default:
                CrossSell.INSTANCE.openMoreGames(context);
                return;
        }
    }

    @Override // com.selrivio.checkers.model.Callback
    public final void call(Object... args) {
        int i = this.kind;
        DifficultySelectionActivity difficultySelectionActivity = this.activity;
        switch (i) {
            // Tracks the click, then builds a settings dialog over the activity's overlay frame
            // with a download listener, renders it and records a SettingsView screen view.
            case 0:
                DifficultySelectionActivity.trackEvent(difficultySelectionActivity, "DifficultySettingsClick", "DifficultySettingsClick", "DifficultySettingsClick", "DifficultySettingsClick");
                DifficultySelectionBinding difficultySelectionBinding = difficultySelectionActivity.binding;
                FrameLayout frameLayout = difficultySelectionBinding.overlayFrame;
                IndianCheckersDownloadListener downloadCall = new IndianCheckersDownloadListener(difficultySelectionActivity);
                new SettingsDialog(difficultySelectionActivity, frameLayout, downloadCall, 4).render(true);
                IAMGoogleAnalytics.INSTANCE.sendTracker("SettingsView");
                return;
            // Every other kind hides the popup shown in the activity's container.
            default:
                PopupHelper.hidePopup(true, difficultySelectionActivity.getContainer());
                return;
        }
    }
}
