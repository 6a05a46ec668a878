// Stand-in for the Google Mobile Ads SDK (next generation): a custom-format native ad. The
// stand-in never serves one; the type exists for the loader callback.
package com.google.android.libraries.ads.mobile.sdk.nativead;

public interface CustomNativeAd {
}
