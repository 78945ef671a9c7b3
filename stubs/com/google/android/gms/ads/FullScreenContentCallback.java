// Stand-in for Google Mobile Ads (play-services-ads, not available from the registry).
// Full-screen ad event callback; the stand-in never shows an ad, so none of these is ever called.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }
}
