// Stand-in for Google Mobile Ads (play-services-ads, not available from the registry).
// Banner (AdView) event listener; with the stand-in only onAdFailedToLoad is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
