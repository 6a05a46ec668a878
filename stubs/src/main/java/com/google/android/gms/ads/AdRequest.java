// Stand-in for the Google Mobile Ads SDK (play-services-ads): AdRequest and its builder. Every
// request fills with the placeholder, so the test devices are not kept.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
