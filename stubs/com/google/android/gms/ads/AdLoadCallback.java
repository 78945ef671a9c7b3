// Stand-in for Google Mobile Ads (play-services-ads, not available from the registry).
// Base load callback of full-screen ads; with the stand-in only onAdFailedToLoad is ever called.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
