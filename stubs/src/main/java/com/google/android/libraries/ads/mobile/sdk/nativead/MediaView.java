// Stand-in for the Google Mobile Ads SDK (next generation): MediaView, the native ad's media slot.
package com.google.android.libraries.ads.mobile.sdk.nativead;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
