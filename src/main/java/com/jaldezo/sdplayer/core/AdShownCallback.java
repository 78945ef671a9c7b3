/*
 * Sets MainActivity's static adShown flag to true on every call, whatever Boolean it gets;
 * INSTANCE is the shared callback handed to the ad loader.
 */
package com.jaldezo.sdplayer.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AdShownCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public static final AdShownCallback INSTANCE = new AdShownCallback();

    public AdShownCallback() {
        super(1);
    }

    @Override
    public Unit invoke(Boolean shown) {
        MainActivity.adShown = true;
        return Unit.INSTANCE;
    }
}
