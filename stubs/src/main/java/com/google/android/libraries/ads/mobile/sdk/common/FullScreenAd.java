// Stand-in for the Google Mobile Ads SDK (next generation): what the full-screen formats
// (interstitial, rewarded, app open) share. Showing opens a plain full-screen dialog with the word
// "Ad" and a Close button, and reports shown, impression and dismissed to the event callback.
package com.google.android.libraries.ads.mobile.sdk.common;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class FullScreenAd<C extends AdEventCallback> {
    private final ResponseInfo responseInfo;
    private C adEventCallback;
    private boolean shown;

    protected FullScreenAd(ResponseInfo responseInfo) {
        this.responseInfo = responseInfo;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public C getAdEventCallback() {
        return adEventCallback;
    }

    public void setAdEventCallback(C adEventCallback) {
        this.adEventCallback = adEventCallback;
    }

    /** onClose runs when the user closes the ad with its Close button, before the dismissed event. */
    protected void showPlaceholder(Activity activity, String label, Runnable onClose) {
        if (shown) {
            failToShow(FullScreenContentError.AD_REUSED);
            return;
        }
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            failToShow(FullScreenContentError.APP_NOT_FOREGROUND);
            return;
        }
        shown = true;
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView text = new TextView(activity);
        text.setText(label);
        text.setTextSize(32f);
        text.setTextColor(0xFFFFFFFF);
        Button close = new Button(activity);
        close.setText("Close");
        layout.addView(text);
        layout.addView(close);
        dialog.setContentView(layout);
        close.setOnClickListener(v -> {
            if (onClose != null) onClose.run();
            dialog.dismiss();
        });
        dialog.setOnDismissListener(d -> {
            C callback = adEventCallback;
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
        dialog.show();
        C callback = adEventCallback;
        if (callback != null) {
            // Shown and impression go out together as soon as the dialog opens, and no click is
            // ever reported; the SDK reports onAdClicked when the ad itself is tapped.
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
    }

    private void failToShow(int code) {
        C callback = adEventCallback;
        if (callback != null) callback.onAdFailedToShowFullScreenContent(new FullScreenContentError(code));
    }
}
