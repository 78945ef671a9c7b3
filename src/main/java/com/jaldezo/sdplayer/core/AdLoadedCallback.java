/*
 * Receives the interstitial ad once it loads and stores it in MainActivity's static interstitialAd
 * field, which all instances share; INSTANCE is the one reused callback.
 */
package com.jaldezo.sdplayer.core;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AdLoadedCallback extends Lambda<Unit> implements Function1<InterstitialAd, Unit> {
    public static final AdLoadedCallback INSTANCE = new AdLoadedCallback();

    public AdLoadedCallback() {
        super(1);
    }

    @Override
    public Unit invoke(InterstitialAd ad) {
        MainActivity.interstitialAd = ad;
        return Unit.INSTANCE;
    }
}
