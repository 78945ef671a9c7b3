/*
 * Coroutine body launched from the splash screen when storage access is found on return from
 * settings. It starts a full media scan and passes a ScanFinishedCallback, so the main screen
 * opens when the scan ends. It has no suspension point and finishes right after starting the scan.
 */
package com.jaldezo.sdplayer.core;

import app.media.delete.MediaLoader;
import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.jaldezo.sdplayer.core.SplashAcitivity$onActivityResult$1", f = "SplashAcitivity.kt", l = {}, m = "invokeSuspend")
public final class ScanMediaCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public CoroutineScope scope;
    public final SplashAcitivity splashActivity;

    public ScanMediaCoroutine(SplashAcitivity splashActivity, Continuation continuation) {
        super(2, continuation);
        this.splashActivity = splashActivity;
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> completion) {
        ScanMediaCoroutine scanMediaCoroutine = new ScanMediaCoroutine(this.splashActivity, completion);
        scanMediaCoroutine.scope = coroutineScope;
        Unit unit = Unit.INSTANCE;
        ResultKt.throwOnFailure(unit);
        MediaLoader.Companion.startFullScan(scanMediaCoroutine.splashActivity.getApplicationContext(), new ScanFinishedCallback(scanMediaCoroutine));
        return unit;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Copy used when the coroutine is started, carrying the same activity and the receiving
        // scope.
        ScanMediaCoroutine scanMediaCoroutine = new ScanMediaCoroutine(this.splashActivity, completion);
        scanMediaCoroutine.scope = (CoroutineScope) value;
        return (Continuation<Unit>) (Continuation) scanMediaCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure, before any scan starts.
        ResultKt.throwOnFailure(result);
        MediaLoader.Companion.startFullScan(this.splashActivity.getApplicationContext(), new ScanFinishedCallback(this));
        return Unit.INSTANCE;
    }
}
