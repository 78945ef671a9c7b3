// Stand-in for Google Mobile Ads (play-services-ads, not available from the registry).
// Load callback for InterstitialAd; with the stand-in only onAdFailedToLoad is ever called.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
