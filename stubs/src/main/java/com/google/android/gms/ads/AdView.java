// Stand-in for the Google Mobile Ads SDK (play-services-ads): AdView, a banner. A load with an ad
// unit id while online fills it with a grey strip reading "Ad" and tells the listener; otherwise
// the listener hears the error code.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdView extends FrameLayout {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private String adUnitId;
    /**
     * This defaults to BANNER here, while the SDK's AdView has no size until one is set or
     * declared in the layout.
     */
    private AdSize adSize = AdSize.BANNER;
    private AdListener adListener;
    private boolean destroyed;
    // A paused banner shows no newly loaded ad until it is resumed.
    private boolean paused;

    public AdView(Context context) {
        super(context);
    }

    // A banner declared in a layout.
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        int error = -1;
        // A missing ad unit id gives an invalid-request callback here. The SDK's AdView instead
        // throws IllegalStateException when loadAd runs with the ad unit id or the size unset.
        if (adUnitId == null || adUnitId.trim().isEmpty()) {
            error = ERROR_CODE_INVALID_REQUEST;
        } else if (!isOnline()) {
            error = ERROR_CODE_NETWORK_ERROR;
        }
        int result = error;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || paused) return;
            if (result >= 0) {
                if (adListener != null) adListener.onAdFailedToLoad(result);
                return;
            }
            removeAllViews();
            TextView placeholder = new TextView(getContext());
            placeholder.setText("Ad");
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setBackgroundColor(Color.LTGRAY);
            placeholder.setTextColor(Color.BLACK);
            addView(placeholder, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adSize.getHeightInPixels(getContext())));
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }

    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
