package com.jaldezo.sdplayer.core;

import b.g.b.b.a.x.a;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Stores the loaded interstitial ad for MainActivity to show.
 */
public final class AdLoadedCallback extends Lambda implements Function1<a, Unit> {
    public static final AdLoadedCallback INSTANCE = new AdLoadedCallback();

    public AdLoadedCallback() {
        super(1);
    }

    @Override
    public Unit invoke(a ad) {
        MainActivity.interstitialAd = ad;
        return Unit.INSTANCE;
    }
}
